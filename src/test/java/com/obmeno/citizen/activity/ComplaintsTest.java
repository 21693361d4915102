/*
 * Robolectric tests exercise the complaint screens: filing a complaint with a photo, category and
 * department; the list's tabs with paging, refresh and place search; the detail with votes,
 * comments, deletion, closing and reopening; the search screens; drafts kept in the local
 * database; app feedback; and the officer and department pickers. Each test starts a stub server
 * in startServer, points WebService at it and usually signs in through login; run takes a
 * NetworkTask to completion for set-up steps such as localUpdate. Screens are opened with
 * Robolectric and their asynchronous answers awaited with waitFor, which here only idles the main
 * looper while the tasks run on their own threads. Assertions read the screens, the latest dialog
 * and the server's tables, and a test can replace or wrap a server route.
 */
package com.obmeno.citizen.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.DraftIssue;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.stub.StubServer;
import com.obmeno.citizen.task.LoginTask;
import com.obmeno.citizen.task.NetworkTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComplaintsTest {

    /**
     * A new server for every test, created in startServer and stopped in stopServer.
     */
    private StubServer server;
    /**
     * The application object, which holds the preferences and the local database that login and
     * the draft tests read.
     */
    private UMApp app;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        // Built from the port the server reports, so every request from the screens reaches this
        // instance.
        WebService.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        app = UMApp.getApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Signs in as the login screen would, with app version and platform set; the assertion checks
     * that the signed-in state reached the preferences, so a rejected sign-in fails here rather
     * than later in the test.
     */
    private void login(String email, String password) throws Exception {
        LoginTask task = new LoginTask(app, null, "", false);
        task.setEmail(email);
        task.setPassword(password);
        task.setAppVersion("1");
        task.setPlatform(WebService.VALUE_PLATFORM);
        run(task);
        assertTrue(app.getPrefs().isLogged());
    }

    private static void run(NetworkTask task) throws Exception {
        task.execute();
        // Waits up to ten seconds for the background work and rethrows its failure; the idle then
        // delivers the result posted to the main thread.
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (a screen's task has come back). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The checked SQLException is wrapped so the call can sit inside a BooleanSupplier, as in the
     * wait for a sent draft to disappear.
     */
    private List<DraftIssue> drafts() {
        try {
            return app.getDbHelper().getAll(DraftIssue.class);
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void clickOk(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button's click handler posted, such as finishing the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the app a GPS location: grants fine location, enables the GPS provider and sets its
     * last known location, stamped with the current time.
     */
    private void setFix(double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager manager = shadowOf(app.getSystemService(LocationManager.class));
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Fills local tables from the stand-in as the home screen does (e.g. statuses, checklists). */
    private void localUpdate(int... requestTypes) throws Exception {
        // Fills local tables through the same task the home screen uses; statuses, for example,
        // must be loaded before a detail can show a status label such as Open.
        com.obmeno.citizen.task.LocalUpdateTask update = new com.obmeno.citizen.task.LocalUpdateTask(app, "", false);
        java.util.ArrayList<String> types = new java.util.ArrayList<>();
        for (int type : requestTypes) {
            // The request types are the app's own string resources, resolved to their text before
            // they are sent.
            types.add(app.getString(type));
        }
        update.setRequestParams(types);
        run(update);
    }

    /** The complaint list with its first Nearby page loaded. */
    private static IssueStatusListActivity openList() throws Exception {
        IssueStatusListActivity list = Robolectric.buildActivity(IssueStatusListActivity.class).setup().get();
        ListView lvIssue = list.findViewById(R.id.lvIssue);
        // The adapter starts empty, so a count above zero means the first page has arrived.
        waitFor(() -> lvIssue.getAdapter().getCount() > 0);
        return list;
    }

    /** Selects a tab of the complaint list and waits for its first page. */
    private static ListView showTab(IssueStatusListActivity list, int position) throws Exception {
        ((TabLayout) list.findViewById(R.id.complaintsTabLayout)).getTabAt(position).select();
        // Selecting the tab starts its load; every tab shows its rows in this one ListView, so the
        // wait is on its adapter.
        ListView lvIssue = list.findViewById(R.id.lvIssue);
        waitFor(() -> lvIssue.getAdapter().getCount() > 0);
        return lvIssue;
    }

    private static View row(ListView lv, int position) {
        // Builds a row straight from the adapter with no view to recycle; binding the last loaded
        // row also makes the list ask for its next page, as in the paging test, where binding row
        // 9 of 10 grows the list to 15.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static ComplaintDetailActivity openDetail(Intent intent) throws Exception {
        ComplaintDetailActivity detail = Robolectric.buildActivity(ComplaintDetailActivity.class, intent).setup().get();
        // The title stays empty until the complaint's details come back.
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.tvIssueTitle).isEmpty());
        return detail;
    }

    private static AlertDialog waitForAlert() throws InterruptedException {
        // ProgressDialog derives from the platform AlertDialog, not the androidx one tested here,
        // so a progress dialog never ends this wait.
        waitFor(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        return (AlertDialog) latestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The complaint form with a photo, a category (Roads / Pothole), an address and a description. */
    private SubmitIssueActivity filledForm(String description) throws Exception {
        // The location is set before the form is created; the submission test then finds this
        // latitude stored with the complaint.
        setFix(23.0311, 72.5811);
        SubmitIssueActivity form = Robolectric.buildActivity(SubmitIssueActivity.class).setup().get();
        // Tapping the photo opens the app's camera screen, and its gallery option supplies the
        // picture.
        form.findViewById(R.id.ivIssuePhoto).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(CamActivity.class.getName(), camera.getComponent().getClassName());
        CamActivity cam = Robolectric.buildActivity(CamActivity.class, camera).setup().get();
        cam.findViewById(R.id.llGallery).performClick(); // a photo from the gallery
        Intent gallery = shadowOf(cam).getNextStartedActivity();
        File photo = File.createTempFile("complaint", ".jpg", app.getFilesDir());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery hands back a file Uri for a 64 by 48 JPEG in the app's files folder.
        shadowOf(cam).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // The camera screen's own result Intent is passed to the form unchanged, as the system
        // would deliver it.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, shadowOf(cam).getResultIntent());
        form.findViewById(R.id.tvCategory).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        SelectCategoryActivity categories = Robolectric.buildActivity(SelectCategoryActivity.class, picker).setup().get();
        android.widget.ExpandableListView elv = categories.findViewById(R.id.elvCategory);
        elv.expandGroup(0); // Roads
        // Expanding group 0 puts its children into the flat list, so the child's flat position is
        // computed from its packed position instead of being assumed.
        int flat = elv.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, 0));
        elv.performItemClick(elv.getAdapter().getView(flat, null, elv), flat, 0); // Pothole
        // The submit menu item sets the picker's result, which the next line delivers to the form
        // by hand.
        shadowOf(categories).clickMenuItem(R.id.action_submit);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, shadowOf(categories).getResultIntent());
        ((EditText) form.findViewById(R.id.edAddress)).setText("7 Lake Road");
        ((EditText) form.findViewById(R.id.edDescription)).setText(description);
        return form;
    }

    @Test
    public void submitAComplaintThatThenShowsUnderYours() throws Exception {
        // A department without sub-departments, so it can be picked as a whole group.
        JsonObject fire = new JsonObject();
        fire.addProperty("_id", "d3");
        fire.addProperty("name", "Fire Services"); // no sub-departments
        server.insert("departments", fire);
        login("asha@example.com", "asha123");
        // Counting before the submission lets the wait detect exactly one new complaint.
        int before = server.table("issues").size();
        SubmitIssueActivity form = filledForm("Streetlight pole leaning");
        form.findViewById(R.id.tvDepartment).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        SelectDepartmentActivity departments = Robolectric.buildActivity(SelectDepartmentActivity.class, picker).setup().get();
        android.widget.ExpandableListView elv = departments.findViewById(R.id.elvDepartment);
        // Group 2 is the department added above; clicking the group picks it whole, as the stored
        // statutary_authority d3 shows.
        int flat = elv.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(2));
        elv.performItemClick(elv.getAdapter().getView(flat, null, elv), flat, elv.getAdapter().getItemId(flat));
        shadowOf(departments).clickMenuItem(R.id.action_submit);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, shadowOf(departments).getResultIntent());
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> server.table("issues").size() == before + 1);
        JsonObject stored = server.findOne("issues", "description", "Streetlight pole leaning");
        // The Roads group and its first child, Pothole, arrive as ids 1 and 11.
        assertEquals(1, stored.get("cat_id").getAsInt());
        assertEquals(11, stored.get("subcat_id").getAsInt());
        assertEquals("7 Lake Road", StubServer.str(stored, "address"));
        assertEquals("d3", StubServer.str(stored, "statutary_authority"));
        assertEquals(23.0311, stored.get("latitude").getAsDouble(), 1e-6);
        // The photo passed through the camera screen is stored under a name starting with cam.
        assertTrue(stored.getAsJsonArray("images").get(0).getAsString().startsWith("cam"));
        // The success alert appears after the record is stored, and its OK finishes the form.
        waitFor(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        clickOk(latestDialog());
        assertTrue(form.isFinishing());

        // Tab 2 lists the signed-in user's own complaints; the new one comes first, as its address
        // shows.
        ListView yours = showTab(openList(), 2);
        assertEquals(2, yours.getAdapter().getCount()); // with i1
        assertEquals("7 Lake Road", text(row(yours, 0), R.id.tvIssueAddress));
    }

    @Test
    public void aComplaintWithoutDescriptionOrCategoryIsRefusedBeforeAnyCall() throws Exception {
        login("asha@example.com", "asha123");
        int before = server.table("issues").size();
        // A description of only spaces is refused with a dialog.
        SubmitIssueActivity form = filledForm("  ");
        form.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(latestDialog().isShowing());

        SubmitIssueActivity noCategory = Robolectric.buildActivity(SubmitIssueActivity.class).setup().get();
        ((EditText) noCategory.findViewById(R.id.edDescription)).setText("Something broke");
        noCategory.findViewById(R.id.btnSubmit).performClick();
        // With nothing to wait for, a short sleep and idle give any request time to reach the
        // server before the count is compared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Without a category, no complaint is stored and the form stays open.
        assertEquals(before, server.table("issues").size());
        assertFalse(noCategory.isFinishing());
    }

    @Test
    public void listTabsLoadPageByPageRefreshAndSearchAPlace() throws Exception {
        login("ravi@example.com", "ravi123");
        // Enables the place search bar, which shows on the Nearby tab and is hidden on the user's
        // own tab.
        app.getPrefs().setIsPlacesEnabled(true);
        setFix(23.0101, 72.6001);
        // Twelve copies of i1 with their own ids and addresses, so the list runs to more than one
        // page.
        for (int i = 0; i < 12; i++) {
            JsonObject extra = server.findOne("issues", "_id", "i1").deepCopy();
            extra.addProperty("_id", "x" + i);
            extra.addProperty("address", "Market lane " + i);
            server.insert("issues", extra);
        }
        // the first search runs before any fix: the whole city, ten at a time
        IssueStatusListActivity list = openList();
        ListView lvIssue = list.findViewById(R.id.lvIssue);
        // A page holds ten rows, and the preferences record two pages for this result.
        assertEquals(10, lvIssue.getAdapter().getCount());
        assertEquals(2, app.getPrefs().getPagesCount());
        // Binding the tenth row asks for the second page, which brings the list to 15.
        row(lvIssue, 9);
        waitFor(() -> lvIssue.getAdapter().getCount() == 15);
        // A refresh goes back to the first page of ten.
        pullToRefresh(list.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> lvIssue.getAdapter().getCount() == 10);

        showTab(list, 2);
        assertEquals(2, lvIssue.getAdapter().getCount());
        assertEquals("Broken footpath", text(row(lvIssue, 0), R.id.tvIssueTitle));
        assertEquals(View.GONE, list.findViewById(R.id.llSearchbar).getVisibility());
        // The alert after the row's vote button confirms the vote; after its OK the row shows one
        // vote and the server's votes array for i3 holds one entry.
        row(lvIssue, 0).findViewById(R.id.btnVoteUp).performClick(); // a vote from the row
        clickOk(waitForAlert());
        assertEquals("1 " + app.getString(R.string.votes), text(row(lvIssue, 0), R.id.tvVotes));
        assertEquals(1, server.findOne("issues", "_id", "i3").getAsJsonArray("votes").size());
        showTab(list, 1);
        // Tab 1 loads its own first page of ten.
        assertEquals(10, lvIssue.getAdapter().getCount());
        showTab(list, 0);
        // With the location set, tab 0 lists the nearest complaint first.
        assertEquals("Garbage not collected", text(row(lvIssue, 0), R.id.tvIssueTitle)); // nearest first

        com.google.android.libraries.places.api.Places.addPlace("Lake gate", "Lake Road, North Zone", 23.03, 72.58);
        AutoCompleteTextView search = list.findViewById(R.id.tvSearchPlace);
        assertEquals(View.VISIBLE, list.findViewById(R.id.llSearchbar).getVisibility());
        search.setText("lake");
        // The suggestions hold the added place plus a blank last row, hence two.
        waitFor(() -> search.getAdapter().getCount() == 2); // the place and the blank last row
        assertEquals("Lake gate", text(search.getAdapter().getView(0, null, lvIssue), R.id.text1));
        // Calling the listener directly with a null view at position 0 stands for tapping the
        // suggestion; the list then narrows to the one complaint near that place.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitFor(() -> lvIssue.getAdapter().getCount() == 1);
        assertEquals("Pothole", text(row(lvIssue, 0), R.id.tvIssueTitle));
        // The added place is removed so later tests start without it.
        com.google.android.libraries.places.api.Places.clearPlaces();
    }

    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The listener is a private field, so it is read by reflection and called directly, doing
        // what a completed swipe would do without the gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void detailShowsTheFirstVoteAndCommentAndLoadMoreOpensEveryOne() throws Exception {
        login("asha@example.com", "asha123");
        // Statuses have to be loaded for the detail's status label.
        localUpdate(R.string.issue_status_request_type);
        // The extras carry the issue id, a status code and the complainer's id, for a complaint
        // owned by another user, so the vote and comment bar is shown.
        ComplaintDetailActivity detail = openDetail(new Intent().putExtra("extra.issue.id", "i2")
                .putExtra("extra.issue.status.code", 1).putExtra("extra.user.id", "u2"));
        View screen = detail.getWindow().getDecorView();
        assertEquals("Garbage not collected", text(screen, R.id.tvIssueTitle));
        assertEquals("Open", text(screen, R.id.tvIssueStatus));
        assertEquals("Station Street, South Zone", text(screen, R.id.tvIssueAddress));
        assertEquals("Bus stand", text(screen, R.id.tvLandmark));
        assertEquals("Ravi", text(screen, R.id.tvComplainerName));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llGiveVoteComment).getVisibility());
        assertEquals("Asha Patel", text(screen, R.id.tvCommentComplainerName));
        // The votes tab previews the first voter together with the number of complaints that voter
        // has filed.
        assertEquals("1 Complaints", text(screen, R.id.tvCommentComplainfeedback));
        // Load more opens the full vote list, built here from the Intent the detail started.
        detail.findViewById(R.id.btnLoadMore).performClick();
        VoteListActivity votes = Robolectric.buildActivity(VoteListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView lvVotes = votes.findViewById(R.id.lvVotes);
        waitFor(() -> lvVotes.getAdapter().getCount() == 2);
        // Each vote item reads as the voter's name followed by the complaint count in brackets.
        assertEquals("Asha Patel (1 Complaints)", lvVotes.getAdapter().getItem(0));

        ((TabLayout) detail.findViewById(R.id.tabVoteComment)).getTabAt(1).select();
        // On the comments tab, the preview shows the first comment's text.
        assertEquals("Bins are overflowing", text(screen, R.id.tvCommentComplainfeedback));
        detail.findViewById(R.id.btnLoadMore).performClick();
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView lvComments = comments.findViewById(R.id.lvComments);
        waitFor(() -> lvComments.getAdapter().getCount() == 2);
        // Each comment item reads as name, colon, text.
        assertEquals("Ravi Kumar: Still waiting", lvComments.getAdapter().getItem(1));
    }

    @Test
    public void aCommentCountWithoutTheCommentsShowsNoCommentPreview() throws Exception {
        login("asha@example.com", "asha123");
        localUpdate(R.string.issue_status_request_type);
        // The current handler is kept so the replacement can call it and change only its answer.
        StubServer.Handler original = handler("api/issues/detail");
        server.route("api/issues/detail", p -> {
            JsonObject answer = original.handle(p);
            // The reported comment count stays 2, so the tab still claims comments while none come
            // back.
            answer.getAsJsonObject("issue").add("comments", new com.google.gson.JsonArray()); // count stays 2
            return answer;
        });
        ComplaintDetailActivity detail = openDetail(new Intent().putExtra("extra.issue.id", "i2"));
        ((TabLayout) detail.findViewById(R.id.tabVoteComment)).getTabAt(1).select();
        // The no-comments view takes the place of the list.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvNocomplaints).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.issuecommentslist).getVisibility());
    }

    /** The stand-in's handler at path, so a test can wrap it. */
    @SuppressWarnings("unchecked")
    private StubServer.Handler handler(String path) throws Exception {
        // The route map is private to StubServer, so it is read by reflection; a path with no
        // route gives null.
        java.lang.reflect.Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        return ((java.util.Map<String, StubServer.Handler>) routes.get(server)).get(path);
    }

    @Test
    public void backOnTheDetailTheCommentsTabKeepsShowingComments() throws Exception {
        login("asha@example.com", "asha123");
        localUpdate(R.string.issue_status_request_type);
        org.robolectric.android.controller.ActivityController<ComplaintDetailActivity> controller =
                Robolectric.buildActivity(ComplaintDetailActivity.class, new Intent().putExtra("extra.issue.id", "i2")).setup();
        ComplaintDetailActivity detail = controller.get();
        View screen = detail.getWindow().getDecorView();
        TabLayout tabs = detail.findViewById(R.id.tabVoteComment);
        // Once the complaint has loaded, the tab title ends with the comment count in brackets.
        waitFor(() -> tabs.getTabAt(1).getText().toString().endsWith("(2)"));
        tabs.getTabAt(1).select();
        JsonObject comment = new JsonObject();
        comment.addProperty("user_id", "u1");
        comment.addProperty("content", "Any news?");
        comment.addProperty("created_at", 1767657600);
        // The comment is added to the record findOne returns, and the reload below sees it, moving
        // the count from 2 to 3.
        server.findOne("issues", "_id", "i2").getAsJsonArray("comments").add(comment);

        controller.pause().resume(); // loads the complaint again
        waitFor(() -> tabs.getTabAt(1).getText().toString().endsWith("(3)"));
        // The reload keeps the comments tab selected and its preview on the first comment.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("Bins are overflowing", text(screen, R.id.tvCommentComplainfeedback));
        // Load more on that tab still opens the comment list.
        detail.findViewById(R.id.btnLoadMore).performClick();
        assertEquals(CommentListActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voteAndCommentFromTheDetail() throws Exception {
        login("asha@example.com", "asha123");
        localUpdate(R.string.issue_status_request_type);
        org.robolectric.android.controller.ActivityController<ComplaintDetailActivity> controller =
                Robolectric.buildActivity(ComplaintDetailActivity.class, new Intent().putExtra("extra.issue.id", "i3")
                        .putExtra("extra.issue.status.code", 2).putExtra("extra.user.id", "u2")).setup();
        ComplaintDetailActivity detail = controller.get();
        View screen = detail.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.tvIssueTitle).equals("Broken footpath"));
        // No one has voted on i3 yet, so the no-entries view is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvNocomplaints).getVisibility());

        detail.findViewById(R.id.btnVoteUp).performClick();
        AlertDialog submitted = waitForAlert();
        assertEquals(app.getString(R.string.vote_submitted), message(submitted));
        clickOk(submitted);
        // After the OK, the detail reloads and shows the signed-in user as the first voter.
        waitFor(() -> text(screen, R.id.tvCommentComplainerName).equals("Asha Patel"));
        assertEquals(1, server.findOne("issues", "_id", "i3").getAsJsonArray("votes").size());
        // once voted, the button opens the voters instead of voting again
        detail.findViewById(R.id.btnVoteUp).performClick();
        assertEquals(VoteListActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.btnComments).performClick();
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) comments.findViewById(R.id.edComment)).setText("Please fix soon");
        // Send posts the comment, and the list then shows it after the signed-in user's name.
        comments.findViewById(R.id.btnSend).performClick();
        ListView lvComments = comments.findViewById(R.id.lvComments);
        waitFor(() -> lvComments.getAdapter().getCount() == 1);
        assertEquals("Asha Patel: Please fix soon", lvComments.getAdapter().getItem(0));

        controller.pause().resume(); // back on the detail, which loads the complaint again
        TabLayout tabs = detail.findViewById(R.id.tabVoteComment);
        // After the reload, the comments tab count becomes 1.
        waitFor(() -> tabs.getTabAt(1).getText().toString().endsWith("(1)"));
        tabs.getTabAt(1).select();
        assertEquals("Please fix soon", text(screen, R.id.tvCommentComplainfeedback));
    }

    @Test
    public void deleteAComplaintFromItsDetailMenu() throws Exception {
        login("asha@example.com", "asha123");
        localUpdate(R.string.issue_status_request_type);
        // The signed-in user owns i1, and with status code 1505 the menu offers close but not
        // reopen.
        ComplaintDetailActivity detail = openDetail(new Intent().putExtra("extra.issue.id", "i1")
                .putExtra("extra.issue.status.code", 1505).putExtra("extra.user.id", "u1"));
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_close_issue).isVisible());
        assertFalse(menu.findItem(R.id.action_reopen_issue).isVisible());
        // Deletion asks for confirmation first: the first OK confirms, and the second closes the
        // result alert and finishes the screen.
        menu.performIdentifierAction(R.id.action_delete_issue, 0);
        clickOk(waitForAlert()); // yes, delete it
        AlertDialog deleted = waitForAlert();
        assertEquals(app.getString(R.string.msg_complaint_deleted), message(deleted));
        assertNull(server.findOne("issues", "_id", "i1"));
        clickOk(deleted);
        assertTrue(detail.isFinishing());
        // the detail of an unknown complaint says so
        Robolectric.buildActivity(ComplaintDetailActivity.class, new Intent().putExtra("extra.issue.id", "i1")).setup();
        assertEquals("No complaint i1", message(waitForAlert()));
    }

    @Test
    public void aFailedDeleteSaysWhy() throws Exception {
        login("asha@example.com", "asha123");
        localUpdate(R.string.issue_status_request_type);
        ComplaintDetailActivity detail = openDetail(new Intent().putExtra("extra.issue.id", "i2")); // Ravi's
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.action_delete_issue, 0);
        clickOk(waitForAlert());
        AlertDialog refused = waitForAlert();
        // The server refuses to delete another user's complaint, and its message is shown
        // unchanged.
        assertEquals("Only the complainer can delete a complaint", message(refused));
        clickOk(refused);
        server.route("api/issues/delete", p -> { // an answer that is not JSON
            JsonObject down = new JsonObject();
            down.addProperty("_body", "Service unavailable");
            down.addProperty("_type", "text/plain");
            down.addProperty("_status", 503);
            return down;
        });
        menu.performIdentifierAction(R.id.action_delete_issue, 0);
        clickOk(waitForAlert());
        // A non-JSON error body leaves the screen showing the generic error message, and the
        // screen stays open.
        assertEquals(app.getString(R.string.error_unknown), message(waitForAlert()));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void searchByStatusCategoryZoneWardAndDatesThenOpenAResult() throws Exception {
        login("asha@example.com", "asha123");
        SearchComplaintsActivity search = Robolectric.buildActivity(SearchComplaintsActivity.class,
                new Intent().putExtra("title", "Search").putExtra("obj_issue_status", "all")).setup().get();
        ((Spinner) search.findViewById(R.id.spCategory)).setSelection(1); // Roads
        ((Spinner) search.findViewById(R.id.spZone)).setSelection(1); // North Zone
        // Idling lets the zone choice refill the ward spinner before a ward is picked.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) search.findViewById(R.id.spWard)).setSelection(2); // Ward 2 - Old Market
        ((EditText) search.findViewById(R.id.edStartDate)).setText("2026-01-01");
        ((EditText) search.findViewById(R.id.edEndDate)).setText("2026-12-31");
        search.findViewById(R.id.btnSearch).performClick();
        ListView lvIssue = search.findViewById(R.id.lvIssue);
        waitFor(() -> lvIssue.getAdapter().getCount() > 0);
        // Only one complaint matches this category, zone, ward and date range, and tapping it
        // opens i3.
        assertEquals(1, lvIssue.getAdapter().getCount());
        lvIssue.performItemClick(null, 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals("i3", detail.getStringExtra("extra.issue.id"));

        ((Spinner) search.findViewById(R.id.spStatus)).setSelection(3); // Resolved
        ((Spinner) search.findViewById(R.id.spZone)).setSelection(0);
        // The same idle after the zone is cleared, so the ward spinner follows.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.edEndDate)).setText("2026-01-02");
        search.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> lvIssue.getAdapter().getCount() == 1);
        // A resolved status with the zone cleared and an earlier end date finds one complaint,
        // whose ticket number ends in C101.
        waitFor(() -> ((android.widget.TextView) lvIssue.getAdapter().getView(0, null, lvIssue)
                .findViewById(R.id.tvTicketNumber)).getText().toString().endsWith("C101"));
    }

    @Test
    public void findAComplaintByItsNumber() throws Exception {
        login("ravi@example.com", "ravi123");
        SearchComplaintListActivity search = Robolectric.buildActivity(SearchComplaintListActivity.class,
                new Intent().putExtra("latitude", "23.01").putExtra("longitude", "72.60")).setup().get();
        ListView lvIssue = search.findViewById(R.id.lvIssue);
        // Searching with an empty complaint number shows a dialog.
        search.findViewById(R.id.btnSearch).performClick();
        assertTrue(latestDialog().isShowing());
        ((EditText) search.findViewById(R.id.edComplaintNo)).setText("c102");
        search.findViewById(R.id.btnSearch).performClick();
        // The lower-case number finds one complaint, and its row opens i2.
        waitFor(() -> lvIssue.getAdapter().getCount() == 1);
        lvIssue.getAdapter().getView(0, null, lvIssue).findViewById(R.id.llComplainmain).performClick();
        assertEquals("i2", shadowOf(search).getNextStartedActivity().getStringExtra("extra.issue.id"));
    }

    @Test
    public void aDraftIsListedThenSentOrDeleted() throws Exception {
        login("asha@example.com", "asha123");
        SubmitIssueActivity form = filledForm("Water logging after rain");
        // Saving a draft writes one DraftIssue to the local database.
        form.findViewById(R.id.btnSaveDraft).performClick();
        List<DraftIssue> drafts = app.getDbHelper().getAll(DraftIssue.class);
        assertEquals(1, drafts.size());

        DraftIssueListActivity list = Robolectric.buildActivity(DraftIssueListActivity.class).setup().get();
        ListView lvDrafts = list.findViewById(R.id.lvDrafts);
        assertEquals(1, lvDrafts.getAdapter().getCount());
        // Tapping a draft opens a choice dialog: item 0 reopens it in the form, and item 1 deletes
        // it.
        lvDrafts.performItemClick(null, 0, 0);
        AlertDialog choice = (AlertDialog) latestDialog();
        choice.getListView().performItemClick(null, 0, 0);
        Intent send = shadowOf(list).getNextStartedActivity();
        SubmitIssueActivity resumed = Robolectric.buildActivity(SubmitIssueActivity.class, send).setup().get();
        // The reopened form is built from the list's Intent and shows the saved description.
        assertEquals("Water logging after rain",
                ((EditText) resumed.findViewById(R.id.edDescription)).getText().toString());
        int before = server.table("issues").size();
        resumed.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> server.table("issues").size() == before + 1);
        // Once the complaint is stored, the sent draft is removed from the local database.
        waitFor(() -> drafts().isEmpty());

        form = filledForm("Tree fallen");
        form.findViewById(R.id.btnSaveDraft).performClick();
        list = Robolectric.buildActivity(DraftIssueListActivity.class).setup().get();
        ((ListView) list.findViewById(R.id.lvDrafts)).performItemClick(null, 0, 0);
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, 1, 1);
        // Choosing item 1 deletes the draft with no further dialog.
        assertTrue(app.getDbHelper().getAll(DraftIssue.class).isEmpty());
    }

    @Test
    public void aReopenedDraftSavedAgainStaysOneDraft() throws Exception {
        login("asha@example.com", "asha123");
        filledForm("Broken bench").findViewById(R.id.btnSaveDraft).performClick();
        DraftIssueListActivity list = Robolectric.buildActivity(DraftIssueListActivity.class).setup().get();
        ((ListView) list.findViewById(R.id.lvDrafts)).performItemClick(null, 0, 0);
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, 0, 0);
        SubmitIssueActivity resumed = Robolectric.buildActivity(SubmitIssueActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) resumed.findViewById(R.id.edDescription)).setText("Broken bench in the park");
        // Saving the reopened draft again replaces the same row instead of adding a second one,
        // and keeps the edited description.
        resumed.findViewById(R.id.btnSaveDraft).performClick();
        List<DraftIssue> drafts = drafts();
        assertEquals(1, drafts.size());
        assertEquals("Broken bench in the park", drafts.get(0).getDescription());
    }

    @Test
    public void rateAResolvedComplaintThenCloseOrReopenIt() throws Exception {
        login("asha@example.com", "asha123");
        // Loads the statuses and the checklist that the feedback screen offers.
        localUpdate(R.string.issue_status_request_type, R.string.request_checklist);
        // x1 is a copy of i1 with its own created_at; in the user's tab it is row 0 and i1 is row
        // 1, as the steps below use them.
        JsonObject second = server.findOne("issues", "_id", "i1").deepCopy();
        second.addProperty("_id", "x1");
        second.addProperty("address", "Canal Road");
        second.addProperty("created_at", 1767225700);
        server.insert("issues", second);
        setFix(23.0301, 72.5801);
        IssueStatusListActivity list = openList();
        ListView yours = showTab(list, 2);
        assertEquals(2, yours.getAdapter().getCount());

        // close i1 from its detail, rating it neutral with a checklist pick
        row(yours, 1).findViewById(R.id.llComplainmain).performClick();
        ComplaintDetailActivity detail = openDetail(shadowOf(list).getNextStartedActivity());
        // The resolved link shows on the complainer's own complaint.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llIssueResolved).getVisibility());
        detail.findViewById(R.id.llIssueResolved).performClick();
        // The feedback screen is started for a result, which is delivered back to the detail by
        // hand further down.
        Intent feedbackIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        IssueFeedbackActivity feedback = Robolectric.buildActivity(IssueFeedbackActivity.class, feedbackIntent).setup().get();
        feedback.findViewById(R.id.ivNeutral).performClick();
        RecyclerView checklist = feedback.findViewById(R.id.rvFeedbackCheckList);
        assertEquals(View.VISIBLE, checklist.getVisibility());
        // The neutral rating shows a checklist of two items.
        assertEquals(2, checklist.getAdapter().getItemCount());
        pick(checklist, 0);
        EditText comment = feedback.findViewById(R.id.edComment);
        comment.setText("ok");
        feedback.findViewById(R.id.btnSubmitFeedback).performClick();
        // "ok" is refused as too short before anything is sent.
        assertEquals(app.getString(R.string.alert_content_too_short), message((AlertDialog) latestDialog()));
        comment.setText("Fixed well, thanks");
        feedback.findViewById(R.id.btnSubmitFeedback).performClick();
        AlertDialog closed = waitForAlert();
        assertEquals("The complaint is closed", message(closed));
        clickOk(closed);
        assertTrue(feedback.isFinishing());
        // Forwarding the feedback result makes the detail show Closed.
        shadowOf(detail).receiveResult(feedbackIntent, Activity.RESULT_OK, shadowOf(feedback).getResultIntent());
        assertEquals("Closed", text(detail.getWindow().getDecorView(), R.id.tvIssueStatus));
        JsonObject issue = server.findOne("issues", "_id", "i1");
        // The close is stored with status code 1502, the neutral rating and the text of the first
        // checklist item.
        assertEquals(1502, issue.get("status_code").getAsInt());
        assertEquals("Neutral", StubServer.str(issue, "feedback_type"));
        assertEquals("Took too long", StubServer.str(issue, "checklist"));

        // ask to reopen x1 from its row, dissatisfied
        row(yours, 0).findViewById(R.id.llIssueResolved).performClick();
        // From a list row, the list itself starts the feedback screen directly.
        feedback = Robolectric.buildActivity(IssueFeedbackActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        feedback.findViewById(R.id.ivDissatisfied).performClick();
        pick(feedback.findViewById(R.id.rvFeedbackCheckList), 1);
        ((EditText) feedback.findViewById(R.id.edComment)).setText("It broke again");
        feedback.findViewById(R.id.btnReopen).performClick();
        assertEquals("The complaint is reopened", message(waitForAlert()));
        issue = server.findOne("issues", "_id", "x1");
        // Reopening stores status code 1507 with the dissatisfied rating and the second checklist
        // item.
        assertEquals(1507, issue.get("status_code").getAsInt());
        assertEquals("Dissatisfied", StubServer.str(issue, "feedback_type"));
        assertEquals("Nobody came", StubServer.str(issue, "checklist"));
    }

    @Test
    public void reopenAClosedComplaintFromItsDetailMenu() throws Exception {
        login("asha@example.com", "asha123");
        localUpdate(R.string.issue_status_request_type, R.string.request_checklist);
        // The status is changed in the server's record before the detail loads, so the detail sees
        // a closed complaint.
        server.findOne("issues", "_id", "i1").addProperty("status_code", 1502);
        // opened as a notification opens it, with no status code
        ComplaintDetailActivity detail = openDetail(new Intent().putExtra("extra.issue.id", "i1"));
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
        // With no status code extra, the menu learns the status only from the loaded complaint,
        // hence the wait.
        waitFor(() -> menu.findItem(R.id.action_reopen_issue).isVisible());
        assertFalse(menu.findItem(R.id.action_close_issue).isVisible());
        menu.performIdentifierAction(R.id.action_reopen_issue, 0);
        Intent feedbackIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        IssueFeedbackActivity feedback = Robolectric.buildActivity(IssueFeedbackActivity.class, feedbackIntent).setup().get();
        feedback.findViewById(R.id.ivDissatisfied).performClick();
        ((EditText) feedback.findViewById(R.id.edComment)).setText("It broke again");
        feedback.findViewById(R.id.btnReopen).performClick();
        AlertDialog reopened = waitForAlert();
        assertEquals("The complaint is reopened", message(reopened));
        clickOk(reopened);
        assertEquals(1507, server.findOne("issues", "_id", "i1").get("status_code").getAsInt());
        // After the result, the menu offers close again and hides reopen.
        shadowOf(detail).receiveResult(feedbackIntent, Activity.RESULT_OK, shadowOf(feedback).getResultIntent());
        assertTrue(menu.findItem(R.id.action_close_issue).isVisible());
        assertFalse(menu.findItem(R.id.action_reopen_issue).isVisible());
    }

    @Test
    public void onlyTheComplainerRatesAResolvedComplaint() throws Exception {
        login("ravi@example.com", "ravi123");
        localUpdate(R.string.issue_status_request_type, R.string.request_checklist);
        ComplaintDetailActivity detail = openDetail(new Intent().putExtra("extra.issue.id", "i1")
                .putExtra("extra.issue.status.code", 1505).putExtra("extra.user.id", "u1"));
        // When another user taps the resolved link, no screen is started.
        detail.findViewById(R.id.llIssueResolved).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        // and the stand-in refuses someone else's close
        IssueFeedbackActivity feedback = Robolectric.buildActivity(IssueFeedbackActivity.class,
                new Intent().putExtra("extra.issue.id", "i1")).setup().get();
        ((EditText) feedback.findViewById(R.id.edComment)).setText("Looks fixed to me");
        // The feedback screen, built directly, still sends its request; the server refuses it and
        // the status stays 1505.
        feedback.findViewById(R.id.btnSubmitFeedback).performClick();
        assertEquals("Only the complainer can close or reopen a complaint", message(waitForAlert()));
        assertEquals(1505, server.findOne("issues", "_id", "i1").get("status_code").getAsInt());
    }

    /** Ticks a checklist row as the feedback screen's list shows it. */
    private static void pick(RecyclerView checklist, int position) {
        // The unchecked cast lets a raw view holder be created and bound; the holder is never
        // attached to the RecyclerView, only bound to the position, so its checkbox acts on that
        // item.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) checklist.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(checklist, 0);
        adapter.onBindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.cbChecklist).performClick();
    }

    @Test
    public void writeFeedbackAboutTheApp() throws Exception {
        login("ravi@example.com", "ravi123");
        WriteFeedbackActivity screen = Robolectric.buildActivity(WriteFeedbackActivity.class,
                new Intent().putExtra("title", "Feedback")).setup().get();
        ((EditText) screen.findViewById(R.id.edFeedback)).setText("ok");
        // "ok" is refused before sending, so the feedback table stays empty.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals(0, server.table("app_feedback").size());
        ((EditText) screen.findViewById(R.id.edFeedback)).setText("The complaint map is very useful");
        screen.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> server.table("app_feedback").size() == 1);
        // The stored feedback carries the signed-in user's id, u2.
        assertEquals("u2", StubServer.str(server.table("app_feedback").get(0).getAsJsonObject(), "user_id"));
    }

    @Test
    public void pickADepartmentAndAStatutoryOfficer() throws Exception {
        login("asha@example.com", "asha123");
        SelectStatutoryOfficersActivity officers = Robolectric.buildActivity(SelectStatutoryOfficersActivity.class,
                new Intent().putExtra("property_type", "Residential")).setup().get();
        RecyclerView rv = officers.findViewById(R.id.rvStatutoryOfficers);
        // The officer list loads after the screen opens, so the wait also covers the adapter not
        // being set yet.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(row, 1);
        // Ticking the second officer and submitting returns that officer's id and name.
        row.itemView.findViewById(R.id.cbChecked).performClick();
        shadowOf(officers).clickMenuItem(R.id.action_submit);
        Intent picked = shadowOf(officers).getResultIntent();
        assertEquals("so2", picked.getStringExtra("user_id"));
        assertEquals("Arun Rao", picked.getStringExtra("officerName"));

        // the sub-departments come with the home screen's upgrade check after the sign-in
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> {
            try {
                return !app.getDbHelper().getAll(com.obmeno.citizen.model.SubDepartment.class).isEmpty();
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException(e);
            }
        });
        SelectDepartmentActivity departments = Robolectric.buildActivity(SelectDepartmentActivity.class).setup().get();
        android.widget.ExpandableListView elv = departments.findViewById(R.id.elvDepartment);
        // Expanding group 0 and idling puts its sub-departments into the flat list before a child
        // is clicked.
        elv.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        long packed = android.widget.ExpandableListView.getPackedPositionForChild(0, 1);
        int flat = elv.getFlatListPosition(packed);
        elv.performItemClick(elv.getAdapter().getView(flat, null, elv), flat, elv.getAdapter().getItemId(flat));
        shadowOf(departments).clickMenuItem(R.id.action_submit);
        Intent department = shadowOf(departments).getResultIntent();
        assertNotNull(department);
        // The second sub-department of the first department comes back with both ids.
        assertEquals("d1", department.getStringExtra("department_id"));
        assertEquals("sd2", department.getStringExtra("sub_department_id"));
    }

    @Test
    public void notificationsLeftBeforeTheyLoadShowNoError() throws Exception {
        // A bound socket that never answers keeps the notification request pending.
        try (ServerSocket silent = new ServerSocket(0)) {
            WebService.setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            // The screen is finished right after it opens, while its request is still pending.
            Robolectric.buildActivity(NotificationListActivity.class, new Intent().putExtra("issue_id", "i1"))
                    .setup().get().finish();
        }
        // Leaving the try closes the socket and ends the request; the wait is for the progress
        // dialog to close.
        waitFor(() -> !latestDialog().isShowing());
        // The latest dialog is still the progress dialog, so no error alert followed it.
        assertTrue(latestDialog() instanceof ProgressDialog);
    }
}
