/*
 * Checks the location settings dialog activity and the avatar source dialog under Robolectric. The
 * location tests set provider state on the shadow location manager before building the activity,
 * then idle the main looper and read the finishing state and result code through ShadowActivity.
 * The declined case feeds a cancelled result back for the intent the dialog started for a result.
 * The avatar test shows one dialog twice, with a listener recording the reported button id.
 */
package com.obmeno.citizen.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.RadioGroup;

import com.obmeno.citizen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
    }

    @Test
    public void checkLocationSettingsWhenLocationIsOn() {
        // With GPS on, the dialog finishes at once with RESULT_OK.
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<LocationDialog> controller = Robolectric.buildActivity(LocationDialog.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity activity = shadowOf(controller.get());
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, activity.getResultCode());
    }

    @Test
    public void checkLocationSettingsDeclined() {
        // Both GPS and network are off, so the dialog stays open and starts a request for a
        // result.
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<LocationDialog> controller = Robolectric.buildActivity(LocationDialog.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LocationDialog dialog = controller.get();
        assertFalse(dialog.isFinishing());

        ShadowActivity activity = shadowOf(dialog);
        // The intent the dialog started is answered with a cancel, which makes the dialog finish
        // and pass RESULT_CANCELED on.
        Intent askToTurnOn = activity.getNextStartedActivityForResult().intent;
        activity.receiveResult(askToTurnOn, Activity.RESULT_CANCELED, null);
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, activity.getResultCode());
    }

    @Test
    public void pickAnAvatarSource() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectAvatarSourceDialog dialog = new SelectAvatarSourceDialog(activity);
        // picked starts at 0, so a reported -1 can be told apart from no report at all.
        int[] picked = {0};
        dialog.setSourceSelectListener(button -> picked[0] = button);
        dialog.show();

        dialog.findViewById(R.id.tvOk).performClick();
        // With no radio button checked, OK reports -1.
        assertEquals(-1, picked[0]);

        dialog.show();
        ((RadioGroup) dialog.findViewById(R.id.rgSource)).check(R.id.rbCamera);
        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals(R.id.rbCamera, picked[0]);
        // Pressing OK also closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
