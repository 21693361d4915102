/*
 * Lists the properties that match the search criteria passed in the intent and lets the user add
 * one of them. onCreate copies the criteria from the extras, and initControls sets up the toolbar
 * and an adapter over propertyList before starting the search. The search callback appends the
 * results to that same list and notifies the adapter. A click on the adapter's add action calls
 * addPropertyClick, which sends the chosen property's id with the user's mobile number and closes
 * the screen on success.
 */
package com.obmeno.citizen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.SearchPropertyListAdapter;
import com.obmeno.citizen.network.result.SearchPropertyResult;
import com.obmeno.citizen.task.AddPropertyTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.SearchPropertyTask;

import java.util.ArrayList;

public class PropertyListingActivity extends AppCompatActivity implements SearchPropertyListAdapter.OnPropertyClick {
    private TextView tvActionBarTitle;
    private RecyclerView rvPropertyList;
    /**
     * Each criterion stays null if its extra is absent and is passed to the search unchanged.
     */
    private String ownerName, email, mobileNo, pincode, propertyId, ward;
    SearchPropertyTask searchPropertyTask;
    /**
     * The adapter is given this same list object, so adding to it and calling notifyDataSetChanged
     * is how results reach the screen.
     */
    private ArrayList<SearchPropertyResult.DBean.ResultsBean> propertyList = new ArrayList<>();
    private SearchPropertyListAdapter adapter;
    private AddPropertyTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_listing);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("ownerName"))
                ownerName = extras.getString("ownerName");
            if (extras.containsKey("email"))
                email = extras.getString("email");
            if (extras.containsKey("mobileNo"))
                mobileNo = extras.getString("mobileNo");
            if (extras.containsKey("pincode"))
                pincode = extras.getString("pincode");
            if (extras.containsKey("propertyId"))
                propertyId = extras.getString("propertyId");
            if (extras.containsKey("ward"))
                ward = extras.getString("ward");
        }
        initControls();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText("Property List");

        rvPropertyList = findViewById(R.id.rvPropertyList);
        // The adapter is created before the search starts so that the search callback has
        // something to notify.
        adapter = new SearchPropertyListAdapter(this, propertyList, this);
        rvPropertyList.setAdapter(adapter);

        getPropertyList();
    }

    private void getPropertyList() {
        searchPropertyTask = new SearchPropertyTask(this
                , "Please wait...Searching Properties"
                , new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if (isFinishing()) {
                    return;
                }
                if (cancelled) {
                    return;
                }
                if (success) {
                    // On success, getResult() and getD() are assumed non-null. Results are
                    // appended rather than replacing the list, and a null results list leaves it
                    // unchanged.
                    if (searchPropertyTask.getResult().getD().getResults() != null)
                        propertyList.addAll(searchPropertyTask.getResult().getD().getResults());
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
        }, true);
        searchPropertyTask.setOwnerName(ownerName);
        searchPropertyTask.setEmail(email);
        searchPropertyTask.setMobileNo(mobileNo);
        searchPropertyTask.setPincode(pincode);
        searchPropertyTask.setPropertyId(propertyId);
        searchPropertyTask.setWard(ward);
        // The thread-pool executor lets this AsyncTask run in parallel with others instead of
        // waiting on the default serial queue.
        searchPropertyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void addPropertyClick(int position) {
        task = new AddPropertyTask(this
                , "Please wait...Adding Property"
                , new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if (isFinishing()) {
                    return;
                }
                if (cancelled) {
                    return;
                }
                if (success) {
                    // On failure or cancel the screen stays open with no message from here.
                    finish();
                }
            }
        }, true);
        task.setMobileUser(UMApp.getApp().getPrefs().getUserMobileNumber());
        // position indexes propertyList, the list the adapter shows, so it must be a current
        // adapter position.
        task.setPropertyId(propertyList.get(position).getPropid());
        task.setType("P");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
