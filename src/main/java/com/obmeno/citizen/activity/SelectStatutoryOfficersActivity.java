/*
 * Shows statutory officers fetched over the network for the property type passed in, and returns
 * the one the user picks. onCreate reads the "property_type" extra, then initControls sets up the
 * toolbar and RecyclerView and starts GetStatutoryOfficersTask on the thread pool. When the task
 * succeeds, the adapter is built from the result's users and reports taps back through
 * onOfficerClicked, which only records the id and name. The submit action returns them as
 * "user_id" and "officerName", or shows an alert if nothing was picked; onDestroy cancels the
 * task.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.adapter.StatutoryOfficersAdapter;
import com.obmeno.citizen.network.result.StatutoryOfficersResult;
import com.obmeno.citizen.task.GetStatutoryOfficersTask;
import com.obmeno.citizen.task.NetworkTask;

public class SelectStatutoryOfficersActivity extends AppCompatActivity implements StatutoryOfficersAdapter.OfficerClickListener {
    private TextView tvActionBarTitle;
    private StatutoryOfficersAdapter mStatutoryOfficersAdapter;
    private RecyclerView rvStatutoryOfficers;
    private GetStatutoryOfficersTask getStatutoryOfficersTask;
    /**
     * These start as empty strings, so a missing extra or an untapped list leaves them empty
     * rather than null.
     */
    private String property_type="";
    private String user_id="";
    private String officerName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_statutoryofficers);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            if (extras.containsKey("property_type")) {
                this.property_type = extras.getString("property_type");
            }
        }
        initControls();
    }

    void initControls() {


        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(getString(R.string.title_activity_select_officers));

        rvStatutoryOfficers = findViewById(R.id.rvStatutoryOfficers);
        rvStatutoryOfficers.setLayoutManager(new LinearLayoutManager(this));
        getOfficers();


    }

    private void getOfficers() {

        this.getStatutoryOfficersTask = new GetStatutoryOfficersTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean isSuccess, boolean isCancelled) {

                // A cancelled task, such as one stopped in onDestroy, leaves the screen untouched.
                if (isCancelled) return;

                StatutoryOfficersResult result = getStatutoryOfficersTask.getResult();
                // On failure or a null result no adapter is attached, and the list stays empty
                // with no message.
                if (isSuccess && getStatutoryOfficersTask.getResult() != null) {
                    mStatutoryOfficersAdapter = new StatutoryOfficersAdapter(result.getUsers());
                    mStatutoryOfficersAdapter.setOfficerClickListener(SelectStatutoryOfficersActivity.this);
                    rvStatutoryOfficers.setAdapter(mStatutoryOfficersAdapter);
                    Log.e("result","=="+result.getUsers());
                }

            }
        }, getString(R.string.progress_loading_dynnamicstring), false);
        // The property type is handed to the task before it is started.
        getStatutoryOfficersTask.setProperty_type(property_type);

        // Runs on AsyncTask's shared thread pool rather than the default serial executor, so it
        // does not wait behind other AsyncTasks.
        getStatutoryOfficersTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_submit, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_submit:
                onSubmitClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    void onSubmitClick() {
        // user_id stays empty until an officer row is tapped, so submitting first shows the alert
        // and keeps the screen open.
        if (user_id.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);

            builder.setMessage(getString(R.string.alert_select_officers))
                    .setPositiveButton(getString(R.string.ok), null);

            AlertDialog dialog = builder.create();
            dialog.show();
            return;
        }

        Intent intent = new Intent();

        intent.putExtra("user_id", user_id);
        intent.putExtra("officerName", officerName);


        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onOfficerClicked(String user_id, String officerName) {

        // Only the latest tap is kept; nothing is returned until submit, so a later tap replaces
        // an earlier one.
        this.user_id = user_id;
        this.officerName = officerName;
        Log.e("position","=="+user_id+"=="+officerName);
    }

    @Override
    protected void onDestroy() {
        if (getStatutoryOfficersTask != null) {
            // Cancelling with interruption makes the listener take its isCancelled early return
            // instead of updating a destroyed screen.
            getStatutoryOfficersTask.cancel(true);
        }
        super.onDestroy();
    }
}
