/*
 * Drives the waste collection and vehicle tracking screens under Robolectric against a stub server
 * that each test starts fresh on its own port, with the web service base URL and the map screen's
 * socket address pointed at it. Screens are opened through launch, which keeps their controllers
 * so the after-hook can tear every activity down before the server stops. Network tasks and the
 * socket feed answer on other threads, so helpers pump the main looper and poll against a ten
 * second deadline. The intent a screen starts is taken from its shadow and launched in turn,
 * following the flow from the choice screen to the map. Some tests edit server tables or sign in
 * first, which stays within that one test because the server is new each time.
 */
package com.obmeno.citizen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.ISWMFindLocationResult;
import com.obmeno.citizen.stub.StubServer;
import com.obmeno.citizen.task.GetISWMWardTask;
import com.obmeno.citizen.task.GetVTMSWardTask;
import com.obmeno.citizen.task.LoginTask;
import com.obmeno.citizen.task.NetworkTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Waste collection (ISWM) and vehicle tracking (VTMS): the screens against the stub server, whose
 * websocket feeds the live positions.
 */
@RunWith(RobolectricTestRunner.class)
public class WasteCollectionTest {

    /**
     * Replaced in every before-hook, so table edits and subscriptions removed by one test are gone
     * for the next.
     */
    private StubServer server;
    /**
     * Every activity opened through launch, in launch order, so the after-hook can wind each one
     * down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() {
        // a chosen spinner row is reported once, by the spinner itself, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The real port is read back with getPort, so the base URL below always matches the
        // running server.
        server = StubServer.start(0);
        WebService.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        // Sets the stub socket's interval_ms to 200, so several live updates can arrive well
        // inside waitFor's ten second limit.
        server.setting("socket").addProperty("interval_ms", 200);
        // The socket address is set statically, so it must be in place before any map screen is
        // launched; the port is read from the same settings object the stub uses.
        ISWMMapActivity.setSocketAddress("127.0.0.1", server.setting("socket").get("port").getAsString());
    }

    @After
    public void stopServer() {
        // Each activity is paused, stopped and destroyed before the server goes away, so no screen
        // is left running against a dead server.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        server.stop();
        // Cleared so the real spinner selection setting does not carry over into other test
        // classes in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * setup takes the activity through create, start and resume; the controller is kept for
     * teardown in the after-hook.
     */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Polls every 20 ms for up to 10000 ms, idling the main looper before each check so callbacks
     * posted from background tasks have run. The condition may have side effects, as in the first
     * test, where it clicks on every poll. If the condition is already true at the first check,
     * waitFor returns without sleeping. Otherwise it fails with an AssertionError that names what
     * was awaited.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /** Picks the row at position once the spinner has more rows than that. */
    private static void choose(Activity activity, int spinnerId, int position) throws InterruptedException {
        Spinner spinner = activity.findViewById(spinnerId);
        // Waits for both enough rows and an attached listener, because a selection made before the
        // listener exists never reaches the screen; position 1 needs a count of 2 or more.
        waitFor("the list of " + activity.getResources().getResourceEntryName(spinnerId),
                () -> spinner.getAdapter().getCount() > position && spinner.getOnItemSelectedListener() != null);
        spinner.setSelection(position);
        // Runs the selection callback now, so any list that depends on this choice starts loading.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the next started intent, unlike the peek calls used in waits, and checks that it
     * targets the expected activity class.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * getMapAsync delivers the map through the main looper, so the looper is idled before the
     * one-element array is read; the array is used because the lambda cannot assign a local.
     */
    private static GoogleMap map(AppCompatActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns null when no snackbar is shown, which lets waits use a non-null result as their
        // signal.
        return text == null ? null : text.getText().toString();
    }

    /**
     * Runs the login synchronously by blocking on get for up to ten seconds, then idles so the
     * task's main-thread completion has run. The subscription test depends on this session, and
     * without it the list is refused.
     */
    private static void signIn() throws Exception {
        LoginTask task = new LoginTask(UMApp.getApp(), null, "", false);
        task.setEmail("asha@example.com");
        task.setPassword("asha123");
        task.setAppVersion("1");
        task.setPlatform(WebService.VALUE_PLATFORM);
        task.execute();
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Grants location and makes the device report latitude, longitude. */
    private static void deviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants fine location and enables GPS, then sets the last known fix, stamped with the
        // current time, that the screens read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void findTheGarbageVehicleAndFollowItLive() throws Exception {
        // Zone, ward and vehicle are chosen in order, each at row 1, because each list is loaded
        // from the choice before it.
        ISWMActivity screen = launch(ISWMActivity.class, new Intent().putExtra("title", "ISWM"));
        choose(screen, R.id.spzone, 1);
        choose(screen, R.id.spward, 1);
        choose(screen, R.id.spvehicle, 1);
        assertEquals("DL 1C 5011", ((Spinner) screen.findViewById(R.id.spvehicle)).getSelectedItem().toString());
        // the vehicle's details arrive before it can be tracked
        waitFor("the vehicle information", () -> {
            // The click is repeated on each poll because tracking starts no screen until the
            // vehicle details have loaded; peek leaves the intent in place for next to consume.
            screen.findViewById(R.id.btnTrackVehicle).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        });

        ISWMMapActivity mapScreen = launch(ISWMMapActivity.class, next(screen, ISWMMapActivity.class));
        GoogleMap map = map(mapScreen);
        // One polygon and one marker, the tracked vehicle, before any live update.
        assertEquals(1, map.getPolygons().size());
        assertEquals(1, map.getMarkers().size());
        assertEquals("DL 1C 5011", map.getMarkers().get(0).getTitle());
        // the vehicle starts at its last recorded position; the live feed then moves it along its track
        List<LatLng> track = List.of(new LatLng(28.601, 77.201), new LatLng(28.603, 77.203),
                new LatLng(28.605, 77.205), new LatLng(28.607, 77.207));
        List<LatLng> seen = new ArrayList<>();
        // Each poll asserts that the marker sits on one of the four track points and collects
        // distinct positions. Three distinct points means at least two moves beyond the starting
        // one.
        waitFor("the vehicle to move", () -> {
            LatLng now = map.getMarkers().get(0).getPosition();
            assertTrue(now.toString(), track.contains(now));
            if (!seen.contains(now)) {
                seen.add(now);
            }
            return seen.size() >= 3;
        });
    }

    @Test
    public void findTheGarbageVehicleAtTheCurrentLocation() throws Exception {
        // The device fix matches the lat and log extras, so the screen and the location manager
        // agree on the position.
        deviceAt(28.605, 77.205);
        ISWMActivity screen = launch(ISWMActivity.class, new Intent().putExtra("lat", "28.605").putExtra("log", "77.205")
                .putExtra("title", "ISWM"));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btnCurrentLocation).performClick();
        waitFor("the area at the location", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = next(screen, ISWMMapActivity.class);
        // The chosen location is passed as longitude first, then latitude: 77.205 and then 28.605.
        assertEquals("77.205,28.605", intent.getStringExtra("extra.chosen.location"));
        ISWMFindLocationResult area = (ISWMFindLocationResult) intent.getSerializableExtra("extra.location.info");
        assertEquals("Ward 11 - Lake Side", area.getData().get(0).getRegion_name());

        ISWMMapActivity mapScreen = launch(ISWMMapActivity.class, intent);
        GoogleMap map = map(mapScreen);
        // the route's two vehicles and the chosen position
        assertEquals(3, map.getMarkers().size());
        assertEquals("Lake Road, lanes 1 to 4", ((TextView) mapScreen.findViewById(R.id.tvInfo)).getText().toString());
    }

    @Test
    public void aWardWithNoRouteYetShowsTheWardOnTheMap() throws Exception {
        // Route 201 is removed before launch, so the ward found at this position has no route.
        server.table("iswm_routes").remove(server.findOne("iswm_routes", "id", "201"));
        deviceAt(28.595, 77.205);
        ISWMActivity screen = launch(ISWMActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btnCurrentLocation).performClick();
        waitFor("the area at the location", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = next(screen, ISWMMapActivity.class);
        ISWMFindLocationResult area = (ISWMFindLocationResult) intent.getSerializableExtra("extra.location.info");
        assertEquals("Ward 21 - Station", area.getData().get(0).getRegion_name());
        // Even without a route, the ward's polygon is passed on to the map.
        assertNotNull(intent.getSerializableExtra("extra.polygon"));
    }

    @Test
    public void findingAVehicleNeedsEachChoiceAndAServedPlace() throws Exception {
        ISWMActivity screen = launch(ISWMActivity.class, new Intent().putExtra("title", "ISWM"));
        // With nothing chosen the zone is checked first; after the zone is chosen, the ward check
        // is the one that fails.
        screen.findViewById(R.id.btnTrackVehicle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select zone", snackbar(screen));
        choose(screen, R.id.spzone, 1);
        screen.findViewById(R.id.btnTrackVehicle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select ward", snackbar(screen));
        // Neither click started a screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The first screen is finished before the next launches; its controller stays in the list
        // for teardown.
        screen.finish();

        // outside every ward
        deviceAt(10.0, 10.0);
        // At 10.0, 10.0 the lookup is refused, and the server's message reaches the snackbar.
        ISWMActivity outside = launch(ISWMActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        outside.findViewById(R.id.btnCurrentLocation).performClick();
        waitFor("the server's refusal", () -> snackbar(outside) != null);
        assertEquals("Waste collection does not serve this location yet", snackbar(outside));

        // a ward whose vehicle has reported no position yet
        deviceAt(28.595, 77.205);
        // This position lies in a ward that is served, but the answer carries no vehicle position,
        // so a snackbar is shown and no map screen opens.
        ISWMActivity noGps = launch(ISWMActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        noGps.findViewById(R.id.btnCurrentLocation).performClick();
        waitFor("the answer", () -> snackbar(noGps) != null);
        assertEquals("Location information is not available. Please try again later.", snackbar(noGps));
        assertNull(shadowOf(noGps).getNextStartedActivity());
    }

    @Test
    public void openASubscribedRouteAndUnsubscribe() throws Exception {
        // The subscription list is fetched with the signed-in session.
        signIn();
        ISWMSubscriptionListActivity screen = launch(ISWMSubscriptionListActivity.class, new Intent().putExtra("title", "My routes"));
        RecyclerView routes = screen.findViewById(R.id.rvRoutes);
        // Waits for the count and for a bound view holder, because layout only happens when the
        // looper runs.
        waitFor("the subscribed routes", () -> routes.getAdapter().getItemCount() == 2
                && routes.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder first = routes.findViewHolderForAdapterPosition(0);
        assertEquals("Route 101 - Lake Road", ((TextView) first.itemView.findViewById(R.id.tvName)).getText().toString());
        first.itemView.findViewById(R.id.llMyroute).performClick();
        waitFor("the route's map", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = next(screen, ISWMMapActivity.class);
        // s1 is the subscription _id that unsubscribing removes further down.
        assertEquals("s1", intent.getStringExtra("extra.route.mainId"));

        ISWMMapActivity mapScreen = launch(ISWMMapActivity.class, intent);
        assertEquals("Route 101 - Lake Road", ((TextView) mapScreen.findViewById(R.id.tvActionBarTitle)).getText().toString());
        List<String> titles = new ArrayList<>();
        for (Marker marker : map(mapScreen).getMarkers()) {
            titles.add(marker.getTitle());
        }
        // Both vehicles of the route are on the map; their order is not checked.
        assertTrue(titles.toString(), titles.contains("DL 1C 5011") && titles.contains("DL 1C 5022"));

        mapScreen.findViewById(R.id.btnUnsubscribe).performClick();
        // The map screen finishing is the signal that the unsubscribe call has completed.
        waitFor("the unsubscribe", mapScreen::isFinishing);
        // Only the opened subscription is removed; the other one, s2, stays.
        assertNull(server.findOne("iswm_subscriptions", "_id", "s1"));
        assertNotNull(server.findOne("iswm_subscriptions", "_id", "s2"));
    }

    @Test
    public void subscribedRoutesNeedASignedInUser() throws Exception {
        ISWMSubscriptionListActivity screen = launch(ISWMSubscriptionListActivity.class, new Intent());
        // The refusal surfaces as a showing AlertDialog, read back through ShadowDialog.
        waitFor("the refusal", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).isShowing());
        TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Invalid or expired auth_token", message.getText().toString());
        // No routes are listed after the refusal.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rvRoutes)).getAdapter().getItemCount());
    }

    @Test
    public void trackAVehicleWithVtms() throws Exception {
        VTMSActivity screen = launch(VTMSActivity.class, new Intent().putExtra("title", "Vehicle tracking"));
        choose(screen, R.id.spzone, 1);
        choose(screen, R.id.spward, 1);
        // Vehicle row 2 here, unlike row 1 in the waste collection flow.
        choose(screen, R.id.spvehicle, 2);
        screen.findViewById(R.id.btnTrackVehicle).performClick();

        VTMSMapActivity mapScreen = launch(VTMSMapActivity.class, next(screen, VTMSMapActivity.class));
        assertEquals("Compactor DL 1L 9002", ((TextView) mapScreen.findViewById(R.id.tvActionBarTitle)).getText().toString());
        // The info view holds three lines joined by newlines.
        assertEquals("Lake Road, lane 3\n2026-12-17 08:20:00\nWard 1 - Lake Side",
                ((TextView) mapScreen.findViewById(R.id.tvInfo)).getText().toString());
        Marker marker = map(mapScreen).getMarkers().get(0);
        // The marker is placed exactly at the vehicle's reported position.
        assertEquals(new LatLng(28.6071, 77.2066), marker.getPosition());
    }

    @Test
    public void anotherWardNeedsItsOwnVehicleChoice() throws Exception {
        VTMSActivity screen = launch(VTMSActivity.class, new Intent().putExtra("title", "Vehicle tracking"));
        choose(screen, R.id.spzone, 1);
        choose(screen, R.id.spward, 1);
        choose(screen, R.id.spvehicle, 2);
        // Choosing another ward after a vehicle has been picked reloads the vehicle list. Once
        // that list holds its 2 rows, tracking asks for a vehicle again, so the earlier choice
        // does not carry over.
        choose(screen, R.id.spward, 2);
        Spinner vehicles = screen.findViewById(R.id.spvehicle);
        waitFor("the vehicles of the market ward", () -> vehicles.getAdapter().getCount() == 2);
        screen.findViewById(R.id.btnTrackVehicle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select vehicle", snackbar(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void unknownZonesAndWardsAreRefused() throws Exception {
        // Slot 0 holds the ISWM ward task's reported success and slot 1 the VTMS one; both start
        // false.
        boolean[] done = new boolean[2];
        NetworkTask.NetworkTaskListener listener = (success, cancelled) -> done[0] = success;
        GetISWMWardTask wards = new GetISWMWardTask(UMApp.getApp(), listener, "", false);
        wards.setZoneId("99");
        wards.execute();
        // get blocks until the background work is done, and the idle that follows lets the
        // listener run on the main looper.
        wards.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(done[0]);
        // The refusal keeps its status code and the server's message in the result.
        assertEquals(404, wards.getResult().getStatus_code());
        assertEquals("Unknown zone", wards.getResult().getMessage());

        GetVTMSWardTask vtmsWards = new GetVTMSWardTask(UMApp.getApp(), (success, cancelled) -> done[1] = success, "", false);
        vtmsWards.setZoneId("99");
        vtmsWards.execute();
        vtmsWards.get(10, TimeUnit.SECONDS);
        assertFalse(done[1]);
        // For the same unknown zone, the VTMS ward task leaves its result null, unlike the ISWM
        // task.
        assertNull(vtmsWards.getResult());
    }
}
