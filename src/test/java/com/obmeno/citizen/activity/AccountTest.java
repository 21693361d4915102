/*
 * Robolectric tests that drive the account screens (introduction pager, sign-in, forgotten
 * password, registration, mobile code verification, security code, profile editing and device
 * registration) against a StubServer started for each test. Each test points WebService at the
 * stub's port, works the screens through their views, and then checks what the stub's tables hold
 * and what Prefs kept. When a test needs a signed-in user, logIn runs LoginTask directly, without
 * a screen. waitForAlert blocks until a dialog other than the progress spinner is showing, so
 * replies that arrive off the main thread can be asserted.
 */
package com.obmeno.citizen.activity;

import static com.obmeno.citizen.activity.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.fragment.EditProfileFragment;
import com.obmeno.citizen.gcm.RegistrationIntentService;
import com.obmeno.citizen.model.Category;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.stub.StubServer;
import com.obmeno.citizen.task.LoginTask;
import com.obmeno.citizen.utils.Prefs;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Legacy graphics mode keeps the Canvas shadow that records drawn circles, which the introduction
 * test counts and inspects.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AccountTest {

    private StubServer server;
    /**
     * The app's own Prefs. Screens and tasks write to it, and the assertions read it afterwards.
     */
    private Prefs prefs;

    @Before
    public void startServer() {
        // Started with port 0, and the URL on the next line is built from getPort(), so the app's
        // requests reach this instance.
        server = StubServer.start(0);
        // Set before any screen or task is built, so their requests go to the stub rather than to
        // a real server.
        WebService.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        prefs = UMApp.getApp().getPrefs();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The message of the latest dialog once it is an alert (not the progress dialog). */
    static String waitForAlert() throws InterruptedException {
        // The progress dialog shown while a request runs is also the latest dialog, so it is
        // excluded. Without that check, the spinner's message would be read instead of the reply.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
        // Reads the standard message view of the alert that satisfied the wait above.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Casts the view found by id to EditText, so an id of any other view type fails with
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Logs in without a screen. The task's get waits up to 10 seconds and throws TimeoutException
     * if the stub does not answer. Idling the main looper then runs the work the task posted to
     * the main thread, so Prefs hold the session before the test goes on.
     */
    private void logIn(String email, String password) throws Exception {
        LoginTask task = new LoginTask(UMApp.getApp(), null, "", false);
        task.setEmail(email);
        task.setPassword(password);
        task.execute();
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when no row matches, which the registration test relies on through assertNull.
     */
    private JsonObject user(String email) {
        return server.findOne("users", "email", email);
    }

    @Test
    public void introductionShowsOnePagePerImageAndTheIndicatorFollows() {
        IntroductionActivity activity = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        String[] titles = activity.getResources().getStringArray(R.array.intro_titles);
        // One pager page per introduction image.
        assertEquals(UMApp.getIntroImages().length, pager.getAdapter().getCount());
        assertEquals("Login Now", ((TextView) activity.findViewById(R.id.tvLoginNow)).getText().toString());

        // Jumps to page 2 without animation, so a single idle lays the page out.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        // ViewPager keeps neighbouring pages as children too, so the title is searched for among
        // all children rather than taken by child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView tvTitle = pager.getChildAt(i).findViewById(R.id.tvTitle);
            shown |= titles[2].equals(tvTitle.getText().toString());
        }
        assertTrue(shown);

        CirclePageIndicator indicator = activity.findViewById(R.id.circlePageIndicator);
        // A 400 by 40 bitmap canvas. The indicator is laid out to the same size on the next line
        // so that it draws inside it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888));
        indicator.layout(0, 0, 400, 40);
        indicator.draw(canvas);
        // One circle is recorded per introduction title.
        assertEquals(titles.length, shadowOf(canvas).getCirclePaintHistoryCount());
        for (int i = 0; i < titles.length; i++) {
            // Only the circle at index 2, the current page, may be drawn with FILL style. Every
            // other circle must use a different style.
            assertEquals(i == 2, shadowOf(canvas).getDrawnCircle(i).paint.getStyle() == android.graphics.Paint.Style.FILL);
        }

        activity.findViewById(R.id.tvLoginNow).performClick();
        // Tapping "Login Now" clears the first-launch flag and closes the introduction.
        assertFalse(prefs.isFirstLaunch());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInReturnsTheUserToTheCaller() throws Exception {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(activity, R.id.edEmail, "asha@example.com");
        type(activity, R.id.edPassword, "asha123");
        activity.findViewById(R.id.btnSignIn).performClick();
        // The sign-in reply is handled off the main thread, so the test waits until the screen
        // finishes.
        waitFor(activity::isFinishing);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("is_login", false));
        assertTrue(prefs.isLogged());
        assertEquals("Asha", prefs.getUserFirstname());
        assertEquals("12 Lake Road", prefs.getUserAddress());
        // After sign-in, the local database holds as many categories as the stub's categories
        // table.
        assertEquals(server.table("categories").size(), UMApp.getApp().getDbHelper().getAll(Category.class).size());
    }

    @Test
    public void signInRefusesAWrongPasswordAndEmptyFields() throws Exception {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(activity, R.id.edEmail, "asha@example.com");
        // The password field is still empty at this point, so the click must stop at the field
        // error.
        activity.findViewById(R.id.btnSignIn).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.edPassword)).getError());
        // An empty sessions table shows that no sign-in request reached the stub.
        assertEquals(0, server.table("sessions").size());

        type(activity, R.id.edPassword, "wrong");
        activity.findViewById(R.id.btnSignIn).performClick();
        assertEquals("Invalid email or password", waitForAlert());
        assertFalse(prefs.isLogged());
        // The screen stays open after the rejection, so the user can try again.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgotPasswordIsRecordedForAKnownEmailOnly() throws Exception {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(activity, R.id.edEmail, "nobody@example.com");
        activity.findViewById(R.id.tvForgotPassword).performClick();
        assertEquals("No account with this email or mobile number", waitForAlert());
        // The dismissed alert no longer counts as showing, so the next waitForAlert waits for the
        // fresh reply instead of returning this one.
        ShadowDialog.getLatestDialog().dismiss();

        type(activity, R.id.edEmail, "ravi@example.com");
        activity.findViewById(R.id.tvForgotPassword).performClick();
        assertTrue(waitForAlert().contains("ravi@example.com"));
        // Exactly one reminder is stored, for the known email only.
        assertEquals(1, server.table("password_reminders").size());
        assertEquals("u2", StubServer.str(server.table("password_reminders").get(0).getAsJsonObject(), "user_id"));
    }

    @Test
    public void registrationStoresTheUserAndSignsItIn() throws Exception {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(activity, R.id.edFirstName, "Meera");
        type(activity, R.id.edLastName, "Shah");
        type(activity, R.id.edEmail, "not-an-email");
        type(activity, R.id.edMobileNumber, "9876500003");
        type(activity, R.id.edPassword, "meera123");
        activity.findViewById(R.id.btnRegister).performClick();
        // The malformed email is refused before any request, and the null lookup below confirms
        // that nothing was stored.
        assertNotNull(((EditText) activity.findViewById(R.id.edEmail)).getError());
        assertNull(user("not-an-email"));

        type(activity, R.id.edEmail, "meera@example.com");
        activity.findViewById(R.id.btnRegister).performClick();
        // a new number is not verified yet: the sign-in goes on to the code verification
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(CodeVerificationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Shah", StubServer.str(user("meera@example.com"), "last_name"));
        assertEquals("meera@example.com", prefs.getUserEmail());
        assertFalse(prefs.getSessionId().isEmpty());

        // the same email cannot register twice
        activity.findViewById(R.id.btnRegister).performClick();
        // The second click sends the same form again, and the stub refuses the duplicate email.
        assertEquals("An account with this email already exists", waitForAlert());
    }

    @Test
    public void theIssuedCodeVerifiesTheMobileNumberAndAWrongOneIsRefused() throws Exception {
        logIn("ravi@example.com", "ravi123");
        ActivityController<CodeVerificationActivity> controller = Robolectric.buildActivity(CodeVerificationActivity.class).setup();
        CodeVerificationActivity activity = controller.get();
        // The number shown comes from the signed-in user's profile.
        assertEquals("9876500002", ((TextView) activity.findViewById(R.id.tfPhoneNumber)).getText().toString());
        // The code is issued after the screen starts, so the test waits for its row before reading
        // it.
        waitFor(() -> server.findOne("verification_codes", "mobile_number", "9876500002") != null);
        String code = StubServer.str(server.findOne("verification_codes", "mobile_number", "9876500002"), "code");

        // Picks a code certain to differ from the issued one: 1111 if the issued code is 0000,
        // otherwise 0000.
        type(activity, R.id.edVerificationCode, code.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.btnVerifyCode).performClick();
        assertEquals("Invalid verification code", waitForAlert());
        // button1 is the alert's positive button. Clicking it closes the error alert before the
        // retry.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertFalse(prefs.isUserMobileNumberVerified());

        type(activity, R.id.edVerificationCode, code);
        activity.findViewById(R.id.btnVerifyCode).performClick();
        assertEquals("Your mobile number is verified", waitForAlert());
        ((Button) ShadowDialog.getLatestDialog().findViewById(android.R.id.button1)).performClick();
        // Runs the work posted by the positive click, so the result intent and Prefs are set
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.isLogged());
        assertTrue(prefs.isUserMobileNumberVerified());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("is_login", false));
        // The stub's user row is updated as well as the local flag.
        assertTrue(user("ravi@example.com").get("is_phone_verified").getAsBoolean());
    }

    @Test
    public void theSecurityCodeMustMatchTheOneStoredAtLogin() throws Exception {
        logIn("asha@example.com", "asha123");
        CheckSecurityCodeActivity activity = Robolectric.buildActivity(CheckSecurityCodeActivity.class).setup().get();
        // The test expects the security code stored at login for asha to be 1234, so 9999 must be
        // refused with a field error.
        type(activity, R.id.edSecurityCode, "9999");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertFalse(activity.isFinishing());
        assertNotNull(((EditText) activity.findViewById(R.id.edSecurityCode)).getError());

        type(activity, R.id.edSecurityCode, "1234");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEditedProfileIsSavedAndShownByTheFragment() throws Exception {
        logIn("asha@example.com", "asha123");
        // A plain AppCompatActivity hosts the fragment. commitNow adds it synchronously, so its
        // view exists on the next line.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EditProfileFragment fragment = new EditProfileFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The reference is kept so the test can check, after the edit screen saves, that this same
        // field shows the new name.
        EditText shownName = fragment.getView().findViewById(R.id.edFirstName);
        assertEquals("Asha", shownName.getText().toString());
        assertEquals("Female", ((EditText) fragment.getView().findViewById(R.id.edGender)).getText().toString());

        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        type(edit, R.id.edFirstName, "");
        edit.findViewById(R.id.btnSave).performClick();
        // An empty first name is refused with a field error and nothing is saved.
        assertNotNull(((EditText) edit.findViewById(R.id.edFirstName)).getError());

        type(edit, R.id.edFirstName, "Asha Rani");
        type(edit, R.id.edAddress, "14 Lake Road");
        edit.findViewById(R.id.btnSave).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Asha Rani", StubServer.str(user("asha@example.com"), "first_name"));
        assertEquals("14 Lake Road", StubServer.str(user("asha@example.com"), "address"));
        // The fragment's existing field shows the saved name without being rebuilt.
        assertEquals("Asha Rani", shownName.getText().toString());
        // the number did not change, so no verification follows
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void aChangedMobileNumberIsVerifiedAgain() throws Exception {
        logIn("asha@example.com", "asha123");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        type(edit, R.id.edMobileNumber, "9876500009");
        edit.findViewById(R.id.btnSave).performClick();
        waitFor(edit::isFinishing);
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(CodeVerificationActivity.class.getName(), next.getComponent().getClassName());
        // The new number reaches the verification screen in the updateNumber extra.
        assertEquals("9876500009", next.getStringExtra("updateNumber"));
        assertFalse(prefs.isUserMobileNumberVerified());
        // The verified flag is cleared both in Prefs and in the stub's user row.
        assertFalse(user("asha@example.com").get("is_phone_verified").getAsBoolean());
    }

    @Test
    public void deviceRegistrationStoresAnIdAndAnnouncesIt() {
        // A one-element array lets the anonymous receiver change a value captured from this
        // method.
        boolean[] heard = {false};
        Context context = UMApp.getApp();
        // The receiver is registered before the service runs, so the announcement is not missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard[0] = true;
            }
        }, new IntentFilter("registrationComplete"));
        // create() followed by handleIntent() runs the service's work synchronously on the test
        // thread.
        Robolectric.buildIntentService(RegistrationIntentService.class,
                new Intent(context, RegistrationIntentService.class)).create().handleIntent();
        // LocalBroadcastManager delivers through the main looper, so idling is needed before
        // heard[0] can turn true.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getGCMRegistrationID().isEmpty());
        assertTrue(heard[0]);
    }
}
