/*
 * Robolectric tests that run the app's network tasks against a StubServer started fresh for each
 * test, with WebService aimed at that server's port. Each test resets `completed` through
 * listener(), builds a task, and drives it with run(). It then checks what the task reported and
 * what it left in the app's preferences and database against the server's own tables and settings.
 * The last test checks NetworkResult on its own, without a server.
 */
package com.obmeno.citizen.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.db.DBHelper;
import com.obmeno.citizen.model.Category;
import com.obmeno.citizen.model.Zone;
import com.obmeno.citizen.network.NetworkResult;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.stub.StubServer;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTasksTest {

    private StubServer server;
    private UMApp app;
    /** What the last task handed its listener: {success, cancelled}, or null. */
    private boolean[] completed;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        // The base URL is set through a static call, so every test has to point it at its own
        // server, whose port can change from one test to the next.
        WebService.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        app = UMApp.getApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private NetworkTask.NetworkTaskListener listener() {
        // Clearing to null means a task that never calls its listener leaves nothing behind.
        // Reading completed[0] then throws instead of passing on the answer from the previous
        // task.
        completed = null;
        return (success, cancelled) -> completed = new boolean[]{success, cancelled};
    }

    private void run(NetworkTask task) throws Exception {
        task.execute();
        // Waits for the background work, giving up with a TimeoutException after 10 seconds.
        task.get(10, TimeUnit.SECONDS);
        // Runs whatever the task left queued on the main looper, so its results are delivered
        // before the test reads `completed`.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoginTask login(String email, String password) throws Exception {
        LoginTask task = new LoginTask(app, listener(), "", false);
        task.setEmail(email);
        task.setPassword(password);
        task.setAppVersion("1");
        task.setPlatform(WebService.VALUE_PLATFORM);
        run(task);
        return task;
    }

    @Test
    public void logInWithEmailAndPassword() throws Exception {
        login("asha@example.com", "asha123");
        assertTrue(completed[0]);
        assertTrue(app.getPrefs().isLogged());
        assertEquals("asha@example.com", app.getPrefs().getUserEmail());
        assertFalse(app.getPrefs().getSessionId().isEmpty());
        // A successful login also fills the local category and zone tables, row for row, from the
        // server.
        assertEquals(server.table("categories").size(), app.getDbHelper().getAll(Category.class).size());
        assertEquals(server.table("zones").size(), app.getDbHelper().getAll(Zone.class).size());
    }

    @Test
    public void wrongPasswordStoresNothing() throws Exception {
        LoginTask task = login("asha@example.com", "wrong");
        assertFalse(completed[0]);
        // A refused login reports its failure as an error code in the result rather than throwing.
        assertEquals(301, task.getResult().getError().getCode());
        assertFalse(app.getPrefs().isLogged());
        assertEquals("", app.getPrefs().getSessionId());
        assertEquals(0, app.getDbHelper().getAll(Category.class).size());
    }

    @Test
    public void logOut() throws Exception {
        login("ravi@example.com", "ravi123");
        LogoutTask task = new LogoutTask(app, listener(), "", false);
        run(task);
        assertTrue(completed[0]);
        assertTrue(task.getResult().isSuccess());

        // the token is spent: a second log out is refused
        run(new LogoutTask(app, listener(), "", false));
        // listener() cleared `completed` before this second run, so this reads the answer to the
        // second logout only.
        assertFalse(completed[0]);
    }

    @Test
    public void checkForAnUpgrade() throws Exception {
        // Changes the server's setting before the check, so the 7 read back through getUser() can
        // only have come from this request.
        server.setting("upgrade_300").addProperty("latest_version", 7);
        CheckUpgradetask task = new CheckUpgradetask(app, "", false);
        task.setListener(listener());
        task.setAppVersion("1");
        task.setCitizenAclUpgrade("0");
        run(task);
        assertTrue(completed[0]);
        assertEquals(7, task.getResult().getUser().getUpgrade_300().getLatest_version());
        assertEquals(server.setting("upgrades").get("category_upgrade").getAsInt(),
                task.getResult().getUser().getCategoryUpgrade());

        task = new CheckUpgradetask(app, "", false);
        task.setListener(listener());
        // A version that is not a number makes the check fail; this task also leaves the ACL
        // upgrade value unset.
        task.setAppVersion("one");
        run(task);
        assertFalse(completed[0]);
    }

    @Test
    public void refreshTheLocalTables() throws Exception {
        DBHelper db = app.getDbHelper();
        // An existing category and a zone named "Old zone" are stored first. The equal counts and
        // the name check then show that the refresh replaces the tables instead of adding to them.
        Category old = new Category();
        db.fillObject(Category.class, old);
        Zone oldZone = new Zone();
        oldZone.setName("Old zone");
        db.fillObject(Zone.class, oldZone);

        LocalUpdateTask task = new LocalUpdateTask(app, "", false);
        task.setListener(listener());
        task.setRequestParams(new ArrayList<>(Arrays.asList(
                app.getString(R.string.category_update_request_type),
                app.getString(R.string.zone_update_request_type))));
        run(task);
        assertTrue(completed[0]);
        assertEquals(server.table("categories").size(), db.getAll(Category.class).size());
        assertEquals(server.table("zones").size(), db.getAll(Zone.class).size());
        for (Zone zone : db.getAll(Zone.class)) {
            // The zone's name is the failure message, so a leftover row is named in the report.
            assertTrue(zone.getName(), !"Old zone".equals(zone.getName()));
        }
    }

    @Test
    public void unreachableServerEndsInFalse() throws Exception {
        server.stop();
        LoginTask task = login("asha@example.com", "asha123");
        assertFalse(completed[0]);
        // Both flags are false: an unreachable server counts as a failure, not a cancellation.
        assertFalse(completed[1]);
        assertNull(task.getResult());
        // @After stops the server again, so a new one is started here for it to stop.
        server = StubServer.start(0);
    }

    @Test
    public void networkResultIsOkOnlyFor200WithABody() {
        NetworkResult result = new NetworkResult();
        result.setHttpResponseCode(200);
        // Status 200 alone is not enough; the result also needs a body stream.
        assertFalse(result.isOk());
        result.setInputStream(new ByteArrayInputStream("{\"a\":\n1}\n".getBytes()));
        assertTrue(result.isOk());
        // With a body present, a status other than 200, such as 201, is still not OK.
        result.setHttpResponseCode(201);
        assertFalse(result.isOk());

        // The newlines in the body are dropped, so "{\"a\":\n1}\n" reads back as "{\"a\":1}". The
        // second call gives the same text, so the body can be read more than once.
        assertEquals("{\"a\":1}", result.readStream());
        assertEquals("{\"a\":1}", result.readStream());
    }
}
