// Stand-in for Google Play services' LocationServices: the location API, fused location and the
// location settings check (no Play services host here; all answers come from the device's
// LocationManager).
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class LocationServices {
    private static final DeviceFusedLocationApi FUSED = new DeviceFusedLocationApi();

    public static final FusedLocationProviderApi FusedLocationApi = FUSED;

    public static final Api API = new Api("LocationServices.API", new Api.DisconnectListener() {
        @Override
        public void onDisconnected(GoogleApiClient client) {
            FUSED.removeAll(client);
        }
    });

    /**
     * SUCCESS when the gps or network provider is on; RESOLUTION_REQUIRED, resolved by the system's
     * location settings screen, when the device has them but both are off;
     * SETTINGS_CHANGE_UNAVAILABLE when the device has neither.
     */
    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            DeviceFusedLocationApi.requireConnected(client);
            LocationManager manager = DeviceLocation.manager(client.getContext());
            Status status;
            if (DeviceLocation.providers(manager).isEmpty()) {
                status = new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, "This device has no location provider.");
            } else if (DeviceLocation.anyProviderEnabled(manager)) {
                status = new Status(LocationSettingsStatusCodes.SUCCESS, "Location is on.");
            } else {
                status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off.",
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
            return new PendingResult<>(new LocationSettingsResult(status, new LocationSettingsStates()));
        }
    };

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
