/*
 * Runs the entry screen that either forwards a logged-in, phone-verified user to HomeActivity or
 * offers email sign-in, registration, Google and Facebook login. Creation may start push
 * registration, builds the Google sign-in client, asks for missing runtime permissions and wires
 * the Facebook login callback. Every result from a launched screen arrives in onActivityResult,
 * which first feeds the Facebook callback manager and then dispatches by request code to a
 * permission re-check, Google result handling or onLoginResult. Both social flows gather profile
 * data, fill a SocialLoginTask with it and with device details, and share one progress dialog
 * field and one task field that the completion listener reads back. Success leads either to phone
 * verification or, through onLoginResult, to HomeActivity once preferences report a login.
 */
package com.obmeno.citizen.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.gcm.RegistrationIntentService;
import com.obmeno.citizen.model.SearchFilter;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.GoogleLoginResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.SocialLoginTask;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.utils.Prefs;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the GoogleApiClient connection callbacks, whose bodies at the end of the class only
 * log or do nothing.
 */
public class StartActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    /**
     * Request code for the Google sign-in intent; onActivityResult matches it to route the
     * returned data into handleSignInResult.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Google sign-in client created in buildGoogleApiClient; it supplies the sign-in intent and is
     * signed out in onLoginResult.
     */
    private GoogleSignInClient mGoogleApiClient;

    /**
     * Facebook callback manager; onActivityResult forwards every result to it so LoginManager
     * results reach the callback registered in initFacebook.
     */
    private CallbackManager mCallbackManager;
    /**
     * Progress dialog shared by the Facebook and Google flows; each flow replaces it with a new
     * one and the completion listeners dismiss whichever is current.
     */
    private ProgressDialog pd;
    /**
     * The login task currently running; its listener reads the result back from this field, so the
     * field must still refer to the task that reported completion.
     */
    private SocialLoginTask socialLoginTask;
    private GoogleLoginResult mGoogleLoginResult;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Request code passed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Request code for the runtime permission request; onRequestPermissionsResult acts only on
     * this code.
     */
    private final int APP_PERMISSION = 10;
    /**
     * Request code for the app details settings screen; returning from it makes onActivityResult
     * run isPermissionRequired again.
     */
    private final int APP_DETAIL_SETTINGS = 12;

    /**
     * Request codes for the email sign-in and registration screens; returning from either goes to
     * onLoginResult whatever the result code.
     */
    private final int RC_LOGIN_SEREVR = 13;
    private final int RC_REGISTER = 14;

    /**
     * Chooses the start path: a logged-in user with a verified phone goes straight to
     * HomeActivity, otherwise the screen builds its sign-in machinery. initFacebook must run here,
     * because onActivityResult calls mCallbackManager directly for every returning result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not end onCreate, so it returns here. The receiver, layout, clients and
        // permission request below do not run for this instance.
        if (UMApp.getApp().getPrefs().isLogged()
                && UMApp.getApp().getPrefs().isUserMobileNumberVerified()) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // An empty stored registration ID means push registration has not completed, so only then
        // is the receiver registered and the registration service started.
        if (UMApp.getApp().getPrefs().getGCMRegistrationID().equals("")) {
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    sharedPreferences.getBoolean("sentTokenToServer", false);
                }
            };

            // The receiver is registered with the local broadcast manager, so it only hears
            // broadcasts sent through that same manager inside this app; onDestroy unregisters it.
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
            // The registration service starts only when checkPlayServices returns true; otherwise
            // that method has already shown a dialog explaining the problem.
            if (checkPlayServices()) {
                Intent iService = new Intent(this, RegistrationIntentService.class);
                startService(iService);
            }
        }

        setContentView(R.layout.activity_start);
        // buildGoogleApiClient must run before any Google button click, because
        // onGooglePlusLoginClick uses mGoogleApiClient directly.
        buildGoogleApiClient();

        // initControls also fires the runtime permission request, so the system permission dialog
        // can appear as soon as the screen opens.
        initControls();
        initFacebook();

        UMApp.getApp().sendScreenView(getString(R.string.title_activity_start), this);

        // On first launch the introduction screen opens above this one; this activity is not
        // finished, so it remains beneath it in the back stack.
        if (UMApp.getApp().getPrefs().isFirstLaunch()) {
            Intent intent = new Intent(this, IntroductionActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Configures Google sign-in to return the email and an ID token for the server client ID from
     * resources; handleSignInResult passes that ID token to SocialLoginTask as its token.
     */
    protected synchronized void buildGoogleApiClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.server_client_id))
                .build();
        mGoogleApiClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Removes the push registration receiver from the local broadcast manager before the activity
     * is torn down.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Returns true only when Play Services reports SUCCESS. A recoverable problem shows the Play
     * Services resolution dialog, and any other code shows a non-cancelable notice that the device
     * is not supported; both failure paths return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                LogTag.v("This device is not supported.");
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage("This device is not supported.")
                        .setPositiveButton(getString(R.string.ok), null);
                android.app.AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            return false;
        }
        return true;
    }

    /**
     * Runs the permission check and the typeface step when the screen is created.
     */
    void initControls() {
        isPermissionRequired();
        onChangeLanguage();
    }

    void onChangeLanguage() {
        UMApp.getApp().getTypeface(3);
    }

    /**
     * Opens the introduction screen on demand, as a plain start with no result expected.
     */
    public void onIntroductionClick(View view) {
        Intent i = new Intent(this, IntroductionActivity.class);
        startActivity(i);
    }

    /**
     * The analytics event is sent before the connectivity check, so attempts without a connection
     * are still counted; the email sign-in screen opens for a result, and onActivityResult then
     * calls onLoginResult.
     */
    public void onSignInClick(View view) {
        UMApp.getApp().sendEvent("Login", "Normal Login Start", this);
        if (noInternet())
            return;
        Intent emailSignInIntent = new Intent(this, SignInActivity.class);
        startActivityForResult(emailSignInIntent, RC_LOGIN_SEREVR);
    }

    /**
     * Same pattern as onSignInClick for registration: event, connectivity check, then
     * RegistrationActivity for a result that leads to onLoginResult.
     */
    public void onRegistrationClick(View view) {
        UMApp.getApp().sendEvent("Registration", "Normal Registration", this);
        if (noInternet())
            return;
        Intent registerIntent = new Intent(this, RegistrationActivity.class);
        startActivityForResult(registerIntent, RC_REGISTER);
    }

    /**
     * Starts the Google account chooser; the selected account comes back through onActivityResult
     * with RC_SIGN_IN.
     */
    public void onGooglePlusLoginClick(View view) {
        UMApp.getApp().sendEvent("Login", "Google Plus Login", this);
        if (noInternet())
            return;

        Intent signInIntent = mGoogleApiClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Activates Facebook app event logging and registers the login callback on LoginManager
     * through mCallbackManager, which receives results only because onActivityResult forwards
     * them.
     */
    private void initFacebook() {
        AppEventsLogger.activateApp(getApplication());
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {

                    // A successful Facebook login sets the SDK's current access token, which
                    // loginFBCall reads to query the profile.
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        loginFBCall();

                    }

                    // Cancelling the Facebook dialog only shows a notice; no login task is
                    // started.
                    @Override
                    public void onCancel() {
                        LogTag.v("onCancel");
                        AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage("You have cancelled Facebook Dialog.")
                                .setPositiveButton(getString(R.string.ok), null);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }

                    // Shows the SDK's error message in a dialog and prints the stack trace; the
                    // user can try again with the button.
                    @Override
                    public void onError(FacebookException exception) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(exception.getMessage())
                                .setPositiveButton(getString(R.string.ok), null);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        exception.printStackTrace();
                    }
                });

    }

    /**
     * Fetches the Facebook profile with a Graph "me" request and, when that succeeds, sends the
     * profile and device details to the server through SocialLoginTask. It needs a current access
     * token, which both callers provide: the login callback after success, and
     * onFacebookLoginClick after checking the token's permissions. The progress dialog shown here
     * stays up across both the Graph request and the login task.
     */
    private void loginFBCall() {
        UMApp.getApp().sendEvent("Login", "Facebook Login", this);
        if (noInternet())
            return;

        // The dialog is non-cancelable and ignores outside touches, so the user cannot leave the
        // progress state until a callback dismisses it.
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.progress_login));
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.v("loginFBCall response", response.toString());

                        // Profile data is used only when an object came back and the response
                        // carries no error; a null response with an object still counts as
                        // success.
                        if (object != null
                                && (response == null || response.getError() == null)) {
                            // optString supplies defaults for missing keys: a profile without "id"
                            // yields uid "0", and a missing gender or name becomes "Unknown".
                            String uid = object.optString("id", "0");
                            String gender = object.optString("gender", "Unknown");
                            String firstName = object.optString("first_name", "Unknown"); //<-- Default value
                            String lastName = object.optString("last_name", "Unknown"); //<-- Default value

                            String email = null;
                            String avatar_url = null;
                            // Email is read before the picture, so if the nested picture lookup
                            // throws, an email already found is kept and only avatar_url stays
                            // null.
                            try {
                                email = object.has("email") ? object.getString("email") : null;
                                if (object.has("picture")) {
                                    // The avatar URL sits at picture.data.url, matching the
                                    // picture.width(500) field requested below.
                                    avatar_url = object.getJSONObject("picture").getJSONObject("data").getString("url");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The progress dialog is dismissed first on every outcome. When
                            // success is true but cancelled is set, nothing more happens. An
                            // unverified phone number leads to CodeVerificationActivity, and this
                            // screen closes.
                            socialLoginTask = new SocialLoginTask(StartActivity.this, new NetworkTask.NetworkTaskListener() {
                                @Override
                                public void OnTaskCompleted(boolean success, boolean cancelled) {

                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                    // The result comes from the task field, not from a parameter;
                                    // the error branches allow it to be null, while the success
                                    // branch relies on the result and its user being present.
                                    com.obmeno.citizen.network.result.LoginResult result = socialLoginTask.getResult();
                                    if (success) {
                                        if (cancelled)
                                            return;
                                        Prefs prefs = UMApp.getApp().getPrefs();
                                        if (!result.getUser().isPhoneVerified()) {
                                            Intent verifyIntent = new Intent(StartActivity.this, CodeVerificationActivity.class);
                                            startActivity(verifyIntent);
                                            finish();
                                        } else {
                                            prefs.setTutorialShown(true);
                                            if (prefs.isTutorialShown()) {
                                                // The shared search filter is reset before moving
                                                // on; an SQLException is logged and rethrown
                                                // unchecked, so it propagates out of the listener
                                                // instead of showing a dialog.
                                                SearchFilter filter = UMApp.getApp().getSearchFilter();
                                                try {
                                                    filter.reset(StartActivity.this, false);
                                                } catch (SQLException e) {
                                                    LogTag.e(e.getMessage());
                                                    throw new RuntimeException(e);
                                                }
                                                // onLoginResult moves on to HomeActivity only if
                                                // preferences already report a login; otherwise the
                                                // user stays here with the progress dialog gone.
                                                onLoginResult();
                                            } else {
                                                prefs.setTutorialShown(true);
                                                onLoginResult();
                                            }
                                        }

                                    } else {
                                        // For error code 104 the error message is treated as a web
                                        // address and opened in a browser.
                                        if (result != null
                                                && result.getError() != null
                                                && result.getError().getCode() == 104) {

                                            String tempUrl = result.getError().getMessage();

                                            if (!tempUrl.startsWith("http://") && !tempUrl.startsWith("https://"))
                                                tempUrl = "http://" + tempUrl;
                                            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(tempUrl));

                                            startActivity(browse);
                                        } else if (result != null
                                                && result.getError() != null
                                                && result.getError().getCode() == 301) {
                                            // Code 301 gets the same message dialog as other
                                            // errors but with an "Invalid Credential" title.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);

                                            builder.setCancelable(false);
                                            builder.setTitle("Invalid Credential");
                                            builder.setMessage(result.getError().getMessage())
                                                    .setPositiveButton(getString(R.string.ok), null);

                                            final AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                        } else if (result != null && result.getError() != null) {
                                            // Any other server error shows its message without a
                                            // title.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);

                                            builder.setCancelable(false);
                                            builder.setMessage(result.getError().getMessage())
                                                    .setPositiveButton(getString(R.string.ok), null);

                                            final AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                        } else {
                                            // With no result or no error object, "Unknown Error"
                                            // is shown unless the activity is already finishing,
                                            // so no dialog is attached to a closing window.
                                            if (isFinishing())
                                                return;
                                            AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);

                                            builder.setCancelable(false);
                                            builder.setMessage("Unknown Error")
                                                    .setPositiveButton(getString(R.string.ok), null);

                                            final AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                        }
                                    }
                                }
                            }, getString(R.string.progress_login), false);
                            // The task is filled after its listener exists and before it runs;
                            // each value is captured now, so the device token may be an empty
                            // string while push registration is still pending.
                            socialLoginTask.setProvider(WebService.FB_PROVIDER);
                            socialLoginTask.setEmail(email);
                            socialLoginTask.setName(firstName);
                            socialLoginTask.setSurname(lastName);
                            socialLoginTask.setUid(uid);
                            // The token sent is the current Facebook access token string; the
                            // Google flow puts an ID token in this slot instead.
                            socialLoginTask.setToken(AccessToken.getCurrentAccessToken().getToken());
                            socialLoginTask.setAvatar_url(avatar_url);
                            socialLoginTask.setGender(gender);
                            socialLoginTask.setDeviceToken(UMApp.getApp().getPrefs().getGCMRegistrationID());
                            // The app version and the upgrade counts are turned into strings by
                            // concatenating them with "".
                            socialLoginTask.setAppVersion(UMApp.getAppVersion(StartActivity.this) + "");
                            socialLoginTask.setPlatform(WebService.VALUE_PLATFORM);
                            socialLoginTask.setOSVersion(Build.VERSION.RELEASE);
                            socialLoginTask.setDevicemModel(UMApp.getDeviceName());
                            socialLoginTask.setCategoryUpgradeCount(UMApp.getApp().getPrefs().getCategoryUpgradeCount() + "");
                            socialLoginTask.setZoneUpgradeCount(UMApp.getApp().getPrefs().getZoneUpgradeCount() + "");
                            socialLoginTask.setCitizenAclUpgrade(UMApp.getApp().getPrefs().getCitizenAclUpgradeCount() + "");
                            socialLoginTask.setIssueStatusUpgrade(UMApp.getApp().getPrefs().getIssueStatusUpgradeCount() + "");
                            // THREAD_POOL_EXECUTOR lets the task run in parallel with other
                            // AsyncTasks instead of waiting on the default serial executor.
                            socialLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        } else {
                            // When the profile could not be read, the Graph error text is shown if
                            // present, otherwise a fixed fallback message, and the progress dialog
                            // is dismissed; no login task is started.
                            AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
                            builder.setMessage(response != null
                                    && response.getError() != null
                                    && response.getError().getErrorMessage() != null
                                    ? response.getError().getErrorMessage()
                                    : "Could not getISWMzoneTask user data")
                                    .setPositiveButton(getString(R.string.ok), null);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Requests the profile fields read above; picture.width(500) asks for a picture about 500
        // pixels wide.
        parameters.putString("fields", "id,name,friends,first_name,last_name,gender,updated_time,link,email,cover,picture.width(500)");
        request.setParameters(parameters);
        // executeAsync returns at once; the callback above runs when the Graph response arrives.
        request.executeAsync();
    }

    /**
     * Skips the Facebook login dialog when a current token already holds both "public_profile" and
     * "email"; otherwise LoginManager asks for those permissions, and a successful login reaches
     * loginFBCall through the registered callback.
     */
    public void onFacebookLoginClick(View view) {
        if (noInternet()) {
            return;
        } else {
            if (AccessToken.getCurrentAccessToken() != null &&
                    AccessToken.getCurrentAccessToken().getPermissions().contains("public_profile")
                    && AccessToken.getCurrentAccessToken().getPermissions().contains("email")) {
                loginFBCall();
            } else {
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
            }
        }
    }

    /**
     * Only APP_PERMISSION is handled. The loop walks the results in request order and stops at the
     * first denied permission that has a message, so at most one dialog appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case APP_PERMISSION:
                String message = "";
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    // Each break leaves the for loop, not the switch. Example: location and camera
                    // both denied gives the location message, because isPermissionRequired asks
                    // for location first.
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            message = getString(R.string.msg_dialog_no_storage_permission);
                            break;
                        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                            message = getString(R.string.msg_dialog_no_location_permission);
                            break;
                        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                            message = getString(R.string.msg_dialog_no_call_phone_permission);
                            break;
                        } else if (Manifest.permission.CAMERA.equals(permission)) {
                            message = getString(R.string.msg_dialog_no_camera_permission);
                            break;
                        } else if (hasPermission(Manifest.permission.READ_CONTACTS) && Manifest.permission.READ_CONTACTS.equals(permission)) {
                            message = getString(R.string.msg_dialog_no_contact_permission);
                            break;
                        }
                    }
                }
                // An empty message means no denial with a message was found, so no dialog is
                // shown.
                if (!message.equals(""))
                    showAppPermison(message);
                break;
        }
    }

    /**
     * The non-cancelable dialog's only button opens this app's system settings page for a result;
     * on return, onActivityResult runs isPermissionRequired again, so any permission still missing
     * is requested anew.
     */
    private void showAppPermison(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(message)
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(i, APP_DETAIL_SETTINGS);
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds the list of missing permissions in a fixed order (location, write storage, read
     * storage, phone state, camera, then contacts if declared) and requests them all in one call.
     * Returns true when a request was made and false when everything is already granted.
     */
    public boolean isPermissionRequired() {
        List<String> requestPermission = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermission.add(Manifest.permission.CAMERA);
        }
        if (hasPermission(Manifest.permission.READ_CONTACTS) && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermission.add(Manifest.permission.READ_CONTACTS);
        }
        if (requestPermission.size() == 0) {
            return false;
        } else {
            ActivityCompat.requestPermissions(this,
                    requestPermission.toArray(new String[requestPermission.size()]),
                    APP_PERMISSION);
            return true;
        }
    }

    /**
     * Reports whether the app's manifest requests the given permission by scanning the requested
     * permissions from PackageManager. Any exception, or a package with no requested permissions,
     * gives false.
     */
    public boolean hasPermission(String permission) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            if (null != info.requestedPermissions) {
                for (String p : info.requestedPermissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Delegates the connectivity check to CheckupUtils; each click handler and loginFBCall return
     * early when it reports no connection.
     */
    protected boolean noInternet() {
        return CheckupUtils.noInternet(this);
    }

    /**
     * Every result is first passed to the Facebook callback manager, which handles its own login
     * results; then the request code selects this screen's handling. Result codes are not checked,
     * so a cancelled email sign-in still reaches onLoginResult, which does nothing unless
     * preferences report a login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APP_DETAIL_SETTINGS) {
            isPermissionRequired();
        } else if (requestCode == RC_SIGN_IN) {
            // getSignedInAccountFromIntent turns the returned data into a completed task;
            // handleSignInResult extracts the account or the failure from it.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else if (requestCode == RC_LOGIN_SEREVR || requestCode == RC_REGISTER) {
            onLoginResult();
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Reads the Google account and, on success, runs the same SocialLoginTask flow as Facebook
     * with Google's profile data and ID token. getResult throws ApiException for a failed or
     * cancelled sign-in, in which case no task starts and an "Unknown Error" dialog appears.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount acct = completedTask.getResult(ApiException.class);
            // The progress dialog is created only after the account was obtained, so the catch
            // branch dismisses one only if an earlier attempt's dialog is still showing.
            pd = new ProgressDialog(this);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.setMessage(getString(R.string.progress_login));
            pd.show();
            // Same outcome handling as the Facebook listener. Dismiss progress, stop silently on
            // cancel, verify the phone if needed, otherwise reset the filter and continue.
            socialLoginTask = new SocialLoginTask(this, new NetworkTask.NetworkTaskListener() {
                @Override
                public void OnTaskCompleted(boolean success, boolean cancelled) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    com.obmeno.citizen.network.result.LoginResult result = socialLoginTask.getResult();
                    if (success) {
                        if (cancelled)
                            return;
                        Prefs prefs = UMApp.getApp().getPrefs();
                        if (!result.getUser().isPhoneVerified()) {
                            Intent verifyIntent = new Intent(StartActivity.this, CodeVerificationActivity.class);
                            startActivity(verifyIntent);
                            finish();
                        } else {
                            prefs.setTutorialShown(true);
                            if (prefs.isTutorialShown()) {
                                SearchFilter filter = UMApp.getApp().getSearchFilter();
                                try {
                                    filter.reset(StartActivity.this, false);
                                } catch (SQLException e) {
                                    LogTag.e(e.getMessage());
                                    throw new RuntimeException(e);
                                }
                                onLoginResult();
                            } else {
                                prefs.setTutorialShown(true);
                                onLoginResult();
                            }
                        }

                    } else {
                        // The error branches match the Facebook listener: code 104 opens the
                        // message as a web address, code 301 gets an "Invalid Credential" title,
                        // other errors show their message, and no usable result shows "Unknown
                        // Error".
                        if (result != null
                                && result.getError() != null
                                && result.getError().getCode() == 104) {

                            String tempUrl = result.getError().getMessage();

                            if (!tempUrl.startsWith("http://") && !tempUrl.startsWith("https://"))
                                tempUrl = "http://" + tempUrl;
                            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(tempUrl));

                            startActivity(browse);
                        } else if (result != null
                                && result.getError() != null
                                && result.getError().getCode() == 301) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);

                            builder.setCancelable(false);
                            builder.setTitle("Invalid Credential");
                            builder.setMessage(result.getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), null);

                            final AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else if (result != null && result.getError() != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);

                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), null);

                            final AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            if (isFinishing())
                                return;
                            AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);

                            builder.setCancelable(false);
                            builder.setMessage("Unknown Error")
                                    .setPositiveButton(getString(R.string.ok), null);

                            final AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                }
            }, getString(R.string.progress_login), false);
            socialLoginTask.setProvider(WebService.GOOGLE_PROVIDER);
            socialLoginTask.setEmail(acct.getEmail());
            // Given and family names come straight from the account and may be null when the
            // account has none.
            socialLoginTask.setName(acct.getGivenName());
            socialLoginTask.setSurname(acct.getFamilyName());
            socialLoginTask.setUid(acct.getId());
            socialLoginTask.setToken(acct.getIdToken());
            socialLoginTask.setAvatar_url(acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString().split("sz")[0] + "sz=500" : "");
            socialLoginTask.setGender("");
            socialLoginTask.setDeviceToken(UMApp.getApp().getPrefs().getGCMRegistrationID());
            socialLoginTask.setAppVersion(UMApp.getAppVersion(this) + "");
            socialLoginTask.setPlatform(WebService.VALUE_PLATFORM);
            socialLoginTask.setOSVersion(Build.VERSION.RELEASE);
            socialLoginTask.setDevicemModel(UMApp.getDeviceName());
            socialLoginTask.setCategoryUpgradeCount(UMApp.getApp().getPrefs().getCategoryUpgradeCount() + "");
            socialLoginTask.setZoneUpgradeCount(UMApp.getApp().getPrefs().getZoneUpgradeCount() + "");
            socialLoginTask.setCitizenAclUpgrade(UMApp.getApp().getPrefs().getCitizenAclUpgradeCount() + "");
            socialLoginTask.setIssueStatusUpgrade(UMApp.getApp().getPrefs().getIssueStatusUpgradeCount() + "");
            socialLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (ApiException e) {
            // The ApiException status code indicates the failure reason.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // The failure status code is only logged; the user sees a generic dialog.
            Log.w("", "signInResult:failed code=" + e.getStatusCode());
            AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
            builder.setCancelable(false);
            builder.setMessage("Unknown Error")
                    .setPositiveButton(getString(R.string.ok), null);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Signs the Google client out so the next Google click shows the account chooser again instead
     * of reusing the last account. It then opens HomeActivity and closes this screen only when
     * preferences report a login.
     */
    private void onLoginResult() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.signOut();
        }
        UMApp app = UMApp.getApp();
        if (app.getPrefs().isLogged()) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    /**
     * Only logs the failed connection result.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogTag.v("onConnectionFailed:" + connectionResult);
    }

    /**
     * Empty body, present because the class implements GoogleApiClient.ConnectionCallbacks.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    /**
     * Empty body, also required by GoogleApiClient.ConnectionCallbacks.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }
}
