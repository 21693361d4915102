package com.obmeno.citizen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obmeno.citizen.UMApp;

/**
 * Looks at the device's state through the application context, for code that has no screen to
 * hand. Nothing here shows anything to the user.
 */
public class EnvironmentUtils {

    /**
     * True when the active network is connected. With no active network, or before the
     * application has started, it is false.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected() {
        UMApp app = UMApp.getApp();
        if (app == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
