package com.obmeno.citizen.gcm;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmeno.citizen.UMApp;

import java.util.UUID;

/**
 * Gives this device its push registration id, stores it in Prefs (the login sends it as
 * device_token) and announces "registrationComplete". No push-messaging service can be reached
 * here, so the id is made on the device.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (UMApp.getApp().getPrefs().getGCMRegistrationID().equals("")) {
            UMApp.getApp().getPrefs().setGCMRegistrationID(UUID.randomUUID().toString());
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
