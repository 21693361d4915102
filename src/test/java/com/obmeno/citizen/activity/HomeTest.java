/*
 * Exercises the app's entry and home flows under Robolectric against a fresh StubServer per test.
 * Location, storage, phone-state, camera and contacts permissions are granted up front, and any
 * fake Google or Facebook account is cleared afterwards. Most tests sign in through the real
 * LoginTask, build HomeActivity and drain whatever it started on launch before acting. Screens
 * never really open: each start is read back with next() and target(), and a screen that must
 * continue is built from that recorded intent. Child menus that finish with a result are fed back
 * into HomeActivity through receiveResult.
 */
package com.obmeno.citizen.activity;

import static com.obmeno.citizen.activity.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.facebook.login.LoginManager;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.fragment.NotificationsFragment;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.InnerAccessMenu;
import com.obmeno.citizen.stub.StubServer;
import com.obmeno.citizen.task.LoginTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher, social sign-in, the home tabs and menu routing, notifications, the other tab and weather. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StubServer server;
    /**
     * Read when the test object is constructed, ahead of startServer.
     */
    private final UMApp app = UMApp.getApp();

    @Before
    public void startServer() {
        // Port 0 is passed and getPort read back, which keeps the base URL tied to this stub. The
        // URL is set before any sign-in, so every request in the test reaches it.
        server = StubServer.start(0);
        WebService.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_CONTACTS);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clears the fake Google and Facebook accounts that some tests set, so a later test does
        // not sign in with them.
        GoogleSignIn.clearAccount();
        LoginManager.getInstance().setAccount(null, false);
    }

    private void signIn() throws Exception {
        // The listener is a no-op; the test waits on get() instead, then idles the main looper so
        // the task's completion has run.
        LoginTask login = new LoginTask(app, (s, o) -> { }, "", false);
        login.setEmail("asha@example.com");
        login.setPassword("asha123");
        login.execute();
        login.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the following
        // start, and null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        // Explicit intents are named by their component's class and implicit ones by their action,
        // e.g. ACTION_DIAL for the helpline.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    private HomeActivity home() throws Exception {
        // Sign-in must come first so HomeActivity builds its grid from a signed-in session's menu.
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every start HomeActivity made while starting up, so the test's next() calls see
        // only what its own taps start.
        while (next(home) != null) {
            // what start-up opened (a pending upgrade or location prompt) is not under test here
        }
        return home;
    }

    /** Taps the home grid's item called name. */
    private static void tapMenu(HomeActivity home, String name) {
        // The grid is taken to leave out other_menu entries, compared ignoring case, so positions
        // are rebuilt from prefs the same way. For example, menus [helpline, Other_Menu, taxes]
        // put taxes at position 1. The index is right only while the grid keeps the prefs order.
        List<InnerAccessMenu> shown = new ArrayList<>();
        for (InnerAccessMenu menu : UMApp.getApp().getPrefs().getMenuList()) {
            if (!menu.getName().equalsIgnoreCase("other_menu")) {
                shown.add(menu);
            }
        }
        for (int i = 0; i < shown.size(); i++) {
            // Names match exactly here. The first match is clicked, and a missing name fails the
            // test rather than tapping nothing.
            if (shown.get(i).getName().equals(name)) {
                ((GridView) home.findViewById(R.id.gvHomeMenu)).performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("No menu item " + name);
    }

    /** Taps the home item parent, then its child item name; returns what that started. */
    private static Intent tapChild(HomeActivity home, String parent, String name) {
        tapMenu(home, parent);
        // The parent's tap starts ChildMenuListActivity. Its intent both builds the list screen
        // and supplies the child_menu entries in grid order.
        Intent children = next(home);
        ChildMenuListActivity list = Robolectric.buildActivity(ChildMenuListActivity.class, children).setup().get();
        List<InnerAccessMenu> items = children.getParcelableArrayListExtra("child_menu");
        for (int i = 0; i < items.size(); i++) {
            // There is no break, so every entry with this name is clicked, each at its own
            // position.
            if (items.get(i).getName().equals(name)) {
                ((GridView) list.findViewById(R.id.gvChildMenu)).performItemClick(null, i, i);
            }
        }
        // A child that opens its own screen leaves the list running, and that start is returned. A
        // child that ends the list instead sets a result, which is delivered to HomeActivity as
        // the answer to the children intent; for example, taxes position 0 then leads HomeActivity
        // to start PropertytaxActivity.
        if (!list.isFinishing()) {
            return next(list);
        }
        shadowOf(home).receiveResult(children, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        return next(home);
    }

    private static void layOut(View view) {
        // A ListView has child views only for rows that fit, so an exact 20000 pixel tall layout
        // brings the rows into getChildAt. In the notifications test it also reaches the list's
        // end, after which the count grows from 10 to 12.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    private static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsTheChoicesAndTheIntroductionThenGoesHomeOnceSignedIn() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // On a first launch the start screen opens the introduction and stays open beneath it.
        assertEquals(IntroductionActivity.class.getName(), target(next(start)));
        assertFalse(start.isFinishing());

        signIn();
        // With a session, a verified number and the first-launch flag off, the launcher goes
        // straight home and finishes.
        app.getPrefs().setUserMobileNumberVerified(true);
        app.getPrefs().setFirstLaunch(false);
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), target(next(again)));
        assertTrue(again.isFinishing());
    }

    @Test
    public void googleSignInSendsTheAccountToTheServerThenVerifiesTheNumber() throws Exception {
        GoogleSignIn.setAccount("g-77", "meera@example.com", "Meera", "Joshi", "google-id-token", null);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Discards the introduction start, so the following next() returns the sign-in intent.
        next(start);
        start.findViewById(R.id.btnGoogle).performClick();
        Intent signIn = next(start);
        // The sign-in intent is handed back as its own result data, delivering the fake account as
        // if the sign-in screen had returned.
        shadowOf(start).receiveResult(signIn, Activity.RESULT_OK, signIn);
        waitFor(start::isFinishing);
        // The account reaches the stub, which stores it with provider google, and the session is
        // saved; the launcher then opens code verification rather than home.
        assertEquals(CodeVerificationActivity.class.getName(), target(next(start)));
        assertEquals("google", StubServer.str(server.findOne("users", "email", "meera@example.com"), "provider"));
        assertTrue(app.getPrefs().isLogged());
    }

    @Test
    public void facebookSignInOfAKnownVerifiedUserGoesHome() throws Exception {
        // This email already belongs to a stub user, so the Facebook id fb-9 is stored as that
        // user's uid and the launcher goes home.
        LoginManager.getInstance().setAccount(new JSONObject().put("id", "fb-9").put("first_name", "Asha")
                .put("last_name", "Patel").put("email", "asha@example.com").put("gender", "female"), false);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        next(start);
        start.findViewById(R.id.btnFacebook).performClick();
        waitFor(start::isFinishing);
        assertEquals(HomeActivity.class.getName(), target(next(start)));
        assertEquals("fb-9", StubServer.str(server.findOne("users", "email", "asha@example.com"), "uid"));
        assertEquals(WebService.FB_PROVIDER, app.getPrefs().getUserProvider());
    }

    @Test
    public void signInWithNoGoogleAccountIsRefused() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        next(start);
        start.findViewById(R.id.btnGoogle).performClick();
        Intent signIn = next(start);
        // No fake account is set, so the same result yields an Unknown Error alert and no session.
        shadowOf(start).receiveResult(signIn, Activity.RESULT_OK, signIn);
        assertEquals("Unknown Error", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message))
                .getText().toString());
        assertFalse(app.getPrefs().isLogged());
    }

    @Test
    public void homeTabsSwapTheirFragments() throws Exception {
        HomeActivity home = home();
        // The signed-in menu fills 17 grid cells.
        assertEquals(17, ((GridView) home.findViewById(R.id.gvHomeMenu)).getAdapter().getCount());
        // Each tab handler commits a fragment transaction; idling lets it complete before the
        // fragment is looked up by tag.
        home.onNotificationsTabClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("Notifications Fragment"));
        home.onOtherTabClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("Other Fragment"));
        home.onHomeTabClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("Menu List Fragment"));
    }

    @Test
    public void eachKindOfMenuItemIsRouted() throws Exception {
        HomeActivity home = home();
        // The helpline dials its number through an implicit ACTION_DIAL intent.
        tapMenu(home, "helpline");
        Intent call = next(home);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:18001234567", call.getDataString());

        tapMenu(home, "write_to_us");
        // The started intent wraps the email intent in EXTRA_INTENT, and the address is the
        // scheme-specific part of its data URI.
        Intent email = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("help@city.example", email.getData().getSchemeSpecificPart());

        tapMenu(home, "city_website");
        Intent web = next(home);
        assertEquals(LoadURLActivity.class.getName(), target(web));
        assertEquals("https://city.example/", web.getStringExtra("url"));

        tapMenu(home, "directory");
        Intent topics = next(home);
        assertEquals(TopicListActivity.class.getName(), target(topics));
        assertEquals(2, topics.getParcelableArrayListExtra("topics").size());

        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both GPS and network providers are turned on before blood_banks is tapped, which then
        // opens the content list for topic t3.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        tapMenu(home, "blood_banks");
        Intent content = next(home);
        assertEquals(DynamicContentListActivity.class.getName(), target(content));
        assertEquals("t3", content.getStringExtra("topic_id"));

        tapMenu(home, "taxes");
        Intent children = next(home);
        assertEquals(ChildMenuListActivity.class.getName(), target(children));
        ChildMenuListActivity list = Robolectric.buildActivity(ChildMenuListActivity.class, children).setup().get();
        GridView grid = list.findViewById(R.id.gvChildMenu);
        // Position 4 opens the colony screen and leaves the list open. Position 0 instead finishes
        // the list with a result, which HomeActivity turns into PropertytaxActivity once
        // receiveResult delivers it.
        grid.performItemClick(null, 4, 4);
        Intent colony = next(list);
        assertEquals(IndoreColonyActivity.class.getName(), target(colony));
        assertEquals("Colony information", colony.getStringExtra("title"));
        grid.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        shadowOf(home).receiveResult(children, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(PropertytaxActivity.class.getName(), target(next(home)));
    }

    @Test
    public void aChildMenuEntryWithoutAnIconIsShownWithoutOne() {
        // The entry has a name and a nav name but no icon; the cell still shows the nav name as
        // its title.
        InnerAccessMenu entry = new InnerAccessMenu();
        entry.setName("birth_details");
        entry.setNavName("Birth details");
        Intent children = new Intent().putParcelableArrayListExtra("child_menu", new ArrayList<>(List.of(entry)));
        GridView grid = Robolectric.buildActivity(ChildMenuListActivity.class, children).setup().get()
                .findViewById(R.id.gvChildMenu);
        // Idling runs main-thread work still pending after setup before the first cell is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Birth details", ((TextView) grid.getChildAt(0).findViewById(R.id.tvMenuTitle)).getText().toString());
    }

    @Test
    public void childMenuItemsOpenTheirScreensWithTheExtrasTheyRouteOn() throws Exception {
        HomeActivity home = home();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.605);
        here.setLongitude(77.205);
        // The fix is handed to HomeActivity through its listener callback. Its coordinates come
        // back as the lat and log string extras given to ISWM.
        home.onLocationChanged(here);
        Intent iswm = tapChild(home, "waste", "iswm");
        assertEquals(ISWMActivity.class.getName(), target(iswm));
        assertEquals("28.605", iswm.getStringExtra("lat"));
        assertEquals("77.205", iswm.getStringExtra("log"));
        assertEquals("ISWM", iswm.getStringExtra("title"));

        Intent cases = tapChild(home, "health", "home_Isolation_updates");
        assertEquals(ListPositiveCasesByMobileActivity.class.getName(), target(cases));
        assertEquals("Home isolation updates", cases.getStringExtra("title"));

        Intent attendance = tapChild(home, "staff", "gps_attendance");
        assertEquals(AcquiringGPSLocationActivity.class.getName(), target(attendance));
        assertEquals("mark_attendance", attendance.getStringExtra("type"));

        // Each row gives the parent, the child and the screen expected once a registration number
        // is entered. All five go through GetRegistrationNumberActivity, which routes on the
        // extras its intent carries.
        String[][] lookUps = {{"taxes", "bill_details", GetBillDetailActivity.class.getName()},
                {"certificates", "marriage_details", DisplayMarriageDetailActivity.class.getName()},
                {"licences", "trade_license_details", DisplayTradeLicenseDetailsActivity.class.getName()},
                {"taxes", "colony_status", DisplayPropertyInformationActivity.class.getName()},
                {"shops", "csb_booking_details", DisplayCSBBookingDetails.class.getName()}};
        for (String[] lookUp : lookUps) {
            Intent ask = tapChild(home, lookUp[0], lookUp[1]);
            assertEquals(GetRegistrationNumberActivity.class.getName(), target(ask));
            GetRegistrationNumberActivity screen = Robolectric.buildActivity(GetRegistrationNumberActivity.class, ask)
                    .setup().get();
            ((EditText) screen.findViewById(R.id.edRegNumber)).setText("R-1");
            // R-1 is entered and submitted; the next start shows where this child's extras lead.
            screen.onSubmitClick(null);
            assertEquals(lookUp[2], target(next(screen)));
        }

        assertEquals(MarriageCertificateOtherDetailsActivity.class.getName(),
                target(tapChild(home, "certificates", "marriage_registration")));
        Intent link = tapChild(home, "taxes", "link_property");
        assertEquals(PropertyListingActivity.class.getName(), target(link));
        assertEquals("9876500001", link.getStringExtra("mobileNo"));

        Intent sites = tapChild(home, "ward_and_officials", "parking_site");
        assertEquals(DisplayZoneActivity.class.getName(), target(sites));
        assertEquals("Parking Site", sites.getStringExtra("title"));

        // The start returned by tapChild is not checked here. After a further fix reaches
        // HomeActivity, the next start is the departments screen, given the emails joined by a
        // comma.
        tapChild(home, "ward_and_officials", "who_serve_you");
        home.onLocationChanged(here);
        Intent departments = next(home);
        assertEquals(WhoServeYouDepartmentsActivity.class.getName(), target(departments));
        assertEquals("asha@example.com,ravi@example.com", departments.getStringExtra("emails"));
    }

    @Test
    public void topicContentIsListedNearestFirst() throws Exception {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.2300);
        here.setLongitude(77.4360);
        // The fix is simulated before sign-in and before the screens exist, so the content list
        // can order entries from it.
        shadowOf(manager).simulateLocation(here);
        signIn();
        // Builds the topics intent directly from the directory menu's topics in prefs, which
        // sign-in filled, instead of tapping through home.
        Intent intent = new Intent().putParcelableArrayListExtra("topics",
                new ArrayList<>(app.getPrefs().getMenuList().stream().filter(m -> m.getName().equals("directory"))
                        .findFirst().get().getTopics())).putExtra("title", "Directory");
        TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        android.widget.ExpandableListView list = topics.findViewById(R.id.elvTopics);
        assertEquals("Police stations", ((com.obmeno.citizen.network.result.InnerTopic) list.getExpandableListAdapter()
                .getGroup(0)).getName());
        // Clicking group position 0 opens that topic's content list.
        list.performItemClick(null, 0, 0);
        Intent content = next(topics);
        DynamicContentListActivity screen = Robolectric.buildActivity(DynamicContentListActivity.class, content).setup().get();
        ListView contents = screen.findViewById(R.id.lvContents);
        // Two items come back, and the first is the one nearest the simulated fix at 23.23,
        // 77.436.
        waitFor(() -> contents.getAdapter().getCount() == 2);
        assertEquals("Habibganj Police Station", ((com.obmeno.citizen.network.result.ContentResult.Content)
                contents.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void notificationsPageOpenAndDelete() throws Exception {
        HomeActivity home = home();
        home.onNotificationsTabClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationsFragment fragment = (NotificationsFragment) home.getSupportFragmentManager()
                .findFragmentByTag("Notifications Fragment");
        ListView list = fragment.getView().findViewById(R.id.lvNotification);
        // The first page holds 10 notifications; laying the list out reaches its end, which brings
        // the total to 12.
        waitFor(() -> list.getAdapter().getCount() == 10);
        layOut(list);
        waitFor(() -> list.getAdapter().getCount() == 12);

        layOut(list);
        // Row 1 is n11 in the stub's data, and tapping it marks that feed as read on the server.
        list.getChildAt(1).findViewById(R.id.swipe).performClick();
        waitFor(() -> server.findOne("newsfeeds", "_id", "n11").get("is_read").getAsBoolean());

        layOut(list);
        // Deleting row 0, n12, needs the confirmation's positive button. The one-second idle runs
        // delayed main-thread work before the stub is polled.
        list.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        waitFor(() -> server.findOne("newsfeeds", "_id", "n12") == null);

        TextView edit = fragment.getView().findViewById(R.id.tvEdit);
        // The first tap on Edit enters selection mode. After every laid-out row's checkbox is
        // ticked, the second tap asks to delete them, and confirming empties both the stub table
        // and the list.
        edit.performClick();
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            ((CheckBox) list.getChildAt(i).findViewById(R.id.radioSelect)).setChecked(true);
        }
        edit.performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.table("newsfeeds").size() == 0);
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void anExpiredSessionOnTheNotificationsPageLeavesHome() throws Exception {
        HomeActivity home = home();
        // With this session id the notifications request fails as expired; confirming the alert
        // returns to the start screen and ends home.
        app.getPrefs().setSessionId("expired");
        home.onNotificationsTabClick(null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(StartActivity.class.getName(), target(next(home)));
        assertTrue(home.isFinishing());
    }

    @Test
    public void anIssueNotificationOpensItsComplaint() throws Exception {
        HomeActivity home = home();
        home.onNotificationsTabClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag("Notifications Fragment");
        ListView list = fragment.getView().findViewById(R.id.lvNotification);
        waitFor(() -> list.getAdapter().getCount() == 10);
        layOut(list);
        list.getChildAt(0).findViewById(R.id.swipe).performClick();
        waitFor(() -> {
            // peek leaves the intent queued, so repeated polls do not consume the start being
            // waited for.
            Intent started = shadowOf(home).peekNextStartedActivity();
            return started != null && ComplaintDetailActivity.class.getName().equals(target(started));
        });
    }

    @Test
    public void otherTabOpensRwaMembershipAndLogsOut() throws Exception {
        HomeActivity home = home();
        // Captured before logout so that its removal from the stub's sessions table can be
        // checked.
        String token = app.getPrefs().getSessionId();
        home.onOtherTabClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag("Other Fragment");
        ListView menu = fragment.getView().findViewById(R.id.lvMenu);
        // Positions are found by name in the adapter's own items, so they follow whatever order
        // the other menu shows.
        int logout = -1;
        int rwa = -1;
        List<InnerAccessMenu> items = ((com.obmeno.citizen.adapter.OtherMenuAdapter) menu.getAdapter()).getmItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals("logout")) {
                logout = i;
            } else if (items.get(i).getName().equals("activate_rwa_membership")) {
                rwa = i;
            }
        }
        menu.performItemClick(null, rwa, rwa);
        assertEquals(ValidateRWAMemebershipActivity.class.getName(), target(next(home)));
        menu.performItemClick(null, logout, logout);
        // Logout ends HomeActivity, clears the local session and removes that token's session on
        // the stub.
        waitFor(home::isFinishing);
        assertEquals(StartActivity.class.getName(), target(next(home)));
        assertFalse(app.getPrefs().isLogged());
        assertTrue(server.find("sessions", "auth_token", token).isEmpty());
    }

    @Test
    public void weatherIsShownOnTheHomeMenu() throws Exception {
        HomeActivity home = home();
        TextView temperature = home.findViewById(R.id.tvTemperature);
        // The temperature arrives after the screen is built; text appearing means the weather
        // reply has loaded, shown as 24.5°C with its row visible.
        waitFor(() -> temperature.getText().length() > 0);
        assertEquals("24.5°C", temperature.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llTemperature).getVisibility());
    }
}
