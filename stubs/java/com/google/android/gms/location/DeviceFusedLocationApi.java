// Part of the Google Play services location stand-in (no Play services host here): the
// FusedLocationApi answers from the device's LocationManager (gps and network providers).
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps, for each GoogleApiClient, each fused listener paired with the platform listener that
 * forwards to it, so that removing one listener or disconnecting the client unregisters the right
 * platform listeners.
 */
final class DeviceFusedLocationApi implements FusedLocationProviderApi {
    private static final int SUCCESS = 0;

    private final Map<GoogleApiClient, Map<LocationListener, android.location.LocationListener>> registrations = new WeakHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public Location getLastLocation(GoogleApiClient client) {
        requireConnected(client);
        return DeviceLocation.newest(DeviceLocation.manager(client.getContext()));
    }

    /**
     * Forwards every fix of the device's gps and network providers to the listener on the main
     * thread, starting with the newest last known fix if there is one. A new request for the same
     * listener replaces the old one.
     */
    @Override
    public PendingResult<Status> requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        requireConnected(client);
        removeLocationUpdates(client, listener);
        final LocationManager manager = DeviceLocation.manager(client.getContext());
        final android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : DeviceLocation.providers(manager)) {
            // The LocationRequest is ignored, and every fix is asked for with no minimum time or
            // distance. Play services differs: there the request's priority and intervals set how
            // often updates come.
            manager.requestLocationUpdates(provider, 0L, 0f, forward, Looper.getMainLooper());
        }
        Map<LocationListener, android.location.LocationListener> listeners = registrations.get(client);
        if (listeners == null) {
            listeners = new HashMap<>();
            registrations.put(client, listeners);
        }
        listeners.put(listener, forward);

        final Location last = DeviceLocation.newest(manager);
        if (last != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Map<LocationListener, android.location.LocationListener> current = registrations.get(client);
                    if (current != null && current.get(listener) == forward) {
                        listener.onLocationChanged(last);
                    }
                }
            });
        }
        return new PendingResult<>(new Status(SUCCESS));
    }

    @Override
    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Map<LocationListener, android.location.LocationListener> listeners = registrations.get(client);
        if (listeners != null) {
            android.location.LocationListener forward = listeners.remove(listener);
            if (forward != null) {
                DeviceLocation.manager(client.getContext()).removeUpdates(forward);
            }
        }
        return new PendingResult<>(new Status(SUCCESS));
    }

    /** Called when a client disconnects: its updates stop. */
    void removeAll(GoogleApiClient client) {
        Map<LocationListener, android.location.LocationListener> listeners = registrations.remove(client);
        if (listeners != null) {
            LocationManager manager = DeviceLocation.manager(client.getContext());
            for (android.location.LocationListener forward : listeners.values()) {
                manager.removeUpdates(forward);
            }
        }
    }

    static void requireConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
