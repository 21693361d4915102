/*
 * Collects the vehicles, outline and chosen point passed in by the opener and draws them once the
 * map is ready, then keeps the vehicles moving with live updates. onCreate fills the positions and
 * names maps and picks one feed topic. onStart opens a socket for that topic, and onStop detaches
 * it. Every socket callback that changes state is posted to the main-thread handler, so the maps
 * and the map view are only touched on the main thread. Each change goes through draw(), which
 * rebuilds the whole map from these fields.
 */
package com.obmeno.citizen.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlario.socket.ISWMSocket;
import com.obmeno.citizen.R;
import com.obmeno.citizen.model.ISWMWardList;
import com.obmeno.citizen.network.result.ISWMFindLocationResult;
import com.obmeno.citizen.network.result.ISWMGeometry;
import com.obmeno.citizen.network.result.ISWMRoutesResult;
import com.obmeno.citizen.network.result.ISWMVehicleInformationResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.UnsubscribeRouteTask;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;

/**
 * Shows a waste collection vehicle, or the vehicles of a route, inside the ward or route outline,
 * and moves them as positions arrive from the live feed (ISWMSocket, topic "vehicle:id" or
 * "route:id"). Opened from ISWMActivity (a vehicle, or the area at a position) and from
 * ISWMSubscriptionListActivity (a subscribed route, which can be unsubscribed here).
 */
public class ISWMMapActivity extends AppCompatActivity implements OnMapReadyCallback, ISWMSocket.ISWMSocketInterface {

    /**
     * Milliseconds to wait before a dropped feed is retried, here five seconds.
     */
    private static final int RETRY_DELAY = 5000;
    /** The live feed's host and port: the iswm_socket_* settings unless setSocketAddress changed them. */
    private static String socketHost;
    /**
     * Both fields are static, so an address set through setSocketAddress stays in force for every
     * later opening of this screen in the same process.
     */
    private static String socketPort;

    private GoogleMap map;
    private ISWMSocket socket;
    /**
     * Bound to the main looper so that socket callbacks can hand their work to the UI thread.
     * onStop clears every pending post from it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The outline to draw. Its points are stored longitude first, and only the first ring is used.
     */
    private ISWMGeometry.Shape polygon;
    /**
     * The single feed topic, "vehicle:" or "route:" followed by an id. When onCreate finds
     * neither, it stays null and no socket is opened.
     */
    private String topic;
    /**
     * Sent as the route id when the user unsubscribes.
     */
    private String routeMainId;
    /** The position the user chose ("longitude,latitude"), when the map was opened for one. */
    private LatLng chosen;
    /** Each vehicle's latest position, by vehicle id. */
    private final Map<String, LatLng> positions = new LinkedHashMap<>();
    /**
     * Marker title (registration number) by vehicle id. Both maps keep insertion order, and that
     * order decides which vehicle draw() centres on.
     */
    private final Map<String, String> names = new LinkedHashMap<>();

    /** Points the live feed at another server. */
    public static void setSocketAddress(String host, String port) {
        // Takes effect at the next onStart. A socket that is already open keeps its address.
        socketHost = host;
        socketPort = port;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iswm_map);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        TextView tvInfo = findViewById(R.id.tvInfo);
        Button btnUnsubscribe = findViewById(R.id.btnUnsubscribe);

