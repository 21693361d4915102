/*
 * Lists the user's properties in a RecyclerView with an assessment-year choice in each row.
 * Loading is chained: assessment years are fetched first, and only after that succeeds is the
 * property list requested for the stored mobile number with type "P". Both lists belong to the
 * activity and are given to the adapter once by reference, so later additions need only
 * notifyDataSetChanged. Tapping bill details opens PropertyBillDetailActivity with the chosen year
 * and that row's property id.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.MyPropertyListAdapter;
import com.obmeno.citizen.network.result.MyPropertyListResult;
import com.obmeno.citizen.task.GetAssessmentYearTask;
import com.obmeno.citizen.task.GetMyPropertyListTask;
import com.obmeno.citizen.task.NetworkTask;

import java.util.ArrayList;
import java.util.List;

public class MyPropertyListActivity extends AppCompatActivity implements MyPropertyListAdapter.MyPropertyClickListner {

    private RecyclerView rvMyPropertyList;
    private TextView tvActionBarTitle;
    private String title;
    private GetAssessmentYearTask task;
    private GetMyPropertyListTask getMyPropertyListTask;
    /**
     * In this class the list is only appended to, so the positions the adapter reports index
     * straight into it.
     */
    private ArrayList<MyPropertyListResult.DBean.ResultsBean> myPropertyList = new ArrayList<>();
    private MyPropertyListAdapter myPropertyListAdapter;
    /**
     * Filled with year descriptions in server order and shared with the adapter by reference.
     */
    private List<String> assessmentYears = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_property_list);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
        }

        initControls();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        rvMyPropertyList = findViewById(R.id.rvMyPropertyList);

        tvActionBarTitle.setText(title);

        // The adapter is created while both lists are still empty and is refreshed as each fetch
        // completes.
        myPropertyListAdapter = new MyPropertyListAdapter(MyPropertyListActivity.this, assessmentYears ,myPropertyList, this);
        rvMyPropertyList.setAdapter(myPropertyListAdapter);

        getAssessmentYears();

    }

    private void getAssessmentYears() {
        task = new GetAssessmentYearTask(MyPropertyListActivity.this,
                "Please wait...Fetching Assessment Years", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {

                // Results that arrive while the activity is finishing, or after the task was
                // cancelled, are dropped without touching the lists.
                if (isFinishing()) {
                    return;
                }
                if (cancelled) {
                    return;
                }

                if (success) {
                    // Each result's description is appended in order; for example, three results
                    // add three year strings.
                    if (task.getResult().getD().getResults() != null) {
                        for(int i = 0; i < task.getResult().getD().getResults().size(); i++) {
                            assessmentYears.add(task.getResult().getD().getResults().get(i).getEdesc());
                        }
                    }

                    if (myPropertyListAdapter != null) {
                        myPropertyListAdapter.notifyDataSetChanged();
                    }

                    // The property request is started inside the years callback, so it runs only
                    // after the years succeed; if the years fetch fails, no property list is ever
                    // requested.
                    getMyPropertyListTask = new GetMyPropertyListTask(MyPropertyListActivity.this, "Please wait...Fetching Property List", new NetworkTask.NetworkTaskListener() {
                        @Override
                        public void OnTaskCompleted(boolean success, boolean cancelled) {
                            if (isFinishing()) {
                                return;
                            }
                            if (cancelled) {
                                return;
                            }
                            if (success) {
                                // A null d or results object leaves the list unchanged and skips
                                // the refresh.
                                if (getMyPropertyListTask.getResult().getD() != null && getMyPropertyListTask.getResult().getD().getResults() != null) {
                                    myPropertyList.addAll(getMyPropertyListTask.getResult().getD().getResults());
                                    if (myPropertyListAdapter != null) {
                                        myPropertyListAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }, true);

                    // The request is keyed by the mobile number stored in the app preferences and
                    // sends the type "P" as given.
                    getMyPropertyListTask.setUser(UMApp.getApp().getPrefs().getUserMobileNumber());
                    getMyPropertyListTask.setType("P");
                    getMyPropertyListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            }
        }, true);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onRemovePropertyClick(int position) {
    }

    @Override
    public void billDetailsClick(int position, String selectedAvYear) {
        Intent intent = new Intent(MyPropertyListActivity.this, PropertyBillDetailActivity.class);
        intent.putExtra("selectedYear", selectedAvYear);
        // The adapter position indexes myPropertyList, whose rows line up with the adapter rows
        // because the adapter holds the same list.
        intent.putExtra("propertyId", myPropertyList.get(position).getPropid());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
