/*
 * Tests the officer, department, ward, elected-member, zone-report and RWA-membership screens
 * under Robolectric against a stub server started for each test. Logging in runs LoginTask
 * directly through run, which blocks on the task and then idles the main looper so its main-thread
 * callbacks take effect. The helper at puts a latitude/longitude pair into a screen intent, which
 * puts the screen inside ward 1 or ward 3. Checks then wait with waitUntil, read alerts through
 * alertMessage, and inflate list rows straight from adapters with row. Because of that, they do
 * not depend on a layout pass.
 */
package com.obmeno.citizen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.Department;
import com.obmeno.citizen.model.Zone;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.GetZoneWardDetailsResult;
import com.obmeno.citizen.stub.StubServer;
import com.obmeno.citizen.task.GetZoneWardTask;
import com.obmeno.citizen.task.LocalUpdateTask;
import com.obmeno.citizen.task.LoginTask;
import com.obmeno.citizen.task.NetworkTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Who serves you, departments, my ward, elected members, zone reports and RWA membership. */
@RunWith(RobolectricTestRunner.class)
public class WardAndOfficialsTest {

    /** Positions in ward 1 (North Zone) and ward 3 (South Zone) of the seed. */
    private static final double[] IN_WARD_1 = {23.0301, 72.5801};
    /**
     * Each pair is {latitude, longitude}, the order in which at and the Location setup read them.
     */
    private static final double[] IN_WARD_3 = {23.0101, 72.6001};

    private StubServer server;
    /**
     * The application object is kept for its prefs and local database, which several tests read or
     * change.
     */
    private UMApp app;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        WebService.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        app = UMApp.getApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * get waits up to ten seconds for the background part, and its result is ignored. The idle
     * that follows runs the task's main-thread work, so prefs and stored data are updated before
     * the caller checks them.
     */
    private void run(NetworkTask task) throws Exception {
        task.execute();
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The asserted login flag means a wrong email or password fails the test here, not in a later
     * check.
     */
    private void login(String email, String password) throws Exception {
        LoginTask task = new LoginTask(app, null, "", false);
        task.setEmail(email);
        task.setPassword(password);
        task.setAppVersion("1");
        task.setPlatform(WebService.VALUE_PLATFORM);
        run(task);
        // The fixed "1" version and the platform constant fill in the rest of what the login
        // request sends.
        assertTrue(app.getPrefs().isLogged());
    }

    /** Idles the main looper until condition holds (a screen's task has answered), 10 s at most. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the first sleep, so work that is already done returns at
        // once. 200 rounds of 50 ms set the ten-second limit.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserting once more after the loop turns a timeout into a clear failure.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The message of the alert shown last, once one shows; the alert is then dismissed. */
    private static String alertMessage() throws InterruptedException {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A ProgressDialog is skipped so that the loading spinner is not taken for the alert.
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After dismissing, the same dialog is still the latest but no longer showing. A later
        // call therefore waits for a new alert instead of rereading this one.
        dialog.dismiss();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, which can be read without a
        // layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    private static Intent at(Class<? extends Activity> screen, double[] position) {
        return new Intent(UMApp.getApp(), screen).putExtra("latitude", position[0]).putExtra("longitude", position[1]);
    }

    @Test
    public void whoServesYouListsTheDepartmentsOfficersWithCallAndMail() throws Exception {
        login("asha@example.com", "asha123");
        // The emails extra lists the users allowed to see officers' phone numbers; the logged-in
        // asha is one of them.
        Intent intent = at(WhoServeYouActivity.class, IN_WARD_1).putExtra("department_id", "d1")
                .putExtra("department_name", "Public Works").putExtra("emails", "asha@example.com,ravi@example.com");
        WhoServeYouActivity activity = Robolectric.buildActivity(WhoServeYouActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lvOfficer);
        waitUntil(() -> list.getAdapter().getCount() > 0);

        // the ward's engineer of Public Works and the department's city-wide engineer
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Public Works", text(activity.getWindow().getDecorView(), R.id.tvDepartmentName));
        assertEquals("Ward 1 - Lake Side", text(activity.getWindow().getDecorView(), R.id.tvWard));
        View row = row(list, 0);
        assertEquals("Kiran Desai", text(row, R.id.tvAuthor));
        assertEquals(View.VISIBLE, row.findViewById(R.id.llPhoneNumber).getVisibility());
        // The email field is linked, so its first URL span carries a mailto address.
        assertEquals("mailto:kiran.desai@example.com", ((TextView) row.findViewById(R.id.tvEmail)).getUrls()[0].getURL());
        row.findViewById(R.id.ivPhone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone icon opens the dialler with the number, not a direct call.
        assertEquals("tel:9876510002", dial.getDataString());
    }

    @Test
    public void officersNumbersAreHiddenUnlessTheUserIsListed() throws Exception {
        login("ravi@example.com", "ravi123");
        // ravi is logged in but the emails extra lists only asha, so the numbers stay hidden.
        Intent intent = at(WhoServeYouActivity.class, IN_WARD_1).putExtra("emails", "asha@example.com");
        WhoServeYouActivity activity = Robolectric.buildActivity(WhoServeYouActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lvOfficer);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.llPhoneNumber).getVisibility());
    }

