/*
 * Searches water tax payers by the criteria passed in and lets the user link one of them to their
 * account. onCreate reads the name, pincode, connectionNo and address extras, and initControls
 * binds waterList to the adapter before getWaterList starts the search task. When the search
 * succeeds, its results are appended to waterList and the adapter is refreshed. The adapter calls
 * back onAddClick with a row position, which starts the add task with that row's customer details
 * and the stored user mobile number, and closes the screen on success.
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
import com.obmeno.citizen.adapter.SearchWaterListAdapter;
import com.obmeno.citizen.network.result.WatertaxPayerResult;
import com.obmeno.citizen.task.AddWaterConnectionTask;
import com.obmeno.citizen.task.GetWaterBPTask;
import com.obmeno.citizen.task.NetworkTask;

import java.util.ArrayList;

public class GetWaterTaxListActivity extends AppCompatActivity implements SearchWaterListAdapter.AddClick{

    private TextView tvActionBarTitle;
    private RecyclerView rvWaterList;
    /**
     * Search criteria from the extras; a missing key leaves its field null, and that value is
     * handed to the task as is.
     */
    private String name,pincode,connectionNo,address;
    private SearchWaterListAdapter adapter;
    /**
     * The list handed to the adapter. Search results are appended here before
     * notifyDataSetChanged, and onAddClick reads rows from it by position.
     */
    private ArrayList<WatertaxPayerResult.DBean.ResultsBean> waterList = new ArrayList<>();

    private GetWaterBPTask getWaterBPTask;
    private AddWaterConnectionTask addWaterConnectionTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_water_tax_list);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            if (extras.containsKey("name")) {
                name = extras.getString("name");
            }

            if (extras.containsKey("pincode")) {
                pincode = extras.getString("pincode");
            }
            if (extras.containsKey("connectionNo")) {
                connectionNo = extras.getString("connectionNo");
            }
            if (extras.containsKey("address")) {
                address = extras.getString("address");
            }
        }

        initControls();
    }


    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText("WaterTax Payer List");


        rvWaterList = findViewById(R.id.rvWaterList);
        // The adapter is created before getWaterList runs, so the completion callback has an
        // adapter to refresh.
        adapter = new SearchWaterListAdapter(GetWaterTaxListActivity.this, waterList, this);
        rvWaterList.setAdapter(adapter);
        getWaterList();

    }

    private void getWaterList() {
        getWaterBPTask = new GetWaterBPTask(GetWaterTaxListActivity.this, "Please wait...Searching data", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // Skips all UI work if the screen is already closing when the task ends.
                if (isFinishing()) {
                    return;
                }
                // Cancels and failures return silently, so the list stays empty with no
                // message shown.
                if (cancelled) {
                    return;
                }


                if (!success) {
                    return;
                }
                // A null results list adds nothing, and entries are appended after any rows
                // already present rather than replacing them.
                if (getWaterBPTask.getResult().getD().getResults() != null) {
                    waterList.addAll(getWaterBPTask.getResult().getD().getResults());
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, true);

        getWaterBPTask.setName(name);
        getWaterBPTask.setPincode(pincode);
        getWaterBPTask.setAddress(address);
        getWaterBPTask.setCustomerNo(connectionNo);
        // The city value is fixed here rather than taken from the extras.
        getWaterBPTask.setCity("0427");
        // Runs on the shared thread pool, so it does not queue behind other AsyncTasks on the
        // default serial executor.
        getWaterBPTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



    @Override
    public void onAddClick(int position) {
        addWaterConnectionTask = new AddWaterConnectionTask(GetWaterTaxListActivity.this, "Please wait...Adding to your account", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if (isFinishing()) {
                    return;
                }
                if (cancelled) {
                    return;
                }


                if (!success) {
                    return;
                }
                // Only a successful add closes the screen; a cancel or a failure leaves it open
                // with no message.
                finish();


            }
        }, true);

        addWaterConnectionTask.setMobileNumber(UMApp.getApp().getPrefs().getUserMobileNumber());
        // position must be a valid index into waterList at tap time, since all three customer
        // fields are read from that row.
        addWaterConnectionTask.setWaterUser(waterList.get(position).getCustNo());
        addWaterConnectionTask.setName(waterList.get(position).getCustName());
        addWaterConnectionTask.setAddress(waterList.get(position).getCustAddr());
        addWaterConnectionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }



    }
}
