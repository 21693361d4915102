// Stand-in for Google Play services' location LocationListener: receives fused location updates
// (no Play services host here; the fixes come from the device's LocationManager).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
