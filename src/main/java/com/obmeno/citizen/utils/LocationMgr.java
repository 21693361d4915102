package com.obmeno.citizen.utils;

import android.content.Context;
import android.location.LocationManager;

import com.obmeno.citizen.UMApp;

/**
 * Shared helper on the device's own location providers. It keeps no manager of its own: each call
 * asks the running application for the LocationManager, so it always sees the current state.
 */
public class LocationMgr {

    private static LocationMgr instance;

    private LocationMgr() {
    }

    public static synchronized LocationMgr getInstance() {
        if (instance == null) {
            instance = new LocationMgr();
        }
        return instance;
    }

    /**
     * True when the gps provider is enabled. False when it is off, when the device has none, or
     * before the application has started.
     */
    public boolean isGpsServicesAvailable() {
        UMApp app = UMApp.getApp();
        if (app == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
