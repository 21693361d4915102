/*
 * Robolectric tests that drive the citizen feedback screens (competition entry, air pollution,
 * drainage, survey, ranking, schemes and news) through their click handlers, then check what the
 * stub server stored or what the screens show. Each test gets a fresh stub server on a free port
 * with the web service pointed at it, a signed-in user, and camera, storage and location
 * permissions granted. The server is stopped afterwards. Photos come from takePhoto, which plays
 * the camera app: it reads the output Uri from the started intent, writes a small JPEG under that
 * name and returns RESULT_OK. Alerts are read with the shared HealthTest helpers, which are given
 * the alert already seen, where there is one, so that the next one is awaited.
 */
package com.obmeno.citizen.activity;

import static com.obmeno.citizen.activity.HealthTest.clickPositive;
import static com.obmeno.citizen.activity.HealthTest.dialog;
import static com.obmeno.citizen.activity.HealthTest.logIn;
import static com.obmeno.citizen.activity.HealthTest.row;
import static com.obmeno.citizen.activity.Waits.waitFor;
import static com.obmeno.citizen.activity.HealthTest.waitForAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private StubServer server;
    private UMApp app;

    @Before
    public void startServerAndLogIn() throws Exception {
        // Port 0 lets the stub server take any free port, and the base URL is built from the port
        // it actually got, so every web call in the test reaches this server.
        server = StubServer.start(0);
        WebService.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        app = UMApp.getApp();
        logIn();
        // Granted after sign-in so the camera and gallery paths run without a permission prompt;
        // the camera test without location withdraws location again on its own.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Puts text straight into the view found by id; blank strings such as two spaces are also
     * passed this way to check that whitespace counts as empty.
     */
    private static void text(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Takes a photo through the screen's onCameraClick: the camera app writes a JPEG to the file it was given. */
    private static void takePhoto(Activity activity, Runnable cameraClick) throws Exception {
        cameraClick.run();
        // The click must have started the camera intent; the same intent is handed back in
        // receiveResult so the screen can match the result to its request.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Only the last path segment of EXTRA_OUTPUT is kept and the file is placed in the public
        // Pictures folder, e.g. an output ending in /Pictures/IMG_1.jpg becomes
        // Pictures/IMG_1.jpg; the screens are expected to read their photo from there.
        File photo = new File(dir, camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT).toString()
                .replaceAll(".*/", ""));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 64 by 64 bitmap compressed at quality 90 gives a real, decodable JPEG, so
            // the screen's image handling sees valid data.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent is empty: as with a camera app writing to EXTRA_OUTPUT, no data Uri
        // comes back and the screen must use the file it named.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Runs the main-thread work queued by the result so the photo is in place before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackCompetitionTermsThenDetailsThenAttachmentsIsStored() throws Exception {
        // setup() runs the screen up to resumed, and by then the terms dialog must already be
        // showing, since the next line takes the latest dialog.
        FeedbackCompetationActivity activity = Robolectric.buildActivity(FeedbackCompetationActivity.class,
                new Intent(app, FeedbackCompetationActivity.class).putExtra("title", "Competition")).setup().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        WebView page = terms.findViewById(R.id.mwebterms);
        // The terms page is a bundled asset; the second assertion proves the file exists in the
        // app's assets, not only that its URL was loaded.
        assertEquals("file:///android_asset/terms_condition_umc.html", shadowOf(page).getLastLoadedUrl());
        assertNotNull(app.getAssets().open("terms_condition_umc.html"));
        // OK pressed before the page has reported a tick must leave the dialog open.
        terms.findViewById(R.id.btn_ok).performClick();
        assertTrue(terms.isShowing());
        // The page reaches the app through a JavaScript interface named Android; the test calls
        // its checkbox method by reflection, as the page would, because it only holds the bridge
        // as an Object.
        Object bridge = shadowOf(page).getJavascriptInterface("Android");
        Method checkbox = bridge.getClass().getMethod("checkbox", String.class);
        checkbox.invoke(bridge, "true bk");
        terms.findViewById(R.id.btn_ok).performClick();
        // With the tick recorded, the same OK button now closes the dialog.
        assertFalse(terms.isShowing());

        // Submitting with every field empty stops at the participant name first.
        activity.onParticapteSubmitClicked(null);
        assertEquals(app.getString(R.string.alert_fill_pname), waitForAlert(null));
        // Dismisses the alert so that the next alert found is a new one.
        clickPositive();

        text(activity, R.id.edt_particpiate_name, "Asha Patel");
        text(activity, R.id.tv_gender, "Female");
        text(activity, R.id.tv_age, "34");
        text(activity, R.id.edt_address, "12 Lake Road");
        text(activity, R.id.tv_profession, "Service");
        text(activity, R.id.edt_contact, "9876500001");
        // The participant photo belongs to the details step, so it is taken before submitting.
        takePhoto(activity, () -> activity.onCameraClick(null));
        // With all details and a photo, submit moves on to the attachments step instead of
        // posting.
        activity.onParticapteSubmitClicked(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAttachments).getVisibility());

        text(activity, R.id.edt_video, "https://video.example/clean-city");
        text(activity, R.id.edt_video_comments, "A short film on our lake");
        // Keeps the alert showing before the submit, so waitForAlert waits for the newer
        // confirmation that the submit raises.
        AlertDialog shown = dialog();
        activity.onParticapteSubmitClicked(null);
        waitForAlert(shown);
        shown = dialog();
        // Accepting the confirmation sends the entry, and the thank-you alert follows.
        clickPositive();
        assertTrue(waitForAlert(shown).startsWith("Thank you for taking part."));
        JsonObject entry = server.findOne("participations", "name", "Asha Patel");
        assertEquals("https://video.example/clean-city", StubServer.str(entry, "short_film_url"));
        // The stored participant photo name is also the first entry in the stored attachments.
        assertEquals(StubServer.str(entry, "participant_photo"), entry.getAsJsonArray("attachments").get(0).getAsString());
    }

    /** Picks audio through the attachments step's browse label. */
    private static void pickAudio(Activity activity, Uri audio) {
        activity.findViewById(R.id.tv_browse_file).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(audio));
    }

    @Test
    public void feedbackCompetitionAudioThatCannotBeUsedIsNotCountedAsAnEntry() throws Exception {
        // Built without a title extra; the same details and photo as in the stored-entry test
        // bring the screen to the attachments step.
        FeedbackCompetationActivity activity = Robolectric.buildActivity(FeedbackCompetationActivity.class).setup().get();
        text(activity, R.id.edt_particpiate_name, "Asha Patel");
        text(activity, R.id.tv_gender, "Female");
        text(activity, R.id.tv_age, "34");
        text(activity, R.id.edt_address, "12 Lake Road");
        text(activity, R.id.tv_profession, "Service");
        text(activity, R.id.edt_contact, "9876500001");
        takePhoto(activity, () -> activity.onCameraClick(null));
        activity.onParticapteSubmitClicked(null);

        Uri longClip = Uri.fromFile(new File("/sdcard/Music/long.mp3"));
        // The retriever shadow reports a duration of 120000 ms, two minutes, for this Uri; with
        // that clip picked, submit is still refused.
        ShadowMediaMetadataRetriever.addMetadata(longClip.toString(), MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
        pickAudio(activity, longClip);
        activity.onParticapteSubmitClicked(null);
        // The refusal is the same video alert given when nothing is attached, so the long clip was
        // not counted.
        assertEquals(app.getString(R.string.alert_fill_p_video), waitForAlert(null));
        AlertDialog shown = dialog();
        clickPositive();

        // No metadata is registered for this file, so no duration can be read; the screen shows
        // the unknown-error toast and again counts nothing.
        pickAudio(activity, Uri.fromFile(new File("/sdcard/Music/no-duration.mp3")));
        assertEquals(app.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast());
        activity.onParticapteSubmitClicked(null);
        assertEquals(app.getString(R.string.alert_fill_p_video), waitForAlert(shown));
        shown = dialog();
        clickPositive();

        // Registers a downloads documents provider in the package manager so that
        // DocumentsContract treats the Uri built below as a document Uri.
        ProviderInfo downloads = new ProviderInfo();
        downloads.authority = "com.android.providers.downloads.documents";
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "DownloadStorageProvider";
        shadowOf(app.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(downloads.packageName,
                downloads.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // A document Uri under the downloads authority with a 30000 ms (30 second) duration; even
        // this short clip, taken from downloads, leaves submit refused.
        Uri download = DocumentsContract.buildDocumentUri(downloads.authority, "msf:42");
        ShadowMediaMetadataRetriever.addMetadata(download.toString(), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        pickAudio(activity, download);
        activity.onParticapteSubmitClicked(null);
        assertEquals(app.getString(R.string.alert_fill_p_video), waitForAlert(shown));
    }

    @Test
    public void airPollutionFeedbackWithAreaNamePhoneCommentAndPhotoIsStored() throws Exception {
        AirPollutionFeedbackActivity activity = Robolectric.buildActivity(AirPollutionFeedbackActivity.class,
                new Intent(app, AirPollutionFeedbackActivity.class).putExtra("title", "Air pollution")).setup().get();
        text(activity, R.id.edName, "Asha Patel");
        text(activity, R.id.edPhoneNumber, "9876500001");
        text(activity, R.id.edArea, "Lake Road");
        takePhoto(activity, () -> activity.onCameraClick(null));
        text(activity, R.id.edComment, "Smoke from the brick kiln");
        // Picks the dissatisfied rating icon, which is stored as feedback_type Dissatisfied.
        activity.findViewById(R.id.ivDissatisfied).performClick();
        activity.onSubmitClick(null);
        // Success is reported with a fixed English message, not a string resource.
        assertEquals("Thank you for your feedback", waitForAlert(null));
        clickPositive();
        // Accepting the success alert closes the screen.
        assertTrue(activity.isFinishing());
        JsonObject stored = server.findOne("airpollution_feedbacks", "number", "9876500001");
        assertEquals("Lake Road", StubServer.str(stored, "area"));
        assertEquals("Dissatisfied", StubServer.str(stored, "feedback_type"));
        assertTrue(StubServer.str(stored, "photo").endsWith(".jpg"));
    }

    @Test
    public void airPollutionFeedbackRefusesEachMissingFieldInTurnAndAChangedPhoto() throws Exception {
        AirPollutionFeedbackActivity activity = Robolectric.buildActivity(AirPollutionFeedbackActivity.class).setup().get();
        // Fields and messages are parallel arrays in the order the screen checks them, and 0 marks
        // the photo step, which has no text field. At step i the fields from i on are still empty,
        // so submit must answer messages[i]. For example, at i = 3 name, phone and area are
        // filled, the image alert is expected, and then a photo is taken.
        int[] fields = {R.id.edName, R.id.edPhoneNumber, R.id.edArea, 0, R.id.edComment};
        int[] messages = {R.string.alert_fill_name, R.string.alert_fill_phone, R.string.alert_area,
                R.string.alert_valid_image_issue, R.string.alert_comments};
        // Holds the previous alert, null on the first round, so that each wait is for a fresh
        // alert.
        AlertDialog shown = null;
        for (int i = 0; i < fields.length; i++) {
            activity.onSubmitClick(null);
            assertEquals(app.getString(messages[i]), waitForAlert(shown));
            shown = dialog();
            clickPositive();
            if (fields[i] == 0) {
                takePhoto(activity, () -> activity.onCameraClick(null));
            } else {
                // Two spaces must be refused with the same message as an empty field, so
                // whitespace counts as missing.
                text(activity, fields[i], "  ");
                activity.onSubmitClick(null);
                assertEquals(app.getString(messages[i]), waitForAlert(shown));
                shown = dialog();
                clickPositive();
                // Any non-blank text lets the check move on to the next field in the next round.
                text(activity, fields[i], "Filled");
            }
        }
        // After the loop every field and the photo are filled; removing the photo through Change
        // Photo makes submit fail on the image again.
        activity.findViewById(R.id.tvChangePhoto).performClick();
        activity.onSubmitClick(null);
        assertEquals(app.getString(R.string.alert_valid_image_issue), waitForAlert(shown));
        // None of the refused submits reached the server.
        assertEquals(0, server.table("airpollution_feedbacks").size());
    }

    @Test
    public void airPollutionPhotoFromTheGalleryWithoutAFilePathIsKept() throws Exception {
        AirPollutionFeedbackActivity activity = Robolectric.buildActivity(AirPollutionFeedbackActivity.class).setup().get();
        text(activity, R.id.edName, "Asha Patel");
        text(activity, R.id.edPhoneNumber, "9876500001");
        text(activity, R.id.edArea, "Lake Road");
        // The gallery returns a Uri with no file path behind it, built by the registration test's
        // helper; flush lets the screen finish reading it.
        activity.onGalleryClick(null);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(CivilRegistrationTest.pickWithoutPath("smoke")));
        CivilRegistrationTest.flush();
        activity.onSubmitClick(null);
        // The comments alert follows the photo in the check order of the previous test, so the
        // gallery photo was accepted.
        assertEquals(app.getString(R.string.alert_comments), waitForAlert(null));
    }

    /** Picks, through galleryClick, a photo that the gallery hands back as a file Uri. */
    private static void pickAsFile(Activity activity, Runnable galleryClick) throws Exception {
        galleryClick.run();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(CivilRegistrationTest.pickAsFile()));
    }

    @Test
    public void photoScreensKeepAGalleryPhotoGivenAsAFile() throws Exception {
        // Each of the three photo screens must show Change Photo after a gallery pick given as a
        // file Uri, the sign that the photo was kept.
        AirPollutionFeedbackActivity air = Robolectric.buildActivity(AirPollutionFeedbackActivity.class).setup().get();
        pickAsFile(air, () -> air.onGalleryClick(null));
        assertEquals(View.VISIBLE, air.findViewById(R.id.tvChangePhoto).getVisibility());
        DrainageFormActivity drainage = Robolectric.buildActivity(DrainageFormActivity.class).setup().get();
        pickAsFile(drainage, () -> drainage.onGalleryClick(null));
        assertEquals(View.VISIBLE, drainage.findViewById(R.id.tvChangePhoto).getVisibility());
        FeedbackCompetationActivity competition = Robolectric.buildActivity(FeedbackCompetationActivity.class).setup().get();
        pickAsFile(competition, () -> competition.onGalleryClick(null));
        assertEquals(View.VISIBLE, competition.findViewById(R.id.tvChangePhoto).getVisibility());
    }

    @Test
    public void photoScreensOpenTheCameraWithoutTheLocationPermission() throws Exception {
        // Location is withdrawn before the screens are built; the camera must still open and the
        // photo be kept on each of the three screens.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AirPollutionFeedbackActivity air = Robolectric.buildActivity(AirPollutionFeedbackActivity.class).setup().get();
        takePhoto(air, () -> air.onCameraClick(null));
        assertEquals(View.VISIBLE, air.findViewById(R.id.tvChangePhoto).getVisibility());
        DrainageFormActivity drainage = Robolectric.buildActivity(DrainageFormActivity.class).setup().get();
        takePhoto(drainage, () -> drainage.onCameraClick(null));
        assertEquals(View.VISIBLE, drainage.findViewById(R.id.tvChangePhoto).getVisibility());
        FeedbackCompetationActivity competition = Robolectric.buildActivity(FeedbackCompetationActivity.class).setup().get();
        takePhoto(competition, () -> competition.onCameraClick(null));
        assertEquals(View.VISIBLE, competition.findViewById(R.id.tvChangePhoto).getVisibility());
    }

    @Test
    public void drainageRequestWithPhotoIsStoredAndNeedsThePhotoFirst() throws Exception {
        DrainageFormActivity activity = Robolectric.buildActivity(DrainageFormActivity.class).setup().get();
        text(activity, R.id.edName, "Ravi Kumar");
        // With only the name filled, the photo alert comes first, ahead of the other empty fields.
        activity.onSubmitClick(null);
        assertEquals(app.getString(R.string.alert_valid_image_issue), waitForAlert(null));
        AlertDialog shown = dialog();

        takePhoto(activity, () -> activity.onCameraClick(null));
        // The father or husband name is stored in the middlename column.
        text(activity, R.id.edFatherHusbandName, "Mohan Kumar");
        text(activity, R.id.edAddress, "4 Station Street");
        text(activity, R.id.edMobileNumber, "9876500002");
        text(activity, R.id.edSidePlan, "Plot 7");
        activity.onSubmitClick(null);
        assertEquals("Your drainage request has been received", waitForAlert(shown));
        JsonObject stored = server.findOne("drainage_requests", "mobile_number", "9876500002");
        assertEquals("Mohan Kumar", StubServer.str(stored, "middlename"));
        assertTrue(StubServer.str(stored, "photo").endsWith(".jpg"));

        // With the server gone the submit fails with the unknown-error alert; a new server is then
        // started so that stopServer has one to stop.
        server.stop();
        activity.onSubmitClick(null);
        assertEquals(app.getString(R.string.error_unknown), waitForAlert(dialog()));
        server = StubServer.start(0);
    }

    @Test
    public void swachhSurvekshanBasicDetailsThenEveryQuestionAnsweredIsStored() throws Exception {
        logIn(); // a fresh sign-in stores the questions again
        SwachhSurvekshanActivity activity = Robolectric.buildActivity(SwachhSurvekshanActivity.class).setup().get();
        text(activity, R.id.edName, "Asha");
        text(activity, R.id.edPhone, "9876500001");
        activity.findViewById(R.id.btnSubmit).performClick();
        // Name and phone alone are refused until a title is chosen in the spinner.
        assertEquals(app.getString(R.string.alert_fill_title), waitForAlert(null));
        AlertDialog shown = dialog();
        ((Spinner) activity.findViewById(R.id.spinnerTitle)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // This submit accepts the basic details and shows the questions, two of them in the stub
        // data.
        activity.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView questions = activity.findViewById(R.id.rvList);
        assertEquals(2, questions.getAdapter().getItemCount());
        ((RadioButton) ((RadioGroup) row(questions, 0).findViewById(R.id.rgOptions)).getChildAt(0)).setChecked(true);
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals(app.getString(R.string.alert_submit_swachhfeedback), waitForAlert(shown));
        shown = dialog();

        ((RadioButton) ((RadioGroup) row(questions, 1).findViewById(R.id.rgOptions)).getChildAt(2)).setChecked(true);
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Thank you for taking part in Swachh Survekshan", waitForAlert(shown));
        JsonObject stored = server.findOne("swachh_feedbacks", "phone", "9876500001");
        assertEquals("Mrs Asha", StubServer.str(stored, "name"));
        assertEquals("3", StubServer.str(stored.getAsJsonArray("answers").get(1).getAsJsonObject(), "answer"));
        // The finished survey is also marked done in the app's preferences.
        assertTrue(app.getPrefs().isUserSwachhFeedbackDone());
    }

    @Test
    public void swachhataRankingListsTheEntriesBestFirst() throws Exception {
        SwachhataRankingListActivity activity = Robolectric.buildActivity(SwachhataRankingListActivity.class,
                new Intent(app, SwachhataRankingListActivity.class).putExtra("title", "Ranking")).setup().get();
        ListView list = activity.findViewById(R.id.lvRanking);
        // The list is filled only after the ranking arrives from the stub server, so the test
        // waits for an adapter.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Items are plain strings: rank, ward name and a number in brackets, with the best entry
        // first.
        assertEquals("1. Ward 1 - Lake Side (4388)", list.getAdapter().getItem(0));
    }

    @Test
    public void welfareSchemesListedAndOneOpened() throws Exception {
        SchemesActivity activity = Robolectric.buildActivity(SchemesActivity.class,
                new Intent(app, SchemesActivity.class).putExtra("title", "Schemes")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvSchemes);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        // Each row shows the evidence that a scheme needs.
        assertEquals("Age proof", ((TextView) first.findViewById(R.id.tvSchemeEvidences)).getText().toString());
        // Tapping a row opens an alert whose message lists the scheme's details, including the
        // documents and eligibility text.
        first.performClick();
        String details = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(details.contains("Bank passbook") && details.contains("Age 60 or more"));
    }

    @Test
    public void newsFeedItemsShownAndOneOpened() throws Exception {
        // Makes the second stub news item later than the first before the screen loads, so the
        // list is expected to put it at the top, newest first.
        server.table("news_items").get(1).getAsJsonObject().addProperty("published", "2026-12-16T12:15:00Z");
        GoogleNewsActivity activity = Robolectric.buildActivity(GoogleNewsActivity.class,
                new Intent(app, GoogleNewsActivity.class).putExtra("title", "News")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvNews);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = row(list, 1);
        assertEquals("City cleanliness drive starts", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
        // Publish times are shown as day-month-year with a 12-hour clock and AM or PM.
        assertEquals("15-12-2026 09:30 AM", ((TextView) second.findViewById(R.id.tvPublished)).getText().toString());
        assertEquals("16-12-2026 12:15 PM", ((TextView) row(list, 0).findViewById(R.id.tvPublished)).getText().toString());
        row(list, 0).performClick();
        // Tapping a row opens the story's link through ACTION_VIEW, and the intent is recorded on
        // the application.
        Intent story = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, story.getAction());
        assertEquals("https://news.example/bus-routes", story.getDataString());
    }

    @Test
    public void newsPublishTimesAreShownInTheDevicesZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // With the default zone set to Asia/Kolkata, UTC+5:30, the item shown at 09:30 AM in the
        // other news test shows at 03:00 PM, since 09:30 plus 5:30 is 15:00. The zone is restored
        // in finally so that later tests keep the default.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            GoogleNewsActivity activity = Robolectric.buildActivity(GoogleNewsActivity.class,
                    new Intent(app, GoogleNewsActivity.class).putExtra("title", "News")).setup().get();
            RecyclerView list = activity.findViewById(R.id.rvNews);
            waitFor(() -> list.getAdapter() != null);
            assertEquals("15-12-2026 03:00 PM", ((TextView) row(list, 1).findViewById(R.id.tvPublished)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
