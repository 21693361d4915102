/*
 * Robolectric tests that drive the licence screens end to end against a StubServer, which keeps
 * each submission as a JsonObject in named collections such as license_permissions and
 * trade_licenses. Each test builds a screen from an Intent with a "title" extra and fills its
 * fields through helpers shared with CivilRegistrationTest. It then clicks submit and checks the
 * newest dialog message and the stored record, and follows the started activity with next. After
 * each UI step the main looper is idled so posted callbacks run before the assertions. Background
 * submissions are awaited with waitFor, which polls until the stored record and a dialog message
 * are both present.
 */
package com.obmeno.citizen.activity;

import static com.obmeno.citizen.activity.CivilRegistrationTest.latestMessage;
import static com.obmeno.citizen.activity.CivilRegistrationTest.pickAsFile;
import static com.obmeno.citizen.activity.CivilRegistrationTest.pickDate;
import static com.obmeno.citizen.activity.CivilRegistrationTest.pickPhoto;
import static com.obmeno.citizen.activity.CivilRegistrationTest.takePhoto;
import static com.obmeno.citizen.activity.CivilRegistrationTest.type;
import static com.obmeno.citizen.activity.CivilRegistrationTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.stub.StubServer;
import com.obmeno.citizen.task.LocalUpdateTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Licences: e-licence by type, payment, new and renewed trade licences and their look-up, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    /**
     * Replaced before every test by signIn and stopped by stopServer; permissions and the
     * trade-licence lookups read what the app sent to it.
     */
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = CivilRegistrationTest.signedInServer();
        // the home screen's upgrade check fetches the licence types after sign-in
        LocalUpdateTask types = new LocalUpdateTask(UMApp.getApp(), "", false);
        // The request list holds a single entry, the licence-type request string, so the type
        // spinners have items to select in every test.
        types.setRequestParams(new ArrayList<>(List.of(UMApp.getApp().getString(R.string.request_license_type))));
        // Blocks for up to ten seconds; a slower task throws a TimeoutException and fails setup
        // before any test body runs.
        types.execute().get(10, TimeUnit.SECONDS);
        // Runs the callbacks the task posted to the main looper so that the fetched types are in
        // place when the test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Casts to TextView, so the id must belong to a TextView or one of its subclasses such as
     * EditText; any other view throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Selects the spinner item whose text starts with label. */
    private static void select(Activity activity, int spinner, String label) {
        Spinner view = activity.findViewById(spinner);
        // Matches by prefix and takes the first hit in adapter order, so "Ward 4" selects an item
        // like "Ward 4 - River Bank", the ward_name later stored by the server.
        for (int i = 0; i < view.getCount(); i++) {
            if (view.getItemAtPosition(i).toString().startsWith(label)) {
                view.setSelection(i);
                // Idling lets the spinner's selection listener run, for example to show or fill
                // the sub-type spinner, before the next field is touched.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails with the missing label rather than leaving the default item selected and failing
        // later on an unrelated alert.
        throw new AssertionError("no " + label + " in the spinner");
    }

    private static void clickOk() {
        // Acts on the most recently shown dialog, so each alert must be confirmed before the next
        // action opens another one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the e-licence form, picks type and sub-type, submits and returns the screen. */
    private ElicenseActivity applyFor(String type, String subType) {
        // Every screen in these tests gets a "title" extra.
        Intent intent = new Intent(UMApp.getApp(), ElicenseActivity.class).putExtra("title", "E-licence");
        ElicenseActivity activity = Robolectric.buildActivity(ElicenseActivity.class, intent).setup().get();
        type(activity, R.id.etName, "Farah Khan");
        type(activity, R.id.etFatherName, "Imran Khan");
        type(activity, R.id.etAddress, "22 Canal Road");
        type(activity, R.id.etFirmAddress, "5 Bus Stand");
        // Selecting the type can change the sub-type list, so sub-type is chosen only after the
        // type.
        select(activity, R.id.spType, type);
        // A null sub-type skips that spinner, as the Bus test does because its sub-type row is
        // hidden.
        if (subType != null) {
            select(activity, R.id.spSubType, subType);
        }
        // Returns without waiting; callers either follow the next screen or poll the server,
        // depending on the type.
        activity.findViewById(R.id.btnSubmit).performClick();
        return activity;
    }

    private <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call for
        // the same start returns null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Reuses the started intent so that extras put by the previous screen reach the new one.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void pickYear(Activity activity, int field, int year) {
        // Clicking the field opens the year picker; its radio buttons are found by using the year
        // itself as the view id.
        activity.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((RadioButton) picker.findViewById(year)).performClick();
        ((android.app.AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns every license_permissions record stored with this name; the list is empty until a
     * submission passes validation.
     */
    private List<JsonObject> permissions(String name) {
        return server.find("license_permissions", "name", name);
    }

    @Test
    public void busLicenceWithDocumentsThenPaymentStaysUnpaid() throws Exception {
        ElicenseActivity elicense = applyFor("Bus", null);
        // Bus has no sub-types, so its sub-type row is hidden and applyFor passed null.
        assertEquals(View.GONE, elicense.findViewById(R.id.llSubType).getVisibility());
        BusLicenseActivity bus = next(elicense, BusLicenseActivity.class);

        // Submitting the empty form first reports the missing receipt year, showing that this
        // check precedes the photo checks.
        bus.findViewById(R.id.btnSubmit).performClick();
        assertEquals(bus.getString(R.string.license_receipt_year_alert), latestMessage());
        clickOk();
        // Derived from the clock so the test holds in any year; in 2025 the picker is clicked on
        // the radio button with id 2024.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        pickYear(bus, R.id.tvLicenseReport, lastYear);
        assertEquals(String.valueOf(lastYear), text(bus, R.id.tvLicenseReport));
        type(bus, R.id.etMiniBus, "2");
        type(bus, R.id.etPrivateBus, "5");
        // Five of the six documents; insurance is left out so that the next submit fails on
        // exactly that check.
        for (int camera : new int[]{R.id.tvCameraClickLastYearReceipt, R.id.tvCameraClickRCBook,
                R.id.tvCameraClickBusLicense, R.id.tvCameraClickDrivingLicense, R.id.tvCameraClickVehicleNOC}) {
            takePhoto(bus, camera);
        }
        bus.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please upload vehicle insurance", latestMessage());
        clickOk();
        // A failed validation sends nothing to the server.
        assertTrue(permissions("Farah Khan").isEmpty());

        takePhoto(bus, R.id.tvCameraClickVehicleInsurance);
        bus.findViewById(R.id.btnSubmit).performClick();
        // The record and the success dialog can arrive at different times, so both are required
        // before reading the record.
        waitFor(() -> !permissions("Farah Khan").isEmpty() && latestMessage() != null);
        JsonObject stored = permissions("Farah Khan").get(0);
        assertEquals("l2", StubServer.str(stored, "license_type_id"));
        assertEquals("5", StubServer.str(stored, "total_private_bus"));
        assertEquals(String.valueOf(lastYear), StubServer.str(stored, "last_receipt_year"));
        // The five earlier photos plus the insurance give upload1 to upload6, each sent as a .jpg
        // file.
        for (int i = 1; i <= 6; i++) {
            assertTrue(StubServer.str(stored, "upload" + i).endsWith(".jpg"));
        }

        // Confirming the success dialog finishes both the bus form and the e-licence screen and
        // starts the payment screen.
        clickOk();
        assertTrue(bus.isFinishing());
        assertTrue(elicense.isFinishing());
        LicensePaymentActivity payment = next(bus, LicensePaymentActivity.class);
        assertEquals(StubServer.str(stored, "reg_number"), text(payment, R.id.tvRegNumber));
        assertEquals("3000", text(payment, R.id.tvTotalCharges));
        // The stub does not complete the payment, so the screen must report it and keep the
        // licence unpaid.
        payment.findViewById(R.id.btnPay).performClick();
        waitFor(() -> latestMessage() != null);
        assertEquals("The payment was not completed. The licence stays unpaid.", latestMessage());
        assertEquals(payment.getString(R.string.payment_unpaid), text(payment, R.id.tvPaymentStatus));
        assertFalse(stored.get("paid").getAsBoolean());
    }

    @Test
    public void hotelLicenceWithItsForm() throws Exception {
        // "Select" is the sub-type placeholder, so submission stops with the sub-type alert and
        // stays on this screen.
        ElicenseActivity elicense = applyFor("Hotel", "Select");
        assertEquals(elicense.getString(R.string.alert_subType_license), latestMessage());
        clickOk();
        select(elicense, R.id.spSubType, "Up to 20 rooms");
        // A second submit from the same screen, now with a real sub-type, opens the hotel form.
        elicense.findViewById(R.id.btnSubmit).performClick();
        HotelHospitalLicenseActivity hotel = next(elicense, HotelHospitalLicenseActivity.class);
        // One screen serves both hotels and hospitals; for a hotel only the hotel section is
        // shown.
        assertEquals(View.VISIBLE, hotel.findViewById(R.id.llHotel).getVisibility());
        assertEquals(View.GONE, hotel.findViewById(R.id.llHospital).getVisibility());

        int year = Calendar.getInstance().get(Calendar.YEAR);
        pickYear(hotel, R.id.tvAssestmentYear, year);
        hotel.findViewById(R.id.btnSubmit).performClick();
        // The assessment year alone is not enough: the ADM portal letter photo is checked next.
        assertEquals(hotel.getString(R.string.adm_portal_letter_license), latestMessage());
        clickOk();

        takePhoto(hotel, R.id.tvCameraClickAdmPortol);
        hotel.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> !permissions("Farah Khan").isEmpty() && latestMessage() != null);
        JsonObject stored = permissions("Farah Khan").get(0);
        assertEquals("Up to 20 rooms", StubServer.str(stored, "license_subtype"));
        // total_charges is stored as a number, unlike the string fields read with StubServer.str.
        assertEquals(4000, stored.get("total_charges").getAsInt());
        assertEquals(String.valueOf(year), StubServer.str(stored, "financial_year"));
        assertTrue(StubServer.str(stored, "upload1").endsWith(".jpg"));
        clickOk();
        next(hotel, LicensePaymentActivity.class);
    }

    @Test
    public void wineShopIsSubmittedAtOnce() throws Exception {
        // Wine shops have no second form: submitting the e-licence screen itself sends the
        // application.
        ElicenseActivity elicense = applyFor("Wine Shop", "Foreign liquor");
        waitFor(() -> !permissions("Farah Khan").isEmpty() && latestMessage() != null);
        assertEquals(40000, permissions("Farah Khan").get(0).get("total_charges").getAsInt());
        clickOk();
        assertTrue(elicense.isFinishing());
        // The payment screen shows the sub-type that was chosen on the e-licence screen.
        LicensePaymentActivity payment = next(elicense, LicensePaymentActivity.class);
        assertEquals("Foreign liquor", text(payment, R.id.tvLicenseSubtype));
    }

    @Test
    public void licenceTypeMustBeChosen() {
        Intent intent = new Intent(UMApp.getApp(), ElicenseActivity.class).putExtra("title", "E-licence");
        ElicenseActivity activity = Robolectric.buildActivity(ElicenseActivity.class, intent).setup().get();
        type(activity, R.id.etName, "Farah Khan");
        type(activity, R.id.etFatherName, "Imran Khan");
        type(activity, R.id.etAddress, "22 Canal Road");
        type(activity, R.id.etFirmAddress, "5 Bus Stand");
        // No type is selected, so the spinner keeps its default item and submit must refuse.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(R.string.license_applied_for_alert), latestMessage());
        // Refusal also means no next screen was started.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    private static void pickTime(Activity activity, int field, int hour, int minute) {
        activity.findViewById(field).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is set on the dialog directly and confirmed. The field shows 12-hour text, so
        // 11:30 is stored as "11:30 AM" and 15:00 as "3:00 PM".
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NewTradeLicenseFirmDetailActivity newTradeLicence(String legacyNumber) {
        Intent intent = new Intent(UMApp.getApp(), NewTradeLicenseActivity.class).putExtra("title", "Trade licence");
        NewTradeLicenseActivity applicant = Robolectric.buildActivity(NewTradeLicenseActivity.class, intent).setup().get();
        type(applicant, R.id.etLegacyNumber, legacyNumber);
        select(applicant, R.id.spTradeType, "Retail");
        select(applicant, R.id.spZone, "South Zone");
        select(applicant, R.id.spWard, "Ward 4");
        type(applicant, R.id.etApplicantFirstName, "Leela");
        type(applicant, R.id.etApplicantLastName, "Nair");
        type(applicant, R.id.etApplicantFatherFirstName, "Gopal");
        type(applicant, R.id.etApplicantFatherLastName, "Nair");
        type(applicant, R.id.etMobileNumber, "9800000009");
        // "leela@example" has no domain suffix and is rejected by the email check first, which the
        // helper asserts before correcting it.
        type(applicant, R.id.etMail, "leela@example");
        type(applicant, R.id.etPropertId, "P-900");
        applicant.findViewById(R.id.btnNext).performClick();
        assertEquals(applicant.getString(R.string.valid_email_alert), latestMessage());
        clickOk();
        type(applicant, R.id.etMail, "leela@example.com");
        applicant.findViewById(R.id.btnNext).performClick();

        NewTradeLicenseFirmDetailActivity firm = next(applicant, NewTradeLicenseFirmDetailActivity.class);
        type(firm, R.id.etFirmName, "Nair Spices");
        select(firm, R.id.spFirmType, "Partnership");
        type(firm, R.id.etHouseNumber, "9");
        type(firm, R.id.etStreet, "Spice Lane");
        type(firm, R.id.etPincode, "452010");
        type(firm, R.id.etpartner, "Ravi Nair");
        pickDate(firm.findViewById(R.id.etSubmissionDate), 2031, 2, 4);
        pickTime(firm, R.id.etFromTime, 11, 30);
        pickTime(firm, R.id.etToTime, 12, 0);
        ((CheckBox) firm.findViewById(R.id.declarationCheckbox)).setChecked(true);
        // Returns at once; the submission completes in the background and callers wait on the
        // server.
        firm.findViewById(R.id.btnSubmit).performClick();
        return firm;
    }

    @Test
    public void newTradeLicenceInTwoSteps() throws Exception {
        NewTradeLicenseFirmDetailActivity firm = newTradeLicence("LG-2002");
        // Waits until the record for this legacy number is stored and the result dialog is shown.
        waitFor(() -> server.findOne("trade_licenses", "legacy_number", "LG-2002") != null && latestMessage() != null);
        JsonObject stored = server.findOne("trade_licenses", "legacy_number", "LG-2002");
        assertEquals("Ward 4 - River Bank", StubServer.str(stored, "ward_name"));
        assertEquals("Nair Spices", StubServer.str(stored, "firm_name"));
        assertEquals("11:30 AM", StubServer.str(stored, "appointment_from_time"));
        // New licences are stored with request status "1"; renewals use "2".
        assertEquals("1", StubServer.str(stored, "request_status"));
        // The success message includes the registration number the server gave the record.
        assertTrue(latestMessage().contains(StubServer.str(stored, "reg_number")));
        clickOk();
        assertTrue(firm.isFinishing());

        // the same legacy number again: the server's 104 answer is shown
        newTradeLicence("LG-2002");
        // Waiting for the "already exists" text cannot be met by the earlier email alert, which
        // the helper also triggers.
        waitFor(() -> latestMessage() != null && latestMessage().contains("already exists"));
        // The duplicate is refused by the server, so the first record stays the only one.
        assertEquals(1, server.find("trade_licenses", "legacy_number", "LG-2002").size());
    }

    @Test
    public void renewTradeLicenceWithPhotoOfTheOldOne() throws Exception {
        Intent intent = new Intent(UMApp.getApp(), RenewalTradeLicenseActivity.class).putExtra("title", "Renewal");
        RenewalTradeLicenseActivity renewal = Robolectric.buildActivity(RenewalTradeLicenseActivity.class, intent)
                .setup().get();
        // The year spinners use ids prefixed "et" but are selected like any spinner; the two years
        // are stored joined as "2025-2026".
        select(renewal, R.id.etFromYear, "2025");
        select(renewal, R.id.etToYear, "2026");
        type(renewal, R.id.etShopNumber, "SR-901");
        type(renewal, R.id.etShopName, "Joshi Sweets");
        type(renewal, R.id.etAddress, "3 Temple Street");
        type(renewal, R.id.etMobileNum, "9800000010");
        select(renewal, R.id.spOwnerShip, "Owned");
        type(renewal, R.id.etPropertyTaxAccount, "PT-1");
        type(renewal, R.id.etWaterTaxAccount, "WT-1");
        type(renewal, R.id.etBusinessArea, "300 sq ft");
        type(renewal, R.id.etPlaceLocated, "First");
        pickDate(renewal.findViewById(R.id.etSubmissionDate), 2031, 5, 9);
        pickTime(renewal, R.id.etFromTime, 15, 0);
        pickTime(renewal, R.id.etToTime, 16, 0);
        ((CheckBox) renewal.findViewById(R.id.declarationCheckbox)).setChecked(true);
        renewal.findViewById(R.id.btnSubmit).performClick();
        // All fields are filled but no photo of the old licence is attached, so submit is refused
        // with this alert.
        assertEquals(renewal.getString(R.string.old_license_alert), latestMessage());
        clickOk();

        // One photo is enough here; it is stored as old_license.
        takePhoto(renewal, R.id.btnCamera);
        renewal.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> server.findOne("trade_licenses", "property_reg_no", "SR-901") != null && latestMessage() != null);
        JsonObject stored = server.findOne("trade_licenses", "property_reg_no", "SR-901");
        assertEquals("2025-2026", StubServer.str(stored, "renewal_year"));
        assertEquals("3:00 PM", StubServer.str(stored, "appointment_from_time"));
        assertTrue(StubServer.str(stored, "old_license").endsWith(".jpg"));
        assertEquals("2", StubServer.str(stored, "request_status"));
    }

    private static <T extends Activity> T open(Class<T> screen, String title) {
        // Builds the screen directly, skipping the e-licence step, for tests that only exercise
        // photo picking.
        return Robolectric.buildActivity(screen, new Intent(UMApp.getApp(), screen).putExtra("title", title)).setup().get();
    }

    @Test
    public void busHotelAndRenewalCameraOpensWithoutTheLocationPermission() throws Exception {
        // With fine location denied, taking a photo must still work on each of the three screens.
        shadowOf(UMApp.getApp()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BusLicenseActivity bus = open(BusLicenseActivity.class, "Bus");
        takePhoto(bus, R.id.tvCameraClickLastYearReceipt);
        // The "change photo" link becomes visible once a photo is attached, which is how these
        // tests see that it was kept.
        assertEquals(View.VISIBLE, bus.findViewById(R.id.tvChangePhotoLastYearReceipt).getVisibility());
        HotelHospitalLicenseActivity hotel = open(HotelHospitalLicenseActivity.class, "Hotel");
        takePhoto(hotel, R.id.tvCameraClickAdmPortol);
        assertEquals(View.VISIBLE, hotel.findViewById(R.id.tvChangePhotoAdmPortol).getVisibility());
        RenewalTradeLicenseActivity renewal = open(RenewalTradeLicenseActivity.class, "Renewal");
        takePhoto(renewal, R.id.btnCamera);
        assertEquals(View.VISIBLE, renewal.findViewById(R.id.tvChangePhoto).getVisibility());
    }

    @Test
    public void busHotelAndRenewalGalleryPhotoGivenAsAFileIsKept() throws Exception {
        BusLicenseActivity bus = open(BusLicenseActivity.class, "Bus");
        // pickAsFile supplies the gallery result as a file; each screen must keep it like a camera
        // photo.
        pickPhoto(bus, R.id.tvGalleryClickLastYearReceipt, pickAsFile());
        assertEquals(View.VISIBLE, bus.findViewById(R.id.tvChangePhotoLastYearReceipt).getVisibility());
        HotelHospitalLicenseActivity hotel = open(HotelHospitalLicenseActivity.class, "Hotel");
        pickPhoto(hotel, R.id.tvGalleryClickAdmPortol, pickAsFile());
        assertEquals(View.VISIBLE, hotel.findViewById(R.id.tvChangePhotoAdmPortol).getVisibility());
        RenewalTradeLicenseActivity renewal = open(RenewalTradeLicenseActivity.class, "Renewal");
        pickPhoto(renewal, R.id.btnGallery, pickAsFile());
        assertEquals(View.VISIBLE, renewal.findViewById(R.id.tvChangePhoto).getVisibility());
    }

    private DisplayTradeLicenseDetailsActivity view(String number) throws Exception {
        Intent intent = new Intent(UMApp.getApp(), DisplayTradeLicenseDetailsActivity.class)
                .putExtra("title", "Trade licence").putExtra("registrationNumber", number);
        DisplayTradeLicenseDetailsActivity activity = Robolectric.buildActivity(DisplayTradeLicenseDetailsActivity.class,
                intent).setup().get();
        // Waits for either outcome: the details are filled in, or an error dialog is shown for an
        // unknown number.
        waitFor(() -> latestMessage() != null || !text(activity, R.id.registrationValue).isEmpty());
        return activity;
    }

    @Test
    public void viewTradeLicenceByRegistrationNumber() throws Exception {
        DisplayTradeLicenseDetailsActivity fresh = view("TL-2024-0001");
        // A new licence shows the new-licence section and hides the renewal section.
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.llNewTradeLicense).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.llRenewalLicense).getVisibility());
        assertEquals("Mehta Stores", text(fresh, R.id.firmNameValue));
        assertEquals("11:30 AM", text(fresh, R.id.tvFromTime));
        // The certificate download button is visible for this record.
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.downloadCertificate).getVisibility());

        DisplayTradeLicenseDetailsActivity renewed = view("TL-2024-0002");
        assertEquals(View.GONE, renewed.findViewById(R.id.llNewTradeLicense).getVisibility());
        // A renewed licence shows the opposite section, with shop fields instead of firm fields.
        assertEquals(View.VISIBLE, renewed.findViewById(R.id.llRenewalLicense).getVisibility());
        assertEquals("Green Bakery", text(renewed, R.id.shopNameValue));

        DisplayTradeLicenseDetailsActivity unknown = view("TL-1999-0000");
        // An unknown number produces a message naming it; confirming the message closes the
        // screen.
        assertEquals("No trade licence application found for registration number TL-1999-0000", latestMessage());
        clickOk();
        assertTrue(unknown.isFinishing());
    }
}
