// Stand-in for Google Play services' GoogleSignIn: a Google sign-in service that answers with the
// device account a run or test sets (setAccount), or with an ApiException when none is set
// (no Play services host here).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_EMAIL_REQUESTED = "com.google.android.gms.auth.EMAIL_REQUESTED";
    static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.SERVER_CLIENT_ID";

    private static final int SIGN_IN_REQUIRED = 4;
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount deviceAccount;

    private GoogleSignIn() {
    }

    /**
     * Sets the Google account this device signs in with. idToken is what the sign-in hands out
     * when an ID token is asked for; photoUrl may be null.
     */
    public static synchronized void setAccount(String id, String email, String givenName, String familyName,
                                               String idToken, Uri photoUrl) {
        deviceAccount = new GoogleSignInAccount(id, email, givenName, familyName, idToken, photoUrl);
    }

    /** Leaves the device with no Google account: sign-ins then fail. */
    public static synchronized void clearAccount() {
        deviceAccount = null;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * The outcome of a sign-in started with GoogleSignInClient.getSignInIntent, from the data it
     * came back with: no data means the user backed out; with no account set the sign-in fails.
     * The account holds the email and ID token only if the sign-in asked for them.
     */
    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign-in was cancelled.")));
        }
        if (deviceAccount == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_REQUIRED, "No Google account on this device.")));
        }
        boolean emailRequested = data.getBooleanExtra(EXTRA_EMAIL_REQUESTED, false);
        boolean idTokenRequested = data.getStringExtra(EXTRA_SERVER_CLIENT_ID) != null;
        GoogleSignInAccount account = new GoogleSignInAccount(deviceAccount.getId(),
                emailRequested ? deviceAccount.getEmail() : null,
                deviceAccount.getGivenName(),
                deviceAccount.getFamilyName(),
                idTokenRequested ? deviceAccount.getIdToken() : null,
                deviceAccount.getPhotoUrl());
        return Tasks.forResult(account);
    }
}
