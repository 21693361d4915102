/*
 * Robolectric tests for the property tax, colony information request and water tax screens, run
 * against a StubServer started for each test, with a user logged in first so that screens reading
 * the logged-in user have one. Each test launches a screen through launch, which clears the
 * dialogs recorded by earlier screens, then waits with waitFor, a loop that idles the main looper
 * until a condition holds or ten seconds pass. Checks cover view text and visibility, alert
 * messages, intents the screens start, and rows written to server tables such as property_links,
 * payment_lots and water_connection_requests. Lists are read through row, which measures and lays
 * out a RecyclerView so its row views exist.
 */
package com.obmeno.citizen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Property and water tax screens against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyWaterTaxTest {

    /**
     * The logged-in user's mobile number, used both as a launch extra and as a key when looking up
     * rows stored on the server.
     */
    private static final String ASHA_MOBILE = "9876500001";

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        WebService.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        // The login runs for every test; get waits up to ten seconds for the background part, and
        // idle then runs whatever it posted to the main thread.
        LoginTask login = new LoginTask(UMApp.getApp(), null, "", false);
        login.setEmail("asha@example.com");
        login.setPassword("asha123");
        login.setAppVersion("1");
        login.execute();
        login.get(10, TimeUnit.SECONDS);
        idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Property tax

    @Test
    public void propertyTaxScreenShowsTheListForANumberThenTheDetail() {
        PropertytaxActivity activity = launch(PropertytaxActivity.class, new Intent());
        View list = activity.findViewById(R.id.linear_show_property_list);
        View submit = activity.findViewById(R.id.btn_submit);

        // A number of spaces alone counts as empty and leaves the list hidden.
        type(activity, R.id.edt_tax_number, "   ");
        submit.performClick();
        assertEquals(View.GONE, list.getVisibility());

        // A known number shows the list right after the click; the test does not wait.
        type(activity, R.id.edt_tax_number, "P1001");
        submit.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());

        // Choosing the property id switches to the detail layout and hides the main one.
        activity.findViewById(R.id.tv_propery_id).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_second).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_linear).getVisibility());
    }

    @Test
    public void searchLinkAndSeeUnderMyProperties() {
        PropertyListingActivity listing = launch(PropertyListingActivity.class,
                new Intent().putExtra("title", "Link a property").putExtra("mobileNo", ASHA_MOBILE));
        RecyclerView found = listing.findViewById(R.id.rvPropertyList);
        // Searching by the mobile number passed in the intent gives two properties, with P1001
        // first.
        waitFor(() -> found.getAdapter().getItemCount() == 2);
        View first = row(found, 0);
        assertEquals("P1001", text(first, R.id.connectionNoValue));

        first.findViewById(R.id.imgAddProperty).performClick();
        waitFor(listing::isFinishing);
        // The predicate matches both the user's mobile and the property id, so a second link row
        // would make the count 2.
        assertEquals(1, server.find("property_links", r -> ASHA_MOBILE.equals(StubServer.str(r, "MobUser"))
                && "P1001".equals(StubServer.str(r, "Propid"))).size());

        MyPropertyListActivity mine = launch(MyPropertyListActivity.class, new Intent().putExtra("title", "My properties"));
        RecyclerView rv = mine.findViewById(R.id.rvMyPropertyList);
        // The linked property appears in the user's own list with a total due of 3050.00 and two
        // assessment years.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        View property = row(rv, 0);
        assertEquals("P1001", text(property, R.id.tvPropertyIdValue));
        assertEquals("3050.00", text(property, R.id.tvTotalDueValue));
        Spinner years = property.findViewById(R.id.spAssessmentYear);
        assertEquals(2, years.getAdapter().getCount());

        // Asking for the bill starts the bill screen with the property id and the selected year,
        // here the spinner's first entry.
        property.findViewById(R.id.llGetBillDetails).performClick();
        Intent bill = shadowOf(mine).getNextStartedActivity();
        assertEquals(PropertyBillDetailActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("P1001", bill.getStringExtra("propertyId"));
        assertEquals("2020-2021", bill.getStringExtra("selectedYear"));
    }

    @Test
    public void taxSummaryThenPaymentLotAndGatewayPage() {
        PropertyBillDetailActivity activity = launch(PropertyBillDetailActivity.class,
                new Intent().putExtra("propertyId", "P1001").putExtra("selectedYear", "2020-2021"));
        TextView netPay = activity.findViewById(R.id.tvNetPayValue);
        // Waits until the net amount arrives; the tax-paid message stays hidden because an amount
        // is due.
        waitFor(() -> netPay.getText().length() > 0);
        assertEquals("2000.00", netPay.getText().toString());
        assertEquals("1500.00", text(activity.getWindow().getDecorView(), R.id.tvPropertyTaxValue));
        assertEquals(View.GONE, activity.findViewById(R.id.tvTaxMsgPaid).getVisibility());

        // Pay now creates a payment lot on the server, and its id is shown in an alert.
        activity.findViewById(R.id.btnPayNow).performClick();
        AlertDialog lotDialog = waitForAlert();
        JsonObject lot = server.findOne("payment_lots", "Partner", "P1001");
        assertEquals("Transaction id : " + StubServer.str(lot, "Lot"), message(lotDialog));

        // Confirming finishes the screen and opens the gateway page for that lot in a VIEW intent.
        lotDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        Intent gateway = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gateway.getAction());
        assertEquals(WebService.gatewayPageUrl(StubServer.str(lot, "Lot")), gateway.getDataString());
        // The lot asks for the net amount shown on screen, 2000.00, and is stored as unpaid.
        assertEquals("2000.00", StubServer.str(lot.getAsJsonObject("PaymentRequest"), "amount"));
        assertEquals("unpaid", StubServer.str(lot, "Status"));
    }

    @Test
    public void unknownPropertyShowsTheServersMessage() {
        PropertyBillDetailActivity activity = launch(PropertyBillDetailActivity.class,
                new Intent().putExtra("propertyId", "P9999").putExtra("selectedYear", "2020-2021"));
        TextView message = activity.findViewById(R.id.tvTaxMsgPaid);
        // An unknown property shows the server's message in the text that otherwise says the tax
        // is paid.
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("Property P9999 not found", message.getText().toString());
    }

    @Test
    public void billDetailsByRegistrationNumber() {
        GetBillDetailActivity activity = launch(GetBillDetailActivity.class,
                new Intent().putExtra("title", "Bill").putExtra("registrationNumber", "N1234567890"));
        TextView amount = activity.findViewById(R.id.amountValue);
        waitFor(() -> amount.getText().length() > 0);
        assertEquals("Asha Patel", text(activity.getWindow().getDecorView(), R.id.consumerNameValue));
        // The bill was due in 2020, so the amount after the due date applies.
        assertEquals("1480.00", amount.getText().toString());

        // launch clears the dialogs recorded so far, so the progress dialog waited on next belongs
        // to this second screen.
        GetBillDetailActivity unknown = launch(GetBillDetailActivity.class,
                new Intent().putExtra("registrationNumber", "N000"));
        waitForProgressToEnd();
        // With no bill for N000 the consumer name stays empty.
        assertEquals("", text(unknown.getWindow().getDecorView(), R.id.consumerNameValue));
    }

    @Test
    public void billBeforeItsDueDateShowsTheAmountBeforeDue() {
        // Dates use the dd-MM-yyyy pattern with a fixed locale so the digits do not depend on the
        // device settings.
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -10);
        JsonObject bill = server.findOne("bills", "ivrs_no", "N9876543210");
        bill.addProperty("bill_issue_date", day.format(date.getTime()));
        // From ten days ago, adding 20 days gives a due date ten days ahead, so today falls before
        // the due date.
        date.add(Calendar.DAY_OF_MONTH, 20);
        bill.addProperty("first_cash_due_date", day.format(date.getTime()));

        GetBillDetailActivity activity = launch(GetBillDetailActivity.class,
                new Intent().putExtra("title", "Bill").putExtra("registrationNumber", "N9876543210"));
        TextView amount = activity.findViewById(R.id.amountValue);
        waitFor(() -> amount.getText().length() > 0);
        // Before the due date the screen shows the amount before due, 920.00.
        assertEquals("920.00", amount.getText().toString());
    }

    @Test
    public void colonyRequestWithPhotoThenItsStatus() throws Exception {
        IndoreColonyActivity activity = launch(IndoreColonyActivity.class, new Intent().putExtra("title", "Colony"));
        // Called with a null view, which this handler accepts; the empty form gives the colony
        // name alert.
        activity.onSubmitDataClick(null);
        assertEquals("Please enter colony name or multi name.", message(waitForAlert()));
        // Clears that alert so the next waitForAlert cannot return it.
        ShadowDialog.reset();

        type(activity, R.id.etColonyName, "Green Park");
        type(activity, R.id.etBhavanNo, "22");
        // select idles after each choice so listeners triggered by the zone run before the ward is
        // chosen.
        select(activity, R.id.spinnerZone, 1);
        select(activity, R.id.spinnnerWard, 1);

        // Location, camera and storage permissions are granted before the camera button so the
        // capture starts without a request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, the public picture folder lies in external storage, which the FileProvider serves.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // The camera is started for a result, and by then the app has created the picture file in
        // the public Pictures folder.
        activity.findViewById(R.id.tvAttachmentCameraClick).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        File[] shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Nothing writes a photo in the test, so a 40 by 30 JPEG is written into the file the app
        // created.
        try (FileOutputStream out = new FileOutputStream(shots[0])) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result has no data; the photo is read from the file.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so once this empty task finishes,
        // every AsyncTask queued before it, such as the photo handling, has finished too.
        FutureTask<Void> cached = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(cached);
        cached.get(10, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvChangePhoto).getVisibility());

        // With all fields and a photo, the submit stores exactly one request and shows its
        // registration number.
        activity.onSubmitDataClick(null);
        AlertDialog done = waitForAlert();
        List<JsonObject> stored = server.find("property_information_requests", "colony_name", "Green Park");
        assertEquals(1, stored.size());
        String number = StubServer.str(stored.get(0), "request_number");
        assertEquals("Your request is registered. Registration number: " + number, message(done));
        // Ward position 1 is stored as ward id "w1".
        assertEquals("w1", StubServer.str(stored.get(0), "ward_id"));
        // The attached photo is stored under an images path as an img_ file with a jpg extension.
        assertTrue(StubServer.str(stored.get(0).getAsJsonObject("property_document"), "original").matches(".*/images/img_.*\\.jpg"));

        DisplayPropertyInformationActivity status = launch(DisplayPropertyInformationActivity.class,
                new Intent().putExtra("registrationNumber", number));
        TextView statusValue = status.findViewById(R.id.statusValue);
        waitFor(() -> statusValue.getText().length() > 0);
        assertEquals("Submitted", statusValue.getText().toString());
        assertEquals("Green Park", text(status.getWindow().getDecorView(), R.id.tvColonyName));
        // A request without a multi name shows "-".
        assertEquals("-", text(status.getWindow().getDecorView(), R.id.tvMultiName));
    }

    @Test
    public void colonyGalleryPhotoGivenAsAFileIsKept() throws Exception {
        IndoreColonyActivity activity = launch(IndoreColonyActivity.class, new Intent().putExtra("title", "Colony"));
        // Reuses the gallery-pick helper from CivilRegistrationTest, with a result given as a
        // file.
        CivilRegistrationTest.pickPhoto(activity, R.id.tvAttchmnentGalleryClick, CivilRegistrationTest.pickAsFile());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvChangePhoto).getVisibility());
    }

    @Test
    public void colonyCameraOpensWithoutTheLocationPermission() {
        IndoreColonyActivity activity = launch(IndoreColonyActivity.class, new Intent().putExtra("title", "Colony"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With location denied and the others granted, the camera must still open.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        activity.findViewById(R.id.tvAttachmentCameraClick).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // Compares the action and not the intent itself, so a missing intent fails as a wrong
        // value rather than a NullPointerException.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera == null ? null : camera.getAction());
    }

    @Test
    public void unknownColonyRequestNumberShowsTheError() {
        launch(DisplayPropertyInformationActivity.class, new Intent().putExtra("registrationNumber", "PIR0"));
        // An unknown registration number gives the server's error in an alert.
        assertEquals("No request with registration number PIR0", message(waitForAlert()));
    }

    // Water tax

    @Test
    public void searchWaterPayerLinkAndOpenItsBill() {
        SearchWaterTaxPayerActivity search = launch(SearchWaterTaxPayerActivity.class, new Intent().putExtra("title", "Water"));
        // The search screen loads data behind a progress dialog on start, and the test waits for
        // it to close before typing.
        waitForProgressToEnd();
        type(search, R.id.etName, "asha");
        // Searching starts the list screen, and the intent it starts is passed to launch as is.
        search.onSearchClick(null);
        Intent searchIntent = shadowOf(search).getNextStartedActivity();

        GetWaterTaxListActivity list = launch(GetWaterTaxListActivity.class, searchIntent);
        RecyclerView payers = list.findViewById(R.id.rvWaterList);
        waitFor(() -> payers.getAdapter().getItemCount() == 2);
        View first = row(payers, 0);
        assertEquals("W5001", text(first, R.id.connectionNoValue));
        // Linking the first connection finishes the list screen once the server accepts it.
        first.findViewById(R.id.imgAdd).performClick();
        waitFor(list::isFinishing);

        // Opening the search screen again shows the linked connection with its 800.00 due.
        SearchWaterTaxPayerActivity again = launch(SearchWaterTaxPayerActivity.class, new Intent().putExtra("title", "Water"));
        RecyclerView linked = again.findViewById(R.id.rvLinkedConnections);
        waitFor(() -> linked.getAdapter().getItemCount() == 1);
        View connection = row(linked, 0);
        assertEquals("800.00", text(connection, R.id.tvTotalDueValue));
        connection.findViewById(R.id.llGetBillDetails).performClick();
        Intent detail = shadowOf(again).getNextStartedActivity();
        assertEquals(WaterConnectionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("W5001", detail.getStringExtra("connectionNo"));
    }

    @Test
    public void waterBillLinesWithPaiseAddUpExactly() {
        // With the sewer line at 100.09 the expected total is 779.59, so the default lines add to
        // 800.00 only if the sewer line was 120.50; an expected value with exactly two decimals
        // fails on any rounding error in the sum.
        server.findOne("water_bill_lines", "BillDetails", "Sewer charges").addProperty("Amount", "100.09");
        WaterConnectionDetailActivity activity = launch(WaterConnectionDetailActivity.class,
                new Intent().putExtra("connectionNo", "W5001"));
        TextView amountPaid = activity.findViewById(R.id.AmountPaidValue);
        waitFor(() -> amountPaid.getText().length() > 0);
        assertEquals("779.59", amountPaid.getText().toString());
    }

    @Test
    public void waterBillLinesTotalAndPaymentInTwoSteps() {
        WaterConnectionDetailActivity activity = launch(WaterConnectionDetailActivity.class, new Intent()
                .putExtra("connectionNo", "W5001").putExtra("name", "Asha Patel").putExtra("address", "12 Lake Road"));
        TextView amountPaid = activity.findViewById(R.id.AmountPaidValue);
        waitFor(() -> amountPaid.getText().length() > 0);
        assertEquals("800.00", amountPaid.getText().toString());
        // The minimum payment cap is shown as text along with the four bill lines.
        assertEquals("Minimum Amount Payment CAP is 200.00",
                text(activity.getWindow().getDecorView(), R.id.MinimumAmountValue));
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rvWaterDetail)).getAdapter().getItemCount());

        // Pay now creates a lot for the full 800.00 and opens the gateway page without a
        // confirmation alert.
        activity.findViewById(R.id.btnPayNow).performClick();
        waitFor(activity::isFinishing);
        JsonObject lot = server.findOne("payment_lots", "Partner", "W5001");
        assertEquals("800.00", StubServer.str(lot.getAsJsonObject("PaymentRequest"), "amount"));
        assertEquals("unpaid", StubServer.str(lot, "Status"));
        assertEquals(WebService.gatewayPageUrl(StubServer.str(lot, "Lot")),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void waterLotRefusedWhenNothingIsDue() {
        WaterConnectionDetailActivity activity = launch(WaterConnectionDetailActivity.class,
                new Intent().putExtra("connectionNo", "W5003"));
        // Waits for the detail load to end, so the pay press runs against loaded data.
        waitForProgressToEnd();
        activity.findViewById(R.id.btnPayNow).performClick();
        // With nothing due, no lot is stored, an alert explains why, and the screen stays open.
        assertEquals("Nothing is due on connection W5003", message(waitForAlert()));
        assertTrue(server.find("payment_lots", "Partner", "W5003").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newWaterConnectionChecksEachFieldInOrderThenIsStored() {
        NewWaterConnectionActivity activity = launch(NewWaterConnectionActivity.class, new Intent().putExtra("title", "New"));
        // Each row holds the alert expected next, the field that fills the gap, and the value to
        // enter; rows must follow the screen's check order, since each submit reports only the
        // first missing field.
        Object[][] steps = {
                {R.string.applicant_name_alert, R.id.etEnglishName, "Asha Patel"},
                {R.string.applicant_hindi_name_alert, R.id.etHindiName, "आशा पटेल"},
                {R.string.mobile_number_alert, R.id.etMobileNumber, ASHA_MOBILE},
                {R.string.building_number_alert, R.id.etBuildingName, "Lake View"},
                {R.string.house_number_alert, R.id.etHouseNumber, "12"},
                {R.string.floor_alert, R.id.etFloor, "1"},
                {R.string.street_alert, R.id.etStreet, "Lake Road"},
                {R.string.locality_alert, R.id.etLocality, "Palasia"},
                {R.string.zone_alert, R.id.spZone, 1},
                {R.string.ward_alert, R.id.spWard, 1},
                {R.string.property_id_alert, R.id.etPropertyId, "P1001"},
                {R.string.shop_id_alert, R.id.etShopId, "0"},
                {R.string.postal_code_alert, R.id.etPostalCode, "452001"},
                {R.string.property_type_alert, R.id.spPropertyType, 1},
                {R.string.rate_type_alert, R.id.etRateType, "Flat"},
                {R.string.billing_building_number_alert, R.id.billingAddressCheckbox, true},
                {R.string.declaration_alert, R.id.declarationCheckbox, true},
        };
        // Each pass submits, expects the alert for the current row, clears it, then fills that
        // field, so the next submit moves to the following check.
        for (Object[] step : steps) {
            activity.onSubmitClick(null);
            assertEquals(activity.getString((Integer) step[0]), message(waitForAlert()));
            ShadowDialog.reset();
            View field = activity.findViewById((Integer) step[1]);
            // The value is entered by the field's type: spinner position, checked box or typed
            // text.
            if (field instanceof Spinner) {
                select(activity, (Integer) step[1], (Integer) step[2]);
            } else if (field instanceof CheckBox) {
                ((CheckBox) field).setChecked(true);
            } else {
                ((EditText) field).setText((String) step[2]);
            }
        }
        // With every field filled, the submit stores the request and shows its registration
        // number.
        activity.onSubmitClick(null);
        AlertDialog done = waitForAlert();
        JsonObject stored = server.findOne("water_connection_requests", "mobile_number", ASHA_MOBILE);
        assertNotNull(stored);
        assertEquals("Your application is submitted. Registration number: "
                + StubServer.str(stored, "registration_number"), message(done));
        // Zone position 1 is stored as "z1", property type position 1 as "Domestic", and the
        // billing address box as "true".
        assertEquals("z1", StubServer.str(stored, "zone_id"));
        assertEquals("Domestic", StubServer.str(stored, "connection_type"));
        assertEquals("true", StubServer.str(stored, "same_conn_add"));
    }

    @Test
    public void waterConnectionDetailsScreenShowsItsTitle() {
        DisplayWaterConnetionDetailsActivity activity = launch(DisplayWaterConnetionDetailsActivity.class,
                new Intent().putExtra("title", "Water connection"));
        // The title extra is shown in the custom action bar title.
        assertEquals("Water connection", text(activity.getWindow().getDecorView(), R.id.tvActionBarTitle));
    }

    @Test
    public void jalMitraShowsTheTenementsWaterDues() {
        JalMitroActivity activity = launch(JalMitroActivity.class, new Intent().putExtra("title", "Jal Mitra"));
        TextView details = activity.findViewById(R.id.tvDetails);
        // An empty tenement number shows its alert in the details text, not in a dialog.
        activity.onSubmitClick(null);
        assertEquals(activity.getString(R.string.tenement_number_alert), details.getText().toString());

        type(activity, R.id.etTenementNumber, "P1001");
        activity.onSubmitClick(null);
        // The wait ends when the text changes to a line starting with "Connection".
        waitFor(() -> details.getText().toString().startsWith("Connection"));
        assertEquals("Connection W5001: Asha Patel, 12 Lake Road. Due: 800.00", details.getText().toString());

        type(activity, R.id.etTenementNumber, "P0");
        // An unknown tenement changes the text from the connection line to the no-details message.
        activity.onSubmitClick(null);
        waitFor(() -> !details.getText().toString().startsWith("Connection"));
        assertEquals(activity.getString(R.string.no_details_found), details.getText().toString());
    }

    // Helpers

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Clearing recorded dialogs keeps waitForAlert and waitForProgressToEnd from matching a
        // dialog from an earlier screen.
        ShadowDialog.reset();
        // setClass points the intent at the requested activity, so an intent started by another
        // screen can be reused as is.
        return Robolectric.buildActivity(type, intent.setClass(UMApp.getApp(), type)).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for at most ten seconds. */
    private static void waitFor(BooleanSupplier done) {
        // The deadline uses wall-clock time, because the background network work runs outside the
        // looper.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check runs callbacks the background threads have posted, which is
            // how their results reach the views.
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so the condition gets a last try once
            // time is up.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            try {
                // The short sleep gives background threads time to move on between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Passes once the newest dialog exists and is no longer showing; if no dialog ever appears it
     * waits until the timeout.
     */
    private static void waitForProgressToEnd() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Waits for an AlertDialog that is showing, so a progress dialog or a dismissed alert does not
     * count.
     */
    private static AlertDialog waitForAlert() {
        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof AlertDialog && latest.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // Reads the standard message view of the alert.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Idles after the selection so the spinner's listener runs before the next step.
     */
    private static void select(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        idle();
    }

    /**
     * The view under id must be a TextView, or the cast throws ClassCastException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The view of a list row, once the list is laid out. */
    private static View row(RecyclerView list, int position) {
        // Exact 1080 by 4000 specs make the RecyclerView create rows for the items that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, and
        // reading itemView then throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
