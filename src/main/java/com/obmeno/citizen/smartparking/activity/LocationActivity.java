/*
 * Shows a single map marker at the parking place's coordinates and names the toolbar after the
 * place. The map is requested in onCreate, and the marker is placed once onMapReady runs, so
 * Config must hold valid values before this screen opens.
 */
package com.obmeno.citizen.smartparking.activity;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obmeno.citizen.R;
import com.obmeno.citizen.smartparking.utility.BaseActivity;
import com.obmeno.citizen.smartparking.utility.Config;

/**
 * How to reach the parking place that ParkingViewActivity shows: the place on the map, read from
 * the static Config fields.
 */
public class LocationActivity extends BaseActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // setAppBar must follow setContentView, because it looks up the toolbar in the layout just
        // set.
        setAppBar(Config.PARKING_NAME, true);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Config keeps the coordinates as strings; parseDouble throws if either is null or not a
        // number, which would end the screen.
        LatLng place = new LatLng(Double.parseDouble(Config.REACH_LATTITUDE), Double.parseDouble(Config.REACH_LONGITUDE));
        googleMap.addMarker(new MarkerOptions().position(place).title(Config.PARKING_NAME));
        // Zoom 15 frames the streets around the marker.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 15));
    }
}
