// Stand-in for the Facebook login SDK (a sign-in service that needs Facebook's servers and its own
// start-up provider): the account comes from LoginManager.setAccount, which a run or test calls.
// Called members only.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONObject;

import java.util.Collection;
import java.util.UUID;

/**
 * Logs in the account set through setAccount: its profile (id, first_name, last_name, email,
 * gender, picture) is what the "me" request answers. With no account set, a login ends in
 * onError; with setAccount(null, true) the user cancels.
 */
public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private JSONObject account;
    private boolean cancels;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /** The account a run or test signs in with (null for none); cancels makes the user cancel. */
    public synchronized void setAccount(JSONObject profile, boolean cancels) {
        this.account = profile;
        this.cancels = cancels;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (cancels) {
                callback.onCancel();
            } else if (account == null) {
                callback.onError(new FacebookException("No Facebook account is signed in on this device."));
            } else {
                AccessToken token = new AccessToken(UUID.randomUUID().toString(), permissions);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** The profile behind a live token, or null. */
    public synchronized JSONObject profileFor(AccessToken token) {
        return token != null && token == AccessToken.getCurrentAccessToken() ? account : null;
    }
}