        Bundle extras = getIntent().getExtras();
        // Each serializable extra may be absent and come back null, so each one below is checked
        // on its own.
        polygon = (ISWMGeometry.Shape) extras.getSerializable("extra.polygon");
        ISWMVehicleInformationResult.DataBean vehicle = (ISWMVehicleInformationResult.DataBean) extras.getSerializable("extra.vehicle.info");
        ISWMWardList.DataBean ward = (ISWMWardList.DataBean) extras.getSerializable("extra.ward.info");
        ISWMFindLocationResult location = (ISWMFindLocationResult) extras.getSerializable("extra.location.info");
        ISWMRoutesResult route = (ISWMRoutesResult) extras.getSerializable("extra.route.info.location");
        routeMainId = extras.getString("extra.route.mainId");
        String chosenLocation = extras.getString("extra.chosen.location");
        if (chosenLocation != null) {
            String[] lngLat = chosenLocation.split(",");
            // The string puts longitude first. "88.3,22.5" splits into lngLat[0] = 88.3
            // (longitude) and lngLat[1] = 22.5 (latitude), hence the swapped indexes.
            chosen = new LatLng(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]));
        }

        // The topic is chosen in this order and the last assignment wins. A vehicle sets
        // "vehicle:id", but a location area with routes, or a route extra, then overwrites it with
        // "route:id". Vehicles from every source still accumulate in positions.
        if (vehicle != null) {
            addVehicle(vehicle);
            topic = "vehicle:" + vehicle.getId();
        }
        // A later location or route extra likewise overwrites this title.
        if (ward != null) {
            tvActionBarTitle.setText(ward.getRegion_name());
        }
        if (location != null) {
            // Only the first matching area is shown, and only its first route is followed.
            ISWMFindLocationResult.DataBean area = location.getData().get(0);
            tvActionBarTitle.setText(area.getRegion_name());
            tvInfo.setText(area.getLane());
            if (area.getRoutes().size() > 0) {
                addRoute(area.getRoutes().get(0));
            }
        }
        // A route extra with an empty data list adds nothing.
        if (route != null && route.getData().size() > 0) {
            addRoute(route.getData().get(0));
            tvActionBarTitle.setText(route.getData().get(0).getTitle());
            // Here the lane text comes from its own extra, not from the route.
            tvInfo.setText(extras.getString("extra.lane"));
        }
        // getBoolean gives false when the flag is absent, so the button shows only when the opener
        // asks for it.
        btnUnsubscribe.setVisibility(extras.getBoolean("extra.unsubscribe") ? View.VISIBLE : View.GONE);

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    private void addRoute(ISWMRoutesResult.DataBean route) {
        // Each call replaces the topic, so only the last route added is followed live. Its
        // vehicles join any added before.
        topic = "route:" + route.getId();
        if (route.getVehicles() != null) {
            for (ISWMVehicleInformationResult.DataBean vehicle : route.getVehicles()) {
                addVehicle(vehicle);
            }
        }
    }

    /** Places the vehicle at the last position its first GPS device recorded. */
    private void addVehicle(ISWMVehicleInformationResult.DataBean vehicle) {
        // The id is kept as a string so it can be matched against the vehicle_id string read from
        // each feed message.
        String id = "" + vehicle.getId();
        names.put(id, vehicle.getRegistration_no());
        // A vehicle with no device or no recorded point gets a name but no position. It has no
        // marker until the feed reports it.
        if (vehicle.getGps_devices() != null && vehicle.getGps_devices().size() > 0) {
            List<ISWMVehicleInformationResult.GpsdatumBean> data = vehicle.getGps_devices().get(0).getGpsdatum();
            if (data != null && data.size() > 0) {
                // The last entry in the list is taken as the latest point.
                ISWMVehicleInformationResult.GpsdatumBean last = data.get(data.size() - 1);
                positions.put(id, new LatLng(last.getLatitude(), last.getLongitude()));
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Anything collected before the map was ready is drawn now. draw() does nothing while map
        // is null.
        draw();
    }

    /** Redraws the outline, a marker per vehicle and the chosen position, and centres the first vehicle. */
    private void draw() {
        if (map == null) {
            return;
        }
        // Clearing first and then re-adding everything leaves one marker per vehicle after each
        // update, instead of piling up old markers.
        map.clear();
        if (polygon != null && polygon.getCoordinates() != null && polygon.getCoordinates().size() > 0) {
            List<LatLng> points = new ArrayList<>();
            for (List<Double> point : polygon.getCoordinates().get(0)) {
                // Points are stored as [longitude, latitude], so index 1 becomes the LatLng
                // latitude.
                points.add(new LatLng(point.get(1), point.get(0)));
            }
            map.addPolygon(new PolygonOptions().addAll(points).strokeColor(getResources().getColor(R.color.iswm_outline))
                    .fillColor(getResources().getColor(R.color.iswm_fill)).strokeWidth(3));
        }
        for (Map.Entry<String, LatLng> entry : positions.entrySet()) {
            map.addMarker(new MarkerOptions().position(entry.getValue()).title(names.get(entry.getKey())));
        }
        if (chosen != null) {
            map.addMarker(new MarkerOptions().position(chosen).title(getString(R.string.chosen_location)));
        }
        if (!positions.isEmpty()) {
            // Zooms to level 15 on the first vehicle in insertion order. The camera jumps back
            // there on every redraw, including each live update.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(positions.values().iterator().next(), 15));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without a topic there is nothing to follow, so no socket is opened.
        if (topic != null) {
            // A new socket is made on every start, because onStop discards the old one.
            socket = new ISWMSocket(this,
                    socketHost != null ? socketHost : getString(R.string.iswm_socket_host),
                    socketPort != null ? socketPort : getString(R.string.iswm_socket_port));
            socket.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending subscribe and retry posts are dropped first, so none of them runs against a
        // stopped screen.
        handler.removeCallbacksAndMessages(null);
        if (socket != null) {
            socket.detach();
            // The posted runnables check this field. A late callback from the detached socket
            // finds current != socket and does nothing.
            socket = null;
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // The socket is captured on the callback's thread and compared on the main thread. An open
        // event from a socket that was replaced or detached in between is therefore ignored.
        final ISWMSocket current = socket;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != null && current == socket) {
                    current.subscribeTopic(topic);
                }
            }
        });
    }

    /**
     * An event message, {"t":7,"d":{"topic":...,"data":{"vehicle_id","latitude","longitude"}}},
     * moves that vehicle; other messages (acknowledgements, pongs) change nothing.
     */
    @Override
    public void onMessage(WebSocket webSocket, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject message = new JSONObject(text);
                    // Only type 7 is handled. A missing "t" reads as 0 and is dropped as well.
                    if (message.optInt("t") != 7) {
                        return;
                    }
                    JSONObject data = message.getJSONObject("d").getJSONObject("data");
                    String id = data.getString("vehicle_id");
                    // A vehicle the feed reports that was not passed in takes its registration
                    // number from the message, or an empty string when the message has none. A
                    // known name is never overwritten.
                    if (!names.containsKey(id)) {
                        names.put(id, data.optString("registration_no"));
                    }
                    // A missing latitude or longitude throws before this put. The catch below then
                    // drops the message without moving anything.
                    positions.put(id, new LatLng(data.getDouble("latitude"), data.getDouble("longitude")));
                    // Each accepted message redraws the whole map.
                    draw();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binary frames are ignored; only text messages move vehicles.
     */
    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
    }

    /**
     * Nothing is done on closing. A retry is scheduled only from onFailure.
     */
    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
    }

    /** The feed dropped: try again a little later, while this screen is shown. */
    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // This uses the same capture-and-compare as onOpen. A failure from a socket that onStop
        // has since dropped schedules nothing that runs.
        final ISWMSocket current = socket;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (current != null && current == socket) {
                    current.retry();
                }
            }
        }, RETRY_DELAY);
    }

    public void onUnsubscribe(View view) {
        // The listener is set separately because the anonymous class reads task, which cannot be
        // referenced inside its own initializer.
        final UnsubscribeRouteTask task = new UnsubscribeRouteTask(this, null, getString(R.string.progress_unsubscribe), true);
        task.setListener(new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // A cancelled task or a closing screen shows nothing.
                if (cancelled || isFinishing())
                    return;
                if (success) {
                    Toast.makeText(ISWMMapActivity.this, getString(R.string.route_unsubscribed), Toast.LENGTH_SHORT).show();
                    // On success a toast is shown and the map screen closes.
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ISWMMapActivity.this);
                    // Back and outside taps do not dismiss this dialog; only OK closes it, leaving
                    // the user on the map.
                    builder.setCancelable(false);
                    builder.setMessage(task.getResult() != null && task.getResult().getError() != null
                            ? task.getResult().getError().getMessage() : getString(R.string.error_unknown))
                            .setPositiveButton(getString(R.string.ok), null);
                    Dialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
        // The route is identified by the separate main id extra, not by the id in the feed topic.
        task.routeId = routeMainId;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
