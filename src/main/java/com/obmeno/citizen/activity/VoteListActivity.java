/*
 * Fetches the votes on one complaint with GetVotesTask and lists each as a single text line
 * through a simple ArrayAdapter backed by the votes list. The list and adapter are set up before
 * the connectivity check, so an offline user sees an empty list. On failure a dialog that can't be
 * cancelled shows the error; on success each vote is formatted into a line and appended.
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
import com.obmeno.citizen.network.result.VotesListResult;
import com.obmeno.citizen.task.GetVotesTask;
import com.obmeno.citizen.utils.CheckupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every vote on one complaint ("issue_id"): the voter and how many complaints they have made.
 */
public class VoteListActivity extends AppCompatActivity {

    /**
     * Backing list of the ArrayAdapter; lines are appended here and then the adapter is notified.
     */
    private final List<String> votes = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private GetVotesTask getVotesTask;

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
        tvActionBarTitle.setText(getString(R.string.votes));
        ListView lvVotes = findViewById(R.id.lvVotes);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, votes);
        lvVotes.setAdapter(mAdapter);
        // Offline means no task runs, leaving the empty list in place.
        if (CheckupUtils.noInternet(this)) {
            return;
        }
        // The callback reads the getVotesTask field, which is assigned before the task is
        // executed, so it is set by the time the task completes.
        getVotesTask = new GetVotesTask(this, (success, isCancelled) -> {
            VotesListResult result = getVotesTask.getResult();
            // A cancel also arrives as an unsuccessful result here; the message falls back to
            // error_unknown when there is no result or no error in it.
            if (!success) {
                new AlertDialog.Builder(this).setCancelable(false)
                        .setMessage(result != null && result.getError() != null
                                ? result.getError().getMessage() : getString(R.string.error_unknown))
                        .setPositiveButton(getString(R.string.ok), null).create().show();
                return;
            }
            for (VotesListResult.VotesBean vote : result.getVotes()) {
                // Each line reads like "First Last (4 Complaints)", built from the voter's name
                // and their complaint total.
                votes.add(vote.getUser_info().getFirst_name() + " " + vote.getUser_info().getLast_name()
                        + " (" + vote.getTotal_complaints() + " Complaints)");
            }
            mAdapter.notifyDataSetChanged();
        }, getString(R.string.progress_loading_dynnamicstring), true);
        // The complaint id comes from the "issue_id" extra and is passed through even when
        // missing.
        getVotesTask.setIssueId(getIntent().getStringExtra("issue_id"));
        getVotesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
