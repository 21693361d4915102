/*
 * Fetches one complaint's details with GetIssueDetailsTask and lists the text of each of its
 * notifications in a plain ListView. The adapter is bound to the rows list before loading, so the
 * callback only appends to rows and notifies the adapter. With no connection the screen stays
 * empty and no request is sent. A failed request shows the server message, or the generic
 * unknown-error text, in an alert.
 */
package com.obmeno.citizen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.InnerComment;
import com.obmeno.citizen.network.result.IssueDetailsResult;
import com.obmeno.citizen.task.GetIssueDetailsTask;
import com.obmeno.citizen.utils.CheckupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The status notifications of one complaint ("issue_id"), as GetIssueDetailsTask loads them.
 */
public class NotificationListActivity extends AppCompatActivity {

    /**
     * Backing list of the adapter; only the task callback fills it.
     */
    private final List<String> rows = new ArrayList<>();
    private GetIssueDetailsTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setTypeface(UMApp.getApp().getTypeface(3));
        tvActionBarTitle.setText(getString(R.string.notifications));
        ListView list = findViewById(R.id.lvVotes);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        // Returns before the task is created, so with no connection task stays null and the list
        // stays empty.
        if (CheckupUtils.noInternet(this)) {
            return;
        }
        task = new GetIssueDetailsTask(this, (success, isCancelled) -> {
            // A cancelled task or a closing screen shows nothing.
            if (isCancelled || isFinishing()) {
                return;
            }
            IssueDetailsResult result = task.getResult();
            if (!success) {
                new AlertDialog.Builder(this).setMessage(result != null && result.getError() != null
                        ? result.getError().getMessage() : getString(R.string.error_unknown))
                        .setPositiveButton(getString(R.string.ok), null).create().show();
                return;
            }
            // Each notification becomes one row that shows only its content text.
            for (InnerComment notification : result.getIssue().getNotifications()) {
                rows.add(notification.getContent());
            }
            adapter.notifyDataSetChanged();
        }, getString(R.string.progress_issue_detail), true);
        // The task receives two parameters: the issue id from the launching intent and the literal
        // "notifications".
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getIntent().getStringExtra("issue_id"), "notifications");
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
