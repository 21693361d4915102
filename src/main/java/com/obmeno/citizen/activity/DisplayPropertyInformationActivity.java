/*
 * Fetches one property-information request by its registration number and shows its status,
 * request number, location fields and attached document image. onCreate reads the intent extras,
 * initControls binds the views and starts the fetch, and the task's listener fills the views once
 * the request ends. The running task is kept in a field so onDestroy can cancel it, and the
 * listener checks for cancellation and finishing before touching any view.
 */
package com.obmeno.citizen.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.TrackStatusPropertyInformation;
import com.obmeno.citizen.task.GetPropertyRequestInformationTask;
import com.obmeno.citizen.task.NetworkTask;

/**
 * @brief The Activity class used to display the Property Information details.
 * @details This class is used to display the property information details information to the user.
 */
public class DisplayPropertyInformationActivity extends AppCompatActivity {

    private String title;
    private String regisrationNumber;

    private TextView tvActionBarTitle;

    private TextView statusValue;
    private TextView registrationValue;

    private TextView tvColonyName;
    private TextView tvMultiName;
    private TextView tvZone;
    private TextView tvWard;
    private TextView tvBuildingNo;
    private ImageView ivAttchmentPhotoDisplay;

    private GetPropertyRequestInformationTask task;

    /**
     * @brief Called when the activity is starting .
     * @param savedInstanceState contains the information of the activity.
     * @return None
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_property_information);

        // Missing extras leave title and regisrationNumber null; the toolbar then shows no text
        // and the null number is passed on to the task unchanged.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("title"))
                title = bundle.getString("title");
            if (bundle.containsKey("registrationNumber"))
                regisrationNumber = bundle.getString("registrationNumber");
        }
        initControls();
    }

    /**
     * @brief Called to Initialize the controls from the XML file.
     * @return None
     */
    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        // title is read in onCreate before initControls runs, so it is already set here.
        tvActionBarTitle.setText(title);

        statusValue = findViewById(R.id.statusValue);
        registrationValue = findViewById(R.id.registrationValue);

        tvColonyName = findViewById(R.id.tvColonyName);
        tvMultiName = findViewById(R.id.tvMultiName);
        tvZone = findViewById(R.id.tvZone);
        tvWard = findViewById(R.id.tvWard);
        tvBuildingNo = findViewById(R.id.tvBuildingNo);
        ivAttchmentPhotoDisplay = findViewById(R.id.ivAttchmentPhotoDisplay);
        // The fetch starts only after every view field is bound, because the completion callback
        // writes to all of them.
        getData(regisrationNumber);
    }

    /**
    * @brief used to obtain the Registration details based on the application id.
    * @param registrationNumber holds the registration number of the application details.
    * @return None
    */
    private void getData(String registrationNumber) {
        task = new GetPropertyRequestInformationTask(this, "Please wait...fetching details", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean isSuccess, boolean isCancelled) {
                // Both early returns keep the callback from updating views or showing a dialog
                // once the task was cancelled or the activity is closing.
                if(isCancelled) return;
                if(isFinishing()) return;
                TrackStatusPropertyInformation result = task.getResult();
                if (isSuccess && result != null) {
                    statusValue.setText(result.getPropertyInformationRequest().getStatusName());
                    registrationValue.setText(result.getPropertyInformationRequest().getRequestNumber());
                    // An empty colony name is shown as "-" so the row is never blank, for example
                    // "" displays "-" while "Sector 4" displays unchanged; the next line applies
                    // the same rule to the multi name with the test inverted.
                    tvColonyName.setText(result.getPropertyInformationRequest().getColonyName().isEmpty() ?"-": result.getPropertyInformationRequest().getColonyName());
                    tvMultiName.setText(!result.getPropertyInformationRequest().getMultiName().isEmpty()?result.getPropertyInformationRequest().getMultiName():"-");
                    tvZone.setText(result.getPropertyInformationRequest().getZoneName());
                    tvWard.setText(result.getPropertyInformationRequest().getWardName());
                    tvBuildingNo.setText(result.getPropertyInformationRequest().getBuildingNo());
                    // The image is loaded only when a document object exists; Glide fetches its
                    // original URL and sets the picture into the view.
                    if(result.getPropertyInformationRequest().getProperty_document() != null)
                        Glide.with(DisplayPropertyInformationActivity.this)
                                .load(result.getPropertyInformationRequest().getProperty_document().getOriginal())
                                .into(ivAttchmentPhotoDisplay);
                } else {
                    // A failure that carries an error object shows its message in a dialog that
                    // cannot be cancelled by tapping outside, and OK closes the activity; a
                    // failure with no error object shows no dialog and leaves the fields unfilled.
                    if(result != null && result.getError()!=null){
                        AlertDialog.Builder builder = new AlertDialog.Builder(DisplayPropertyInformationActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(result.getError().getMessage())
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
        },true);

        // The number is set before executeOnExecutor so it is in place when the task begins; the
        // thread pool executor lets it run alongside other AsyncTasks instead of waiting in the
        // serial queue.
        task.setRegistrationNumber(registrationNumber);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * @brief Called when the activity is destroyed; stops the pending request.
     * @return None
     */
    @Override
    protected void onDestroy() {
        // cancel(true) may interrupt the request's thread; if the listener is still called, its
        // cancellation and finishing checks skip all view work.
        if (task != null)
            task.cancel(true);
        super.onDestroy();
    }

    /**
    * @brief Handles the toolbar button click event.
    * @return True to indicate that the item was processed, false otherwise
    */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow is routed through onBackPressed so it acts like the system back
            // key, and returning true marks the item handled.
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
