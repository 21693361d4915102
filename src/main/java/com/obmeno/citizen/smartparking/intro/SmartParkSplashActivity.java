/*
 * Splash screen that checks for a network connection, then for location permissions, then reads
 * the device position and hands over to the parking list. Without a connection it shows a dialog
 * whose only way out is its button, and that button closes the screen. Permissions are asked for
 * one at a time, and each grant re-enters checkPermissions until both are held. After that, a task
 * delayed by one second tries to get the location. The coordinates are passed on through static
 * Config fields, not through intent extras.
 */
package com.obmeno.citizen.smartparking.intro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.obmeno.citizen.R;
import com.obmeno.citizen.smartparking.activity.ParkingListActivity;
import com.obmeno.citizen.smartparking.utility.Config;
import com.obmeno.citizen.smartparking.utility.ConnectionDetector;

import java.util.TimerTask;

public class SmartParkSplashActivity extends Activity {
    /**
     * The same request code is sent with both permission requests, and the result handler does not
     * tell them apart.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;
    Button btnShowLocation;
    GPSTracker gps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_smartparking);

        new ConnectionDetector();
        if (ConnectionDetector.isConnected(getApplicationContext())) {
            checkPermissions();
        } else {
            Toast.makeText(getApplicationContext(),"Check Internet Connection", Toast.LENGTH_SHORT).show();
            // setCancelable(false) stops the back button from closing the dialog, so only the ok
            // button, which finishes this activity, leaves it.
            new AlertDialog.Builder(SmartParkSplashActivity.this).setTitle("Internet Connection Failed !")
                    .setMessage("Please Check Internet Connection").setCancelable(false)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            finish();
                        }
                    }).show();
        }
    }

    private void checkPermissions() {
        // Fine location is checked first; coarse location is asked for only once fine location is
        // granted.
        if (ActivityCompat.checkSelfPermission(SmartParkSplashActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_PERMISSION);
        } else if (ActivityCompat.checkSelfPermission(
                SmartParkSplashActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_PERMISSION);
        }else {
            // TimerTask serves here only as a Runnable. The Handler posts it to this thread's
            // looper after 1000 ms, so findLocation runs on the main thread.
            new Handler().postDelayed(new TimerTask() {
                @Override
                public void run() {
                    findLocation();
                }
            }, 1000);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refusal closes this screen. Otherwise checking again either moves on to reading the
        // location or asks for the next permission.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "Location permission is required", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        checkPermissions();
    }

    private void findLocation() {
        gps = new GPSTracker(SmartParkSplashActivity.this);
        // When no position can be obtained, the settings alert is shown and this method does not
        // go on to the list.
        if (gps.canGetLocation()) {
            callApi(gps.getLatitude(), gps.getLongitude());
        } else {
            gps.showSettingsAlert(SmartParkSplashActivity.this);
        }
    }


    private void callApi(double latitude, double longitude) {
        Intent intent;

        intent = new Intent(getApplicationContext(), ParkingListActivity.class);
        // The coordinates are set in Config before the next activity starts; the intent itself
        // carries no extras.
        Config.latitude = latitude;
        Config.longitude = longitude;
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back in the list does not
        // return here.
        finish();

    }
}
