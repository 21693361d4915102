/*
 * Reads the last known position once, in the constructor, and answers its latitude and longitude
 * from that snapshot. canGetLocation tells callers whether a position was found. showSettingsAlert
 * offers the user the location settings when it was not.
 */
package com.obmeno.citizen.smartparking.intro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.provider.Settings;

import com.obmeno.citizen.utils.LocationMgr;

/**
 * The device's last known position, from the gps provider or else the network one (LocationMgr).
 */
public class GPSTracker {

    private Location location;
    private boolean canGetLocation;

    public GPSTracker(Context context) {
        // Read once here, so later moves go unseen; a fresh fix needs a new tracker.
        location = LocationMgr.getInstance().getLastKnownLocation();
        canGetLocation = location != null;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // Falls back to 0 when there is no position, so callers check canGetLocation first to tell
        // a real 0 from none.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    /** Asks the user to turn location on, offering the device's location settings. */
    public void showSettingsAlert(final Activity activity) {
        // Settings opens the location settings from the given activity; Cancel only closes the
        // dialog.
        new AlertDialog.Builder(activity)
                .setTitle("GPS is settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .show();
    }
}
