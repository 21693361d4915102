/*
 * Drives the health screens end to end under Robolectric against a local StubServer: COVID-19 OTP
 * registration with a selfie, home-quarantine lists, positive-case self follow-ups, emergency help
 * requests and SOS contacts. Before each test a fresh stub is started, WebService is pointed at
 * its port and the real LoginTask signs the test user in, so every screen starts with a session
 * and filled local tables. The stub is stopped after each test. Tests act on views, wait for
 * alerts through the shared dialog helpers, then check rows in the stub's tables and values in the
 * app's prefs. Fake GPS fixes are fed in through Robolectric's LocationManager shadow.
 */
package com.obmeno.citizen.activity;

import static com.obmeno.citizen.activity.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.stub.StubServer;
import com.obmeno.citizen.task.LoginTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HealthTest {

    /**
     * Fresh for each test; its tables are where the assertions look for what the app sent.
     */
    private StubServer server;
    /**
     * The application singleton whose prefs and system services the tests read and fake.
     */
    private UMApp app;

    @Before
    public void startServerAndLogIn() throws Exception {
        // Port 0 is passed and the real port is read back through getPort, so the base URL below
        // matches the running stub. The URL must be set before logIn, or the LoginTask would not
        // reach this stub.
        server = StubServer.start(0);
        WebService.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        app = UMApp.getApp();
        logIn();
    }

    /** Signs asha in through the real LoginTask (which also fills the local tables). */
    static void logIn() throws Exception {
        LoginTask login = new LoginTask(UMApp.getApp(), null, "", false);
        login.setEmail("asha@example.com");
        login.setPassword("asha123");
        login.setAppVersion("1");
        login.execute();
        // Blocks until the background work finishes, failing with a timeout after ten seconds. The
        // idle that follows runs the main-thread work the task posted, so the local tables are
        // filled before any screen is built.
        login.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the most recent dialog only while it is a showing AlertDialog. A dismissed one, or
     * any other kind of dialog, reads as null, which is what the waits below test for.
     */
    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Waits for an alert other than previous, and returns its message. */
    static String waitForAlert(AlertDialog previous) throws InterruptedException {
        // previous is compared by identity, so an alert that was already showing when the step
        // began does not count; with null, any showing alert ends the wait. dialog() is read again
        // afterwards, so the message comes from whatever alert is latest once the wait ends.
        waitFor(() -> dialog() != null && dialog() != previous);
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void clickPositive() {
        click(DialogInterface.BUTTON_POSITIVE);
    }

    /** AlertUtils.showAlertWithYesNo puts its "yes" (हाँ) on the negative button. */
    static void click(int button) {
        // The button's listener may post work to the main looper, so it is idled before the test
        // goes on.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setFix(double lat, double lng) {
        // Grants fine location, turns GPS on and sets a last-known GPS fix stamped with the
        // current time, which screens created afterwards can read. For example, setFix(22.72,
        // 75.86) gives latitude 22.72 and longitude 75.86.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView has no view holders until it is measured and laid out, so it is given an
        // exact 1080 by 4000 pixel size first. For a position whose row does not fit in that
        // height, findViewHolderForAdapterPosition returns null and the return line throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Covid19Activity sendOtp(String mobile) throws InterruptedException {
        // Each call builds a new activity and submits the number without waiting; callers wait for
        // the resulting alert.
        Covid19Activity activity = Robolectric.buildActivity(Covid19Activity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtMobile)).setText(mobile);
        activity.findViewById(R.id.btn_submit).performClick();
        return activity;
    }

    @Test
    public void covid19RegistrationVerifiesOtpRegistersAndRecordsFaceId() throws Exception {
        Covid19Activity activity = sendOtp("9876500009");
        // The first submit only sends the OTP; confirming its alert reveals the OTP entry row.
        assertEquals("An OTP has been sent to 9876500009", waitForAlert(null));
        clickPositive();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llOtp).getVisibility());

        // Reads the code the stub recorded for the first OTP request, so the test can enter the
        // right one.
        String code = server.table("otps").get(0).getAsJsonObject().get("code").getAsString();
        ((EditText) activity.findViewById(R.id.edtOTP)).setText(code);
        // The same button now verifies the OTP; the main form appears only after the server
        // accepts it.
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> activity.findViewById(R.id.llMain).getVisibility() == View.VISIBLE);
        assertEquals("Mobile No : 9876500009", ((TextView) activity.findViewById(R.id.txtMobile)).getText().toString());

        ((RadioButton) activity.findViewById(R.id.radioYes)).setChecked(true);
        // Writes a real 64 by 64 JPEG into the cache directory, so a file exists at the path
        // handed back as the camera result.
        File photo = new File(app.getCacheDir(), "selfie.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // selectSelfie must run first so that a start of CamActivity is on record. receiveResult
        // finds that start by intent and delivers RESULT_OK with the photo in the path extra, as
        // if the camera screen had returned.
        activity.selectSelfie(null);
        shadowOf(activity).receiveResult(new Intent(activity, CamActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("path", photo.getPath()));
        activity.findViewById(R.id.btnQuarantineSubmit).performClick();
        // The activity finishes after submitting; waiting for that lets the checks below see the
        // stored rows.
        waitFor(activity::isFinishing);

        // u1 is the signed-in user's record in the stub. The face id stored on it must equal the
        // one saved in prefs.
        JsonObject user = server.findOne("users", "_id", "u1");
        assertEquals("9876500009", StubServer.str(user, "mobile_number"));
        assertNotNull(StubServer.str(server.findOne("quarantine_registrations", "user_id", "u1"), "face_photo"));
        assertNotNull(StubServer.str(user, "face_id"));
        assertEquals(StubServer.str(user, "face_id"), app.getPrefs().getFaceID());
        assertTrue(app.getPrefs().getIsQuarantinePatient());
    }

    @Test
    public void covid19RefusesShortOrInvalidNumberAndWrongOtp() throws Exception {
        // Five digits is refused before any request is made: the alert is the legacy-number
        // message and no OTP row exists.
        sendOtp("98765");
        assertEquals(app.getString(R.string.legacy_number_alert), waitForAlert(null));
        assertTrue(server.table("otps").isEmpty());

        // Keeps the current alert so the next wait accepts only a new one; otherwise the same
        // dialog, still latest, would pass at once.
        AlertDialog shown = dialog();
        // Ten characters that are not all digits get a different message from the short number.
        sendOtp("98765x0001");
        assertEquals("Invalid mobile number", waitForAlert(shown));

        Covid19Activity activity = sendOtp("9876500009");
        // Waits for an alert newer than the one still showing, i.e. the reply to this third, valid
        // number.
        waitForAlert(dialog());
        clickPositive();
        String code = server.table("otps").get(0).getAsJsonObject().get("code").getAsString();
        ((EditText) activity.findViewById(R.id.edtOTP)).setText(code.equals("0000") ? "1111" : "0000");
        shown = dialog();
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("Invalid OTP", waitForAlert(shown));
        // The main form stays hidden after a wrong code.
        assertEquals(View.GONE, activity.findViewById(R.id.llMain).getVisibility());
    }

    @Test
    public void homeQuarantineListsPeopleAndTheirSymptoms() throws Exception {
        HomeQuarantineActivity activity = Robolectric.buildActivity(HomeQuarantineActivity.class,
                new Intent(app, HomeQuarantineActivity.class).putExtra("title", "Home quarantine")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvHomeQuarantine);
        // The adapter is set only after the list arrives, so its presence shows that loading is
        // done.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Kiran Patel", ((TextView) row(list, 1).findViewById(R.id.txtName)).getText().toString());

        // the symptoms load beside the list; a tap before they arrive shows nothing
        waitFor(() -> {
            // Each attempt lays the list out again and taps row 0, then idles the main looper so
            // the tap is handled before the dialog is checked.
            row(list, 0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return dialog() != null;
        });
        // The dialog lists the tapped person's three symptoms, with Fever first, as the stub holds
        // them.
        assertEquals(3, dialog().getListView().getAdapter().getCount());
        assertEquals("Fever", dialog().getListView().getAdapter().getItem(0));
    }

    @Test
    public void homeQuarantineOfAnUnknownNumberShowsTheServerError() throws Exception {
        // A number the stub has no quarantine record for. The server's error text is shown as the
        // alert and no adapter is ever set.
        app.getPrefs().setUserMobileNumber("9000000000");
        HomeQuarantineActivity activity = Robolectric.buildActivity(HomeQuarantineActivity.class).setup().get();
        assertEquals("No one is under home quarantine for this mobile number", waitForAlert(null));
        assertNull(((RecyclerView) activity.findViewById(R.id.rvHomeQuarantine)).getAdapter());
    }

    @Test
    public void positiveCaseSelfFollowUpIsStored() throws Exception {
        ListPositiveCasesByMobileActivity cases = Robolectric.buildActivity(ListPositiveCasesByMobileActivity.class,
                new Intent(app, ListPositiveCasesByMobileActivity.class).putExtra("title", "Home isolation updates")).setup().get();
        RecyclerView list = cases.findViewById(R.id.rvPositiveCases);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Robolectric only records the start. The recorded intent is then used to build
        // SelfFollowUpActivity, so the chosen case's extras carry over.
        row(list, 0).findViewById(R.id.btnSelf).performClick();
        Intent next = shadowOf(cases).getNextStartedActivity();
        assertEquals(SelfFollowUpActivity.class.getName(), next.getComponent().getClassName());

        // The fix is set before the screen is built, so it is already in place when the screen
        // starts.
        setFix(22.72, 75.86);
        SelfFollowUpActivity activity = Robolectric.buildActivity(SelfFollowUpActivity.class, next).setup().get();
        assertEquals("Asha Patel", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
        assertEquals("15-07-2020", ((TextView) activity.findViewById(R.id.txtNextDate)).getText().toString());
        android.widget.LinearLayout symptoms = activity.findViewById(R.id.llSymptom);
        // The symptom rows are added after their own load; three children mean all of them are
        // present.
        waitFor(() -> symptoms.getChildCount() == 3);

        // Submitting with nothing filled asks for oxygen saturation, and after oxygen is filled
        // the next submit asks for heart rate. Oxygen is checked first, and neither refused
        // attempt stores a row.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("कृपया ऑक्सीजन सेचुरेशन % दर्ज करें", waitForAlert(null));
        AlertDialog shown = dialog();
        ((EditText) activity.findViewById(R.id.txtOxygen)).setText("96");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("कृपया हृदय गति दर दर्ज करें", waitForAlert(shown));
        assertTrue(server.table("self_follow_ups").isEmpty());

        ((EditText) activity.findViewById(R.id.txtHart)).setText("80");
        ((RadioButton) symptoms.getChildAt(1).findViewById(R.id.rbYes)).setChecked(true);
        // Ticking yes on the second symptom row makes its id, s2 in the stub's data, the first
        // entry of the stored symptoms.
        shown = dialog();
        activity.findViewById(R.id.btnSubmit).performClick();
        // This alert is the confirmation; as click() notes, its yes is the negative button.
        waitForAlert(shown);
        shown = dialog();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("आपका विवरण सफलतापूर्वक जमा कर लिया गया है", waitForAlert(shown));
        List<JsonObject> stored = server.find("self_follow_ups", "positive_case_id", "pc1");
        assertEquals(1, stored.size());
        assertEquals("96", StubServer.str(stored.get(0), "oxygen_saturation_percentage"));
        // Stored as (latitude,longitude): (22.72,75.86) for the fix set above.
        assertEquals("(22.72,75.86)", StubServer.str(stored.get(0), "geolocation"));
        assertEquals("s2", stored.get(0).getAsJsonArray("symptoms").get(0).getAsString());
    }

    @Test
    public void aSelfFollowUpBeforeALocationFixWaitsForIt() throws Exception {
        ListPositiveCasesByMobileActivity cases = Robolectric.buildActivity(ListPositiveCasesByMobileActivity.class,
                new Intent(app, ListPositiveCasesByMobileActivity.class).putExtra("title", "Home isolation updates")).setup().get();
        RecyclerView list = cases.findViewById(R.id.rvPositiveCases);
        waitFor(() -> list.getAdapter() != null);
        row(list, 0).findViewById(R.id.btnSelf).performClick();
        // location not allowed yet, so there is no fix
        SelfFollowUpActivity activity = Robolectric.buildActivity(SelfFollowUpActivity.class,
                shadowOf(cases).getNextStartedActivity()).setup().get();
        android.widget.LinearLayout symptoms = activity.findViewById(R.id.llSymptom);
        waitFor(() -> symptoms.getChildCount() == 3);
        ((EditText) activity.findViewById(R.id.txtOxygen)).setText("96");
        ((EditText) activity.findViewById(R.id.txtHart)).setText("80");
        activity.findViewById(R.id.btnSubmit).performClick();
        // The confirmation still appears without a fix, but saying yes stores nothing.
        waitForAlert(null);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(server.table("self_follow_ups").isEmpty());

        // Grants the permission and sets a fix, then reports the grant to the activity directly
        // with request code 6009. The idle lets the activity act on the grant before the next
        // submit.
        setFix(22.72, 75.86);
        activity.onRequestPermissionsResult(6009, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnSubmit).performClick();
        waitForAlert(null);
        AlertDialog shown = dialog();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("आपका विवरण सफलतापूर्वक जमा कर लिया गया है", waitForAlert(shown));
        // Exactly one row, so the first attempt without a fix left nothing behind.
        assertEquals(1, server.find("self_follow_ups", "positive_case_id", "pc1").size());
    }

    @Test
    public void emergencyHelpRequestIsStoredWithThePosition() throws Exception {
        setFix(22.72, 75.86);
        // The id extra pc3 is the positive case that the help request is stored under.
        EmergencyHelpActivity activity = Robolectric.buildActivity(EmergencyHelpActivity.class,
                new Intent(app, EmergencyHelpActivity.class).putExtra("title", "Help").putExtra("id", "pc3"))
                .setup().get();
        activity.findViewById(R.id.btnSubmit).performClick();
        waitForAlert(null);
        AlertDialog shown = dialog();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("आपका अनुरोध सफलतापूर्वक जमा कर लिया गया है", waitForAlert(shown));
        JsonObject stored = server.findOne("help_requests", "positive_case_id", "pc3");
        // Help requests store (longitude,latitude): the fix 22.72, 75.86 comes back as
        // (75.86,22.72), the reverse of the self follow-up order.
        assertEquals("(75.86,22.72)", StubServer.str(stored, "geolocation"));
    }

    @Test
    public void emergencyHelpAskedBeforeAFixIsSentOnceOneArrives() throws Exception {
        setFix(22.72, 75.86);
        // setFix granted the permission and enabled GPS; clearing the last-known fix leaves the
        // provider on but with no position.
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        EmergencyHelpActivity activity = Robolectric.buildActivity(EmergencyHelpActivity.class,
                new Intent(app, EmergencyHelpActivity.class).putExtra("title", "Help").putExtra("id", "pc3"))
                .setup().get();
        activity.findViewById(R.id.btnSubmit).performClick();
        waitForAlert(null);
        click(DialogInterface.BUTTON_NEGATIVE);
        // Yes was chosen, but no request reaches the stub while there is no fix.
        assertNull(server.findOne("help_requests", "positive_case_id", "pc3"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.72);
        fix.setLongitude(75.86);
        // simulateLocation hands the fix to location listeners; the idle lets their main-thread
        // callbacks run.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // May be null if the last alert was dismissed; the wait below then accepts any showing
        // alert.
        AlertDialog shown = dialog();
        activity.findViewById(R.id.btnSubmit).performClick();
        waitForAlert(shown);
        shown = dialog();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("आपका अनुरोध सफलतापूर्वक जमा कर लिया गया है", waitForAlert(shown));
        // Same longitude-first geolocation as when the fix was there from the start.
        assertEquals("(75.86,22.72)", StubServer.str(server.findOne("help_requests", "positive_case_id", "pc3"), "geolocation"));
    }

    @Test
    public void sosSavesContactsThenSendsTheMessageBySms() throws Exception {
        // The message extra becomes the SMS body that HelpActivity sends.
        HandleSosActivity sos = Robolectric.buildActivity(HandleSosActivity.class,
                new Intent(app, HandleSosActivity.class).putExtra("message", "Help me")).setup().get();
        ((EditText) sos.findViewById(R.id.etContact1)).setText("9000000001");
        ((EditText) sos.findViewById(R.id.etContact3)).setText("9000000003");
        // Slots 2 and 4 are blank. Saving still succeeds with slots 1 and 3 and records a start of
        // HelpActivity.
        sos.onSaveClick(null);
        Intent next = shadowOf(sos).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9000000003", app.getPrefs().getSOSMobileNumber3());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        help.onSendClick(null);
        Intent sms = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Blank slots are skipped and the filled numbers are joined with a semicolon in slot
        // order: 9000000001;9000000003.
        assertEquals("smsto:9000000001;9000000003", sms.getData().toString());
        assertEquals("Help me", sms.getStringExtra("sms_body"));
    }

    @Test
    public void sosRefusesNoContactOrARepeatedOne() throws Exception {
        HandleSosActivity sos = Robolectric.buildActivity(HandleSosActivity.class).setup().get();
        // With every slot blank, the save is refused with the validation_number message.
        sos.onSaveClick(null);
        assertEquals(app.getString(R.string.validation_number), waitForAlert(null));
        AlertDialog shown = dialog();
        ((EditText) sos.findViewById(R.id.etContact2)).setText("9000000001");
        ((EditText) sos.findViewById(R.id.etContact4)).setText("9000000001");
        // The same number in slots 2 and 4 is refused as a repeat.
        sos.onSaveClick(null);
        assertEquals(app.getString(R.string.validation_twonumber), waitForAlert(shown));
        // A refused save starts nothing and writes nothing to prefs, so slot 2 stays empty.
        assertNull(shadowOf(sos).getNextStartedActivity());
        assertTrue(app.getPrefs().getSOSMobileNumber2().isEmpty());
    }
}
