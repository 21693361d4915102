/*
 * Sends an emergency help request for the case id passed in the "id" extra, together with the
 * device location. checkPermission resolves the location in stages. It asks for fine location
 * permission if it is missing and opens location settings if location is off. It then uses the
 * fused provider's last location or, when that is null, getlocation, which tries the last GPS fix,
 * then the last network fix, and finally registers locationListener for updates. The result lands
 * in currentLatlong, which the confirm dialog needs: while it is null, confirming restarts the
 * lookup instead of sending. submit posts a JSON body through EmergencyHelpRequestTask and shows
 * the server's reply.
 */
package com.obmeno.citizen.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.obmeno.citizen.R;
import com.obmeno.citizen.databinding.ActivityEmergencyHelpBinding;
import com.obmeno.citizen.task.EmergencyHelpRequestTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.AlertUtils;
import com.obmeno.citizen.utils.UtilClass;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyHelpActivity extends AppCompatActivity {

    private ActivityEmergencyHelpBinding binding;
    private LocationManager locationManager;
    /**
     * Null until one of the lookup paths delivers a location; whichever path writes last wins.
     */
    private LatLng currentLatlong;
    private String title;
    EmergencyHelpRequestTask emergencyHelpRequestTask;
    /**
     * Read from the "id" extra and sent as positive_case_id. It stays null when the intent has no
     * extras.
     */
    String positive_case_id;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_emergency_help);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            positive_case_id = bundle.getString("id");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tv_actionbar_title = findViewById(R.id.tvActionBarTitle);
        tv_actionbar_title.setText(title);
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first button only dismisses the dialog; the second, labelled yes, performs
                // the send.
                AlertUtils.showAlertWithYesNo("क्या आप वाकई अपना अनुरोध सबमिट करना चाहते हैं?", getString(R.string.cancel_hindi),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        },
                        getString(R.string.yes),

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Without a known location nothing is sent. The user has to press submit
                        // again once the lookup has finished.
                        if (currentLatlong == null) {
                            checkPermission();
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject();
                            // org.json's put with a null value removes the key, so a missing id
                            // leaves positive_case_id out of the body.
                            jsonObject.put("positive_case_id",positive_case_id);
                            // Sent as "(longitude,latitude)"
                            jsonObject.put("geolocation","("+currentLatlong.longitude + "," + currentLatlong.latitude+")");
                            submit(jsonObject);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, EmergencyHelpActivity.this);
            }
        });
        // The location is looked up once on open, then again after a permission grant, a return
        // from app or location settings, or a submit made before it was known.
        checkPermission();
    }

    @Override
    protected void onDestroy() {
        // Unregisters locationListener in case getlocation registered it and no fix has arrived
        // yet.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void checkPermission() {

        // When permission is missing, checkLocationPermission has already started the request and
        // this call does nothing more. onRequestPermissionsResult calls back in after a grant.
        if (checkLocationPermission(EmergencyHelpActivity.this)) {

            // locationManager is assigned here, and getlocation and onActivityResult later depend
            // on it.
            locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
            if (UtilClass.isLocationEnabled(locationManager, EmergencyHelpActivity.this)) {
                FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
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
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 100 returns to onActivityResult, which retries only if location has
                // been switched on.
                startActivityForResult(i, 100);
            }
        }

    }

    public boolean checkLocationPermission(Activity context) {
        // Below API 23, permissions are granted at install, so the method returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= 23)
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                // Request code 6009 is matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 6009);
                return false;
            }
        return true;
    }

    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            // The listener removes itself at its first fix, so it delivers at most one location
            // per registration.
            locationManager.removeUpdates(this);
            currentLatlong = new LatLng(location.getLatitude(), location.getLongitude());
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    @SuppressLint("MissingPermission")
    public void getlocation() {
        boolean isGPSEnabled;
        boolean isNetworkEnabled;

        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);


        if (isGPSEnabled || isNetworkEnabled) {
            // Try the last GPS fix, then the last network fix, else request updates
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location == null) {
                    if (isGPSEnabled) {
                        // GPS is preferred when both providers are on. A minimum time of 1 ms and
                        // distance of 0.01 m ask for a fix as soon as one is available.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 0.01f, locationListener);
                    } else {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 0.01f, locationListener);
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 6009) {
            // An empty permissions array means the permission dialog was interrupted, so the
            // result is ignored.
            if (permissions.length == 0) {
                return;
            }
            boolean allPermissionsGranted = true;
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                    }
                }
            }
            if (!allPermissionsGranted) {
                // A permission counts as denied if a rationale can be shown or it is still not
                // granted. The alert then offers the app's settings page, and returning from it
                // with code 105 restarts the lookup.
                boolean somePermissionsDenied = false;
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                            || ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        somePermissionsDenied = true;
                    }
                }
                if (somePermissionsDenied) {
                    AlertUtils.showAlert(getString(R.string.location_permission_msg), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openSettings();
                        }
                    }, this);
                }
            } else {
                checkPermission();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 105) {
            // Both OK and cancelled returns retry, and checkPermission asks again if permission is
            // still missing.
            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                checkPermission();
            }
        } else if (requestCode == 100 && UtilClass.isLocationEnabled(locationManager, EmergencyHelpActivity.this)) {
            checkPermission();
        }

    }

    public void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI built from this app's package name opens its own details page in system
        // settings.
        Uri uri = Uri.fromParts("package",
                this.getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 105);
    }

    private void submit(final JSONObject jsonObject) {
        emergencyHelpRequestTask = new EmergencyHelpRequestTask(this, new NetworkTask.NetworkTaskListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void OnTaskCompleted(boolean result, boolean cancelled) {
                // A cancelled task or a failed request shows nothing and leaves the activity open.
                if (cancelled)
                    return;
                if (result) {
                    try {
                        // The reply is parsed as JSON, and getString coerces a boolean true to
                        // "true", so both forms pass. A parse error or missing field lands in the
                        // catch and shows nothing.
                        JSONObject resObj = new JSONObject(emergencyHelpRequestTask.getResult());
                        String success = resObj.getString("success");

                        if (success.equals("true")) {

                            AlertUtils.showAlert("आपका अनुरोध सफलतापूर्वक जमा कर लिया गया है",getString(R.string.yes),new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            },EmergencyHelpActivity.this);
                        } else {

                            // The server's "error" text is shown, and confirming this alert also
                            // finishes the activity.
                            AlertUtils.showAlert(""+resObj.getString("error"), getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }, EmergencyHelpActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "Please wait...", true);
        // The JSON body is set before execution. The thread pool executor runs the task in
        // parallel instead of queueing it behind other AsyncTasks.
        emergencyHelpRequestTask.setJsonObject(jsonObject);
        emergencyHelpRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
