package com.obmeno.citizen.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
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

    /**
     * The last position the gps provider, or else the network one, knows, from an enabled
     * provider only; null when there is none.
     */
    @SuppressLint("MissingPermission")
    public Location getLastKnownLocation() {
        LocationManager manager = (LocationManager) UMApp.getApp().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider) && manager.getLastKnownLocation(provider) != null) {
                return manager.getLastKnownLocation(provider);
            }
        }
        return null;
    }
}
