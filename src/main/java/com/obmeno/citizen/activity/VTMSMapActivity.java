/*
 * Places one marker for a tracked vehicle and centres the map on it at zoom 15. The vehicle is
 * read from the "extra.vehicle.info" extra, falling back to "extra.location.info". The toolbar
 * title shows its name, and the info line shows its current location and time, plus the ward when
 * "extra.ward.info" is present. The map is filled asynchronously in onMapReady from the vehicle
 * field set in onCreate.
 */
package com.obmeno.citizen.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.VTMSVehiclesListResult;
import com.obmeno.citizen.network.result.VTMSWardListResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows a tracked vehicle (VTMS) at its last reported position, with where and when it was. The
 * vehicle comes as extra.vehicle.info (with extra.ward.info) from the zone, ward and vehicle
 * choice, or as extra.location.info when it was found for the user's position.
 */
public class VTMSMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Set in onCreate before getMapAsync, so it is available when onMapReady reads it.
     */
    private VTMSVehiclesListResult vehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vtms_map);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        vehicle = (VTMSVehiclesListResult) extras.getSerializable("extra.vehicle.info");
        // The second key is tried only when the first holds no vehicle.
        if (vehicle == null) {
            vehicle = (VTMSVehiclesListResult) extras.getSerializable("extra.location.info");
        }
        // The ward is optional. Without it, the info text holds only location and time.
        VTMSWardListResult ward = (VTMSWardListResult) extras.getSerializable("extra.ward.info");

        ((TextView) findViewById(R.id.tvActionBarTitle)).setText(vehicle.getVehicleName());
        ((TextView) findViewById(R.id.tvInfo)).setText(vehicle.getCurrentLocation() + "\n" + vehicle.getDateTime()
                + (ward != null ? "\n" + ward.getWard() : ""));

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        LatLng position = new LatLng(vehicle.getLattitude(), vehicle.getLongitude());
        map.addMarker(new MarkerOptions().position(position).title(vehicle.getVehicleName())
                .snippet(vehicle.getCurrentLocation()));
        // The camera jumps to the position without animation, at zoom 15.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
