/*
 * Collects a customer's name, mobile number, address and priority, then passes them as extras to
 * GroceryItemListActivity. On creation it binds the views, fills the priority spinner, tries to
 * get the device location, and starts a background task that sends the stored user mobile number
 * and pre-fills the three text fields from the response. The location is taken from the fused
 * provider's last location, then from the LocationManager's last GPS or network fix, and finally
 * from a one-shot update request whose listener unregisters itself. A static field points at the
 * live instance and is cleared on destroy only while it still refers to this one. Submitting
 * checks the fields in order and shows the first missing one as an alert.
 */
package com.obmeno.citizen.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.GroceryCustomerDetailsResult;
import com.obmeno.citizen.task.GroceryCustomerDetailTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.AlertUtils;
import com.obmeno.citizen.utils.UtilClass;
import com.obmeno.citizen.view.TypefaceEditText;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeKiranaDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private Spinner spColony, spPriority;
    private ArrayAdapter<String> colonyAdapter, priorityadapter;
    private List<String> colonyList = new ArrayList<>();
    private Button btnSubmitIssue;
    /**
     * Set in onCreate and cleared in onDestroy only if it still points here, so a newer instance
     * created before this one is destroyed keeps its reference.
     */
    public static HomeKiranaDetailsActivity homeKiranaDetailsActivityInstance;
    private GroceryCustomerDetailTask task;
    private TypefaceEditText etKiranaHolderName, etKiranaHolderNumber, etKiranaHolderAddress;
    private LocationManager locationManager;
    private LatLng currentLatlong;
    /**
     * Receives the fallback location request made in getlocation; it unregisters itself on the
     * first fix, so at most one update is stored.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            // Removing first means later fixes from the same request are not delivered, so
            // currentLatlong keeps the first one.
            locationManager.removeUpdates(this);

            currentLatlong = new LatLng(location.getLatitude(), location.getLongitude());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_kirana_details);
        homeKiranaDetailsActivityInstance = this;
        initControls();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationManager stays null when permission was not granted at startup, so the null check
        // avoids a crash on destroy.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (homeKiranaDetailsActivityInstance == this) {
            homeKiranaDetailsActivityInstance = null;
        }
    }

    private void initControls() {
        spColony = findViewById(R.id.spColony);
        spPriority = findViewById(R.id.spPriority);

        btnSubmitIssue = findViewById(R.id.btnSubmitIssue);
        etKiranaHolderName = findViewById(R.id.etKiranaHolderName);
        etKiranaHolderNumber = findViewById(R.id.etKiranaHolderNumber);
        etKiranaHolderAddress = findViewById(R.id.etKiranaHolderAddress);


        btnSubmitIssue.setOnClickListener(this);
        setUpToolbar();
        setSpinners();

        // Location lookup and the customer fetch are both started from onCreate; neither waits for
        // the other.
        checkPermission();

        getCustomerData();
    }

    private void getCustomerData() {

        JSONObject jsonObject = new JSONObject();
        try {
            // The mobile number comes from the app's stored preferences; a JSONException is only
            // printed and the task still runs with whatever the object holds.
            jsonObject.put("mobile_no", UMApp.getApp().getPrefs().getUserMobileNumber());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        task = new GroceryCustomerDetailTask(HomeKiranaDetailsActivity.this, "Please wait..Fetching data", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {


                // A cancelled task leaves the fields untouched.
                if (cancelled)
                    return;

                GroceryCustomerDetailsResult resullt =task.getResullt();

                // The fields are pre-filled only when the response carries data; otherwise they
                // keep whatever the user has already typed.
                if(resullt.getData()!=null){

                    etKiranaHolderName.setText(resullt.getData().getName());
                    etKiranaHolderAddress.setText(resullt.getData().getAddress());
                    etKiranaHolderNumber.setText(resullt.getData().getMobileNo());

                }

            }
        }, true);
        // The request body must be set before execution, because the task reads it when it runs.
        task.setJsonObject(jsonObject);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setUpToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(R.string.kirana_consumer_details);
    }

    private void setSpinners() {

        // The spinner's items come from a string array resource, and the selected string is what
        // gets passed on submit.
        priorityadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.priority_Type));
        priorityadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPriority.setAdapter(priorityadapter);

    }

    /**
     * Below API 23 permissions are granted at install, so it returns true at once; otherwise, if
     * fine location is missing, it asks for it and returns false, so the caller does no location
     * work this time.
     */
    public boolean checkLocationPermission(Activity context) {

        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 6009 is the request code for the location permission
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        6009);
                return false;
            }
        }
        return true;
    }

    public void checkPermission() {

        if (checkLocationPermission(this)) {

            // locationManager is assigned only on the permitted path, and getlocation is reached
            // only from inside this path, so it never sees a null manager there.
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            //check whether location is enabled//
            if (UtilClass.isLocationEnabled(locationManager, this)) {
                FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
                // getLastLocation runs asynchronously; the success listener is tied to this
                // activity, so it is not called after the activity stops.
                fusedLocationClient.getLastLocation()
                        .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // Got last known location. In some rare situations this can be null.
                                if (location != null) {
                                    currentLatlong = new LatLng(location.getLatitude(), location.getLongitude());
                                } else {
                                    getlocation();
                                }
                            }
                        });
            } else {

                // With location turned off, the system location settings screen opens under
                // request code 100 and no location is fetched now.
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 100);
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void getlocation() {

        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // getting network status
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // With both providers off nothing happens and currentLatlong stays as it was.
        if (!isGPSEnabled && !isNetworkEnabled) {
            // no location provider is enabled
        } else {

            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (location == null) {

                    if (isGPSEnabled) {
                        // A 1 ms minimum time and 0.01 m minimum distance ask for the next fix as
                        // soon as possible; the listener then removes itself.
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER, 1,
                                (float) 0.01, locationListener);
                    } else {
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER, 1,
                                (float) 0.01, locationListener);
                    }
                } else {
                    currentLatlong = new LatLng(location.getLatitude(), location.getLongitude());
                }
            } else {
                currentLatlong = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled; other views fall through without action.
        switch (v.getId()) {
            case R.id.btnSubmitIssue:
                moveToListScreen();
                break;
        }
    }

    private void moveToListScreen() {

        String validation = validate();

        // An empty string from validate means every field passed.
        if (!validation.isEmpty()) {
            AlertUtils.showAlert(validation, this);
            return;
        }

        Intent intent = new Intent(HomeKiranaDetailsActivity.this, GroceryItemListActivity.class);
        intent.putExtra("name", etKiranaHolderName.getText().toString().trim());
        intent.putExtra("mobileNo", etKiranaHolderNumber.getText().toString().trim());
        intent.putExtra("address", etKiranaHolderAddress.getText().toString().trim());
        // The cast holds because the spinner's adapter holds only strings from the priority array.
        intent.putExtra("priority", (String) spPriority.getSelectedItem());
        startActivity(intent);
    }


    /**
     * Checks the trimmed name, number and address in that order and returns only the first failing
     * message; for example, a name of "  " with an empty number gives "Please enter name.", and
     * all three filled gives "".
     */
    private String  validate() {
        String message = "";
        if (TextUtils.isEmpty(etKiranaHolderName.getText().toString().trim())) {
            message = "Please enter name.";
        } else if (TextUtils.isEmpty(etKiranaHolderNumber.getText().toString().trim())) {
            message = "Please enter mobile number.";
        }
        else if (TextUtils.isEmpty(etKiranaHolderAddress.getText().toString().trim())) {
            message = "Please enter address.";
        } else {
            message = "";
        }

        return message;
    }
}
