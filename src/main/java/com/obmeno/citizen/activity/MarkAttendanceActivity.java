/*
 * Lets the user mark attendance by collecting a location fix, an optional front-camera selfie and
 * a free-text note, then sending them to MarkAttendanceTask. The GoogleApiClient connects in
 * onStart and is disconnected in onStop. Location updates start in onConnected, or in onResume
 * when the client is already connected, and each fix goes through setLocation to fill
 * currentLatLng and turn the button green. A tap runs btnMarkAttendanceClick, which checks
 * connectivity and location settings before calling btnMarkAttendanceClicked. That method is
 * re-entered from the preview-ready callback and from jpegCallback until a selfie file exists,
 * then starts the upload. NetworkListener handles the outcome.
 */
package com.obmeno.citizen.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.dialog.LocationDialog;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.MarkAttendanceTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.BmpUtils;
import com.obmeno.citizen.utils.CaptureUtils;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.LocationMgr;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.utils.Prefs;
import com.obmeno.citizen.view.CamPreview;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class MarkAttendanceActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Request code handed to startResolutionForResult and to the Play services error dialog;
     * onActivityResult has no branch for it.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /**
     * Stays true in this class, so onConnected and onResume always request updates once the client
     * is connected.
     */
    private boolean mRequestingLocationUpdates = true;
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Null until the first fix or a location passed in the intent; btnMarkAttendanceClicked shows
     * a message and stops while it is null.
     */
    private LatLng currentLatLng;
    /**
     * Filled from the "extra.location" intent extra, together with address, and applied through
     * setLocation at the end of onCreate.
     */
    private Location location = null;
    String title = "";
    String address = "";

    private boolean isForQuick;
    /**
     * When true, btnMarkAttendanceClicked refuses to continue until the note field holds non-blank
     * text.
     */
    private boolean locationWasOther = false;
    private int RC_MARK_ATTENDENCE = 99;
    private int RC_CHECKLOCATION = 102;
    protected static final int RC_GPS = 204;
    /**
     * Set after a shot is requested; btnMarkAttendanceClicked takes a new picture while this is
     * false or selfiePath is still null.
     */
    public boolean isClicked = false;

    private ProgressDialog pd;
    private MarkAttendanceTask markAttendanceTask;

    private TextView tvActionBarTitle;
    private TextView tfUsername;
    private TextView tfAssignedOffice;
    private TextView textClockTime;
    private TextView textClockDate;
    private TextView textClockAM;
    private TextView textClockMonth;
    private TextView textClockYear;

    private TextView tfCurrentLocation;

    private TextView tfCurrentOfficeName;
    private TextView tfZoneWard;
    private TextView textIsOfficeLocation;
    private EditText editNotes;

    private FrameLayout flMarkAttendance;

    private ImageView imgCurrentLocindicator;

    private CaptureUtils captureUtils;
    private CamPreview mPreview;

    private LinearLayout llSelfie;

    private RelativeLayout previewParent;

    private OrientationEventListener orientationListener;
    /**
     * Last snapped device orientation in degrees, one of 0, 90, 180 or 270, starting at 90.
     * jpegCallback uses it to choose the selfie rotation.
     */
    private int screenOrientation = 90;
    /**
     * Half-width in degrees of each window tested by isOrientation.
     */
    private int THRESHOLD = 30;

    private int activeCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private boolean isFrontCameraAvailable = false;
    /**
     * True between CamPreview's ready callback and releaseCamera. A submit that arrives while it
     * is false is deferred through isMarkAttendanceClicked.
     */
    private boolean isPreviewReady = false;
    private boolean isMarkAttendanceClicked = false;
    /**
     * Absolute path of the rotated selfie in the app's files directory, written by jpegCallback
     * and passed to the task. It stays null when no shot succeeded.
     */
    private String selfiePath;

    private String type = "";
    /**
     * Copied from the intent only for the face-recognition type and forwarded unchanged to the
     * task.
     */
    private boolean is_selfie_verified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_attendance);
        // Runs before the extras are read because initControls makes llSelfie visible when a front
        // camera exists, and the face-recognition branch below must be able to hide it again.
        initControls();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }

            if (extras.containsKey("extra.location")) {
                location = extras.getParcelable("extra.location");
                address = extras.getString("address");
            }
            if (extras.containsKey("type")) {
                type = extras.getString("type");
                // For this type btnMarkAttendanceClicked skips the whole selfie branch and submits
                // with selfiePath left null.
                if (type.equals("mark_attendance_with_face_recoginition")) {
                    llSelfie.setVisibility(View.GONE);
                    is_selfie_verified = extras
                            .getBoolean("is_selfie_verified");
                }
            }
        }
        // The request must exist before the client connects, because onConnected passes
        // mLocationRequest to requestLocationUpdates. The connection itself starts in onStart,
        // after onCreate returns.
        setupLocationClient();
        buildGoogleApiClient();

        // A location from the intent enables the button straight away, without waiting for the
        // first fix.
        if (location != null) setLocation(location);

    }

    void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        editNotes = findViewById(R.id.editNotes);
        tfUsername = findViewById(R.id.tfUsername);
        tfAssignedOffice = findViewById(R.id.tfAssignedOffice);
        textClockTime = findViewById(R.id.textClockTime);
        textClockAM = findViewById(R.id.textClockAM);
        textClockDate = findViewById(R.id.textClockDate);
        textClockMonth = findViewById(R.id.textClockMonth);
        textClockYear = findViewById(R.id.textClockYear);

        tfCurrentLocation = findViewById(R.id.tfCurrentLocation);

        tfCurrentOfficeName = findViewById(R.id.tfCurrentOfficeName);
        flMarkAttendance = findViewById(R.id.flMarkAttendance);
        // Gray marks "no location yet"; setLocation switches to green on the first fix.
        flMarkAttendance.setBackgroundColor(getResources().getColor(
                R.color.gray_8c));
        tfZoneWard = findViewById(R.id.tfZoneWard);
        textIsOfficeLocation = findViewById(R.id.textIsOfficeLocation);

        imgCurrentLocindicator = findViewById(R.id.imgCurrentLocindicator);

        llSelfie = findViewById(R.id.llSelfie);

        textIsOfficeLocation.setVisibility(View.INVISIBLE);
        imgCurrentLocindicator.setVisibility(View.INVISIBLE);
        tfZoneWard.setVisibility(View.INVISIBLE);
        tvActionBarTitle.setText("Mark Attendance");

        Prefs prefs = UMApp.getApp().getPrefs();
        tfUsername.setText(prefs.getUserFirstname() + " "
                + prefs.getUserLastname());

        // The clock is a single snapshot taken when the screen is created and is not refreshed
        // afterwards.
        Calendar c = Calendar.getInstance();

        // HOUR is the 12-hour field. At 14:05 it gives 2, so the text reads "02:05", and
        // HOUR_OF_DAY 14 selects "pm".
        int hour = c.get(Calendar.HOUR);
        int minute = c.get(Calendar.MINUTE);
        int day = c.get(Calendar.DATE);

        textClockTime
                .setText((hour > 9 ? hour + "" : "0" + hour)
                        + ":"
                        + (minute > 9 ? minute + "" : "0" + minute));

        textClockAM
                .setText(c.get(Calendar.HOUR_OF_DAY) >= 12 ? "pm" : "am");

        // Two-digit day followed by a comma, for example 7 becomes "07,".
        textClockDate.setText((day > 9 ? day + "" : "0" + day) + ",");

        // Locale.US fixes the month abbreviation to English forms such as "Jan" whatever the
        // device language.
        textClockMonth.setText(c.getDisplayName(Calendar.MONTH,
                Calendar.SHORT, Locale.US));

        textClockYear.setText("" + c.get(Calendar.YEAR));

        llSelfie = findViewById(R.id.llSelfie);

        // The orientation listener and the camera are only created when a front camera exists.
        // onPause and onResume test the same flag before touching orientationListener, which stays
        // null otherwise.
        isFrontCameraAvailable = isFrontCameraAvailable();
        if (isFrontCameraAvailable) {
            llSelfie.setVisibility(View.VISIBLE);

            previewParent = findViewById(R.id.rlPreview);

            orientationListener = new OrientationEventListener(this,
                    SensorManager.SENSOR_DELAY_UI) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // With the 30-degree windows, 330..359 and 0..30 give 0, 60..120 gives 90,
                    // 150..210 gives 180 and 240..300 gives 270. Readings of 31..59, 121..149,
                    // 211..239 and 301..329 leave screenOrientation unchanged. -1 falls inside the
                    // 0 window.
                    if (isOrientation(orientation, 0) || isOrientation(orientation, 360)) {
                        screenOrientation = 0;
                    } else if (isOrientation(orientation, 90)) {
                        screenOrientation = 90;
                    } else if (isOrientation(orientation, 180)) {
                        screenOrientation = 180;
                    } else if (isOrientation(orientation, 270)) {
                        screenOrientation = 270;
                    }
                }
            };
        } else {
            llSelfie.setVisibility(View.GONE);
        }
    }

    /**
     * Inclusive window check. For orientation 100 and target 90 it tests 60 <= 100 <= 120 and
     * returns true.
     */
    protected boolean isOrientation(int orientation, int shouldbe) {
        return (shouldbe - THRESHOLD <= orientation && orientation <= shouldbe
                + THRESHOLD);
    }

    /**
     * Scans every camera and reports true if at least one faces the front; the index found is not
     * kept.
     */
    boolean isFrontCameraAvailable() {
        Camera.CameraInfo cInfo = new Camera.CameraInfo();
        int frontcam = -1;

        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cInfo);
            if (cInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                frontcam = i;
        }
        if (frontcam != -1)
            return true;
        return false;
    }

    /**
     * Creates the preview for the given camera id, adds it to rlPreview and binds CaptureUtils to
     * the preview's camera. If construction throws, a toast is shown and the activity finishes.
     */
    private void setupCamera(final int camid) {
        LogTag.v("setupCamera");
        try {
            mPreview = new CamPreview(this, camid, CamPreview.LayoutMode.NoBlank);
            mPreview.setOnPreviewReady(new CamPreview.PreviewReadyCallback() {

                @Override
                public void onPreviewReady() {
                    // A submit tapped before the preview was ready is replayed here, so the shot
                    // is taken as soon as the camera can deliver one.
                    isPreviewReady = true;
                    if (isMarkAttendanceClicked)
                        btnMarkAttendanceClicked();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, R.string.cannot_connect_to_camera, Toast.LENGTH_LONG)
                    .show();
            finish();
            return;
        }
        RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // MATCH_PARENT is the constant -1, so with Java integer division both arguments evaluate
        // to 0.
        mPreview.setCenterPosition(previewLayoutParams.height / 2,
                previewLayoutParams.width / 2);

        // Index 0 places the preview beneath any other children of rlPreview.
        previewParent.addView(mPreview, 0, previewLayoutParams);

        captureUtils = new CaptureUtils(mPreview.getCamera());
    }

    private void releaseCamera() {
        // stop and release camera
        if (mPreview != null) {
            LogTag.v("releaseCamera");
            // Clearing the flag makes a submit tapped during the next preview start-up wait for
            // onPreviewReady.
            isPreviewReady = false;
            mPreview.stop();
            previewParent.removeView(mPreview);
            mPreview = null;
        }
    }

    /**
     * jpegCallback calls this after saving the shot, because the Camera API stops the preview once
     * a picture is taken.
     */
    protected void resetCam() {
        // Restart the preview after a shot
        mPreview.getCamera().startPreview();
    }

    private void setupLocationClient() {
        mLocationRequest = new LocationRequest();

        // Updates come roughly every 10 s, never faster than every 3 s, at high accuracy.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void startLocationUpdates() {
        // This activity is the listener, so each fix arrives in onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * The activity supplies both callback interfaces. connect happens in onStart and disconnect in
     * onStop.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping updates and releasing the camera on pause frees the camera for other apps;
        // onResume rebuilds both.
        stopLocationUpdates();

        // Camera
        if (isFrontCameraAvailable) {
            orientationListener.disable();
            releaseCamera();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // After a pause the client may still be connected, so onConnected will not fire again and
        // updates must be restarted here.
        if (mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
        // Camera
        if (mPreview == null) {
            if (isFrontCameraAvailable) {
                orientationListener.enable();
                setupCamera(activeCamera);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Google Play services can resolve some errors it detects.
        // If the error has a resolution, try sending an Intent to
        // start a Google Play services activity that can resolve
        // error.
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(this,
                        CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                // Thrown if Google Play services canceled the original PendingIntent
                e.printStackTrace();
            }
        } else {
            // If no resolution is available, display a dialog to the
            // user with the error.
            showErrorDialog(connectionResult.getErrorCode());
        }
    }

    /**
     * Show a dialog for the given error code.
     */
    private void showErrorDialog(int errorCode) {
        // When Play services supplies no dialog for the code, nothing is shown.
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this,
                CONNECTION_FAILURE_RESOLUTION_REQUEST);
        if (errorDialog != null) {
            errorDialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting triggers onConnected, which starts location updates, or onConnectionFailed.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    protected void stopLocationUpdates() {
        // Removing updates needs a connected client; when it is not connected no updates are
        // registered through it anyway.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            setLocation(location);
        }
    }


    /**
     * Click handler taking the tapped View. The submit proceeds directly only when the device is
     * online, the "mock_location" secure setting reads "0", LocationMgr reports GPS services, and
     * the location mode is high accuracy. Otherwise LocationDialog is opened, and a RESULT_OK from
     * it resumes the submit in onActivityResult.
     */
    public void btnMarkAttendanceClick(View v) {
        if (noInternet())
            return;

        int isLocation = CheckupUtils.getLocation(MarkAttendanceActivity.this);
        boolean isMockLocationOn = Settings.Secure.getString(getContentResolver(),
                "mock_location").equals("0");
        if (isMockLocationOn
                && LocationMgr.getInstance().isGpsServicesAvailable()
                && isLocation == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
            btnMarkAttendanceClicked();
        } else {
            startActivityForResult(new Intent(this, LocationDialog.class),
                    RC_MARK_ATTENDENCE);
        }
    }

    /**
     * Re-entrant submit step with checks in order: note, location, then selfie. Example: the
     * preview is ready and isClicked is false, so a shot is requested and the method returns.
     * jpegCallback then sets selfiePath and calls back in. Now isClicked is true and selfiePath is
     * set, so the selfie branch is passed and the upload starts.
     */
    private void btnMarkAttendanceClicked() {

        if (locationWasOther && editNotes.getText().toString().trim().isEmpty()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(
                    MarkAttendanceActivity.this);
            dialog.setCancelable(false);
            dialog.setMessage("Please type some note.").setPositiveButton(
                    getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = dialog.create();
            alert.show();
            return;
        }

        if (currentLatLng == null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(
                    MarkAttendanceActivity.this);
            dialog.setCancelable(false);
            dialog.setMessage(R.string.progress_dialog_current_location_message)
                    .setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
            AlertDialog alert = dialog.create();
            alert.show();
            return;
        }

        LogTag.v("btnMarkAttendanceClicked");

        if (!type.equals("mark_attendance_with_face_recoginition"))
            if (isFrontCameraAvailable) {
                LogTag.e("isFrontCameraAvailable");

                // The preview is not ready yet, so the tap is remembered and replayed from
                // onPreviewReady in setupCamera.
                if (!isPreviewReady) {
                    LogTag.e("!isPreviewReady");

                    isMarkAttendanceClicked = true;
                    return;
                }

                isMarkAttendanceClicked = false;

                try {
                    if (!isClicked || selfiePath == null) {
                        LogTag.e("!!isClicked || selfiePath == null");

                        captureUtils.takeShot(jpegCallback);
                        isClicked = true;
                        return;
                    }
                } catch (Exception e) {
                    LogTag.e("btnMarkAttendanceClicked , Error " + e.getMessage());
                    e.printStackTrace();
                }

                if (selfiePath == null) {
                    unableToCaptureSelfie();
                    return;
                }
            }

        LogTag.e("PD will init");

        // The dialog cannot be cancelled by the user; only NetworkListener dismisses it.
        pd = new ProgressDialog(MarkAttendanceActivity.this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_dialog_message));
        pd.show();

        // Fixes stop while the request runs. currentLatLng has already been captured for the task,
        // and updates resume only through onResume or onConnected.
        stopLocationUpdates();

        // Task
        markAttendanceTask = new MarkAttendanceTask(this, new NetworkListener(),
                getString(R.string.msg_please_wait), true);
        markAttendanceTask.setLocation(currentLatLng);
        markAttendanceTask.setAdress(address);
        markAttendanceTask.setNotes(editNotes.getText().toString());
        markAttendanceTask.setIs_selfie_verified(this.is_selfie_verified);

        markAttendanceTask.setSelfiePath(selfiePath);

        if (Build.VERSION.SDK_INT < 11) {
            markAttendanceTask.execute();
        } else {
            // Runs the task on the shared thread pool rather than on AsyncTask's default executor.
            markAttendanceTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{});
        }
    }

    void unableToCaptureSelfie() {
    }

    protected boolean noInternet() {
        return CheckupUtils.noInternet(this);
    }

    @SuppressLint("NewApi")
    private void setLocation(Location currentlocation) {
        flMarkAttendance.setBackgroundColor(getResources().getColor(
                R.color.green_button));

        currentLatLng = new LatLng(currentlocation.getLatitude(),
                currentlocation.getLongitude());
        tfCurrentLocation.setText("Lt: "
                + currentlocation.getLatitude()
                + "  Lng: " + currentlocation.getLongitude());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with connect in onStart; stopLocationUpdates skips removal once the client is
        // disconnected.
        mGoogleApiClient.disconnect();
    }

    /**
     * Receives the task outcome on completion. It does nothing if the activity is finishing;
     * otherwise it dismisses the progress dialog and routes the result.
     */
    private class NetworkListener implements NetworkTask.NetworkTaskListener {
        @Override
        public void OnTaskCompleted(boolean success, boolean cancelled) {

            if (isFinishing())
                return;

            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            SimpleResult OR = markAttendanceTask.getResult();
            if (success) {
                try {
                    // displayNotification dereferences the result, so a null result throws here
                    // and the exception is only printed.
                    displayNotification(OR);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                if (OR != null && OR.getError() != null
                        && OR.getError().getMessage() != null) {

                    if (OR.getError().getCode() == 104) {
                        String url = OR.getError().getMessage();
                        if (!url.startsWith("http://")
                                && !url.startsWith("https://"))
                            url = "http://" + url;
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(viewIntent);
                    } else if (OR.getError().getCode() == 302) {
                        if (isFinishing())
                            return;
                        AlertDialog.Builder dialog = new AlertDialog.Builder(MarkAttendanceActivity.this);
                        dialog.setCancelable(false);
                        dialog.setMessage(OR.getError().getMessage()).setPositiveButton(getString((R.string.ok)), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                UMApp.getApp().getPrefs().setLogged(false);
                                Intent intent = new Intent(MarkAttendanceActivity.this, HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                        AlertDialog alert = dialog.create();
                        alert.show();
                    } else {
                        // This repeats the outer null checks, which already hold in this branch.
                        if (OR != null && OR.getError() != null
                                && OR.getError().getMessage() != null) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    MarkAttendanceActivity.this);
                            builder.setTitle(getString(R.string.app_name));
                            builder.setMessage(OR.getError().getMessage());
                            builder.show();
                        }
                    }
                } else {
                    // No usable error message is available, so the generic attendance error string
                    // is shown.
                    if (isFinishing())
                        return;
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            MarkAttendanceActivity.this);
                    builder.setTitle(getString(R.string.app_name));
                    builder.setMessage(R.string.error_mark_attendance);
                    builder.show();
                }
            }
        }
    }

    /**
     * Shows the server message without allowing cancellation. OK blanks the stored
     * "last_call_attendance_timing_date" preference, synchronously through commit, before
     * returning to HomeActivity and finishing this screen.
     */
    private void displayNotification(SimpleResult OR) throws Exception {
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                MarkAttendanceActivity.this);
        dialog.setCancelable(false);
        dialog.setMessage(OR.getMessage()).setPositiveButton(
                getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        UMApp.getApp().getPrefs().getPrefs().edit()
                                .putString("last_call_attendance_timing_date", "")
                                .commit();
                        Intent intent = new Intent(MarkAttendanceActivity.this,
                                HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                });

        AlertDialog alert = dialog.create();
        alert.show();
    }

    public void btnBackClick(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from LocationDialog resumes the submit; any other result leaves the
        // screen waiting for another tap.
        if (requestCode == RC_MARK_ATTENDENCE && resultCode == RESULT_OK) {
            btnMarkAttendanceClicked();
        } else if (requestCode == RC_CHECKLOCATION) {
        }
    }

    public void onGPSRefreshClick(View v) {
    }

    public void searchLocationClick(View v) {
    }

    /**
     * Adds or subtracts 360 once. For example, -90 becomes 270 and 450 becomes 90. Inputs from
     * jpegCallback lie between -270 and 540, so one step brings them into range.
     */
    protected int normalizeRot(int rotation) {
        if (rotation < 0)
            rotation = 360 + rotation;
        if (rotation > 360)
            rotation = rotation - 360;
        return rotation;
    }

    /**
     * Camera callback for a requested shot. It resamples the JPEG through BmpUtils with 800, crops
     * it to a square and saves it privately. It then restarts the preview, adjusts the EXIF tag,
     * rotates the file according to screenOrientation, stores the path and re-enters
     * btnMarkAttendanceClicked to continue the submit.
     */
    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
            FileOutputStream outStream = null;
            try {
                System.gc();

                Bitmap bitmap;
                bitmap = BmpUtils.getResampledBitmap(data, 800);
                bitmap = BmpUtils.cropBitmapToSquare(bitmap);

                // The current time and the user id make each shot's file name distinct, so earlier
                // selfies are not overwritten.
                String filename = "tmp"
                        + (System.currentTimeMillis())
                        + UMApp.getApp().getPrefs().getUserID()
                        + ".jpg";

                outStream = openFileOutput(filename, MODE_PRIVATE);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                LogTag.v("Bitmap Width " + bitmap.getWidth() + " Height "
                        + bitmap.getHeight());
                outStream.close();
                resetCam();

                // This path points to the same file openFileOutput wrote, because both resolve
                // inside getFilesDir.
                String s = getFilesDir() + "/" + filename;
                File f = new File(s);
                System.out.print("" + f.length());

                ExifInterface ei = null;
                int orientation = 0;
                int angle = 90;
                // The back camera keeps the tag read from the file, defaulting to NORMAL, and then
                // writes "90". The front camera writes "0" but forces orientation to 8, which is
                // ORIENTATION_ROTATE_270.
                if (activeCamera == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    angle = 1;
                    ei = new ExifInterface(s);
                    orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    ei.setAttribute(ExifInterface.TAG_ORIENTATION, "90");
                    ei.saveAttributes();
                } else {
                    angle = -1;
                    ei = new ExifInterface(s);
                    orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    ei.setAttribute(ExifInterface.TAG_ORIENTATION, "0");
                    ei.saveAttributes();
                    orientation = 8;
                }

                // For the front camera the rotation is normalizeRot(270 - screenOrientation):
                // screen 90 gives 180, 0 gives 270 and 270 gives 0. UNDEFINED is rotated like
                // ROTATE_90, and flip or transpose values are not rotated at all.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_UNDEFINED:
                        BmpUtils.rotateBitmap(
                                s,
                                normalizeRot(angle * screenOrientation
                                        + 90));
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                        BmpUtils.rotateBitmap(s,
                                normalizeRot(angle * screenOrientation));
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        BmpUtils.rotateBitmap(s,
                                normalizeRot(angle * screenOrientation
                                        + 90));
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        BmpUtils.rotateBitmap(s,
                                normalizeRot(angle * screenOrientation
                                        + 180));
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        BmpUtils.rotateBitmap(s,
                                normalizeRot(angle * screenOrientation
                                        + 270));
                        break;
                }

                // selfiePath is set only after the rotation succeeds. On an IOException the path
                // keeps its previous value and no re-entry happens, so the user must tap again,
                // which takes a new shot while selfiePath is still null.
                selfiePath = s;
                btnMarkAttendanceClicked();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                LogTag.e("FileNotFoundException , Error " + e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                LogTag.e("IOException , Error " + e.getMessage());
            } finally {
                LogTag.e("finally");
            }
        }
    };
}
