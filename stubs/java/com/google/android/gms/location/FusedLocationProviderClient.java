// Stand-in for Google Play services' FusedLocationProviderClient: the last known position
// (no Play services host here; it comes from the device's LocationManager).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** The newest last known gps or network fix; the result is null when there is none. */
    public Task<Location> getLastLocation() {
        try {
            return Tasks.forResult(DeviceLocation.newest(DeviceLocation.manager(context)));
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }
}
