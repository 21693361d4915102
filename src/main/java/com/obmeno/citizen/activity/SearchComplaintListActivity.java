/*
 * Searches complaints by an entered complaint number with NewSearchIssuesTask and lists the
 * matches. onCreate reads the optional position extras and binds the adapter to mIssueList. Each
 * search clears that list and refills it on success, and the no-results text shows whenever the
 * list ends up empty. Tapping a result opens ComplaintDetailActivity with the issue id, status
 * code and author id.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.LatLng;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.NewIssueAdapter;
import com.obmeno.citizen.network.result.NewIssuesResult;
import com.obmeno.citizen.task.NewSearchIssuesTask;
import com.obmeno.citizen.utils.CheckupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds complaints by their number (the list screen's search action, with the device position as
 * "latitude" and "longitude"); a result opens its detail.
 */
public class SearchComplaintListActivity extends AppCompatActivity implements NewIssueAdapter.onIssueClickListener {

    private EditText edComplaintNo;
    private TextView tvNoIssues;
    private final List<NewIssuesResult.IssuesBean> mIssueList = new ArrayList<>();
    private NewIssueAdapter mIssueAdapter;
    /**
     * Null unless the launching intent carries "latitude"; it is passed to the search as it is.
     */
    private LatLng latLng;
    private NewSearchIssuesTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_complaint_list);
        Bundle extras = getIntent().getExtras();
        // Only "latitude" is checked; both extras are read as strings and parsed to doubles.
        if (extras != null && extras.containsKey("latitude")) {
            latLng = new LatLng(Double.parseDouble(extras.getString("latitude")),
                    Double.parseDouble(extras.getString("longitude")));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setTypeface(UMApp.getApp().getTypeface(3));
        tvActionBarTitle.setText(getString(R.string.search));
        edComplaintNo = findViewById(R.id.edComplaintNo);
        tvNoIssues = findViewById(R.id.tvNoIssues);
        ListView lvIssue = findViewById(R.id.lvIssue);
        mIssueAdapter = new NewIssueAdapter(this, mIssueList);
        lvIssue.setAdapter(mIssueAdapter);
    }

    public void onSearchClick(View view) {
        String number = edComplaintNo.getText().toString().trim();
        // An empty number is refused before any network check.
        if (number.isEmpty()) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.alert_enter_complaint_number))
                    .setPositiveButton(getString(R.string.ok), null).create().show();
            return;
        }
        if (CheckupUtils.noInternet(this)) {
            return;
        }
        // A new task is created for each search; its type is empty and the number and location are
        // the filters.
        task = new NewSearchIssuesTask(this, getString(R.string.progress_issue_list), true, null);
        task.setType("");
        task.setLocation(latLng);
        task.setSearchComplainNo(number);
        task.setListener((success, isCancelled) -> {
            NewIssuesResult result = task.getResult();
            // The list is cleared even on failure, so a failed search shows the no-results text
            // instead of the previous matches.
            mIssueList.clear();
            if (success) {
                mIssueList.addAll(result.getIssues());
            }
            mIssueAdapter.notifyDataSetChanged();
            tvNoIssues.setVisibility(mIssueList.isEmpty() ? View.VISIBLE : View.GONE);
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onIssueClicked(String action, NewIssuesResult.IssuesBean issuesBean) {
        Intent intent = new Intent(this, ComplaintDetailActivity.class);
        // These three extras are the keys this screen and SearchComplaintsActivity both open
        // ComplaintDetailActivity with.
        intent.putExtra("extra.issue.id", issuesBean.get_id());
        intent.putExtra("extra.issue.status.code", issuesBean.getStatus_code());
        intent.putExtra("extra.user.id", issuesBean.getUser().get_id());
        startActivity(intent);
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