    @Test
    public void anUnknownDepartmentIsRefused() throws Exception {
        Intent intent = at(WhoServeYouActivity.class, IN_WARD_1).putExtra("department_id", "d99");
        WhoServeYouActivity activity = Robolectric.buildActivity(WhoServeYouActivity.class, intent).setup().get();
        // The server's error text for the unknown department is shown, and the list is replaced by
        // the no-data view.
        assertEquals("Unknown department: d99", alertMessage());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoData).getVisibility());
    }

    @Test
    public void departmentsWithTheirSubDepartmentsThenTheOfficersOfThePickedOne() throws Exception {
        WhoServeYouDepartmentsActivity activity = Robolectric.buildActivity(WhoServeYouDepartmentsActivity.class,
                at(WhoServeYouDepartmentsActivity.class, IN_WARD_1)).setup().get();
        ExpandableListView list = activity.findViewById(R.id.elvDepartment);
        waitUntil(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter departments = list.getExpandableListAdapter();
        // One group per department in the stub's table.
        assertEquals(server.table("departments").size(), departments.getGroupCount());
        assertEquals("Public Works", ((Department) departments.getGroup(0)).getName());
        assertEquals(2, departments.getChildrenCount(0));

        // Flat position 0 expands group 0. After that, flat position 1 is that group's first
        // child, so the second click checks "Roads and Bridges".
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        list.performItemClick(null, 1, 0);
        View picked = departments.getChildView(0, 0, false, null, list);
        assertEquals("Roads and Bridges", text(picked, R.id.tvCategoryName));
        assertTrue(((CheckBox) picked.findViewById(R.id.cbChecked)).isChecked());
        // The unpicked sub-department's checkbox is hidden rather than shown unchecked.
        assertEquals(View.INVISIBLE, departments.getChildView(0, 1, true, null, list)
                .findViewById(R.id.cbChecked).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.action_submit);
        Intent open = shadowOf(activity).getNextStartedActivity();
        // Submit passes the picked sub-department's id, and the officer screen then lists only its
        // officer.
        assertEquals("sd1", open.getStringExtra("sub_department_id"));
        WhoServeYouActivity officers = Robolectric.buildActivity(WhoServeYouActivity.class, open).setup().get();
        ListView officerList = officers.findViewById(R.id.lvOfficer);
        waitUntil(() -> officerList.getAdapter() != null && officerList.getAdapter().getCount() > 0);
        assertEquals(1, officerList.getAdapter().getCount());
        assertEquals("Kiran Desai", text(row(officerList, 0), R.id.tvAuthor));
    }

    @Test
    public void aDepartmentMustBePickedBeforeSubmit() throws Exception {
        WhoServeYouDepartmentsActivity activity = Robolectric.buildActivity(WhoServeYouDepartmentsActivity.class,
                at(WhoServeYouDepartmentsActivity.class, IN_WARD_1)).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        assertEquals("You must select a valid Department.", alertMessage());
        // With nothing picked, submit shows the alert and starts no screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void myWardListsTheWardsOfficialsFilteredByTheTypedText() throws Exception {
        MyWardListActivity activity = Robolectric.buildActivity(MyWardListActivity.class,
                at(MyWardListActivity.class, IN_WARD_1).putExtra("title", "My ward")).setup().get();
        ListView list = activity.findViewById(R.id.lvOfficer);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        // All four officials of ward 1 are listed before any search.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Your Ward Name is: Ward 1 - Lake Side\nYour Zone Name is: North Zone",
                text(activity.getWindow().getDecorView(), R.id.tvWard));

        EditText search = activity.findViewById(R.id.etSearch);
        // Search ignores case; "KHAN" matches Dr. Farah Khan.
        search.setText("KHAN");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Dr. Farah Khan", text(row(list, 0), R.id.tvAuthor));
        // "north zone" matches three rows, so the search also looks at zone text, not only names.
        search.setText("north zone");
        assertEquals(3, list.getAdapter().getCount());
        search.setText("nobody");
        assertEquals(0, list.getAdapter().getCount());
        // An empty result shows the no-data view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoData).getVisibility());
        search.setText("");
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void electedMembersOfTheWardFoundThenOfThePickedWard() throws Exception {
        login("asha@example.com", "asha123");
        Location location = new Location("gps");
        location.setLatitude(IN_WARD_3[0]);
        location.setLongitude(IN_WARD_3[1]);
        GetZoneWardTask zoneWard = new GetZoneWardTask(app, null, "", false);
        zoneWard.setLocation(location);
        // The task turns the ward 3 position into its zone and ward.
        run(zoneWard);
        GetZoneWardDetailsResult.ZoneWard data = zoneWard.getResult().getData();
        assertEquals("South Zone", data.getZoneName());
        assertEquals("Ward 3 - Station", data.getWardName());

        // The zone/ward result is passed in the "data" extra, so the list opens on ward 3's
        // members.
        Intent intent = new Intent(app, ViewElectedMembersActivity.class).putExtra("title", "Elected members")
                .putExtra("extra.is.report", true).putExtra("data", data);
        ViewElectedMembersActivity members = Robolectric.buildActivity(ViewElectedMembersActivity.class, intent).setup().get();
        ListView list = members.findViewById(R.id.lvMembers);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Lata Iyer", text(row(list, 0), R.id.tvAuthor));
        assertEquals("Corporator, Ward 3 - Station", text(row(list, 0), R.id.tvDesignation));

        // pick ward 2 alone in the zone filter
        members.findViewById(R.id.ivFilter).performClick();
        Intent filterIntent = shadowOf(members).getNextStartedActivity();
        ElectedFilterZoneActivity filter = Robolectric.buildActivity(ElectedFilterZoneActivity.class, filterIntent).setup().get();
        ExpandableListView zones = filter.findViewById(R.id.elvZone);
        ExpandableListAdapter adapter = zones.getExpandableListAdapter();
        // The zone filter shows three groups.
        assertEquals(3, adapter.getGroupCount());
        // Clicking the first group's box leaves ward 2 unchecked, so the next click picks ward 2
        // alone. The result extra "w2" confirms this.
        adapter.getGroupView(0, true, null, zones).findViewById(R.id.cbChecked).performClick();
        CheckBox ward2 = adapter.getChildView(1, 1, false, null, zones).findViewById(R.id.cbChecked);
        assertFalse(ward2.isChecked());
        ward2.performClick();
        filter.findViewById(R.id.btnApplyFilter).performClick();
        // Apply closes the filter with RESULT_OK and the chosen ward ids and name.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent picked = shadowOf(filter).getResultIntent();
        assertEquals("w2", picked.getStringExtra("zone_selection"));
        assertEquals("Ward 2 - Old Market", picked.getStringExtra(ElectedFilterZoneActivity.EXTRA_WARD_NAME));

        // The members screen gets the result as if returning from the filter, and reloads to show
        // ward 2's member.
        shadowOf(members).receiveResult(filterIntent, Activity.RESULT_OK, picked);
        waitUntil(() -> list.getAdapter().getCount() == 1 && text(row(list, 0), R.id.tvAuthor).equals("Anil Verma"));
        assertEquals("Ward 2 - Old Market", text(members.getWindow().getDecorView(), R.id.tvWard));
    }

    @Test
    public void theZoneFilterNeedsAWardAndKeepsThePick() throws Exception {
        login("asha@example.com", "asha123");
        // No intent is given, so the filter starts from the flags stored on the device.
        ElectedFilterZoneActivity filter = Robolectric.buildActivity(ElectedFilterZoneActivity.class).setup().get();
        ExpandableListView zones = filter.findViewById(R.id.elvZone);
        ExpandableListAdapter adapter = zones.getExpandableListAdapter();
        // unchecking South Zone unchecks its wards and "All"
        adapter.getGroupView(2, true, null, zones).findViewById(R.id.cbChecked).performClick();
        assertFalse(((Zone) adapter.getGroup(0)).isFiltered());
        filter.findViewById(R.id.btnApplyFilter).performClick();
        // Wards 1 and 2 stay picked, so the id list is "w1,w2" and the count is 2.
        assertEquals("w1,w2", shadowOf(filter).getResultIntent().getStringExtra("zone_selection"));
        assertEquals(2, shadowOf(filter).getResultIntent().getIntExtra(ElectedFilterZoneActivity.EXTRA_WARD_COUNT, 0));

        // the flags were stored: a new filter screen starts with the same pick, then none at all
        filter = Robolectric.buildActivity(ElectedFilterZoneActivity.class).setup().get();
        zones = filter.findViewById(R.id.elvZone);
        adapter = zones.getExpandableListAdapter();
        assertFalse(((CheckBox) adapter.getChildView(2, 0, false, null, zones).findViewById(R.id.cbChecked)).isChecked());
        // Unchecking group 1 as well leaves no ward picked. Apply then raises the alert and the
        // screen stays open.
        adapter.getGroupView(1, true, null, zones).findViewById(R.id.cbChecked).performClick();
        filter.findViewById(R.id.btnApplyFilter).performClick();
        assertEquals(filter.getString(R.string.alert_select_zone), alertMessage());
        assertFalse(filter.isFinishing());
    }

    @Test
    public void anUnknownWardHasNoElectedMembers() throws Exception {
        Intent picked = new Intent().putExtra("zone_selection", "w99").putExtra(ElectedFilterZoneActivity.EXTRA_WARD_COUNT, 1)
                .putExtra(ElectedFilterZoneActivity.EXTRA_WARD_NAME, "Gone");
        ViewElectedMembersActivity members = Robolectric.buildActivity(ViewElectedMembersActivity.class).setup().get();
        ListView list = members.findViewById(R.id.lvMembers);
        // With no filter, the list starts with every row of the elected members table.
        waitUntil(() -> list.getAdapter().getCount() == server.table("elected_members").size());
        members.findViewById(R.id.ivFilter).performClick();
        // The filter result is delivered without building the filter screen; the unknown id makes
        // the server send back an error.
        shadowOf(members).receiveResult(shadowOf(members).getNextStartedActivity(), Activity.RESULT_OK, picked);
        assertEquals("Unknown ward: w99", alertMessage());
        // After the error the list is left empty.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void zoneReportsOfThePickedZoneWithoutHeadQuarter() throws Exception {
        login("asha@example.com", "asha123");
        Zone headQuarter = new Zone();
        headQuarter.setName("HEAD QUARTER");
        headQuarter.setZoneId("hq");
        // A HEAD QUARTER zone is added to the local database so the check can show it is left out
        // of the list.
        app.getDbHelper().fillObject(Zone.class, headQuarter);

        DisplayZoneActivity zones = Robolectric.buildActivity(DisplayZoneActivity.class,
                new Intent(app, DisplayZoneActivity.class).putExtra("title", "Parking Site")).setup().get();
        RecyclerView rv = zones.findViewById(R.id.rvZones);
        // The RecyclerView gets an exact size and a layout so it creates view holders for
        // findViewHolderForAdapterPosition.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        // Two zones are shown even though HEAD QUARTER was added, so it is left out.
        assertEquals(2, rv.getAdapter().getItemCount());
        View north = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("North Zone", text(north, R.id.tvZoneName));
        north.performClick();

        Intent reportsIntent = shadowOf(zones).getNextStartedActivity();
        // Clicking North Zone opens the reports screen with the parking flag set.
        assertTrue(reportsIntent.getBooleanExtra("parkingReport", false));
        DisplayFetchedReportsActivity reports = Robolectric.buildActivity(DisplayFetchedReportsActivity.class, reportsIntent).setup().get();
        ListView list = reports.findViewById(R.id.lvReports);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("Lake Road Parking", text(row, R.id.tvReportName));
        assertTrue(text(row, R.id.tvReportDetails).startsWith("Contractor: Safe Park Services"));
        // Each parking row shows its name, its contractor first in the details, and the ward with
        // its zone.
        assertEquals("Ward 1 - Lake Side, North Zone", text(row, R.id.tvReportWard));
    }

    @Test
    public void unipoleReportsAndAnUnknownZone() throws Exception {
        // With parkingReport false the same screen lists unipole reports for zone z1.
        Intent intent = new Intent(app, DisplayFetchedReportsActivity.class).putExtra("title", "Reports")
                .putExtra("parkingReport", false).putExtra("selected_zone_id", "z1");
        DisplayFetchedReportsActivity reports = Robolectric.buildActivity(DisplayFetchedReportsActivity.class, intent).setup().get();
        ListView list = reports.findViewById(R.id.lvReports);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("UP-104", text(row(list, 0), R.id.tvReportName));

        // The same intent is reused with an unknown zone id, and the server's error is shown with
        // the no-data view.
        intent.putExtra("selected_zone_id", "z99");
        reports = Robolectric.buildActivity(DisplayFetchedReportsActivity.class, intent).setup().get();
        assertEquals("Unknown zone: z99", alertMessage());
        assertEquals(View.VISIBLE, reports.findViewById(R.id.tvNoData).getVisibility());
    }

    /**
     * Logs in as ravi, then runs a local update for the RWA offices so the selection screen has
     * two to list. The office at the given position is picked, and its result is delivered back to
     * the membership screen.
     */
    private ValidateRWAMemebershipActivity rwaScreenWithOffice(int position) throws Exception {
        login("ravi@example.com", "ravi123");
        LocalUpdateTask update = new LocalUpdateTask(app, "", false);
        update.setRequestParams(new ArrayList<>(Collections.singletonList(app.getString(R.string.request_rwa_office))));
        run(update);

        ValidateRWAMemebershipActivity screen = Robolectric.buildActivity(ValidateRWAMemebershipActivity.class).setup().get();
        screen.findViewById(R.id.tvOffice).performClick();
        Intent selectIntent = shadowOf(screen).getNextStartedActivity();
        SelectRWAOfficeActivity select = Robolectric.buildActivity(SelectRWAOfficeActivity.class, selectIntent).setup().get();
        ListView offices = select.findViewById(R.id.lvOffice);
        assertEquals(2, offices.getAdapter().getCount());
        // Clicking an office closes the selection screen, and its result code and intent are
        // forwarded by hand.
        offices.performItemClick(row(offices, position), position, 0);
        assertTrue(select.isFinishing());
        shadowOf(screen).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        return screen;
    }

    @Test
    public void rwaMembershipIsValidatedForThePickedOffice() throws Exception {
        ValidateRWAMemebershipActivity screen = rwaScreenWithOffice(1);
        // Position 1 is the Station office, which has id r2.
        assertEquals("Station Residents Association, 9 Station Street", text(screen.getWindow().getDecorView(), R.id.tvOffice));
        assertFalse(app.getPrefs().isUserRWAVerified());

        ((EditText) screen.findViewById(R.id.etMembershipCode)).setText("STN-2002");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals(screen.getString(R.string.rwa_membership_verified), alertMessage());
        assertTrue(app.getPrefs().isUserRWAVerified());
        assertEquals("r2", app.getPrefs().getUserRWAOfficeId());
        // A correct code marks the user verified in prefs and stores r2 both locally and on the
        // server's user u2.
        assertEquals("r2", StubServer.str(server.findOne("users", "_id", "u2"), "rwa_office_id"));
    }

    @Test
    public void aWrongMembershipIsRefused() throws Exception {
        ValidateRWAMemebershipActivity screen = rwaScreenWithOffice(0);
        EditText code = screen.findViewById(R.id.etMembershipCode);
        // An empty code is refused before any request is made.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals(screen.getString(R.string.alert_enter_membership_code), alertMessage());

        // a code of another office
        code.setText("STN-2001");
        screen.findViewById(R.id.btnSubmit).performClick();
        // A code that belongs to a different office is refused by the server.
        assertEquals("This membership code does not belong to the selected RWA office", alertMessage());
        assertFalse(app.getPrefs().isUserRWAVerified());
        // After the refusal, u2 on the server still has an empty office id.
        assertEquals("", StubServer.str(server.findOne("users", "_id", "u2"), "rwa_office_id"));
    }

    @Test
    public void rwaMembershipNeedsAnOffice() throws Exception {
        // The extra.id is set, but no office is picked on the screen, so the "select office" alert
        // is shown even with a code entered.
        ValidateRWAMemebershipActivity screen = Robolectric.buildActivity(ValidateRWAMemebershipActivity.class,
                new Intent(app, ValidateRWAMemebershipActivity.class).putExtra("extra.id", "r9")).setup().get();
        ((EditText) screen.findViewById(R.id.etMembershipCode)).setText("LAKE-1001");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals(screen.getString(R.string.alert_select_rwa_office), alertMessage());
        assertFalse(app.getPrefs().isUserRWAVerified());
    }
}
