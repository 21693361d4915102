/*
 * Shows ContentResult items in a list whose custom row fills the title, address and distance, and
 * pages through them with SearchDynamicContentTask. The first page is requested on create. Later
 * pages are requested from the scroll listener when the last row is visible, no task is running
 * and the page counters in Prefs say more remain. The task field doubles as the in-flight flag: it
 * is set when a search starts and cleared in its listener.
 */
package com.obmeno.citizen.activity;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.ContentResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.SearchDynamicContentTask;
import com.obmeno.citizen.utils.AlertUtils;
import com.obmeno.citizen.utils.LocationMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic's content ("topic_id", "sub_topic_id", "title", "sort_order" extras), nearest to the
 * user first, loading the next page when the list is scrolled to its end.
 */
public class DynamicContentListActivity extends AppCompatActivity {

    /**
     * Pages are appended here in arrival order and nothing clears the list, so it only grows while
     * the screen lives.
     */
    private final List<ContentResult.Content> contents = new ArrayList<>();
    private ArrayAdapter<ContentResult.Content> adapter;
    private TextView tvNoContent;
    private ProgressBar progressBar;
    private SearchDynamicContentTask task;
    private String topicId, subTopicId, sortOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_content_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        topicId = getIntent().getStringExtra("topic_id");
        subTopicId = getIntent().getStringExtra("sub_topic_id");
        sortOrder = getIntent().getStringExtra("sort_order");

        tvNoContent = findViewById(R.id.tvNoContent);
        progressBar = findViewById(R.id.progressBar);
        ListView lvContents = findViewById(R.id.lvContents);
        adapter = new ArrayAdapter<ContentResult.Content>(this, R.layout.item_dynamic_content, R.id.tvTitle, contents) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates item_dynamic_content and sets tvTitle from the item's
                // toString; the line below then overwrites it with the real title.
                View view = super.getView(position, convertView, parent);
                ContentResult.Content content = getItem(position);
                ((TextView) view.findViewById(R.id.tvTitle)).setText(content.getTitle());
                ((TextView) view.findViewById(R.id.tvAddress)).setText(content.getAddress());
                ((TextView) view.findViewById(R.id.tvDistance)).setText(content.getDistance());
                return view;
            }
        };
        lvContents.setAdapter(adapter);
        lvContents.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Prefs holds the last page received and the page count; for example, at page 2 of
                // 5, reaching the end asks for page 3, while at page 5 of 5 nothing more is
                // requested.
                int page = UMApp.getApp().getPrefs().getLastReceivedPage();
                // task == null keeps onScroll, which fires repeatedly while scrolling, from
                // starting a second request for the same page; total > 0 skips the empty list
                // before the first page arrives.
                if (total > 0 && first + visible >= total && task == null
                        && page < UMApp.getApp().getPrefs().getPagesCount()) {
                    search(page + 1);
                }
            }
        });
        search(1);
    }


    private void search(int page) {
        task = new SearchDynamicContentTask(this, "", false, progressBar);
        task.setListener(new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                ContentResult result = task.getResult();
                // The field is cleared before the checks, so a failed or cancelled page can be
                // retried by the next scroll.
                task = null;
                // A finishing screen or a cancelled task touches no views.
                if (isFinishing() || cancelled) {
                    return;
                }
                if (success) {
                    contents.addAll(result.getContents());
                    adapter.notifyDataSetChanged();
                    tvNoContent.setVisibility(contents.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (result != null && result.getError() != null) {
                    AlertUtils.showAlert(result.getError().getMessage(), DynamicContentListActivity.this);
                }
            }
        });
        task.setPage(page);
        task.setTopicId(topicId);
        task.setSubTopicId(subTopicId);
        task.setSort(sortOrder);
        // The location is LocationMgr's last known fix, read afresh for each page.
        task.setLocation(LocationMgr.getInstance().getLastKnownLocation());
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
