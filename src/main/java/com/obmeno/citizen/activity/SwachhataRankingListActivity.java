/*
 * Fetches the Swachhata ranking in a background network task as soon as the screen opens and lists
 * each entry as one text row. The title comes from the "title" extra. The completion listener
 * turns the ranking into rows such as "1. Name (score)" for a simple list adapter, or shows a
 * generic error when the call fails or returns no ranking.
 */
package com.obmeno.citizen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.SwachhataRankingResult;
import com.obmeno.citizen.task.GetSwachhataRankingTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.AlertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Swachhata ranking: rank, name and score of each entry.
 */
public class SwachhataRankingListActivity extends AppCompatActivity {

    private ListView lvRanking;
    /**
     * Kept in a field so the listener can read the task's result once it completes.
     */
    private GetSwachhataRankingTask rankingTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swachhata_ranking);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(getIntent().getStringExtra("title"));
        lvRanking = findViewById(R.id.lvRanking);
        rankingTask = new GetSwachhataRankingTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // Nothing is shown for a cancelled task or a finishing activity.
                if (cancelled || isFinishing()) {
                    return;
                }
                SwachhataRankingResult result = rankingTask.getResult();
                if (success && result.getRanking() != null) {
                    List<String> rows = new ArrayList<>();
                    for (SwachhataRankingResult.Rank rank : result.getRanking()) {
                        // For rank 3, name "Ward A" and score 87, the row reads "3. Ward A (87)".
                        rows.add(rank.getRank() + ". " + rank.getName() + " (" + rank.getScore() + ")");
                    }
                    // The built-in single-text row layout is enough, because each entry is already
                    // one string.
                    lvRanking.setAdapter(new ArrayAdapter<>(SwachhataRankingListActivity.this,
                            android.R.layout.simple_list_item_1, rows));
                } else {
                    // Reached both on failure and on a successful call with a null ranking. An
                    // empty ranking instead leaves an empty list.
                    AlertUtils.showAlert(getString(R.string.error_unknown), SwachhataRankingListActivity.this);
                }
            }
        }, getString(R.string.progress_loading_dynnamicstring), true);
        rankingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
