/*
 * Robolectric tests that drive the parking, multi-level parking, smart parking, parking booking
 * page, traffic map and public toilet screens against a StubServer that each test starts and stops
 * itself, with WebService pointed at it before any screen is built. Each test builds an activity,
 * waits with Waits.waitFor until its network results reach the views, then checks views, dialogs,
 * started intents or rows stored on the server. Several tests chain screens by passing the intent
 * one activity started into the next Robolectric.buildActivity call. Screens that read the
 * position get it from setLocation, which must run before the activity is set up.
 */
package com.obmeno.citizen.activity;

import static com.obmeno.citizen.activity.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.JsonObject;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.smartparking.activity.ParkingListActivity;
import com.obmeno.citizen.smartparking.activity.ParkingViewActivity;
import com.obmeno.citizen.smartparking.intro.SmartParkSplashActivity;
import com.obmeno.citizen.smartparking.utility.Config;
import com.obmeno.citizen.stub.StubServer;
import com.obmeno.citizen.task.LoginTask;
import com.obmeno.citizen.task.NetworkTask;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Parking, multi-level and smart parking, the parking web page, the traffic map and public toilets. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

    private StubServer server;

    @Before
    public void startServer() {
        // Passing 0 and then reading getPort builds the URL from whatever port the server reports,
        // so no test relies on a fixed port.
        server = StubServer.start(0);
        // Must run before any activity is built, since screens start their requests during setup.
        WebService.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void stopServer() {
        // Each test starts its own server instance, so stopping here keeps one test's server from
        // serving the next.
        server.stop();
    }

    /**
     * Enables the GPS provider on the shadow LocationManager before simulating a fix, so screens
     * that ask that provider find it enabled and receive this position.
     */
    private static void setLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) UMApp.getApp().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * getMapAsync delivers the map through a callback, and a lambda cannot assign a local, so a
     * one-element array carries it out; the main looper is idled so the callback runs before the
     * return, otherwise the result is null.
     */
    private static GoogleMap map(androidx.fragment.app.FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /**
     * The view under id must be a TextView, or the cast throws ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void parkingNearAPlaceIsListedAndMapped() throws Exception {
        // The Places SDK is initialised before the search menu starts the autocomplete activity,
        // and a place matching the query "Saket" is registered so the picker has a result to
        // return.
        Places.initialize(UMApp.getApp(), "key");
        Places.addPlace("Saket", "Saket, New Delhi", 28.5245, 77.2066);
        ParkingActivity activity = Robolectric.buildActivity(ParkingActivity.class,
                new Intent().putExtra("title", "Parking")).setup().get();
        ListView list = activity.findViewById(R.id.lvParking);
        // The first load comes from the server; the test expects three parking rows.
        waitFor(() -> list.getAdapter().getCount() == 3);

        shadowOf(activity).clickMenuItem(R.id.action_search);
        Intent search = shadowOf(activity).getNextStartedActivity();
        AutocompleteActivity picker = Robolectric.buildActivity(AutocompleteActivity.class, search).setup().get();
        // The picker's layout is read by position: child 0 is the query field and child 1 is the
        // result list.
        ViewGroup pickerLayout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) pickerLayout.getChildAt(0)).setText("Saket");
        shadowOf(Looper.getMainLooper()).idle();
        ListView places = (ListView) pickerLayout.getChildAt(1);
        places.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The result goes back under the same intent that started the picker, so the activity can
        // match it to its request.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // A chosen place makes the list reload, and the test expects the first row's address to
        // change to "Saket District Centre".
        waitFor(() -> "Saket District Centre".equals(((com.obmeno.citizen.network.result.InnerParking)
                list.getAdapter().getItem(0)).getAddress()));

        shadowOf(activity).clickMenuItem(R.id.action_map);
        GoogleMap map = map(activity);
        List<Marker> markers = map.getMarkers();
        assertEquals(3, markers.size());
        assertEquals("Saket District Centre", markers.get(0).getTitle());
        // Tapping the first marker's info window starts a navigation intent whose data holds that
        // parking's coordinates.
        map.clickInfoWindow(markers.get(0));
        assertEquals("google.navigation:q=28.5280,77.2190",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void noParkingSiteGetsTheNotice() throws Exception {
        // Emptying the parkings table before setup makes the first load return no sites, which
        // leads to the notice dialog.
        server.table("parkings").asList().clear();
        Robolectric.buildActivity(ParkingActivity.class, new Intent().putExtra("title", "Parking")).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The message is compared exactly as the app shows it.
        assertEquals("Sorry, No parking information availabel right now!", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void multiLevelParkingShowsVacanciesAndNavigates() throws Exception {
        MultiLevelParkingActivity activity = Robolectric.buildActivity(MultiLevelParkingActivity.class,
                new Intent().putExtra("title", "Multi level parking")).setup().get();
        // Tapping the first address opens a dialog with vacancy counts for that site.
        activity.findViewById(R.id.tvAddress1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("14", ((TextView) dialog.findViewById(R.id.tvSedanVacant)).getText().toString());
        // "--" is what the dialog shows for the SUV count in this data.
        assertEquals("--", ((TextView) dialog.findViewById(R.id.tvSUVVacant)).getText().toString());
        ((Button) dialog.findViewById(R.id.btnShowRoute)).performClick();
        assertEquals("google.navigation:q=28.6303927,77.2141529",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void smartParkingListsNearestPlacesSearchesAndShowsOne() throws Exception {
        // The position and both location permissions are set before the splash so it can read a
        // fix straight away.
        setLocation(23.1690, 79.9320);
        shadowOf(UMApp.getApp()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        SmartParkSplashActivity splash = Robolectric.buildActivity(SmartParkSplashActivity.class).setup().get();
        // Advances the main looper clock by one second so the splash's delayed step runs and
        // starts the list screen.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ParkingListActivity.class.getName(), next.getComponent().getClassName());
        // The splash copies the latitude into Config.latitude, where the list screen reads it.
        assertEquals(23.1690, Config.latitude, 1e-6);

        ParkingListActivity list = Robolectric.buildActivity(ParkingListActivity.class, next).setup().get();
        // Waits until the header for the nearest place has text, meaning the server answer has
        // arrived.
        waitFor(() -> text(list.getWindow().getDecorView(), R.id.tv_date_name).length() > 0);
        View root = list.getWindow().getDecorView();
        assertEquals("Russel Chowk Parking", text(root, R.id.tv_date_name));
        assertEquals("28", text(root, R.id.occupid_car));
        RecyclerView rows = list.findViewById(R.id.my_recycler_view);
        assertEquals(3, rows.getAdapter().getItemCount());

        ((EditText) list.findViewById(R.id.et_search_applicant)).setText("station road");
        // The search field filters the three rows to one at once, so no wait is needed after
        // setText.
        assertEquals(1, rows.getAdapter().getItemCount());

        // Tapping the header opens the detail screen for the nearest place.
        list.findViewById(R.id.rl_select_date).performClick();
        Intent view = shadowOf(list).getNextStartedActivity();
        ParkingViewActivity place = Robolectric.buildActivity(ParkingViewActivity.class, view).setup().get();
        assertEquals("Russel Chowk Parking", text(place.getWindow().getDecorView(), R.id.parkingname));
        assertEquals("12", text(place.getWindow().getDecorView(), R.id.count));
    }

    @Test
    public void smartParkingPlaceWithoutBikeSlotsIsShownInRed() throws Exception {
        // Changes the first smart_parkings row to zero bike capacity and zero free bike slots
        // before any screen loads it.
        JsonObject nearest = server.table("smart_parkings").get(0).getAsJsonObject();
        nearest.addProperty("p_capacity_bike", "0");
        nearest.addProperty("availabel_slot_bike", "0");
        setLocation(23.1690, 79.9320);
        shadowOf(UMApp.getApp()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        SmartParkSplashActivity splash = Robolectric.buildActivity(SmartParkSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ParkingListActivity list = Robolectric.buildActivity(ParkingListActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.my_recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(0) returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        TextView bikes = rows.getChildAt(0).findViewById(R.id.avail_text_bike);
        assertEquals("0", bikes.getText().toString());
        // The row shows a zero bike count in red, and so does the nearest-place header below.
        assertEquals(Color.RED, bikes.getCurrentTextColor());
        TextView nearestBikes = list.findViewById(R.id.avail_bike);
        assertEquals("0", nearestBikes.getText().toString());
        assertEquals(Color.RED, nearestBikes.getCurrentTextColor());
    }

    @Test
    public void parkingWebPageLoadsTheBookingUrl() {
        // The booking URL is built from the saved email and mobile number.
        UMApp.getApp().getPrefs().setUserEmail("asha@example.com");
        UMApp.getApp().getPrefs().setUserMobileNumber("9876500001");
        ParkingWebViewActivity activity = Robolectric.buildActivity(ParkingWebViewActivity.class,
                new Intent().putExtra("title", "Parking booking")).setup().get();
        WebView webView = activity.findViewById(R.id.webViewParking);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The "@" of the email appears as %40 because the value is URL-encoded.
        assertTrue(url, url.contains("username=asha%40example.com&password=9876500001"));
    }

    @Test
    public void trafficMapDrawsTheTrafficData() throws Exception {
        TrafficMapActivity activity = Robolectric.buildActivity(TrafficMapActivity.class).setup().get();
        GoogleMap map = map(activity);
        // The markers come from an asynchronous load, so the test waits for all three.
        waitFor(() -> map.getMarkers().size() == 3);
        assertEquals("Ring Road", map.getMarkers().get(0).getTitle());
    }

    @Test
    public void toiletsNearbyAreListedAndRatedWithAComment() throws Exception {
        // Logs in first with a no-op callback; get blocks until the background part ends, and the
        // idle runs the part posted back to the main thread.
        LoginTask login = new LoginTask(UMApp.getApp(), (s, o) -> { }, "", false);
        login.setEmail("asha@example.com");
        login.setPassword("asha123");
        login.execute();
        login.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        setLocation(28.6320, 77.2180);
        GetLocationForToiletActivity finder = Robolectric.buildActivity(GetLocationForToiletActivity.class).setup().get();
        // The finder finishes once it has started the listing screen for the position.
        waitFor(finder::isFinishing);
        Intent listing = shadowOf(finder).getNextStartedActivity();
        NearByToiletListingActivity toilets = Robolectric.buildActivity(NearByToiletListingActivity.class, listing).setup().get();
        assertEquals("2 results found", text(toilets.getWindow().getDecorView(), R.id.tvTotaloilets));

        RecyclerView rows = toilets.findViewById(R.id.rvToiletList);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // The list is laid out first so that row 0 exists for the tap.
        rows.getChildAt(0).findViewById(R.id.llFeedback).performClick();
        Intent feedback = shadowOf(toilets).getNextStartedActivity();
        assertEquals("T101", feedback.getStringExtra("toiletId"));

        NearByToiletFeedbackActivity screen = Robolectric.buildActivity(NearByToiletFeedbackActivity.class, feedback).setup().get();
        // The feedback screen loads the existing comments; the test expects two and an overall
        // rating of 3.5.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rvCommentList)).getAdapter().getItemCount() == 2);
        assertEquals("Overall Rating (3.5)", text(screen.getWindow().getDecorView(), R.id.tvOverallRating));

        ((RatingBar) screen.findViewById(R.id.ratingInFeedback)).setRating(5);
        ((EditText) screen.findViewById(R.id.etFeedbackComment)).setText("Spotless today ");
        screen.findViewById(R.id.ivSubmitFeedback).performClick();
        // The screen finishes only once the server has accepted the feedback.
        waitFor(screen::isFinishing);
        JsonObject stored = server.find("toilet_feedback", "comment", "Spotless today").get(0);
        assertEquals("T101", StubServer.str(stored, "toilet_id"));
        // The rating bar's value 5 is stored as the number 5.0.
        assertEquals(5.0, stored.get("rating").getAsDouble(), 0);
    }

    @Test
    public void toiletFeedbackNeedsARatingAndAComment() throws Exception {
        NearByToiletFeedbackActivity screen = Robolectric.buildActivity(NearByToiletFeedbackActivity.class,
                new Intent().putExtra("toiletId", "T102")).setup().get();
        // Waits for the comment load to end with an empty list before pressing submit.
        waitFor(() -> screen.findViewById(R.id.tvNoComments).getVisibility() == View.VISIBLE);
        // Submitting with no rating shows the rating alert.
        screen.findViewById(R.id.ivSubmitFeedback).performClick();
        assertEquals(screen.getString(R.string.give_rating_alert), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        ((RatingBar) screen.findViewById(R.id.ratingInFeedback)).setRating(4);
        screen.findViewById(R.id.ivSubmitFeedback).performClick();
        // A rating with no comment still stores nothing, and the screen stays open.
        assertTrue(server.find("toilet_feedback", "toilet_id", "T102").isEmpty());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void noToiletNearThePositionShowsTheServersMessage() throws Exception {
        setLocation(23.1690, 79.9320);
        GetLocationForToiletActivity finder = Robolectric.buildActivity(GetLocationForToiletActivity.class).setup().get();
        TextView status = finder.findViewById(R.id.tvStatus);
        // At this position the server finds no toilet, and the finder shows its message in the
        // status text.
        waitFor(() -> "No public toilet was found near you.".equals(status.getText().toString()));
        // A null next intent means no listing screen was started.
        assertNull(shadowOf(finder).getNextStartedActivity());
    }
}
