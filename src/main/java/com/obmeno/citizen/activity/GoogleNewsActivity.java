/*
 * Shows a news feed list with pull-to-refresh. onCreate reads an optional title, sets up the
 * views, starts the first load through googleNews and sends a screen view for the title. Each load
 * first checks connectivity, then runs a GetGoogleNews task whose callback stops the refresh
 * spinner and either installs a new adapter over the feed entries or shows the empty-state view.
 * The latest task is kept in a field so onDestroy can cancel it.
 */
package com.obmeno.citizen.activity;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.GoogleNewsAdapter;
import com.obmeno.citizen.task.GetGoogleNews;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.CheckupUtils;

public class GoogleNewsActivity extends AppCompatActivity {

    private TextView tvActionBarTitle;
    private RecyclerView rvNews;
    private GoogleNewsAdapter mAdapter;
    private LinearLayout llNoNews;
    private String title;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The most recent load; each callback reads its own task rather than this field.
     */
    private GetGoogleNews task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_googlenews);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }

        }

        initControls();
        UMApp.getApp().sendScreenView(title, this);
    }

    void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        rvNews = findViewById(R.id.rvNews);

        // The vertical linear layout manager is set once; each load swaps only the adapter.
        rvNews.setLayoutManager(new LinearLayoutManager(this));
        llNoNews = findViewById(R.id.llNoNews);

        // A pull gesture reloads with the refresh flag set, which changes what is passed to the
        // task.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                googleNews(true);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refreshColor);

        googleNews();

        onChangeLanguage();
    }


    void onChangeLanguage(){
        Typeface tfEnglish=UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(tfEnglish);
        // Falls back to a fixed heading when no title extra arrived.
        tvActionBarTitle.setText(title == null ? "What's New Today" : title);
    }

    private void googleNews() {
        googleNews(false);
    }

    private void googleNews(boolean isFromPullToRefresh) {

        // Without a connection the spinner is stopped and no task starts, so a pull ends at once
        // and the current list stays as it is.
        if (noInternet()) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A final one-element array lets the listener, which is built before the task exists, be
        // handed the task right after construction.
        final GetGoogleNews[] current = new GetGoogleNews[1];
        // isFromPullToRefresh picks the second argument: title for the first load, and an empty
        // string for a refresh.
        task = new GetGoogleNews(this, isFromPullToRefresh ? "" : title, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                GetGoogleNews task = current[0];

                // The first load never turns the spinner on, so this matters only after a pull.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // success is not consulted. Any missing level or an empty entry list shows the
                // empty-state view, and the previous adapter stays attached.
                if (task.getResult() != null && task.getResult().getFeed() != null && task.getResult().getFeed().getEntry() != null
                        && task.getResult().getFeed().getEntry().size() > 0) {

                    // A new adapter is built for every successful load instead of updating the old
                    // one.
                    mAdapter = new GoogleNewsAdapter(GoogleNewsActivity.this, task.getResult().getFeed().getEntry());
                    rvNews.setAdapter(mAdapter);

                    llNoNews.setVisibility(View.GONE);
                } else {
                    llNoNews.setVisibility(View.VISIBLE);
                }
            }
        });
        current[0] = task;
        // Older API levels lack executeOnExecutor, so they fall back to execute.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            task.execute();
        else
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected boolean noInternet() {
        return CheckupUtils.noInternet(this);
    }

    @Override
    protected void onDestroy() {
        if (task != null) {
            // Passing true allows the running task's thread to be interrupted before the activity
            // is torn down.
            task.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up navigation behaves like the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
