/*
 * Builds complaint searches from local lookup lists and pages through the results. onCreate loads
 * statuses, categories and zones from the app's database into spinners that each start with "All",
 * and reloads the ward spinner whenever the zone changes. onSearchClick resets the paging state
 * and runs search, which turns each choice other than "All" into a filter. Reaching the last row
 * asks for the next page while pages remain and no task is running. lastQueriedPage, pageCount,
 * mIssueList and task are shared by the paging handler, search and its callback.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.IEndlessAdapter;
import com.obmeno.citizen.adapter.IssueAdapter;
import com.obmeno.citizen.model.Category;
import com.obmeno.citizen.model.IssueStatus;
import com.obmeno.citizen.model.Ward;
import com.obmeno.citizen.model.Zone;
import com.obmeno.citizen.network.result.InnerIssue;
import com.obmeno.citizen.network.result.IssuesResult;
import com.obmeno.citizen.task.SearchIssuesTask;
import com.obmeno.citizen.utils.CheckupUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Searches complaints by status, category, zone, ward and dates (yyyy-MM-dd), page by page; a
 * result opens its detail. HomeActivity passes the "title" and "obj_issue_status" ("all").
 */
public class SearchComplaintsActivity extends AppCompatActivity {

    private Spinner spStatus, spCategory, spZone, spWard;
    private EditText edStartDate, edEndDate;
    private TextView tvNoIssues;
    /**
     * Kept in spinner order without the leading "All", so spinner position p maps to index p - 1.
     */
    private List<IssueStatus> statuses = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();
    private List<Zone> zones = new ArrayList<>();
    /**
     * Wards of the selected zone; empty when "All" zones is chosen.
     */
    private List<Ward> wards = new ArrayList<>();
    private final List<InnerIssue> mIssueList = new ArrayList<>();
    private IssueAdapter mIssueAdapter;
    /**
     * The page most recently requested, starting at 1; it steps back when a next-page request
     * cannot run or fails.
     */
    private int lastQueriedPage = 1;
    /**
     * Total pages reported by the last successful response. It is 0 until one arrives, which
     * blocks paging.
     */
    private int pageCount = 0;
    /**
     * The most recent task; the paging handler checks it so that requests do not overlap.
     */
    private SearchIssuesTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_complaints);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setTypeface(UMApp.getApp().getTypeface(3));
        String title = getIntent().getStringExtra("title");
        tvActionBarTitle.setText(title != null ? title : getString(R.string.search));
        spStatus = findViewById(R.id.spStatus);
        spCategory = findViewById(R.id.spCategory);
        spZone = findViewById(R.id.spZone);
        spWard = findViewById(R.id.spWard);
        edStartDate = findViewById(R.id.edStartDate);
        edEndDate = findViewById(R.id.edEndDate);
        tvNoIssues = findViewById(R.id.tvNoIssues);
        // A database failure is only logged. Lists not yet loaded keep their empty defaults and
        // give spinners that hold just "All".
        try {
            statuses = UMApp.getApp().getDbHelper().getAll(IssueStatus.class);
            categories = UMApp.getApp().getDbHelper().getAll(Category.class);
            zones = UMApp.getApp().getDbHelper().getAll(Zone.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        List<String> names = new ArrayList<>();
        for (IssueStatus status : statuses) {
            names.add(status.getName());
        }
        spStatus.setAdapter(spinnerAdapter(names));
        names = new ArrayList<>();
        for (Category category : categories) {
            names.add(category.getName());
        }
        spCategory.setAdapter(spinnerAdapter(names));
        names = new ArrayList<>();
        for (Zone zone : zones) {
            names.add(zone.getName());
        }
        spZone.setAdapter(spinnerAdapter(names));
        spZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showWards(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Fills the ward spinner for "All" zones up front, before the user picks any zone.
        showWards(0);
        ListView lvIssue = findViewById(R.id.lvIssue);
        mIssueAdapter = new IssueAdapter(this, mIssueList);
        mIssueAdapter.setLastPageHandler(new IEndlessAdapter() {
            @Override
            public void onLastRowShown() {
                // Fetches the next page only when more pages exist and no task is still running.
                // For example, with 3 pages and page 1 shown, it asks for page 2.
                if (lastQueriedPage < pageCount && (task == null || task.getStatus() == AsyncTask.Status.FINISHED)) {
                    lastQueriedPage++;
                    search();
                }
            }
        });
        lvIssue.setAdapter(mIssueAdapter);
        lvIssue.setOnItemClickListener((parent, view, position, id) -> {
            InnerIssue issue = mIssueList.get(position);
            Intent intent = new Intent(this, ComplaintDetailActivity.class);
            intent.putExtra("extra.issue.id", issue.getId());
            intent.putExtra("extra.issue.status.code", issue.getStatusCode());
            intent.putExtra("extra.user.id", issue.getUser().getId());
            startActivity(intent);
        });
    }

    /** Every choice list starts with "All", which sets no filter. */
    private ArrayAdapter<String> spinnerAdapter(List<String> names) {
        // Inserts at position 0 of the list it is given, so each caller passes a fresh list.
        names.add(0, getString(R.string.all));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private void showWards(int zonePosition) {
        wards = new ArrayList<>();
        try {
            // Position 0 is "All" and leaves no wards; position p takes zone p - 1 and loads its
            // wards by parent_id.
            if (zonePosition > 0) {
                wards = UMApp.getApp().getDbHelper().getByObject(Ward.class, "parent_id",
                        zones.get(zonePosition - 1).getZoneId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        List<String> names = new ArrayList<>();
        for (Ward ward : wards) {
            names.add(ward.getName());
        }
        spWard.setAdapter(spinnerAdapter(names));
    }

    public void onSearchClick(View view) {
        // A new search starts over at page 1 with no known page count and an empty list.
        lastQueriedPage = 1;
        pageCount = 0;
        mIssueList.clear();
        mIssueAdapter.notifyDataSetChanged();
        search();
    }

    private void search() {
        if (CheckupUtils.noInternet(this)) {
            // With no connection, a next-page request is undone so the last row can ask for it
            // again later; a first-page search simply does nothing.
            if (lastQueriedPage > 1) {
                lastQueriedPage--;
            }
            return;
        }
        task = new SearchIssuesTask(this, getString(R.string.progress_issue_list), true, null);
        task.setPage(lastQueriedPage);
        task.setType("search");
        // Position 0 ("All") adds no status filter; any other position p uses the status at index
        // p - 1.
        if (spStatus.getSelectedItemPosition() > 0) {
            task.setListStatus(Collections.singletonList(statuses.get(spStatus.getSelectedItemPosition() - 1).getCode()));
        }
        if (spCategory.getSelectedItemPosition() > 0) {
            task.setCategories(Collections.singletonList(
                    categories.get(spCategory.getSelectedItemPosition() - 1).getCategoryId()));
        }
        // Zone and ward ids go into one list: empty for "All", the zone id alone, or the zone id
        // followed by the ward id.
        List<String> zoneIds = new ArrayList<>();
        if (spZone.getSelectedItemPosition() > 0) {
            zoneIds.add(zones.get(spZone.getSelectedItemPosition() - 1).getZoneId());
        }
        if (spWard.getSelectedItemPosition() > 0) {
            zoneIds.add(wards.get(spWard.getSelectedItemPosition() - 1).getWardId());
        }
        task.setZones(zoneIds);
        String start = edStartDate.getText().toString().trim();
        String end = edEndDate.getText().toString().trim();
        // Blank dates are sent as null, meaning unset; any other text is passed as typed.
        task.setStart_date(start.isEmpty() ? null : start);
        task.setEnd_date(end.isEmpty() ? null : end);
        task.setListener((success, isCancelled) -> {
            IssuesResult result = task.getResult();
            if (!success) {
                // A failed next page is rolled back so that scrolling to the end again can retry
                // it.
                if (lastQueriedPage > 1) {
                    lastQueriedPage--;
                }
                new AlertDialog.Builder(this).setCancelable(false)
                        .setMessage(result != null && result.getError() != null
                                ? result.getError().getMessage() : getString(R.string.error_unknown))
                        .setPositiveButton(getString(R.string.ok), null).create().show();
                return;
            }
            // Each page's issues are appended to the list, and the adapter is told the page
            // reached and the total page count.
            pageCount = result.getTotalPages();
            mIssueList.addAll(result.getIssues());
            mIssueAdapter.setLastPage(lastQueriedPage);
            mIssueAdapter.setPageCount(pageCount);
            mIssueAdapter.notifyDataSetChanged();
            // The no-results text shows only when no page has returned any issue.
            tvNoIssues.setVisibility(mIssueList.isEmpty() ? View.VISIBLE : View.GONE);
        });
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
