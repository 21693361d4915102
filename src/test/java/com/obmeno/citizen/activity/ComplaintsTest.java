package com.obmeno.citizen.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.DraftIssue;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.NewIssueDetailResult;
import com.obmeno.citizen.stub.StubServer;
import com.obmeno.citizen.task.LoginTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.NewIssuesDetailTask;
import com.obmeno.citizen.task.NewSearchIssuesTask;
import com.obmeno.citizen.task.SendCommentTask;
import com.obmeno.citizen.task.SendVoteTask;
import com.obmeno.citizen.task.DeleteIssuetask;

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

    private StubServer server;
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setFix(double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The complaint form with a photo, a category (Roads / Pothole), an address and a description. */
    private SubmitIssueActivity filledForm(String description) throws Exception {
        setFix(23.0311, 72.5811);
        SubmitIssueActivity form = Robolectric.buildActivity(SubmitIssueActivity.class).setup().get();
        form.findViewById(R.id.ivIssuePhoto).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(CamActivity.class.getName(), camera.getComponent().getClassName());
        File photo = File.createTempFile("complaint", ".jpg", app.getFilesDir());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        form.findViewById(R.id.tvCategory).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        SelectCategoryActivity categories = Robolectric.buildActivity(SelectCategoryActivity.class, picker).setup().get();
        android.widget.ExpandableListView elv = categories.findViewById(R.id.elvCategory);
        elv.expandGroup(0); // Roads
        int flat = elv.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, 0));
        elv.performItemClick(elv.getAdapter().getView(flat, null, elv), flat, 0); // Pothole
        shadowOf(categories).clickMenuItem(R.id.action_submit);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, shadowOf(categories).getResultIntent());
        ((EditText) form.findViewById(R.id.edAddress)).setText("7 Lake Road");
        ((EditText) form.findViewById(R.id.edDescription)).setText(description);
        return form;
    }

    @Test
    public void submitAComplaintThatThenShowsUnderYours() throws Exception {
        login("asha@example.com", "asha123");
        int before = server.table("issues").size();
        SubmitIssueActivity form = filledForm("Streetlight pole leaning");
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> server.table("issues").size() == before + 1);
        JsonObject stored = server.findOne("issues", "description", "Streetlight pole leaning");
        assertEquals(1, stored.get("cat_id").getAsInt());
        assertEquals(11, stored.get("subcat_id").getAsInt());
        assertEquals("7 Lake Road", StubServer.str(stored, "address"));
        assertEquals(23.0311, stored.get("latitude").getAsDouble(), 1e-6);
        assertTrue(stored.getAsJsonArray("images").get(0).getAsString().startsWith("complaint"));
        waitFor(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        clickOk(latestDialog());
        assertTrue(form.isFinishing());

        NewSearchIssuesTask mine = new NewSearchIssuesTask(app, "", false, null);
        mine.setType("mine");
        run(mine);
        assertEquals("Pothole", mine.getResult().getIssues().get(0).getTitle());
        assertEquals(StubServer.str(stored, "_id"), mine.getResult().getIssues().get(0).get_id());
    }

    @Test
    public void aComplaintWithoutDescriptionOrCategoryIsRefusedBeforeAnyCall() throws Exception {
        login("asha@example.com", "asha123");
        int before = server.table("issues").size();
        SubmitIssueActivity form = filledForm("  ");
        form.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(latestDialog().isShowing());

        SubmitIssueActivity noCategory = Robolectric.buildActivity(SubmitIssueActivity.class).setup().get();
        ((EditText) noCategory.findViewById(R.id.edDescription)).setText("Something broke");
        noCategory.findViewById(R.id.btnSubmit).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.table("issues").size());
        assertFalse(noCategory.isFinishing());
    }

    @Test
    public void listsLoadNearbyCityAndYoursPageByPage() throws Exception {
        login("ravi@example.com", "ravi123");
        for (int i = 0; i < 12; i++) {
            JsonObject extra = server.findOne("issues", "_id", "i3").deepCopy();
            extra.addProperty("_id", "x" + i);
            extra.addProperty("address", "Market lane " + i);
            server.insert("issues", extra);
        }
        NewSearchIssuesTask city = new NewSearchIssuesTask(app, "", false, null);
        city.setType("");
        run(city);
        assertEquals(10, city.getResult().getIssues().size());
        assertEquals(2, city.getResult().getTotal_pages());
        assertEquals(2, app.getPrefs().getPagesCount());
        city = new NewSearchIssuesTask(app, "", false, null);
        city.setType("");
        city.setPage(2);
        run(city);
        assertEquals(5, city.getResult().getIssues().size());

        NewSearchIssuesTask nearby = new NewSearchIssuesTask(app, "", false, null);
        nearby.setType("nearby");
        nearby.setLocation(new com.google.android.gms.maps.model.LatLng(23.0101, 72.6001));
        run(nearby);
        assertEquals("i2", nearby.getResult().getIssues().get(0).get_id());

        NewSearchIssuesTask place = new NewSearchIssuesTask(app, "", false, null);
        place.setType("");
        place.setKeyword("lake road");
        run(place);
        assertEquals(1, place.getResult().getIssues().size());
        assertEquals("i1", place.getResult().getIssues().get(0).get_id());
    }

    @Test
    public void detailVoteCommentAndDelete() throws Exception {
        login("asha@example.com", "asha123");
        NewIssuesDetailTask detail = new NewIssuesDetailTask(app, "", false);
        detail.setIssue_id("i3");
        run(detail);
        NewIssueDetailResult.IssueBean issue = detail.getResult().getIssue();
        assertEquals("Broken footpath", issue.getTitle());
        assertFalse(issue.isIs_voted());

        SendVoteTask vote = new SendVoteTask(app, null, "", false);
        vote.setIssueId("i3");
        run(vote);
        assertTrue(vote.getResult().isSuccess());
        vote = new SendVoteTask(app, null, "", false);
        vote.setIssueId("i3");
        run(vote);
        assertEquals(409, vote.getResult().getError().getCode());

        SendCommentTask comment = new SendCommentTask(app, null, "", false);
        comment.setIssueId("i3");
        comment.setComment("Please fix soon");
        run(comment);
        assertTrue(comment.getResult().isSuccess());

        detail = new NewIssuesDetailTask(app, "", false);
        detail.setIssue_id("i3");
        run(detail);
        issue = detail.getResult().getIssue();
        assertTrue(issue.isIs_voted());
        assertEquals("Asha", issue.getVotes().get(0).getUser_info().getFirst_name());
        assertEquals("Please fix soon", issue.getComments().get(0).getContent());

        // only the complainer deletes; an unknown number is an error
        DeleteIssuetask delete = new DeleteIssuetask(app, "", false);
        delete.execute("i3");
        delete.get(10, TimeUnit.SECONDS);
        assertEquals(403, delete.getResult().getError().getCode());
        delete = new DeleteIssuetask(app, "", false);
        delete.execute("i1");
        delete.get(10, TimeUnit.SECONDS);
        assertTrue(delete.getResult().isSuccess());
        assertNull(server.findOne("issues", "_id", "i1"));
        detail = new NewIssuesDetailTask(app, "", false);
        detail.setIssue_id("i1");
        run(detail);
        assertEquals(404, detail.getResult().getError().getCode());
    }

    @Test
    public void loadMoreOpensEveryVoteAndComment() throws Exception {
        login("asha@example.com", "asha123");
        VoteListActivity votes = Robolectric.buildActivity(VoteListActivity.class,
                new Intent().putExtra("issue_id", "i2")).setup().get();
        ListView lvVotes = votes.findViewById(R.id.lvVotes);
        waitFor(() -> lvVotes.getAdapter().getCount() == 2);
        assertEquals("Asha Patel (1 Complaints)", lvVotes.getAdapter().getItem(0));

        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
                new Intent().putExtra("issue_id", "i2")).setup().get();
        ListView lvComments = comments.findViewById(R.id.lvComments);
        waitFor(() -> lvComments.getAdapter().getCount() == 2);
        ((EditText) comments.findViewById(R.id.edComment)).setText("Any update?");
        comments.findViewById(R.id.btnSend).performClick();
        waitFor(() -> lvComments.getAdapter().getCount() == 3);
        assertEquals("Asha Patel: Any update?", lvComments.getAdapter().getItem(2));
    }

    @Test
    public void searchByStatusCategoryZoneWardAndDatesThenOpenAResult() throws Exception {
        login("asha@example.com", "asha123");
        SearchComplaintsActivity search = Robolectric.buildActivity(SearchComplaintsActivity.class,
                new Intent().putExtra("title", "Search").putExtra("obj_issue_status", "all")).setup().get();
        ((Spinner) search.findViewById(R.id.spCategory)).setSelection(1); // Roads
        ((Spinner) search.findViewById(R.id.spZone)).setSelection(1); // North Zone
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) search.findViewById(R.id.spWard)).setSelection(2); // Ward 2 - Old Market
        ((EditText) search.findViewById(R.id.edStartDate)).setText("2026-01-01");
        ((EditText) search.findViewById(R.id.edEndDate)).setText("2026-12-31");
        search.findViewById(R.id.btnSearch).performClick();
        ListView lvIssue = search.findViewById(R.id.lvIssue);
        waitFor(() -> lvIssue.getAdapter().getCount() > 0);
        assertEquals(1, lvIssue.getAdapter().getCount());
        lvIssue.performItemClick(null, 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals("i3", detail.getStringExtra("extra.issue.id"));

        ((Spinner) search.findViewById(R.id.spStatus)).setSelection(3); // Resolved
        ((Spinner) search.findViewById(R.id.spZone)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.edEndDate)).setText("2026-01-02");
        search.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> lvIssue.getAdapter().getCount() == 1);
        waitFor(() -> ((android.widget.TextView) lvIssue.getAdapter().getView(0, null, lvIssue)
                .findViewById(R.id.tvTicketNumber)).getText().toString().endsWith("C101"));
    }

    @Test
    public void findAComplaintByItsNumber() throws Exception {
        login("ravi@example.com", "ravi123");
        SearchComplaintListActivity search = Robolectric.buildActivity(SearchComplaintListActivity.class,
                new Intent().putExtra("latitude", "23.01").putExtra("longitude", "72.60")).setup().get();
        ListView lvIssue = search.findViewById(R.id.lvIssue);
        search.findViewById(R.id.btnSearch).performClick();
        assertTrue(latestDialog().isShowing());
        ((EditText) search.findViewById(R.id.edComplaintNo)).setText("c102");
        search.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> lvIssue.getAdapter().getCount() == 1);
        lvIssue.getAdapter().getView(0, null, lvIssue).findViewById(R.id.llComplainmain).performClick();
        assertEquals("i2", shadowOf(search).getNextStartedActivity().getStringExtra("extra.issue.id"));
    }

    @Test
    public void aDraftIsListedThenSentOrDeleted() throws Exception {
        login("asha@example.com", "asha123");
        SubmitIssueActivity form = filledForm("Water logging after rain");
        form.findViewById(R.id.btnSaveDraft).performClick();
        List<DraftIssue> drafts = app.getDbHelper().getAll(DraftIssue.class);
        assertEquals(1, drafts.size());

        DraftIssueListActivity list = Robolectric.buildActivity(DraftIssueListActivity.class).setup().get();
        ListView lvDrafts = list.findViewById(R.id.lvDrafts);
        assertEquals(1, lvDrafts.getAdapter().getCount());
        lvDrafts.performItemClick(null, 0, 0);
        AlertDialog choice = (AlertDialog) latestDialog();
        choice.getListView().performItemClick(null, 0, 0);
        Intent send = shadowOf(list).getNextStartedActivity();
        SubmitIssueActivity resumed = Robolectric.buildActivity(SubmitIssueActivity.class, send).setup().get();
        assertEquals("Water logging after rain",
                ((EditText) resumed.findViewById(R.id.edDescription)).getText().toString());
        int before = server.table("issues").size();
        resumed.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> server.table("issues").size() == before + 1);
        waitFor(() -> drafts().isEmpty());

        form = filledForm("Tree fallen");
        form.findViewById(R.id.btnSaveDraft).performClick();
        list = Robolectric.buildActivity(DraftIssueListActivity.class).setup().get();
        ((ListView) list.findViewById(R.id.lvDrafts)).performItemClick(null, 0, 0);
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, 1, 1);
        assertTrue(app.getDbHelper().getAll(DraftIssue.class).isEmpty());
    }

    @Test
    public void rateAResolvedComplaintThenCloseOrReopenIt() throws Exception {
        login("asha@example.com", "asha123");
        SendCommentTask close = new SendCommentTask(app, null, "", false);
        close.setIssueId("i1");
        close.setComment("Fixed well, thanks");
        close.setStatusCode(1502);
        close.setSatisfactionLevel("Neutral");
        close.setChecklist("Took too long");
        close.setHascheckList(true);
        run(close);
        assertEquals("The complaint is closed", close.getResult().getMessage());
        JsonObject issue = server.findOne("issues", "_id", "i1");
        assertEquals(1502, issue.get("status_code").getAsInt());
        assertEquals("Neutral", StubServer.str(issue, "feedback_type"));
        assertEquals("Took too long", StubServer.str(issue, "checklist"));

        // a complaint that is not resolved, or someone else's, can't be closed or reopened
        SendCommentTask reopen = new SendCommentTask(app, null, "", false);
        reopen.setIssueId("i1");
        reopen.setComment("It broke again");
        reopen.setStatusCode(1507);
        reopen.setHascheckList(true);
        run(reopen);
        assertFalse(reopen.getResult().isSuccess());
        reopen = new SendCommentTask(app, null, "", false);
        reopen.setIssueId("i2");
        reopen.setComment("It broke again");
        reopen.setStatusCode(1507);
        run(reopen);
        assertEquals(403, reopen.getResult().getError().getCode());
    }

    @Test
    public void feedbackChecklistHandsOnThePicks() {
        List<com.obmeno.citizen.model.Checklist> items = new java.util.ArrayList<>();
        String[] picked = new String[1];
        com.google.gson.Gson gson = new com.google.gson.Gson();
        items.add(gson.fromJson("{\"name\":\"Took too long\"}", com.obmeno.citizen.model.Checklist.class));
        items.add(gson.fromJson("{\"name\":\"Nobody came\"}", com.obmeno.citizen.model.Checklist.class));
        com.obmeno.citizen.adapter.FeedbackCheckListAdapter adapter =
                new com.obmeno.citizen.adapter.FeedbackCheckListAdapter(items, text -> picked[0] = text);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        com.obmeno.citizen.adapter.FeedbackCheckListAdapter.MyViewHolder first = adapter.onCreateViewHolder(list, 0);
        com.obmeno.citizen.adapter.FeedbackCheckListAdapter.MyViewHolder second = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(first, 0);
        adapter.onBindViewHolder(second, 1);
        second.cbChecklist.setChecked(true);
        assertEquals("Nobody came", picked[0]);
    }

    @Test
    public void writeFeedbackAboutTheApp() throws Exception {
        login("ravi@example.com", "ravi123");
        WriteFeedbackActivity screen = Robolectric.buildActivity(WriteFeedbackActivity.class,
                new Intent().putExtra("title", "Feedback")).setup().get();
        ((EditText) screen.findViewById(R.id.edFeedback)).setText("ok");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals(0, server.table("app_feedback").size());
        ((EditText) screen.findViewById(R.id.edFeedback)).setText("The complaint map is very useful");
        screen.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> server.table("app_feedback").size() == 1);
        assertEquals("u2", StubServer.str(server.table("app_feedback").get(0).getAsJsonObject(), "user_id"));
    }

    @Test
    public void pickADepartmentAndAStatutoryOfficer() throws Exception {
        login("asha@example.com", "asha123");
        SelectStatutoryOfficersActivity officers = Robolectric.buildActivity(SelectStatutoryOfficersActivity.class,
                new Intent().putExtra("property_type", "Residential")).setup().get();
        RecyclerView rv = officers.findViewById(R.id.rvStatutoryOfficers);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(row, 1);
        row.itemView.findViewById(R.id.cbChecked).performClick();
        shadowOf(officers).clickMenuItem(R.id.action_submit);
        Intent picked = shadowOf(officers).getResultIntent();
        assertEquals("so2", picked.getStringExtra("user_id"));
        assertEquals("Arun Rao", picked.getStringExtra("officerName"));

        com.obmeno.citizen.task.LocalUpdateTask update = new com.obmeno.citizen.task.LocalUpdateTask(app, "", false);
        update.setRequestParams(new java.util.ArrayList<>(java.util.Collections.singletonList(
                app.getString(R.string.department_update_request_type))));
        run(update);
        SelectDepartmentActivity departments = Robolectric.buildActivity(SelectDepartmentActivity.class).setup().get();
        android.widget.ExpandableListView elv = departments.findViewById(R.id.elvDepartment);
        elv.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        long packed = android.widget.ExpandableListView.getPackedPositionForChild(0, 1);
        int flat = elv.getFlatListPosition(packed);
        elv.performItemClick(elv.getAdapter().getView(flat, null, elv), flat, elv.getAdapter().getItemId(flat));
        shadowOf(departments).clickMenuItem(R.id.action_submit);
        Intent department = shadowOf(departments).getResultIntent();
        assertNotNull(department);
        assertEquals("d1", department.getStringExtra("department_id"));
        assertEquals("sd2", department.getStringExtra("sub_department_id"));
    }
}
