package com.obmeno.citizen.utils;

import android.util.Log;

/**
 * Static logging helpers that write to android.util.Log under one fixed tag. A null message, as
 * from an exception without one, is logged as "null" instead of making Log throw.
 */
public class LogTag {

    private static final String TAG = "Citizen";

    public static void v(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }
}
