/*
 * Checks that the device's location settings can meet a high-accuracy location request, then
 * finishes with RESULT_OK or RESULT_CANCELED for the caller. On the first onResume,
 * locationBuilder builds the settings request and connects a Google Play services client.
 * onConnected then sends the settings check, and onResult handles the answer. When the settings
 * need changing, the system resolution dialog is shown, and its outcome arrives in
 * onActivityResult, which passes it on as this activity's result. The client is disconnected in
 * onDestroy.
 */
package com.obmeno.citizen.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.obmeno.citizen.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class LocationDialog extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult> {
    GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private boolean isMockLocAlreadyChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locationdialog);
    }

    /**
     * The request uses a 1000 ms interval and high accuracy, and it is only used to tell the
     * settings check what the app needs.
     */
    protected void buildLocationSettingsRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * The settings request is built before connecting because onConnected sends
     * mLocationSettingsRequest straight away.
     */
    public void locationBuilder() {
        buildLocationSettingsRequest();
        googleApiClient = new GoogleApiClient.Builder(LocationDialog.this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(LocationDialog.this)
                .addOnConnectionFailedListener(LocationDialog.this)
                .build();
        googleApiClient.connect();
    }

    public void locationDialogpopup() {
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, mLocationSettingsRequest);
        result.setResultCallback(this);
    }

    @Override
    public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        result.getLocationSettingsStates();
        // Any status code not handled below leaves the activity open without setting a result.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                setResult(RESULT_OK, new Intent());
                finish();
                break;

            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Uses request code 1; onActivityResult does not check the request code and
                    // looks only at resultCode.
                    status.startResolutionForResult(LocationDialog.this, 1);
                } catch (IntentSender.SendIntentException e) {
                }
                break;

            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        locationDialogpopup();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (googleApiClient != null)
            googleApiClient.disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects an existing client that is not connected, and builds a client only the first
        // time, when none exists.
        if (googleApiClient != null && !googleApiClient.isConnected()) {
            googleApiClient.connect();
        } else if (googleApiClient == null) {
            locationBuilder();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than OK and CANCELED leave the activity open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }
}
