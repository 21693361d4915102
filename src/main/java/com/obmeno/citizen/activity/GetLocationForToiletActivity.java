/*
 * Turns the device's last known position into a nearby-toilet lookup. onCreate reads the position,
 * and getNearByToilets starts a GetNearByToiletsTask for it on the thread pool. The task's
 * listener either forwards a non-empty result list and closes this screen, or leaves a status
 * message in tvStatus. The task is kept in a field so the listener can read the result it
 * produced.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.obmeno.citizen.R;
import com.obmeno.citizen.task.GetNearByToiletsTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.LocationMgr;

/**
 * Finds the user's position, asks for the public toilets near it and hands them to
 * NearByToiletListingActivity as "nearByToiletList".
 */
public class GetLocationForToiletActivity extends AppCompatActivity {

    private TextView tvStatus;
    private GetNearByToiletsTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_location_for_toilet);
        tvStatus = findViewById(R.id.tvStatus);
        // With no last known position, a message is shown and no lookup is started.
        Location location = LocationMgr.getInstance().getLastKnownLocation();
        if (location == null) {
            tvStatus.setText(R.string.location_not_found);
        } else if (!CheckupUtils.noInternet(this)) {
            // The lookup starts only when CheckupUtils.noInternet returns false. Otherwise the
            // status text keeps its layout value.
            getNearByToilets(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }


    private void getNearByToilets(LatLng position) {
        task = new GetNearByToiletsTask(this, getString(R.string.finding_toilets), new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // A cancelled task or a closing screen leaves the views untouched.
                if (isFinishing() || cancelled) {
                    return;
                }
                // An empty list counts as a miss, so the listing screen never opens with no rows.
                if (success && !task.getResult().getData().isEmpty()) {
                    Intent intent = new Intent(GetLocationForToiletActivity.this, NearByToiletListingActivity.class);
                    intent.putExtra("nearByToiletList", task.getResult().getData());
                    startActivity(intent);
                    // finish() removes this screen from the back stack, so Back from the listing
                    // skips it.
                    finish();
                } else {
                    // The server's message is preferred over the generic no-toilets text. A null
                    // result, or a null message, falls back to the generic text.
                    tvStatus.setText(task.getResult() != null && task.getResult().getMessage() != null
                            ? task.getResult().getMessage() : getString(R.string.no_toilets_found));
                }
            }
        }, true);
        task.setLocation(position);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
