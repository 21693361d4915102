/*
 * Shows two fixed multi-level parking sites and, when one is tapped, fetches its vacancy counts on
 * a background executor after a connectivity check. A successful, non-null result opens a dialog
 * with sedan and SUV vacancies and a route button that starts navigation to that site's
 * coordinates. The optional "title" extra sets the toolbar text and is reported as the screen
 * view. The dialog field holds the most recently built info dialog so that both of its buttons can
 * dismiss it.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.MultiLevelParkingResult;
import com.obmeno.citizen.task.GetMultiLevelParkingDetailsTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.LogTag;

public class MultiLevelParkingActivity extends AppCompatActivity {

    private TextView tvActionBarTitle, tvAddress1, tvAddress2;
    private String title, address1, address2, name;
    /**
     * Assigned in showParkingInfo before show(), so it is always set by the time either dialog
     * button can be clicked.
     */
    private AlertDialog dialog = null;

    /**
     * Kept as strings because they are only joined as "latitude,longitude" into the navigation
     * URI.
     */
    private String capitolPointLatitude = "28.6303927";
    private String capitolPointLongitude = "77.2141529";
    private String southSquareLatitude = "28.5763122";
    private String southSquareLongitude = "77.1934967";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_level_parking);

        // Without extras, title stays null, and that null reaches both the toolbar text and the
        // screen-view call.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
        }
        // These labels are also used as keys: the route button compares the dialog's address with
        // address1 to choose which coordinate pair to open.
        address1 = "CAPITOL POINT";
        address2 = "SOUTH SQUARE";

        initControls();

        UMApp.getApp().sendScreenView(title, this);
    }

    void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvAddress1 = findViewById(R.id.tvAddress1);
        tvAddress2 = findViewById(R.id.tvAddress2);

        tvAddress1.setText(address1);
        tvAddress2.setText(address2);

        // Runs after the findViewById calls because it writes to tvActionBarTitle.
        onChangeLanguage();

    }

    void onChangeLanguage() {
        Typeface typeface = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(typeface);
        tvActionBarTitle.setText(title);
    }

    public void onFirstMenuClick(View view) {
        // Parking number 1 selects the first site for the task; the label is passed through only
        // for display and route choice.
        getMultilevelParkingDetails(address1,1);
    }

    public void onSecondMenuClick(View view) {
        getMultilevelParkingDetails(address2,2);
    }

    protected boolean noInternet() {
        return CheckupUtils.noInternet(this);
    }

    void getMultilevelParkingDetails(final String address, int parkingNo) {

        // When offline, the method returns before any task is created, so no dialog appears.
        if (noInternet()) {
            return;
        }

        final GetMultiLevelParkingDetailsTask mGetMultiLevelParkingDetailsTask = new GetMultiLevelParkingDetailsTask(this, "Please wait...\nLoading Multi Level Parking Data", true);

        // Only a successful run with a non-null result opens the dialog; failure and cancellation
        // fall through without any further action in this listener.
        mGetMultiLevelParkingDetailsTask.setListener(new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if (success) {
                    if (mGetMultiLevelParkingDetailsTask.getResult() != null) {
                        MultiLevelParkingResult result = mGetMultiLevelParkingDetailsTask.getResult();
                        LogTag.v("getMultilevelParkingDetails " + result.getSUVCount() + " " + result.getSedanCount());
                        showParkingInfo(address, result);
                    }
                }
            }
        });
        // Set before execution so the number is already in place when the task starts.
        mGetMultiLevelParkingDetailsTask.setParkingNo(parkingNo);
        // Using the thread-pool executor lets this request run alongside other AsyncTasks instead
        // of waiting in the default serial queue.
        mGetMultiLevelParkingDetailsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    void showParkingInfo(final String address, MultiLevelParkingResult result) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.dialog_multi_parking_info, null);

        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnShowRoute = view.findViewById(R.id.btnShowRoute);

        btnCancel.setTypeface(UMApp.getApp().getTypeface(3));
        btnShowRoute.setTypeface(UMApp.getApp().getTypeface(3));

        TextView tvAddress = view.findViewById(R.id.tvAddress);
        TextView tvSedanVacant = view.findViewById(R.id.tvSedanVacant);
        TextView tvSUVVacant = view.findViewById(R.id.tvSUVVacant);

        tvAddress.setText(address);
        // Counts arrive as strings, and exactly "0" is shown as "--". For example, "0" becomes
        // "--" and "12" stays "12".
        tvSedanVacant.setText(result.getSedanCount().equals("0") ? "--" : result.getSedanCount());
        tvSUVVacant.setText(result.getSUVCount().equals("0") ? "--" : result.getSUVCount());

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnShowRoute.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // If the address equals address1 ("CAPITOL POINT"), the first coordinate pair
                    // is used; any other address, such as "SOUTH SQUARE", uses the second pair.
                    if (address.equals(address1)) {
                        Intent navigationIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + capitolPointLatitude + "," + capitolPointLongitude));
                        startActivity(navigationIntent);
                    } else {
                        Intent navigationIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + southSquareLatitude + "," + southSquareLongitude));
                        startActivity(navigationIntent);
                    }

                } catch (Exception e) {
                    // startActivity throws when no installed app handles the navigation URI, and
                    // this branch shows a plain message dialog instead.
                    e.printStackTrace();
                    AlertDialog.Builder builder = new AlertDialog.Builder(MultiLevelParkingActivity.this);
                    builder.setMessage("Google Map Application not found");

                    // This local variable shadows the field, so the field still refers to the
                    // parking dialog that was already dismissed.
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });

        builder.setView(view);
        // The field is assigned before show() so that the button listeners above find a dialog to
        // dismiss.
        dialog = builder.create();
        dialog.show();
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
