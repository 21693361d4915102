/*
 * Collects feedback on an issue, made of a satisfaction level picked from three emoji controls, a
 * checklist selection and a comment, and sends it with a new status code through SendCommentTask.
 * onCreate reads the issue id and status code from the intent, builds the views and loads every
 * checklist, then initStatus picks the close, reopen and resolved statuses out of the stored list
 * by name. The submit and reopen buttons validate the comment and call changeIssueStatusDialog
 * with a fixed code, which runs the task and, on success, returns the status, code and result to
 * the caller before finishing.
 */
package com.obmeno.citizen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.FeedbackCheckListAdapter;
import com.obmeno.citizen.model.Checklist;
import com.obmeno.citizen.model.IssueStatus;
import com.obmeno.citizen.network.result.CommentResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.SendCommentTask;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.view.TypefaceEditText;
import com.obmeno.citizen.view.TypefaceTextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class IssueFeedbackActivity extends AppCompatActivity implements FeedbackCheckListAdapter.Checklistclicked {

    /**
     * Stays null when the intent lacks the issue id extra, and is then sent to the task as null.
     */
    private String issueId;
    private int statusCode;

    private TextView tvActionBarTitle;
    private List<Checklist> allChecklist = new ArrayList<>();

    private ImageView ivSatisfied;
    private TypefaceTextView tvSatisfied;

    private ImageView ivNeutral;
    private TypefaceTextView tvNeutral;

    private ImageView ivDissatisfied;
    private TypefaceTextView tvDissatisfied;

    private EditText edComment;
    private RecyclerView rvFeedbackCheckList;

    private Button btnReopen;

    /**
     * Set by initStatus from the stored statuses; each stays null when no status name matches its
     * test.
     */
    private IssueStatus statusClose = null;
    private IssueStatus statusReOpen = null;
    private IssueStatus statusResolved = null;

    /**
     * Sent as is when the user submits without tapping any level; onChangeSatisfactionLevel
     * replaces it with the tapped view's tag.
     */
    private String satisfactoryLevel = "Satisfied";
    /**
     * Holds the last text reported through onChecklistClicked; it starts empty and is not cleared
     * when the satisfaction level changes.
     */
    private String checklist = "";

    private SendCommentTask sendCommentTask;
    private FeedbackCheckListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_feedback);

        // getExtras returns null when the intent carries no extras, so both keys are read only
        // inside this check.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("extra.issue.id")) {
                issueId = bundle.getString("extra.issue.id");
            }
            if (bundle.containsKey("extra.issue.status.code")) {
                statusCode = bundle.getInt("extra.issue.status.code");
            }
        }
        initControls();
        // Runs after initControls; the status fields it fills are only read later, when a button
        // is tapped.
        initStatus();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = (TypefaceTextView) findViewById(R.id.tvActionBarTitle);

        btnReopen = findViewById(R.id.btnReopen);
        edComment = findViewById(R.id.edComment);
        ivSatisfied = findViewById(R.id.ivSatisfied);
        tvSatisfied = findViewById(R.id.tvSatisfied);
        ivNeutral = findViewById(R.id.ivNeutral);
        tvNeutral = findViewById(R.id.tvNeutral);
        ivDissatisfied = findViewById(R.id.ivDissatisfied);
        tvDissatisfied = findViewById(R.id.tvDissatisfied);
        edComment = (TypefaceEditText) findViewById(R.id.edComment);
        rvFeedbackCheckList = findViewById(R.id.rvFeedbackCheckList);

        // Nested scrolling is turned off so the list does not consume nested scroll events itself
        // and scrolls with its parent.
        rvFeedbackCheckList.setLayoutManager(new LinearLayoutManager(this));
        rvFeedbackCheckList.setNestedScrollingEnabled(false);

        try {
            // Starts out showing every stored checklist; if the query throws, allChecklist stays
            // the empty list and no adapter is set.
            allChecklist = UMApp.getApp().getDbHelper().getAll(Checklist.class);
            mAdapter = new FeedbackCheckListAdapter(allChecklist, this);
            rvFeedbackCheckList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Log.e("Feedback", "checklist" + allChecklist.size());
        onChangeLanguage();
    }

    void onChangeLanguage() {
        Typeface typeface = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(typeface);
        tvActionBarTitle.setText(getString(R.string.title_activity_write_feedback));
    }

    private void initStatus() {
        try {
            List<IssueStatus> statuses = UMApp.getApp().getDbHelper().getAll(IssueStatus.class);
            for (IssueStatus status : statuses) {
                // Names are matched case-insensitively by substring, in this order, so a name
                // containing both "closed" and "reopen" counts as close; when several statuses
                // pass the same test, the last one in the list wins.
                if ((status.getName().toLowerCase().contains("closed") || status.getName().toLowerCase().contains("complied"))) {
                    statusClose = status;
                } else if ((status.getName().toLowerCase().contains("reopen") || status.getName().toLowerCase().contains("re-open"))) {
                    statusReOpen = status;
                } else if (status.getName().toLowerCase().contains("resolved")) {
                    statusResolved = status;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all three emoji rings and labels to the unselected look so that only the level
     * tapped next is highlighted.
     */
    private void resetFeedbackControls() {
        ivSatisfied.setBackgroundResource(R.drawable.bg_emoji_ring);
        ivNeutral.setBackgroundResource(R.drawable.bg_emoji_ring);
        ivDissatisfied.setBackgroundResource(R.drawable.bg_emoji_ring);

        tvSatisfied.setTextColor(ContextCompat.getColor(this, R.color.gray_6f));
        tvNeutral.setTextColor(ContextCompat.getColor(this, R.color.gray_6f));
        tvDissatisfied.setTextColor(ContextCompat.getColor(this, R.color.gray_6f));
    }

    /**
     * Click handler for the three emoji views, whose tags must be Strings naming a level.
     * Satisfied hides the reopen button and checklist; Neutral and Dissatisfied show the
     * checklist, reloaded from checklists whose inspection_area_name matches the level, and
     * Dissatisfied also shows the reopen button.
     */
    public void onChangeSatisfactionLevel(View view) {
        resetFeedbackControls();
        String tag = (String) view.getTag();
        if (tag.equalsIgnoreCase("Satisfied")) {
            btnReopen.setVisibility(View.GONE);
            rvFeedbackCheckList.setVisibility(View.GONE);
            tvSatisfied.setTextColor(ContextCompat.getColor(this, R.color.feedback_satisfied));
            ivSatisfied.setBackgroundResource(R.drawable.bg_emoji_circle);
        } else if (tag.equalsIgnoreCase("Neutral")) {
            btnReopen.setVisibility(View.GONE);
            rvFeedbackCheckList.setVisibility(View.VISIBLE);
            try {
                // If this query throws, allChecklist keeps its previous contents, and the new
                // adapter shows those.
                allChecklist = UMApp.getApp().getDbHelper().getByObject(Checklist.class, "inspection_area_name", "FeedbackNeutral");
            } catch (SQLException e) {
                e.printStackTrace();
                Log.e("IssueFeedback", "Checklist" + e.getMessage());
            }
            mAdapter = new FeedbackCheckListAdapter(allChecklist, this);
            rvFeedbackCheckList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            tvNeutral.setTextColor(ContextCompat.getColor(this, R.color.feedback_neutral));
            ivNeutral.setBackgroundResource(R.drawable.bg_emoji_circle);
        } else if (tag.equalsIgnoreCase("Dissatisfied")) {
            btnReopen.setVisibility(View.VISIBLE);
            rvFeedbackCheckList.setVisibility(View.VISIBLE);
            try {
                allChecklist = UMApp.getApp().getDbHelper().getByObject(Checklist.class, "inspection_area_name", "FeedbackDisatisfied");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            mAdapter = new FeedbackCheckListAdapter(allChecklist, IssueFeedbackActivity.this);
            rvFeedbackCheckList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            tvDissatisfied.setTextColor(ContextCompat.getColor(this, R.color.feedback_desatisfied));
            ivDissatisfied.setBackgroundResource(R.drawable.bg_emoji_circle);
        }
        // Stored even when the tag matches none of the three levels, in which case every control
        // is left in the reset look.
        satisfactoryLevel = tag;
    }

    public void onReopenclick(View v) {
        if (noInternet())
            return;

        String error = checkFields();
        if (!TextUtils.isEmpty(error)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setCancelable(false);
            alert.setMessage(error).setPositiveButton(getString(R.string.ok), null);
            alert.create().show();
            return;
        }
        // Validation matches onSubmitClick; only the code differs, and which stored status 1507
        // stands for is settled by the comparisons in changeIssueStatusDialog.
        changeIssueStatusDialog(1507);
    }

    public void onSubmitClick(View v) {
        if (noInternet())
            return;

        String error = checkFields();
        if (!TextUtils.isEmpty(error)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setCancelable(false);
            alert.setMessage(error).setPositiveButton(getString(R.string.ok), null);
            alert.create().show();
            return;
        }
        // 1502 goes through the same comparisons in changeIssueStatusDialog as the reopen button's
        // code.
        changeIssueStatusDialog(1502);
    }

    private void changeIssueStatusDialog(final int statusCode) {
        if (noInternet())
            return;
        String question = "";
        // The code is compared with the close status first, then with reopen; any other code also
        // gets the close wording.
        if (statusClose.getCode() == statusCode) {
            question = getString(R.string.progress_close_issue);
        } else if (statusReOpen.getCode() == statusCode) {
            question = getString(R.string.progress_reopen_issue);
        } else {
            question = getString(R.string.progress_close_issue);
        }

        // Any code other than the close status's code is reported back as the reopen status; for
        // example, a code equal to statusResolved's code still returns statusReOpen.
        final IssueStatus finalIssueStatus = statusCode == statusClose.getCode() ? statusClose : statusReOpen;
        sendCommentTask = new SendCommentTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean isCancelled) {
                // A cancelled task shows no dialog and leaves the screen open.
                if (isCancelled)
                    return;
                final CommentResult result = sendCommentTask.getResult();
                // Only this branch finishes with RESULT_OK, after the user dismisses the success
                // message; the result intent carries the chosen status, the code and the full
                // result.
                if (success && sendCommentTask.getResult() != null) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(IssueFeedbackActivity.this);
                    alert.setCancelable(false);
                    alert.setMessage(result.getMessage()).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.putExtra("extra.issue.status", finalIssueStatus);
                            intent.putExtra("extra.issue.status.code", statusCode);
                            intent.putExtra("extra.issue.status.result", result);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    alert.create().show();
                } else if (result != null && result.getError() != null) {
                    if (result.getError().getCode() == 104) {
                        // The error message carries a URL to open in the browser
                        String url = result.getError().getMessage();
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    } else if (result.getError().getCode() == 302) {
                        // Session no longer valid: log out and return to home
                        AlertDialog.Builder alert = new AlertDialog.Builder(IssueFeedbackActivity.this);
                        alert.setCancelable(false);
                        alert.setMessage(result.getError().getMessage()).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UMApp.getApp().getPrefs().setLogged(false);
                                Intent intent = new Intent(IssueFeedbackActivity.this, HomeActivity.class);
                                // CLEAR_TOP with NEW_TASK brings HomeActivity forward and removes
                                // the activities above it in its task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                        alert.create().show();
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(IssueFeedbackActivity.this);
                        alert.setCancelable(false);
                        alert.setMessage(result.getError().getMessage()).setPositiveButton(getString(R.string.ok), null);
                        alert.create().show();
                    }
                } else {
                    // Reached when the task failed with no result, or with a result that has no
                    // error, so a generic send-error message is shown.
                    AlertDialog.Builder alert = new AlertDialog.Builder(IssueFeedbackActivity.this);
                    alert.setCancelable(false);
                    alert.setMessage(getString(R.string.error_send_comment)).setPositiveButton(getString(R.string.ok), null);
                    alert.create().show();
                }
            }
        }, question, true);
        // Every request field is set before executeOnExecutor starts the task; the comment is
        // trimmed here just as checkFields trims it when measuring.
        sendCommentTask.setReport(false);
        sendCommentTask.setStatusCode(statusCode);
        sendCommentTask.setSatisfactionLevel(satisfactoryLevel);
        sendCommentTask.setIssueId(issueId);
        sendCommentTask.setComment(edComment.getText().toString().trim());
        sendCommentTask.setChecklist(checklist);
        sendCommentTask.setHascheckList(true);
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        sendCommentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    protected boolean noInternet() {
        return CheckupUtils.noInternet(this);
    }

    public String checkFields() {
        String result = "";

        // Length is measured on the trimmed comment, which is what gets sent. An empty return
        // means the fields pass.
        if (edComment.getText().toString().trim().length() < 6) {
            // For example, "  hello  " trims to five characters and is rejected, while "hello!"
            // has six and passes.
            result = getString(R.string.alert_content_too_short);
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back button.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call replaces the previous value, so only the most recently reported text is sent with
     * the comment.
     */
    @Override
    public void onChecklistClicked(String text) {
            checklist = text;
    }
}
