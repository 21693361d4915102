/*
 * Robolectric tests drive the birth, death and marriage registration screens, the record look-ups
 * and certificate feedback, and check both what the screens show and what the stub server stored.
 * Before each test, signIn starts a new server, points WebService at it and signs a user in
 * through LoginTask; stopServer shuts the server down afterwards. Background work in the screens
 * is awaited by flush, which waits for the AsyncTask serial executor to reach a marker and then
 * idles the main looper; waitFor repeats that until a condition holds. Outcomes are read from the
 * latest non-progress dialog through latestMessage and from the server's tables through find. The
 * static helpers are package-visible, so other tests in this package can call them.
 */
package com.obmeno.citizen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.stub.StubServer;
import com.obmeno.citizen.task.LoginTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Births, deaths and marriages: the forms, applications, look-ups and feedback against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CivilRegistrationTest {

    /**
     * Replaced before every test by signIn and stopped after it by stopServer; certificates
     * queries it for what the screens sent.
     */
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = signedInServer();
    }

    /**
     * Starts the stand-in, signs asha in through LoginTask, grants the camera and storage
     * permissions and readies the camera's folder.
     */
    static StubServer signedInServer() throws Exception {
        StubServer server = StubServer.start(0);
        // The base URL is built from the port the started server reports, so every WebService
        // request the screens make reaches this instance; it has to be set before the LoginTask
        // below sends its request.
        WebService.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        LoginTask login = new LoginTask(UMApp.getApp(), null, "", false);
        login.setEmail("asha@example.com");
        login.setPassword("asha123");
        login.setAppVersion("1");
        // get waits at most ten seconds for the background work and rethrows its failure; the
        // result delivery posted to the main looper only runs on the idle that follows.
        login.execute().get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Granting these up front lets the camera, gallery and location paths of the screens run
        // without a permission request; the location tests revoke one of them afterwards.
        shadowOf(UMApp.getApp()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a device, the public Pictures folder (where the camera writes) lies in external storage
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // FileProvider keeps its roots in a static cache, which outlives the folders of an earlier test
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static map, hence setAccessible and get(null); it is cleared
        // after the storage folder is set, so FileProvider rebuilds its roots against the new
        // folder the next time a screen asks it for a Uri.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return server;
    }

    @After
    public void stopServer() {
        // Runs after every test, whether it passed or failed, so no server is left running into
        // the next test.
        server.stop();
    }

    /** Lets queued background work (tasks, image caching) finish and the main looper run what it posted. */
    static void flush() throws Exception {
        // The serial executor runs one task at a time in submission order, so this empty marker
        // completes only after every task queued before it; work queued later, for example from a
        // result posted to the main looper, needs another flush, which waitFor supplies.
        FutureTask<Void> mark = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(mark);
        // Throws a TimeoutException if the queue has not reached the marker within ten seconds.
        mark.get(10, TimeUnit.SECONDS);
        // Runs what the finished tasks posted to the main thread, such as a view update or a
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks up to 200 times, sleeping 50 ms and flushing between checks, which is roughly ten
     * seconds of sleep; the condition is evaluated once more for the assertion, so a success on
     * the last round still passes.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            flush();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A ProgressDialog shown while a request runs is skipped, so only an answer or a refusal
        // counts; a dialog with no android.R.id.message view, such as a radio picker, yields null
        // as well.
        if (dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
            TextView message = dialog.findViewById(android.R.id.message);
            return message == null ? null : message.getText().toString();
        }
        return null;
    }

    /**
     * Opens the field's picker by clicking the field, then confirms the given date; month is
     * zero-based as in DatePickerDialog.updateDate, so month 4 shows as May in the birth-form
     * test.
     */
    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        // The cast assumes the click showed a DatePickerDialog as the latest dialog; any other
        // dialog type throws ClassCastException here.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's listener writes the date into the field; idling runs anything that
        // click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a camera link, lets the camera write a photo into the file it was given, and returns. */
    static void takePhoto(Activity activity, int cameraLink) throws Exception {
        activity.findViewById(cameraLink).performClick();
        // This consumes the recorded start request, so a second takePhoto on the same screen reads
        // the intent of its own tap and not an earlier one.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written under the public Pictures folder with the last segment of the
        // EXTRA_OUTPUT Uri, which only matches if the screen created its output file in that
        // folder under the same name.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 bitmap compressed at quality 90 gives the screen a decodable JPEG.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A camera given EXTRA_OUTPUT returns no data Intent, so the result carries null and the
        // screen must read back the file it asked for.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // Lets the image work the screen queued on the serial executor finish before the test
        // inspects the screen.
        flush();
    }

    /** A gallery pick whose picture can be read but whose media DATA column (the file path) is null. */
    static Uri pickWithoutPath(String name) {
        Uri uri = Uri.parse("content://com.example.photos/" + name);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The supplier builds a new stream over the same bytes on every open, so the screen can
        // read the picture more than once.
        shadowOf(UMApp.getApp().getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(jpeg.toByteArray()));
        RoboCursor row = new RoboCursor();
        // One row whose DATA value is null: the path query gets a cursor but no path, so the
        // picture can only be read through the stream registered above.
        row.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][]{{null}});
        shadowOf(UMApp.getApp().getContentResolver()).setCursor(uri, row);
        return uri;
    }

    /** A gallery pick handed back as a file Uri, which no content provider answers a query for. */
    static Uri pickAsFile() throws Exception {
        // createTempFile adds a unique part to the name, so repeated picks in one test never
        // overwrite each other.
        File file = File.createTempFile("pick", ".jpg", UMApp.getApp().getFilesDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Taps a gallery link and returns the given picture from the gallery. */
    static void pickPhoto(Activity activity, int galleryLink, Uri picture) throws Exception {
        activity.findViewById(galleryLink).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picked Uri travels as the result Intent's data, as a gallery returns it; flush then
        // waits for whatever the screen queued on the serial executor.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        flush();
    }

    /**
     * setText fires the field's text watchers at once, so checks tied to typing run inside this
     * call; in the marriage test, typing the age 19 shows the alert and clears the field before
     * type returns.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Rows of the server's certificates table whose field equals value; an empty list means
     * nothing was sent or stored.
     */
    private List<JsonObject> certificates(String field, String value) {
        return server.find("certificates", field, value);
    }

    @Test
    public void birthRegistrationFormWritesPicksBackIntoTheTappedField() {
        BirthRegistrationActivity activity = Robolectric.buildActivity(BirthRegistrationActivity.class).setup().get();

        // The gender choice takes effect as soon as a radio is checked, with no confirm button;
        // checking Female writes the label straight into the field.
        activity.findViewById(R.id.tv_gender).performClick();
        Dialog gender = ShadowDialog.getLatestDialog();
        ((RadioGroup) gender.findViewById(R.id.radios_gender)).check(R.id.rbFemale);
        assertEquals("Female", text(activity, R.id.tv_gender));

        activity.findViewById(R.id.tv_stat_city_village).performClick();
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radios)).check(R.id.rbVillage);
        assertEquals("Village", text(activity, R.id.tv_stat_city_village));
        // After Village is chosen, the field for the city or village name stays empty until
        // something is typed.
        assertEquals("", text(activity, R.id.tv_city_village));

        activity.findViewById(R.id.tv_stat_attander_time_of_delivery).performClick();
        Dialog occupation = ShadowDialog.getLatestDialog();
        // The occupation section of the delivery-attendant dialog is hidden when the dialog opens,
        // before any attendant is picked.
        assertEquals(View.GONE, occupation.findViewById(R.id.linear_occupissaion).getVisibility());
        ((RadioGroup) occupation.findViewById(R.id.radios_attander)).check(R.id.rbNurse);
        assertEquals("Nurse / Midwife", text(activity, R.id.tv_stat_attander_time_of_delivery));

        // The chosen date is shown with the month spelled out and the day padded to two digits.
        pickDate(activity.findViewById(R.id.tv_date_of_birth), 2021, 4, 6);
        assertEquals("May 06, 2021", text(activity, R.id.tv_date_of_birth));
    }

    @Test
    public void applyForBirthRegistrationWithDocuments() throws Exception {
        BirthRegistrationApplyActivity activity = Robolectric.buildActivity(BirthRegistrationApplyActivity.class)
                .setup().get();
        type(activity, R.id.etChildName, "Tara Singh");
        type(activity, R.id.etChildNameHindi, "तारा सिंह");
        type(activity, R.id.etFatherName, "Karan Singh");
        type(activity, R.id.etMotherName, "Anita Singh");
        type(activity, R.id.etHospitalName, "City Hospital");
        type(activity, R.id.etAddress, "5 Park Street");
        ((RadioButton) activity.findViewById(R.id.rbFemale)).setChecked(true);
        pickDate(activity.findViewById(R.id.etDob), 2020, 1, 3);

        // the discharge card is missing: refused, nothing sent
        activity.findViewById(R.id.btnSubmit).performClick();
        // With no photo attached, the first refusal is the first attachment's message; once that
        // photo is taken, the discharge message follows. The screen therefore checks attachments
        // in this order and stops at the first one missing.
        assertEquals(activity.getString(R.string.adhar_alert_msg), latestMessage());

        takePhoto(activity, R.id.tvAttachmentCameraClick);
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(R.string.discharge_alert_msg), latestMessage());
        // Both refusals happen before any request, so the server holds no certificate for this
        // child.
        assertTrue(certificates("name", "Tara Singh").isEmpty());

        takePhoto(activity, R.id.tvDischargeCameraClick);
        activity.findViewById(R.id.btnSubmit).performClick();
        // Both conditions are needed: the record can be stored before the screen shows the dialog
        // that quotes its number.
        waitFor(() -> !certificates("name", "Tara Singh").isEmpty() && latestMessage() != null
                && latestMessage().contains("Registration number"));

        JsonObject stored = certificates("name", "Tara Singh").get(0);
        // Birth applications are stored with certificate_type "1"; the death and marriage tests
        // expect "2" and "3".
        assertEquals("1", StubServer.str(stored, "certificate_type"));
        assertEquals("Female", StubServer.str(stored, "gender"));
        assertEquals("तारा सिंह", StubServer.str(stored, "name_hi"));
        // Each attached photo is stored under its own field as a file name ending in .jpg.
        assertTrue(StubServer.str(stored, "aadhar_card").endsWith(".jpg"));
        assertTrue(StubServer.str(stored, "hospital_acknowledgment").endsWith(".jpg"));
        // The success dialog quotes the registration number the server assigned to the stored
        // record.
        assertTrue(latestMessage().contains(StubServer.str(stored, "reg_number")));
    }

    @Test
    public void deathRegistrationFormAndCertificateApplication() throws Exception {
        DeathRegistrationActivity form = Robolectric.buildActivity(DeathRegistrationActivity.class).setup().get();
        // The city-or-village picker on the death registration form writes its choice in the same
        // way as the one on the birth form.
        form.findViewById(R.id.tv_city_village_two).performClick();
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radios)).check(R.id.rbCity);
        assertEquals("City", text(form, R.id.tv_city_village_two));

        DeathCertificateApply activity = Robolectric.buildActivity(DeathCertificateApply.class).setup().get();
        pickDate(activity.findViewById(R.id.etDeath), 2024, 2, 1);
        ((RadioButton) activity.findViewById(R.id.rbMale)).setChecked(true);
        type(activity, R.id.etDeceasedName, "Hari Lal");
        type(activity, R.id.etDeceasedFatherName, "Shyam Lal");
        type(activity, R.id.etDeathPlace, "Home");
        type(activity, R.id.etPlaceofCreamation, "South Crematorium");
        type(activity, R.id.etHomeAddress, "8 Hill Road");
        activity.findViewById(R.id.btnSubmit).performClick();
        // With the form filled in but no photo attached, the refusal asks for the deceased's
        // document first.
        assertEquals(activity.getString(R.string.adharcard_of_deceased_alert_msg), latestMessage());

        takePhoto(activity, R.id.tvAttachmentCameraClick);
        takePhoto(activity, R.id.tvDischargeCameraClick);
        activity.findViewById(R.id.btnSubmit).performClick();
        // Two photos are not enough; the reporter's document, taken through a third camera link,
        // is still required.
        assertEquals(activity.getString(R.string.adhar_alert_msg_reporter), latestMessage());

        takePhoto(activity, R.id.tvReporterCameraClick);
        activity.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> !certificates("name", "Hari Lal").isEmpty() && latestMessage() != null);

        JsonObject stored = certificates("name", "Hari Lal").get(0);
        // Death applications carry certificate_type "2" and keep the cremation place typed on the
        // form.
        assertEquals("2", StubServer.str(stored, "certificate_type"));
        assertEquals("South Crematorium", StubServer.str(stored, "cremation_place"));
        assertTrue(latestMessage().contains(StubServer.str(stored, "reg_number")));
    }

    /**
     * Opens a detail screen for a registration number and waits until either an alert appears or
     * the registration value is filled in; it returns in both cases, so callers tell success from
     * failure by what they assert.
     */
    private <T extends Activity> T lookUp(Class<T> screen, String number) throws Exception {
        Intent intent = new Intent(UMApp.getApp(), screen).putExtra("title", "Look-up")
                .putExtra("registrationNumber", number);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // latestMessage ignores a progress dialog, so the wait does not end while the request is
        // still running.
        waitFor(() -> latestMessage() != null || !text(activity, R.id.registrationValue).isEmpty());
        return activity;
    }

    @Test
    public void lookUpBirthDeathAndMarriageRecords() throws Exception {
        // The look-ups expect the server to hold records under these numbers before any test
        // stores one.
        DisplayBirthDetailActivity birth = lookUp(DisplayBirthDetailActivity.class, "B-2024-0001");
        assertEquals("Meera Sharma", text(birth, R.id.tvChildName));
        assertEquals("Certificate issued", text(birth, R.id.statusValue));
        assertEquals("Kavita Sharma", text(birth, R.id.tvMotherName));
        // For a record whose status reads Certificate issued, the download link is shown.
        assertEquals(View.VISIBLE, birth.findViewById(R.id.downloadCertificate).getVisibility());

        DisplayDeathDetailActivity death = lookUp(DisplayDeathDetailActivity.class, "D-2024-0001");
        assertEquals("Ramesh Gupta", text(death, R.id.tvDeceasedName));
        assertEquals("North Crematorium", text(death, R.id.tvPlaceofCreamation));

        DisplayMarriageDetailActivity marriage = lookUp(DisplayMarriageDetailActivity.class, "M-2024-0001");
        assertEquals("Vikas Rao", text(marriage, R.id.tvGroomName));
        // Each btnNext moves the marriage record to its next page: groom, then bride, then place
        // and time.
        marriage.findViewById(R.id.btnNext).performClick();
        assertEquals("Pooja Rao", text(marriage, R.id.tvBrideName));
        marriage.findViewById(R.id.btnNext).performClick();
        assertEquals("Community Hall", text(marriage, R.id.tvMarriagePlace));
        assertEquals("10:00 AM", text(marriage, R.id.tvFromTime));
    }

    @Test
    public void unknownOrMistypedNumberGetsTheServersError() throws Exception {
        DisplayBirthDetailActivity birth = lookUp(DisplayBirthDetailActivity.class, "B-1999-9999");
        // The server's error text is shown unchanged, including the number.
        assertEquals("No record found for registration number B-1999-9999", latestMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the OK button's handler, which finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(birth.isFinishing());

        // a death number asked for as a birth is not found either
        lookUp(DisplayBirthDetailActivity.class, "D-2024-0001");
        // The number is looked up as a birth record, so the number of a death record is not found.
        assertEquals("No record found for registration number D-2024-0001", latestMessage());

        lookUp(DisplayDeathDetailActivity.class, "D-1999-9999");
        assertEquals("No record found for registration number D-1999-9999", latestMessage());
    }

    @Test
    public void marriageRegistrationInTwoSteps() throws Exception {
        // Built through the controller, so this step can still be checked after the next step
        // closes it.
        ActivityController<MarriageCertificateOtherDetailsActivity> first =
                Robolectric.buildActivity(MarriageCertificateOtherDetailsActivity.class,
                        new Intent().putExtra("title", "Marriage registration")).setup();
        MarriageCertificateOtherDetailsActivity other = first.get();
        type(other, R.id.etMarriagePlace, "Town Hall");
        other.findViewById(R.id.btnNext).performClick();
        // With only the place typed, the first refusal asks for the marriage date.
        assertEquals(other.getString(R.string.marriage_date_alert), latestMessage());

        pickDate(other.findViewById(R.id.etMarriageDate), 2024, 5, 10);
        // Month 0 is the first month of the year, since months are zero-based.
        pickDate(other.findViewById(R.id.etAppointmentDate), 2031, 0, 20);
        type(other, R.id.etDistrict, "Central");
        type(other, R.id.etFromTime, "11:00 AM");
        other.findViewById(R.id.btnNext).performClick();
        // Completing the first step starts the groom-and-bride step; building that screen from
        // this same Intent carries over whatever the first step put in its extras.
        Intent next = shadowOf(other).getNextStartedActivity();
        assertEquals(MarriageCertificateGroomDetailsActivity.class.getName(), next.getComponent().getClassName());

        MarriageCertificateGroomDetailsActivity groom =
                Robolectric.buildActivity(MarriageCertificateGroomDetailsActivity.class, next).setup().get();
        type(groom, R.id.etGroomeName, "Nikhil Das");
        type(groom, R.id.etGroomeAge, "19");
        // Typing 19 triggers the age check at once: the alert shows and the field is cleared, so
        // the age has to be typed again.
        assertEquals(groom.getString(R.string.dob_alert_msg_grrom_valid), latestMessage());
        assertEquals("", text(groom, R.id.etGroomeAge));
        type(groom, R.id.etGroomeAge, "30");
        type(groom, R.id.etBrideName, "Ritu Das");
        type(groom, R.id.etBrideAge, "26");
        takePhoto(groom, R.id.tvAttachmentCameraClick);
        takePhoto(groom, R.id.tvAttachmentCameraClick1);
        groom.findViewById(R.id.btnNext).performClick();
        // With names, ages and both photos given, submission still waits for the declaration
        // checkbox.
        assertEquals(groom.getString(R.string.declaration_alert), latestMessage());

        groom.findViewById(R.id.declarationCheckbox).performClick();
        groom.findViewById(R.id.btnNext).performClick();
        waitFor(() -> !certificates("groom_name", "Nikhil Das").isEmpty() && latestMessage() != null);

        JsonObject stored = certificates("groom_name", "Nikhil Das").get(0);
        assertEquals("3", StubServer.str(stored, "certificate_type"));
        // The bride's name is stored under name and the groom's under groom_name, which is how
        // certificates finds this record.
        assertEquals("Ritu Das", StubServer.str(stored, "name"));
        assertEquals("Town Hall", StubServer.str(stored, "place"));
        assertEquals("11:00 AM", StubServer.str(stored, "appointment_from_time"));
        // Each photo is stored in its own field.
        assertNotNull(StubServer.str(stored, "groom_image"));
        assertNotNull(StubServer.str(stored, "bride_image"));
        assertTrue(latestMessage().contains(StubServer.str(stored, "reg_number")));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OK on the success dialog finishes both this step and the first one.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(groom.isFinishing());
        assertTrue(other.isFinishing());

        // The number the server has just assigned is looked up like any other, so the submitted
        // data can be read back page by page.
        DisplayMarriageDetailActivity marriage = lookUp(DisplayMarriageDetailActivity.class, StubServer.str(stored, "reg_number"));
        marriage.findViewById(R.id.btnNext).performClick();
        assertEquals("Ritu Das", text(marriage, R.id.tvBrideName));
        assertTrue(text(marriage, R.id.tvBrideDob).contains("1998"));
        marriage.findViewById(R.id.btnNext).performClick();
        assertEquals("Town Hall", text(marriage, R.id.tvMarriagePlace));
    }

    @Test
    public void groomPhotoFromTheGalleryWithoutAFilePathIsKept() throws Exception {
        MarriageCertificateGroomDetailsActivity groom =
                Robolectric.buildActivity(MarriageCertificateGroomDetailsActivity.class).setup().get();
        type(groom, R.id.etGroomeName, "Nikhil Das");
        type(groom, R.id.etGroomeAge, "30");
        // The picked picture can only be read through its content stream, because its path column
        // is null.
        pickPhoto(groom, R.id.tvAttchmnentGalleryClick, pickWithoutPath("groom"));
        assertEquals(View.VISIBLE, groom.findViewById(R.id.tvChangePhoto).getVisibility());
        groom.findViewById(R.id.btnNext).performClick();
        // The refusal has moved on to the bride's name, so the groom's photo read from the stream
        // counted as attached.
        assertEquals(groom.getString(R.string.bride_name_alert), latestMessage());
    }

    @Test
    public void groomPhotoIsKeptWhenTheBrideLinkIsTappedBeforeItIsWritten() throws Exception {
        MarriageCertificateGroomDetailsActivity groom =
                Robolectric.buildActivity(MarriageCertificateGroomDetailsActivity.class).setup().get();
        type(groom, R.id.etGroomeName, "Nikhil Das");
        type(groom, R.id.etGroomeAge, "30");
        // The latch stalls the serial executor, so nothing the screen queues after the groom pick
        // can run until countDown.
        CountDownLatch busy = new CountDownLatch(1);
        // This blocker is queued first, so every task the screen adds waits behind it; the
        // screen's handling of the groom photo therefore stays pending while the bride link is
        // tapped.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        groom.findViewById(R.id.tvAttchmnentGalleryClick).performClick();
        Intent gallery = shadowOf(groom).getNextStartedActivityForResult().intent;
        shadowOf(groom).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(pickAsFile()));
        groom.findViewById(R.id.tvAttchmnentGalleryClick1).performClick(); // before the groom's photo is written
        busy.countDown();
        flush();
        groom.findViewById(R.id.btnNext).performClick();
        // A refusal about the bride's name, after the queue is released and flushed, shows that
        // the pending groom photo was still kept.
        assertEquals(groom.getString(R.string.bride_name_alert), latestMessage());
    }

    @Test
    public void galleryPhotoGivenAsAFileIsKept() throws Exception {
        DeathCertificateApply death = Robolectric.buildActivity(DeathCertificateApply.class).setup().get();
        // The death screen and the groom screen both accept a file-scheme gallery pick, as the
        // change-photo link becoming visible shows.
        pickPhoto(death, R.id.tvAttchmnentGalleryClick, pickAsFile());
        assertEquals(View.VISIBLE, death.findViewById(R.id.tvChangePhoto).getVisibility());
        MarriageCertificateGroomDetailsActivity groom =
                Robolectric.buildActivity(MarriageCertificateGroomDetailsActivity.class).setup().get();
        pickPhoto(groom, R.id.tvAttchmnentGalleryClick, pickAsFile());
        assertEquals(View.VISIBLE, groom.findViewById(R.id.tvChangePhoto).getVisibility());
    }

    @Test
    public void cameraOpensWithoutTheLocationPermission() throws Exception {
        // Location is revoked after signIn granted it; the camera path must still open and keep
        // the photo.
        shadowOf(UMApp.getApp()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MarriageCertificateGroomDetailsActivity groom =
                Robolectric.buildActivity(MarriageCertificateGroomDetailsActivity.class).setup().get();
        takePhoto(groom, R.id.tvAttachmentCameraClick);
        assertEquals(View.VISIBLE, groom.findViewById(R.id.tvChangePhoto).getVisibility());
        DeathCertificateApply death = Robolectric.buildActivity(DeathCertificateApply.class).setup().get();
        takePhoto(death, R.id.tvAttachmentCameraClick);
        assertEquals(View.VISIBLE, death.findViewById(R.id.tvChangePhoto).getVisibility());
    }

    @Test
    public void birthRegistrationCameraOpensWithoutTheLocationPermission() throws Exception {
        shadowOf(UMApp.getApp()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BirthRegistrationApplyActivity birth = Robolectric.buildActivity(BirthRegistrationApplyActivity.class).setup().get();
        takePhoto(birth, R.id.tvAttachmentCameraClick);
        assertEquals(View.VISIBLE, birth.findViewById(R.id.tvChangePhoto).getVisibility());
    }

    @Test
    public void birthRegistrationGalleryPhotoGivenAsAFileIsKept() throws Exception {
        BirthRegistrationApplyActivity birth = Robolectric.buildActivity(BirthRegistrationApplyActivity.class).setup().get();
        pickPhoto(birth, R.id.tvAttchmnentGalleryClick, pickAsFile());
        assertEquals(View.VISIBLE, birth.findViewById(R.id.tvChangePhoto).getVisibility());
    }

    @Test
    public void certificateFeedbackIsStored() throws Exception {
        // The certificate type and id travel as extras and end up in the stored feedback.
        Intent intent = new Intent(UMApp.getApp(), CertificateFeedbackActivity.class)
                .putExtra("certificate_type", "1").putExtra("certificate_id", "c1");
        CertificateFeedbackActivity activity = Robolectric.buildActivity(CertificateFeedbackActivity.class, intent)
                .setup().get();
        type(activity, R.id.edComment, "The spelling of the mother's name is wrong");
        activity.findViewById(R.id.btnSubmitFeedback).performClick();
        waitFor(() -> latestMessage() != null);

        assertEquals("Thank you for your feedback", latestMessage());
        List<JsonObject> stored = server.find("certificate_feedback", "certificate_id", "c1");
        // Exactly one feedback row is stored for this certificate id.
        assertEquals(1, stored.size());
        assertEquals("The spelling of the mother's name is wrong", StubServer.str(stored.get(0), "content"));
    }

    @Test
    public void tooShortFeedbackIsRefused() {
        Intent intent = new Intent(UMApp.getApp(), CertificateFeedbackActivity.class)
                .putExtra("certificate_type", "1").putExtra("certificate_id", "c1");
        CertificateFeedbackActivity activity = Robolectric.buildActivity(CertificateFeedbackActivity.class, intent)
                .setup().get();
        // A three-letter word padded with spaces is refused on the screen, and nothing reaches the
        // server.
        type(activity, R.id.edComment, " bad ");
        activity.findViewById(R.id.btnSubmitFeedback).performClick();
        assertEquals(activity.getString(R.string.alert_content_too_short), latestMessage());
        assertTrue(server.find("certificate_feedback", "certificate_id", "c1").isEmpty());
    }
}
