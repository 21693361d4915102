// Stand-in for Google Play services' LocationSettingsStates: returned by
// LocationSettingsResult.getLocationSettingsStates (no Play services host here). The app reads
// nothing from it, so it has no members.
package com.google.android.gms.location;

public final class LocationSettingsStates {
    LocationSettingsStates() {
    }
}
