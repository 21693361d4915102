/*
 * Fetches the complaint's detail through NewIssuesDetailTask and turns its comments into "first
 * last: content" strings in a plain list. Sending runs SendCommentTask and, on success, clears the
 * box and calls loadComments again, so the list is rebuilt from the server rather than appended to
 * locally. Both tasks report back through listeners that read the result from the task field. Each
 * failure ends in a modal alert showing the server's message or a fallback string.
 */
package com.obmeno.citizen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.CommentResult;
import com.obmeno.citizen.network.result.NewIssueDetailResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.NewIssuesDetailTask;
import com.obmeno.citizen.task.SendCommentTask;
import com.obmeno.citizen.utils.CheckupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every comment on one complaint ("issue_id"), and a box to add one; "open_keyboard" focuses it.
 */
public class CommentListActivity extends AppCompatActivity {

    private String issueId;
    private ListView lvComments;
    private EditText edComment;
    /**
     * This is the backing list shared with mAdapter; it is cleared and refilled in place so the
     * adapter keeps the same reference.
     */
    private final List<String> comments = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private NewIssuesDetailTask detailTask;
    private SendCommentTask sendCommentTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        issueId = getIntent().getStringExtra("issue_id");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setTypeface(UMApp.getApp().getTypeface(3));
        tvActionBarTitle.setText(getString(R.string.comments));
        lvComments = findViewById(R.id.lvComments);
        edComment = findViewById(R.id.edComment);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, comments);
        lvComments.setAdapter(mAdapter);
        if (getIntent().getBooleanExtra("open_keyboard", false)) {
            edComment.requestFocus();
        }
        loadComments();
    }

    private void loadComments() {
        // With no connection nothing is fetched and the list keeps its current rows.
        if (CheckupUtils.noInternet(this)) {
            return;
        }
        // The task is stored in a field because the listener lambda reads the result back from it.
        detailTask = new NewIssuesDetailTask(this, getString(R.string.progress_issue_detail), true);
        detailTask.setIssue_id(issueId);
        detailTask.setListener((success, isCancelled) -> {
            NewIssueDetailResult result = detailTask.getResult();
            // On failure the current rows stay, and the alert prefers the server's error message,
            // falling back to a generic one when the result or its error is null.
            if (!success) {
                showMessage(result != null && result.getError() != null
                        ? result.getError().getMessage() : getString(R.string.error_unknown));
                return;
            }
            comments.clear();
            // A successful result must carry an issue with a comment list and a user on each
            // comment, since none of these is null-checked; names are joined with one space, as in
            // "A B: hello".
            for (NewIssueDetailResult.IssueBean.CommentsBean comment : result.getIssue().getComments()) {
                comments.add(comment.getUser().getFirst_name() + " " + comment.getUser().getLast_name()
                        + ": " + comment.getContent());
            }
            mAdapter.notifyDataSetChanged();
        });
        detailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onSendClick(View view) {
        String comment = edComment.getText().toString().trim();
        // The input is trimmed first, so a comment of only spaces counts as empty and is refused
        // before any network check.
        if (comment.isEmpty()) {
            showMessage(getString(R.string.alert_content_too_short));
            return;
        }
        if (CheckupUtils.noInternet(this)) {
            return;
        }
        sendCommentTask = new SendCommentTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean isCancelled) {
                CommentResult result = sendCommentTask.getResult();
                if (!success) {
                    showMessage(result != null && result.getError() != null
                            ? result.getError().getMessage() : getString(R.string.error_send_comment));
                    return;
                }
                // The box is cleared only after the server accepts the comment, so a failed send
                // leaves the text in place for another try.
                edComment.setText("");
                loadComments();
            }
        }, getString(R.string.progress_send_comment), true);
        sendCommentTask.setIssueId(issueId);
        sendCommentTask.setComment(comment);
        sendCommentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showMessage(String message) {
        new AlertDialog.Builder(this).setCancelable(false).setMessage(message)
                .setPositiveButton(getString(R.string.ok), null).create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
