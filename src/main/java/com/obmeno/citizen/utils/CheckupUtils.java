package com.obmeno.citizen.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import com.obmeno.citizen.R;

/**
 * Checks a screen makes before it goes on: a network connection, and the state of the device's
 * location providers. The location state uses the Settings.Secure.LOCATION_MODE_* numbers, so
 * callers compare it with those constants (3 is high accuracy).
 */
public class CheckupUtils {

    /**
     * True when there is no connected network. The user is then told so in an alert, unless the
     * activity is gone or finishing; callers just return.
     */
    public static boolean noInternet(Activity activity) {
        if (EnvironmentUtils.isNetworkConnected()) {
            return false;
        }
        if (activity != null && !activity.isFinishing()) {
            AlertUtils.showAlert(activity.getString(R.string.no_internet_or_3g), activity);
        }
        return true;
    }

    /**
     * The location mode made from the gps and network providers: both on is
     * LOCATION_MODE_HIGH_ACCURACY (3), gps alone LOCATION_MODE_SENSORS_ONLY (1), network alone
     * LOCATION_MODE_BATTERY_SAVING (2), neither LOCATION_MODE_OFF (0).
     */
    @SuppressWarnings("deprecation")
    public static int getLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return Settings.Secure.LOCATION_MODE_OFF;
        }
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps && network) {
            return Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        } else if (gps) {
            return Settings.Secure.LOCATION_MODE_SENSORS_ONLY;
        } else if (network) {
            return Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
        }
        return Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * True when the gps provider is enabled.
     */
    public static boolean isGSPServiceEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
