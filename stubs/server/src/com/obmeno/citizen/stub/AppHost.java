// Starts the program here: the back-end stand-in (StubServer) and, under Robolectric as the Android
// host, the app itself. It launches StartActivity, signs in as a seeded user through the sign-in
// screen and prints what the home screen shows. The host's part only; the README names the command.
package com.obmeno.citizen.stub;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.activity.HomeActivity;
import com.obmeno.citizen.activity.SignInActivity;
import com.obmeno.citizen.activity.StartActivity;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.InnerAccessMenu;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

public class AppHost {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app's run inside Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void run() throws Exception {
            StubServer server = StubServer.start(0);
            WebService.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
            System.out.println("Back-end stand-in at http://127.0.0.1:" + server.getPort() + "/");
            UMApp.getApp().getPrefs().setFirstLaunch(false);

            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            LinearLayout choices = (LinearLayout) ((android.view.ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
            StringBuilder shown = new StringBuilder("Start screen:");
            for (int i = 0; i < choices.getChildCount(); i++) {
                if (choices.getChildAt(i) instanceof Button) {
                    shown.append(" [").append(((Button) choices.getChildAt(i)).getText()).append(']');
                }
            }
            System.out.println(shown);

            start.onSignInClick(null);
            Intent signInIntent = shadowOf(start).getNextStartedActivity();
            SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, signInIntent).setup().get();
            ((EditText) signIn.findViewById(R.id.edEmail)).setText("asha@example.com");
            ((EditText) signIn.findViewById(R.id.edPassword)).setText("asha123");
            System.out.println("Signing in as asha@example.com");
            signIn.onSignInClick(null);
            for (int i = 0; i < 500 && !signIn.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            shadowOf(start).receiveResult(signInIntent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());

            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(start).getNextStartedActivity())
                    .setup().get();
            GridView grid = home.findViewById(R.id.gvHomeMenu);
            TextView temperature = home.findViewById(R.id.tvTemperature);
            for (int i = 0; i < 500 && temperature.getText().length() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("Home screen of " + UMApp.getApp().getPrefs().getUserEmail() + ", weather "
                    + temperature.getText() + ", tabs: Home, Notifications, Profile, Other");
            System.out.println("Menu (" + grid.getAdapter().getCount() + " items):");
            for (InnerAccessMenu menu : UMApp.getApp().getPrefs().getMenuList()) {
                if (!menu.getName().equalsIgnoreCase("other_menu")) {
                    System.out.println("  " + menu.getNavName()
                            + (menu.getChildMenu() != null && !menu.getChildMenu().isEmpty()
                            ? " (" + menu.getChildMenu().size() + " more)" : ""));
                }
            }
            server.stop();
        }
    }
}
