// Stand-in for Google Play services' ConnectionResult: the outcome of connecting a GoogleApiClient
// (no Play services host here).
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Nothing on this machine can repair a failed connection, so no result carries a resolution. */
    public boolean hasResolution() {
        return false;
    }

    /** Starts nothing: there is never a resolution to start (see hasResolution). */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
