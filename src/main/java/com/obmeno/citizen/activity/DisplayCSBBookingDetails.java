/*
 * Shows one CSB appointment booking, fetched by its token number. onCreate reads the title and the
 * token (sent under the key "registrationNumber") from the intent extras. initControls binds the
 * views and calls getDetails at once. The task listener then either fills in the status, token,
 * name, zone, date and time slot, or shows an error dialog whose OK button closes the screen.
 */
package com.obmeno.citizen.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.CSBBookingDetailsResult;
import com.obmeno.citizen.task.CSBBookingDetailsTask;
import com.obmeno.citizen.task.NetworkTask;

import java.util.Date;

public class DisplayCSBBookingDetails extends AppCompatActivity {

    private String title;
    /**
     * Holds the booking's token number, which is passed to setTokenNo.
     */
    private String regisrationNumber;
    private TextView tvActionBarTitle;
    private TextView statusValue, registrationValue, tvName, tvZone, tvAppointmentDate, tvTimeslots;
    private CSBBookingDetailsTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_csbbooking_details);

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }
            if (extras.containsKey("registrationNumber")) {
                regisrationNumber = extras.getString("registrationNumber");
            }
        }
        initControls();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Looked up on the whole activity rather than the toolbar, so the first view with this id
        // in the layout is used.
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(title);

        statusValue = findViewById(R.id.statusValue);
        registrationValue = findViewById(R.id.registrationValue);
        tvName = findViewById(R.id.tvName);
        tvZone = findViewById(R.id.tvZone);
        tvAppointmentDate = findViewById(R.id.tvAppointmentDate);
        tvTimeslots = findViewById(R.id.tvTimeslots);

        getDetails();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the booking task with a fixed progress message and a listener, sets the token, and
     * runs it on the shared thread pool. The task field is assigned before execution, so the
     * listener can read its result back.
     */
    private void getDetails() {
        task = new CSBBookingDetailsTask(this, "Please wait...", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean result, boolean isCancelled) {
                // If the activity is already closing when the task ends, the result is dropped so
                // no views or dialogs are touched on a finishing screen.
                if (isFinishing())
                    return;

                // A cancelled fetch returns without closing the screen, leaving the fields
                // unfilled.
                if (isCancelled) {
                    return;
                }
                CSBBookingDetailsResult res = task.getResult();
                if (result) {
                    statusValue.setText(res.getCsbAppointment().getStatus());
                    registrationValue.setText(res.getCsbAppointment().getTokenNo());
                    tvName.setText(res.getCsbAppointment().getName());
                    tvZone.setText(res.getCsbAppointment().getZoneName());
                    // The appointment date arrives in seconds and is multiplied by 1000L into
                    // milliseconds for Date. Only the first line of the formatted string, the date
                    // part, is shown.
                    String date = UMApp.getApp().getStandardDate(new Date(res.getCsbAppointment().getAppointmentDate() * 1000L), true);
                    String[] dateTime = date.split("\n");
                    tvAppointmentDate.setText(dateTime[0]);
                    tvTimeslots.setText(res.getCsbAppointment().getTimeSlot());

                } else {
                    // The error object's message is used only when both it and its message are
                    // non-null; otherwise the result's general message is shown. In both cases OK
                    // finishes the activity.
                    if (res.getError() != null && res.getError().getMessage() != null) {
                        AlertDialog.Builder builder=new AlertDialog.Builder(DisplayCSBBookingDetails.this);
                        builder.setCancelable(false);
                        builder.setMessage(res.getError().getMessage())
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                        AlertDialog dialog=builder.create();
                        dialog.show();
                    }else {
                        AlertDialog.Builder builder=new AlertDialog.Builder(DisplayCSBBookingDetails.this);
                        builder.setCancelable(false);
                        builder.setMessage(res.getMessage())
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                        AlertDialog dialog=builder.create();
                        dialog.show();
                    }

                }
            }
        }, true);
        // The token must be set before execution so the request carries it.
        task.setTokenNo(regisrationNumber);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
