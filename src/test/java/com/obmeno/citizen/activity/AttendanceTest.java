package com.obmeno.citizen.activity;

import static com.obmeno.citizen.activity.AccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.stub.StubServer;
import com.obmeno.citizen.task.LoginTask;
import com.obmeno.citizen.task.MarkAttendanceTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        WebService.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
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

    private MarkAttendanceTask mark(LatLng position, String notes, String selfiePath) throws Exception {
        MarkAttendanceTask task = new MarkAttendanceTask(UMApp.getApp(), null, "", false);
        task.setLocation(position);
        task.setAdress("North Zone Office, Lake Road");
        task.setNotes(notes);
        task.setSelfiePath(selfiePath);
        task.execute();
        task.get(10, TimeUnit.SECONDS);
        return task;
    }

    private List<JsonObject> marksToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date());
        return server.find("attendances", "date", today);
    }

    @Test
    public void attendanceIsStoredWithThePositionNotesAndSelfie() throws Exception {
        File selfie = File.createTempFile("selfie", ".jpg");
        Files.write(selfie.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        MarkAttendanceTask task = mark(new LatLng(23.03005, 72.58005), "Morning shift", selfie.getPath());
        assertTrue(task.getResult().getMessage(), task.getResult().isSuccess());

        mark(new LatLng(23.0500, 72.5500), "Field visit", null);
        List<JsonObject> marks = marksToday();
        assertEquals(2, marks.size());
        JsonObject inOffice = marks.get(0);
        assertEquals("u1", StubServer.str(inOffice, "user_id"));
        assertEquals(23.03005, inOffice.get("latitude").getAsDouble(), 1e-9);
        assertEquals("Morning shift", StubServer.str(inOffice, "notes"));
        assertEquals(selfie.getName(), StubServer.str(inOffice, "selfie"));
        assertTrue(inOffice.get("is_in_office").getAsBoolean());
        assertFalse(marks.get(1).get("is_in_office").getAsBoolean());
        assertEquals(null, StubServer.str(marks.get(1), "selfie"));
    }

    @Test
    public void attendanceNeedsAPositionAndASession() throws Exception {
        assertEquals(400, mark(null, "", null).getResult().getError().getCode());
        UMApp.getApp().getPrefs().setSessionId("stale");
        assertEquals(302, mark(new LatLng(23.03, 72.58), "", null).getResult().getError().getCode());
        assertTrue(marksToday().isEmpty());
    }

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
        server.table("attendances").asList().clear();
        Calendar thisMonth = Calendar.getInstance();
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
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("2", inOffice.getText().toString());
        assertEquals("1", other.getText().toString());
        assertEquals("Asha Patel", ((TextView) activity.findViewById(R.id.tfUsername)).getText().toString());

        // the current month is the last one: next stays on it
        activity.findViewById(R.id.imgNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());

        activity.findViewById(R.id.imgPrevious).performClick();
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

        GPSAttendanceMapActivity map = Robolectric.buildActivity(GPSAttendanceMapActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Address visit", ((TextView) map.findViewById(R.id.tfCurrentLocation)).getText().toString());
        assertEquals("visit", ((TextView) map.findViewById(R.id.textNotes)).getText().toString());
        assertEquals("00-Other (Ward 1 - Lake Side)", ((TextView) map.findViewById(R.id.tfCurrentZoneWard)).getText().toString());
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> shown[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown[0].getMarkers().size());
        assertEquals(open.<LatLng>getParcelableExtra("extra.location").latitude,
                shown[0].getMarkers().get(0).getPosition().latitude, 1e-9);
    }
}
