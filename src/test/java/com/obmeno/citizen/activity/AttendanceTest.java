package com.obmeno.citizen.activity;

import static com.obmeno.citizen.activity.Waits.waitFor;
import static com.obmeno.citizen.activity.HealthTest.clickPositive;
import static com.obmeno.citizen.activity.HealthTest.dialog;
import static com.obmeno.citizen.activity.HealthTest.waitForAlert;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.dialog.LocationDialog;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.stub.StubServer;
import com.obmeno.citizen.task.LoginTask;
import com.obmeno.citizen.task.MarkAttendanceTask;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        WebService.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        // Signing in here means every test starts with a session. The 10 second get bounds the
        // wait, and the idle runs the task's main-thread work so Prefs are filled.
        LoginTask login = new LoginTask(UMApp.getApp(), null, "", false);
        login.setEmail("asha@example.com");
        login.setPassword("asha123");
        login.execute();
        login.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Today's date is formatted as year-month-day, the same pattern addMark writes, so only marks
     * dated today match.
     */
    private List<JsonObject> marksToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date());
        return server.find("attendances", "date", today);
    }

    @Test
    public void attendanceNeedsAPosition() throws Exception {
        // The task runs without any position set.
        MarkAttendanceTask task = new MarkAttendanceTask(UMApp.getApp(), null, "", false);
        task.execute();
        task.get(10, TimeUnit.SECONDS);
        // The stub answers with error code 400, and no mark is stored.
        assertEquals(400, task.getResult().getError().getCode());
        assertTrue(marksToday().isEmpty());
    }

    /** The device's geocoder finds one address for any position (Robolectric's finds none). */
    @Implements(Geocoder.class)
    public static class ShadowStreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "North Zone Office, Lake Road");
            return Collections.singletonList(address);
        }
    }

    /** A camera whose shot is a real JPEG, handed over later on the main thread (Robolectric's hands over no bytes at once). */
    @Implements(Camera.class)
    public static class ShadowSelfieCamera extends ShadowCamera {
        /**
         * The shutter and raw callbacks are never called. Only the JPEG callback receives data.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A 64 by 48 bitmap compressed as JPEG at quality 90 gives bytes that decode as a real
            // image.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Posted to the main looper, so the picture arrives only when the test idles or waits.
            // The callback receives null for the camera argument.
            new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(out.toByteArray(), null));
        }
    }

    /** Location on in high accuracy (gps and network), mock locations off, permissions granted. */
    private LocationManager deviceLocationOn() {
        // Grants every permission the attendance screens ask for, so no permission prompt
        // interrupts the flow.
        shadowOf(UMApp.getApp()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // "0" turns mock locations off. The mock-location test turns them back on afterwards.
        Settings.Secure.putString(UMApp.getApp().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        LocationManager manager = (LocationManager) UMApp.getApp().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return manager;
    }

    @After
    public void removeCameras() {
        // Removes the camera info the marking test added, so the next test starts with no cameras.
        ShadowCamera.clearCameraInfo();
    }

    @Test
    @Config(shadows = {ShadowStreetGeocoder.class, ShadowSelfieCamera.class})
    public void attendanceIsMarkedAtTheFollowedPositionWithItsAddressNotesAndASelfie() throws Exception {
        // a back camera then the front one, whose id the screen takes to be its facing constant
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        LocationManager manager = deviceLocationOn();
        AcquiringGPSLocationActivity gps = Robolectric.buildActivity(AcquiringGPSLocationActivity.class, new Intent()
                .putExtra("title", "Mark attendance").putExtra("type", "mark_attendance"))
                .setup().get();
        // Before any fix arrives, the GPS screen must not move on to another activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gps).getNextStartedActivity());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.03005);
        fix.setLongitude(72.58005);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix goes to the screen's location listener. The idle then lets the screen
        // show it.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("23.03005", ((TextView) gps.findViewById(R.id.textLatitude)).getText().toString());

        // Next geocodes the fix through the shadow geocoder and puts the address into the intent.
        gps.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(gps).getNextStartedActivity();
        assertEquals("North Zone Office, Lake Road", next.getStringExtra("address"));
        // The mark screen is built from the very intent the GPS screen started, so it carries that
        // screen's position and address.
        MarkAttendanceActivity screen = Robolectric.buildActivity(MarkAttendanceActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With the GPS screen's intent the selfie section is visible. Without it the section stays
        // gone, as a later test checks.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llSelfie).getVisibility());
        ((EditText) screen.findViewById(R.id.editNotes)).setText("Morning shift");
        // tapped before the camera preview is up: the mark goes ahead once it is
        screen.findViewById(R.id.flMarkAttendance).performClick();
        // The camera preview is the first child of rlPreview. Emitting surfaceChanged at 480 by
        // 640 on its fake holder brings the preview up, and that releases the pending mark.
        SurfaceView preview = (SurfaceView) ((ViewGroup) screen.findViewById(R.id.rlPreview)).getChildAt(0);
        ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder()
                .emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 640);
        assertTrue(waitForAlert(null).startsWith("Your attendance is marked at "));

        // The first of today's marks is the one just made, since nothing was stored for today
        // before.
        JsonObject mark = marksToday().get(0);
        assertEquals(23.03005, mark.get("latitude").getAsDouble(), 1e-9);
        assertEquals("North Zone Office, Lake Road", StubServer.str(mark, "address"));
        assertEquals("Morning shift", StubServer.str(mark, "notes"));
        // The selfie file name is "tmp", then digits, then asha's user id u1, then ".jpg".
        assertTrue(StubServer.str(mark, "selfie").matches("tmp\\d+u1\\.jpg"));
        assertTrue(mark.get("is_in_office").getAsBoolean());
        // Confirming the alert sends the user to HomeActivity.
        clickPositive();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePositionIsFollowedOnceTheLocationPermissionIsGranted() throws Exception {
        LocationManager manager = deviceLocationOn();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Location is denied while the screen is built, so the screen has to ask for it.
        shadowOf(UMApp.getApp()).denyPermissions(location);
        AcquiringGPSLocationActivity gps = Robolectric.buildActivity(AcquiringGPSLocationActivity.class,
                new Intent().putExtra("type", "mark_attendance")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(UMApp.getApp()).grantPermissions(location);
        // Delivers the grant straight to the screen, with both permissions marked granted, just as
        // a completed permission request would.
        gps.onRequestPermissionsResult(121, location,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.03005);
        fix.setLongitude(72.58005);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // After the grant, the screen follows the fix and shows its latitude.
        assertEquals("23.03005", ((TextView) gps.findViewById(R.id.textLatitude)).getText().toString());
    }

    @Test
    public void withoutAPositionNothingIsMarkedAndNextAsksToWait() throws Exception {
        deviceLocationOn();
        // Built with no intent extras, so the screen has no position and hides the selfie section.
        MarkAttendanceActivity screen = Robolectric.buildActivity(MarkAttendanceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.llSelfie).getVisibility());
        screen.findViewById(R.id.flMarkAttendance).performClick();
        // Without a position, tapping mark only shows the wait message and stores nothing.
        assertEquals(screen.getString(R.string.progress_dialog_current_location_message), waitForAlert(null));
        assertTrue(marksToday().isEmpty());

        AcquiringGPSLocationActivity gps = Robolectric.buildActivity(AcquiringGPSLocationActivity.class,
                new Intent().putExtra("type", "mark_attendance")).setup().get();
        // The dialog showing before Next is kept and passed to waitForAlert, so the alert awaited
        // after Next is told apart from it.
        AlertDialog shown = dialog();
        gps.findViewById(R.id.btnNext).performClick();
        assertEquals(gps.getString(R.string.progress_dialog_current_location_message), waitForAlert(shown));
        clickPositive();
        // Confirming the alert closes the GPS screen. The test then expects the user to be logged
        // out.
        assertTrue(gps.isFinishing());
        assertFalse(UMApp.getApp().getPrefs().isLogged());
    }

    @Test
    public void withMockLocationsOnTheLocationSettingsComeBeforeTheMark() throws Exception {
        deviceLocationOn();
        // "1" turns mock locations back on after deviceLocationOn turned them off.
        Settings.Secure.putString(UMApp.getApp().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.05);
        fix.setLongitude(72.55);
        // The position and address arrive as extras, so no fix has to be simulated.
        MarkAttendanceActivity screen = Robolectric.buildActivity(MarkAttendanceActivity.class, new Intent()
                .putExtra("extra.location", fix).putExtra("address", "Station Road")).setup().get();
        screen.findViewById(R.id.flMarkAttendance).performClick();
        // With mock locations on, the screen first opens LocationDialog for a result instead of
        // sending the mark.
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LocationDialog.class.getName(), settings.getComponent().getClassName());
        assertTrue(marksToday().isEmpty());

        // Returning RESULT_OK lets the mark go ahead. The alert then reports a mark at another
        // location, stored with the address from the extra.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(waitForAlert(null).endsWith("at another location."));
        assertEquals("Station Road", StubServer.str(marksToday().get(0), "address"));
    }

    @Test
    public void anExpiredSessionIsToldAndLeadsHomeLoggedOut() throws Exception {
        deviceLocationOn();
        // The stub does not know this session id, so it rejects the mark as an expired token.
        UMApp.getApp().getPrefs().setSessionId("stale");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.05);
        fix.setLongitude(72.55);
        MarkAttendanceActivity screen = Robolectric.buildActivity(MarkAttendanceActivity.class, new Intent()
                .putExtra("extra.location", fix).putExtra("address", "")).setup().get();
        screen.findViewById(R.id.flMarkAttendance).performClick();
        assertEquals("Invalid or expired auth_token", waitForAlert(null));
        clickPositive();
        // Confirming the alert logs the user out and sends them to HomeActivity, and no mark is
        // stored.
        assertFalse(UMApp.getApp().getPrefs().isLogged());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(marksToday().isEmpty());
    }

    /**
     * Inserts a mark for user u1 straight into the stub. The latitude is offset by the day of the
     * month divided by 1000, so day 1 gives 23.031. Out-of-office marks get an empty zone name.
     */
    private void addMark(Calendar day, boolean inOffice, String notes) {
        JsonObject mark = new JsonObject();
        mark.addProperty("user_id", "u1");
        mark.addProperty("latitude", 23.03 + day.get(Calendar.DAY_OF_MONTH) / 1000.0);
        mark.addProperty("longitude", 72.58);
        mark.addProperty("address", "Address " + notes);
        mark.addProperty("notes", notes);
        mark.addProperty("zone_name", inOffice ? "North Zone" : "");
        mark.addProperty("ward_name", "Ward 1 - Lake Side");
        mark.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()));
        mark.addProperty("time", "09:00 AM");
        mark.addProperty("is_in_office", inOffice);
        server.insert("attendances", mark);
    }

    @Test
    public void theLogShowsAMonthWithItsCountsMovesBetweenMonthsAndOpensAnEntryOnTheMap() throws Exception {
        // Empties the stub's attendances table, so the log's counts come only from the marks added
        // below.
        server.table("attendances").asList().clear();
        Calendar thisMonth = Calendar.getInstance();
        // Setting day 1 keeps the month step back valid: every month has a first day, whereas
        // stepping back from day 31 would roll the date over.
        thisMonth.set(Calendar.DAY_OF_MONTH, 1);
        addMark(thisMonth, true, "first");
        addMark(thisMonth, true, "second");
        addMark(thisMonth, false, "visit");
        Calendar lastMonth = (Calendar) thisMonth.clone();
        lastMonth.add(Calendar.MONTH, -1);
        addMark(lastMonth, true, "last month");

        AttendanceLogActivity activity = Robolectric.buildActivity(AttendanceLogActivity.class,
                new Intent().putExtra("title", "Attendance")).setup().get();
        ListView list = activity.findViewById(R.id.lvAttendanceLog);
        TextView inOffice = activity.findViewById(R.id.tvInOfficeLocationCount);
        TextView other = activity.findViewById(R.id.tvOtherLocationCount);
        // The three marks of this month are listed: two in the office and one elsewhere.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("2", inOffice.getText().toString());
        assertEquals("1", other.getText().toString());
        // The header shows the signed-in user's full name.
        assertEquals("Asha Patel", ((TextView) activity.findViewById(R.id.tfUsername)).getText().toString());

        // the current month is the last one: next stays on it
        activity.findViewById(R.id.imgNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list still holds this month's three marks.
        assertEquals(3, list.getAdapter().getCount());

        activity.findViewById(R.id.imgPrevious).performClick();
        // The previous month holds only the one in-office mark.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("1", inOffice.getText().toString());
        assertEquals("0", other.getText().toString());
        // the arrows come back 50 ms after the answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(activity.findViewById(R.id.imgNext).isEnabled());
        activity.findViewById(R.id.imgNext).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);

        // an entry without a zone name opens on the map as "00-Other"
        list.performItemClick(null, 2, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(GPSAttendanceMapActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("00-Other", open.getStringExtra("zone_name"));

        // The map screen is built from the intent the log started.
        GPSAttendanceMapActivity map = Robolectric.buildActivity(GPSAttendanceMapActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Address visit", ((TextView) map.findViewById(R.id.tfCurrentLocation)).getText().toString());
        assertEquals("visit", ((TextView) map.findViewById(R.id.textNotes)).getText().toString());
        // The zone and ward are joined as "zone (ward)".
        assertEquals("00-Other (Ward 1 - Lake Side)", ((TextView) map.findViewById(R.id.tfCurrentZoneWard)).getText().toString());
        // A one-element array holds the map handed to the callback.
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> shown[0] = m);
        // The getMapAsync callback runs only once the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown[0].getMarkers().size());
        // The single marker sits at the latitude carried in extra.location.
        assertEquals(open.<LatLng>getParcelableExtra("extra.location").latitude,
                shown[0].getMarkers().get(0).getPosition().latitude, 1e-9);
    }
}
