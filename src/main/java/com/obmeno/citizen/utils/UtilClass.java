package com.obmeno.citizen.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Small helpers shared by the screens that look up the user's position.
 */
public class UtilClass {

    /**
     * True when the gps or the network provider is enabled. A null manager is fetched from the
     * context.
     */
    public static boolean isLocationEnabled(LocationManager locationManager, Context context) {
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
