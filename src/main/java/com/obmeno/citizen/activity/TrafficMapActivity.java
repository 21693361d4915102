/*
 * Shows road traffic on a Google map as coloured markers. Once the map is ready and a connection
 * is available, a background task fetches the data for the user ID stored in the preferences. On
 * success, showTraffic replaces any markers with one per point and fits the camera around them; on
 * failure an alert is shown. The request waits for onMapReady so that mMap is set before results
 * are drawn.
 */
package com.obmeno.citizen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.TrafficResult;
import com.obmeno.citizen.task.GetTrafficDataTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.AlertUtils;
import com.obmeno.citizen.utils.CheckupUtils;

/**
 * The traffic on the city's roads: one marker a point, green, yellow or red by its level.
 */
public class TrafficMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Set in onMapReady. showTraffic relies on it, which holds because the task starts only after
     * the map is ready.
     */
    private GoogleMap mMap;
    private GetTrafficDataTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_map);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.traffic_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Without a connection the map stays empty and no request is made.
        if (CheckupUtils.noInternet(this)) {
            return;
        }
        task = new GetTrafficDataTask(this, getString(R.string.loading_traffic), true);
        task.setListener(new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // Skips drawing for a cancelled task or an activity that is closing.
                if (isFinishing() || cancelled) {
                    return;
                }
                if (success) {
                    showTraffic(task.getResult());
                } else {
                    AlertUtils.showAlert(getString(R.string.no_traffic_data), TrafficMapActivity.this);
                }
            }
        });
        task.setImei(UMApp.getApp().getPrefs().getUserID());
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showTraffic(TrafficResult result) {
        // Earlier markers are cleared first, so drawing again does not stack duplicates.
        mMap.clear();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (TrafficResult.TrafficPoint point : result.getData()) {
            LatLng position = new LatLng(point.getLatitude(), point.getLongitude());
            bounds.include(position);
            // Hue by level: "high" gives 0 (red) and "medium" gives 60 (yellow). Any other level,
            // including null or unknown text, gives 120 (green).
            float hue = "high".equals(point.getLevel()) ? 0f : "medium".equals(point.getLevel()) ? 60f : 120f;
            mMap.addMarker(new MarkerOptions().position(position).title(point.getRoad())
                    .snippet(point.getSpeed()).icon(BitmapDescriptorFactory.defaultMarker(hue)));
        }
        // LatLngBounds.Builder.build throws when nothing was included, so the camera moves only
        // when there is at least one point.
        if (!result.getData().isEmpty()) {
            // The 3 is the padding in pixels that newLatLngBounds keeps between the bounds and the
            // map edges.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 3));
        }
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
