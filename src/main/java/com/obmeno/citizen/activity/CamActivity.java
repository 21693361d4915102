/*
 * Runs a full-screen square camera capture screen that also reads a fused location fix and can
 * pick a picture from the gallery. onResume builds a CamPreview and a CaptureUtils for the active
 * camera, and onPause tears them down, so the camera is held only while the screen is visible. A
 * shot flows through jpegCallback: it is resampled, cropped to a square, saved as JPEG in private
 * storage, and rotated from the snapped device angle in screenOrientation. The file path is then
 * returned to the caller in face mode, or otherwise passed to selectCategory. The Google API
 * client connects in onStart, and location updates keep the latest fix in location, which the
 * RC_GET_IMAGE result branch forwards.
 */
package com.obmeno.citizen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.dialog.LocationDialog;
import com.obmeno.citizen.utils.BmpUtils;
import com.obmeno.citizen.utils.CaptureUtils;
import com.obmeno.citizen.utils.LocationMgr;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.view.CamPreview;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings({"deprecation", "unused"})
public class CamActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    public final static String EXTRA_IMAGE_PATH = "extra.path";
    public final static int RC_GPS = 40;
    // Guards against double capture: captureClick sets it once takeShot has been issued, and
    // onResume clears it. Because it is static, every instance of this activity shares it.
    public static boolean isClicked = false;
    // Compared case-insensitively with the "type" extra in InitControls to relabel the capture
    // button.
    public static String EXTRA_FOR_IS_COMMENT_ATTACHMENT = "extra.is.for.comment.attachment";
    public static String EXTRA_ISMINEGUARD_ROADCHECKING = "extra.mindguard.roadchecking";
    public static final String EXTRA_IS_SHOW_GALLERY = "extra.is.show.gallery";

    public static final int GET_ATTANDANCE = 91;
    public static final int RC_GET_IMAGE = 90;
    private final int RC_GET_PICTURE = 301;
    // Request code for LocationDialog; its result sets or clears locationDialogCanceled.
    private int RC_CHECKLOCATION = 99;
    public final String EXTRA_LOCATION = "extra.location";
    private String EXTRA_IS_REPORT = "extra.is.report";
    private String EXTRA_IS_VIDEO_POST = "extra.is.video.post";
    private String EXTRA_IS_ROAD_CHECKING_FORM = "extra.is.roadchecking.form";
    private String EXTRA_IS_PROJECT_TRACKING = "extra.is.project.tracking";
    private String EXTRA_IS_FOR_PILLAR = "extra.is.for.pillar";
    private String EXTRA_IS_CREATE_LEASE = "extra.is.for.create.lease";
    private final String TAG = CamActivity.class.getSimpleName();
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private boolean flashEnabled = false;
    private RelativeLayout previewParent;
    private CaptureUtils captureUtils;
    // Camera index passed to CamPreview. flipClick toggles it between 0 and 1, face mode forces 1
    // on every resume, and onPictureTaken treats 0 as the back camera.
    private int activeCamera = 0;
    // Latest fix from the fused provider, null until the first update arrives.
    private Location location = null;
    private LinearLayout blackBottom;
    private LinearLayout blackTop;
    // Device rotation snapped to 0, 90, 180 or 270 by the orientation listener; it stays 90 until
    // the first event falls inside a window.
    private int screenOrientation = 90;
    private ImageButton ibFlash;
    private ImageButton ibFlipCamera;
    private ImageButton ibGrid;
    private ImageView ivGridLines;
    private LinearLayout llGallery;
    private LinearLayout llCamera;
    private SeekBar sbZoom;
    private TextView textCamera;
    private CamPreview mPreview;
    private OrientationEventListener orientationListener;
    ImageView imgFaceFrame;
    TextView txtfaceHint;
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    // Half-width in degrees of each snapping window, so 90 matches readings 60 to 120. A reading
    // of 45 matches no window and leaves screenOrientation unchanged.
    private int THRESHOLD = 30;
    // While this is false, every non-null update replaces location.
    boolean isLocationUpdated = false;
    private boolean isReport = false;
    private boolean isRoadCheckingForm = false;
    private boolean isForQuick = false;
    private String type;
    private boolean isMineguardRoadChecking = false;
    private String title;
    // Once the user cancels LocationDialog, onResume stops relaunching it until a later RESULT_OK
    // clears this flag.
    private boolean locationDialogCanceled = false;
    private boolean isShowGallery = false;
    // Set from the "ActivityType" extra. It selects camera 1, hides the flip, flash and grid
    // buttons, lets face detection show or hide the capture bar, and returns the file path as a
    // result instead of calling selectCategory.
    private boolean isFaceMode = false;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is added before any content view exists, so the first layout pass
        // already uses the whole screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey("ActivityType")) {
                isFaceMode = extras.getBoolean("ActivityType");
            }

            if (extras.containsKey("type")) {
                type = extras.getString("type");
            }
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }
            // Defaults to false when absent; InitControls combines it with the user role to decide
            // gallery visibility.
            isShowGallery = extras.getBoolean(EXTRA_IS_SHOW_GALLERY, false);
            if (extras.containsKey(EXTRA_ISMINEGUARD_ROADCHECKING)) {
                isMineguardRoadChecking = extras.getBoolean(EXTRA_ISMINEGUARD_ROADCHECKING, false);
            }
        }
        // The Android framework requires requestWindowFeature to run before setContentView,
        // otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cam);
        previewParent = findViewById(R.id.rlPreview);
        blackTop = findViewById(R.id.llBlackTop);
        blackBottom = findViewById(R.id.llBlackBottom);
        ibFlash = findViewById(R.id.ibFlash);
        ibGrid = findViewById(R.id.ibGrid);
        ivGridLines = findViewById(R.id.ivGridLines);
        llGallery = findViewById(R.id.llGallery);
        textCamera = findViewById(R.id.textCamera);
        sbZoom = findViewById(R.id.sbZoom);
        llCamera = findViewById(R.id.llCamera);
        imgFaceFrame = findViewById(R.id.imgFaceFrame);
        txtfaceHint = findViewById(R.id.txtfaceHint);
        // This must follow setContentView and the extras block, because it reads isFaceMode and
        // type and dereferences the views found above.
        InitControls();

        // The request must exist before the client is built and connected in onStart, because
        // onConnected hands mLocationRequest to startLocationUpdates.
        setupLocationClient();
        buildGoogleApiClient();
    }

    // Sets the button label and gallery visibility, switches the UI between face mode and normal
    // mode, and creates the orientation listener without enabling it; onResume enables it and
    // onPause disables it.
    void InitControls() {
        if ((type != null) && (type.equalsIgnoreCase(EXTRA_FOR_IS_COMMENT_ATTACHMENT) || type.equalsIgnoreCase(EXTRA_IS_PROJECT_TRACKING)))
            textCamera.setText("Capture Photo");
        // The gallery strip is hidden only when the role is below 6 and isShowGallery is false.
        // For example, role 5 without the extra hides it, while role 5 with the extra shows it.
        if (UMApp.getApp().getPrefs().getUserRole() < 6 && isShowGallery == false) {
            llGallery.setVisibility(View.GONE);
        } else {
            llGallery.setVisibility(View.VISIBLE);
        }

        ibFlipCamera = findViewById(R.id.ibFlipCamera);
        if (this.isFaceMode) {
            imgFaceFrame.setVisibility(View.VISIBLE);
            txtfaceHint.setVisibility(View.VISIBLE);
            ibFlipCamera.setVisibility(View.GONE);
            ibFlash.setVisibility(View.GONE);
            ibGrid.setVisibility(View.GONE);
        } else {
            if (Camera.getNumberOfCameras() > 1) {
                ibFlipCamera.setVisibility(View.VISIBLE);
            } else {
                ibFlipCamera.setVisibility(View.GONE);
            }
        }
        this.orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                // A reading of 350 falls in the 360 window (330 to 390) and a reading of 10 falls
                // in the 0 window (-30 to 30), so both snap to 0. The framework's
                // ORIENTATION_UNKNOWN value of -1 also lands in the 0 window.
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

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The connect/disconnect pair follows onStart/onStop; updates themselves start only after
        // onConnected fires.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    // Requires a connected client; it is called from onConnected, and from onResume only when
    // isConnected is true.
    protected void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    // Builds the high-accuracy request that startLocationUpdates submits; both interval values are
    // in milliseconds.
    private void setupLocationClient() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(500);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    // Inclusive range test, e.g. type 180 with THRESHOLD 30 accepts 150 through 180+30=210.
    protected boolean isOrientation(int orientation, int type) {
        return (type - THRESHOLD <= orientation && orientation <= type
                + THRESHOLD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the static guard here re-enables the capture button after returning from
        // another screen.
        isClicked = false;
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Unless the user cancelled it before, LocationDialog opens when GPS services are
        // unavailable. On API levels below 23 it also opens when the ALLOW_MOCK_LOCATION setting
        // is anything other than "0"; on 23 and above no mock-location setting is read here.
        if (!locationDialogCanceled) {
            if (!LocationMgr.getInstance().isGpsServicesAvailable()) {
                startActivityForResult(new Intent(this, LocationDialog.class), RC_CHECKLOCATION);
            } else {
                if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
                } else {
                    String s = Settings.Secure.getString(getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
                    if (!(s.equals("0"))) {
                        startActivityForResult(new Intent(this, LocationDialog.class), RC_CHECKLOCATION);
                    }
                }
            }
        }
        this.orientationListener.enable();

        // Face mode overrides any earlier flip on every resume and keeps the flip button hidden.
        if (isFaceMode) {
            activeCamera = 1;
            ibFlipCamera.setVisibility(View.GONE);
        }
        // A fresh preview is built on each resume; onPause removes the previous one, so previews
        // do not pile up in previewParent.
        setupCamera(activeCamera);
        // When the client is already connected, as after a pause without a stop, onConnected will
        // not fire again, so updates are restarted here.
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
        // The new preview starts unzoomed, so the seek bar is reset to match; setting progress
        // also forwards 0 to the preview through onProgressChanged.
        if (sbZoom.getVisibility() == View.VISIBLE) {
            sbZoom.setProgress(0);
        }
        // Refreshes the gallery thumbnail in case images changed while the screen was away.
        showLatestPhoto();
    }

    @Override
    protected void onPause() {
        // Camera, location updates and the orientation listener are released here.
        releaseCamera();
        // The guarded stop keeps onPause from calling removeLocationUpdates on a client that has
        // not connected.
        stopLocationUpdates();
        this.orientationListener.disable();
        super.onPause();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    // The Google API client accepts this call only while connected, hence the check.
    protected void stopLocationUpdates() {
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null callback value is ignored, so an existing fix is never cleared.
        if (!isLocationUpdated && location != null)
            this.location = location;
    }

    // If preview creation throws, the activity toasts and finishes before any view or CaptureUtils
    // is touched. Otherwise the preview is a screenWidth-sized square centred on screen, and equal
    // black bars cover the leftover height above and below it. Flash, zoom and face detection are
    // then wired to the new camera.
    private void setupCamera(int activeCamera) {

        try {
            this.mPreview = new CamPreview(this, activeCamera, CamPreview.LayoutMode.NoBlank);
        } catch (Exception e) {
            Toast.makeText(this, R.string.cannot_connect_to_camera, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;

        previewLayoutParams.height = screenWidth;
        previewLayoutParams.width = screenWidth;

        mPreview.setCenterPosition(screenWidth / 2, screenHeight / 2);

        // Index 0 puts the preview beneath the other children of previewParent, so overlays such
        // as the grid and face frame draw on top of it.
        previewParent.addView(mPreview, 0, previewLayoutParams);
        // For example, a 1080x1920 screen gets a 1080x1080 preview and two bars of (1920-1080)/2 =
        // 420 px each.
        int blackBackHight = (screenHeight - screenWidth) / 2;

        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, blackBackHight);
        bottomParams.gravity = Gravity.BOTTOM;
        blackBottom.setLayoutParams(bottomParams);

        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, blackBackHight);
        topParams.gravity = Gravity.TOP;
        blackTop.setLayoutParams(topParams);
        Camera mCamera = mPreview.getCamera();
        // The face-detection listener below is attached through the static field
        // CaptureUtils.mCamera, not through the local mCamera.
        captureUtils = new CaptureUtils(mCamera);
        // The saved flashEnabled state is reapplied to each new camera, so a toggle survives flips
        // and resumes; in face mode the button stays hidden.
        if (captureUtils.isCameraFlashAvailable()) {
            captureUtils.toggleFlash(flashEnabled);
            if (this.isFaceMode) {
                ibFlash.setVisibility(View.GONE);
                ibFlash.setImageResource(flashEnabled ? R.drawable.flash : R.drawable.flash_off);
            } else {
                ibFlash.setVisibility(View.VISIBLE);
                ibFlash.setImageResource(flashEnabled ? R.drawable.flash : R.drawable.flash_off);
            }
        } else {
            ibFlash.setVisibility(View.GONE);
        }

        // Pinch zoom in the preview pushes its level back into the seek bar, while seek bar moves
        // are forwarded to the preview. The bar is shown only when hasAutofocus is true.
        mPreview.setOnZoomCallback(new CamPreview.ZoomCallback() {

            public void onZoomChanged(int level) {
                sbZoom.setProgress(level);
            }
        });
        sbZoom.setVisibility(captureUtils.hasAutofocus() ? View.VISIBLE : View.GONE);
        sbZoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPreview != null && seekBar != null) {
                    mPreview.onStopTrackingTouch(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                if (mPreview != null) {
                    mPreview.onProgressChanged(progress);
                }

            }
        });
        // Acts only in face mode: the capture bar llCamera is hidden while no face is detected and
        // shown once at least one is.
        CaptureUtils.mCamera.setFaceDetectionListener(new Camera.FaceDetectionListener() {
            @Override
            public void onFaceDetection(Camera.Face[] faces, Camera camera) {
                if (isFaceMode) {
                    if (faces.length == 0) {
                        Log.e("==>>", "No faces detected");
                        llCamera.setVisibility(View.GONE);
                    } else {
                        llCamera.setVisibility(View.VISIBLE);
                        Log.e("==>>", "Faces Detected = " + faces.length);
                    }
                }
            }
        });
        // startFaceDetection can throw a RuntimeException, for example on cameras without face
        // detection. It is caught so the preview keeps running.
        try {
            CaptureUtils.mCamera.startFaceDetection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Nulling mPreview makes later calls do nothing until setupCamera runs again.
    private void releaseCamera() {
        if (mPreview != null) {
            mPreview.stop();
            if (previewParent != null) {
                previewParent.removeView(mPreview);
            }
            mPreview = null;
        }
    }

    @SuppressLint("NewApi")
    public void flipClick(View v) {

        // Multiple-camera APIs need API level 9, so older devices ignore the click.
        if (Build.VERSION.SDK_INT < 9)
            return;
        if (Camera.getNumberOfCameras() > 1) {
            // The index toggles 0↔1, and the old camera must be released before the other is
            // opened.
            activeCamera = activeCamera == 0 ? 1 : 0;
            releaseCamera();
            setupCamera(activeCamera);
        }
    }

    // Depends on captureUtils created by setupCamera; the flash state lives in flashEnabled so
    // setupCamera can restore it.
    public void flashClick(View v) {
        // If flash isn't available, don't do anything
        if (!captureUtils.isCameraFlashAvailable())
            return;
        // Change button image and camera flash mode
        flashEnabled = !flashEnabled;
        captureUtils.toggleFlash(flashEnabled);
        ibFlash.setImageResource(flashEnabled ? R.drawable.flash : R.drawable.flash_off);
    }

    public void cancelClick(View v) {
        finish();
    }

    public void captureClick(View v) {
        try {
            if (!isClicked) {
                // The guard is set only after takeShot returns. If takeShot throws, the flag stays
                // false and the user can try again.
                captureUtils.takeShot(jpegCallback);
                isClicked = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectFromGallery(View v) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image is handled in the RC_GET_PICTURE branch of onActivityResult.
        startActivityForResult(photoPickerIntent, RC_GET_PICTURE);
    }

    /*
     * Camera.PictureCallback on snap of the picture.
     */
    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

        // The JPEG bytes are resampled with 800 as the target and cropped square, then saved as
        // tmp + current millis + user ID + .jpg in private files. The preview is restarted, the
        // EXIF tag is rewritten, and the file is rotated by an angle derived from
        // screenOrientation. Any IOException is only printed, so neither a result nor
        // selectCategory follows.
        public void onPictureTaken(byte[] data, Camera camera) {

            try {
                System.gc();
                Bitmap bmp = BmpUtils.getResampledBitmap(data, 800);
                bmp = BmpUtils.cropBitmapToSquare(bmp);
                String fname = "tmp" + System.currentTimeMillis() + UMApp.getApp().getPrefs().getUserID() + ".jpg";
                FileOutputStream out = CamActivity.this.openFileOutput(fname, MODE_PRIVATE);

                bmp.compress(Bitmap.CompressFormat.JPEG, 60, out);

                out.close();

                // The Android Camera stops its preview after takePicture, so resetCam restarts it
                // and refreshes the thumbnail.
                resetCam();
                String photoPath = CamActivity.this.getFilesDir() + "/" + fname;

                int orientation = 0;
                int orientationCalc = 0;

                // For the back camera, the case used below is the tag read from the just-written
                // file, defaulting to ORIENTATION_NORMAL, with orientationCalc set to 1.
                if (activeCamera == 0) {
                    // back cam
                    ExifInterface exif = new ExifInterface(photoPath);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, "90");
                    exif.saveAttributes();
                    orientationCalc = 1;
                } else {
                    // front cam: always handled as rotated by 270
                    ExifInterface exif = new ExifInterface(photoPath);
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, "0");
                    exif.saveAttributes();
                    // For the front camera the angle becomes 270 − screenOrientation: 0 gives 270,
                    // 90 gives 180, and 270 gives 0.
                    orientationCalc = -1;
                    orientation = ExifInterface.ORIENTATION_ROTATE_270;
                }


                // On the back camera with the NORMAL case, the rotation equals screenOrientation,
                // e.g. 90; with ROTATE_180 and screenOrientation 270, 450 normalizes to 90. Tag
                // values not listed here rotate nothing.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_UNDEFINED:
                        BmpUtils.rotateBitmap(photoPath, normalizeRot(screenOrientation + 90));
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                        BmpUtils.rotateBitmap(photoPath, normalizeRot(screenOrientation));
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        BmpUtils.rotateBitmap(photoPath, normalizeRot(screenOrientation + 180));
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        BmpUtils.rotateBitmap(photoPath, normalizeRot(screenOrientation + 90));
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        BmpUtils.rotateBitmap(photoPath, normalizeRot(orientationCalc * screenOrientation + 270));
                        break;
                }
                // In face mode the caller receives the file path under "path" with RESULT_OK.
                if (CamActivity.this.isFaceMode) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("path", photoPath);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else {
                    selectCategory(photoPath);

                }


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    };

    // Adds or subtracts 360 once: -90 becomes 270 and 450 becomes 90, while 360 itself is returned
    // unchanged because only values above 360 are reduced.
    protected int normalizeRot(int i) {

        if (i < 0)
            i = i + 360;
        if (i > 360)
            i = i - 360;
        return i;
    }

    // Receives the saved file path for every non-face capture and gallery pick; it does nothing in
    // this class.
    protected void selectCategory(String photoPath) {

    }

    // Requires mPreview to be non-null, which holds between setupCamera and releaseCamera.
    protected void resetCam() {
        mPreview.getCamera().startPreview();
        // Update the last photo box
        showLatestPhoto();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location dialog result is handled before the null-data check, because a cancelled
        // dialog may return no intent.
        if (requestCode == RC_CHECKLOCATION) {
            // Result codes other than OK or CANCELED leave locationDialogCanceled unchanged.
            if (resultCode == Activity.RESULT_CANCELED)
                locationDialogCanceled = true;
            if (resultCode == Activity.RESULT_OK)
                locationDialogCanceled = false;
            return;
        }
        if (data == null)
            return;
        if (requestCode == RC_GET_PICTURE) {

            // A picked image is resized with 800 as the target and cropped square. It is rotated
            // by its stored orientation when that is non-zero, then written as a "cam…tmp" temp
            // file in private files with JPEG quality 60. IO failures are logged and rethrown as
            // RuntimeException, while a NullPointerException is only printed.
            if (resultCode == Activity.RESULT_OK) {
                // Get image path
                Uri selectedImage = data.getData();
                int orientation = rotationForImage(selectedImage);

                try {

                    Bitmap bmp = BmpUtils.getResizedBitmap(this.getContentResolver(), selectedImage, 800);
                    bmp = BmpUtils.cropBitmapToSquare(bmp);
                    if (orientation != 0) {
                        bmp = BmpUtils.rotateBitmap(bmp, orientation, 800, 800);
                    }
                    File storeImage = File.createTempFile("cam", "tmp", getFilesDir());
                    System.out.println("StoreImage:" + storeImage.getAbsolutePath().toString());
                    FileOutputStream out = new FileOutputStream(storeImage);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    out.close();
                    if (isFaceMode) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("path", storeImage.getAbsolutePath());
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } else {
                        selectCategory(storeImage.getAbsolutePath());
                    }

                } catch (FileNotFoundException e) {
                    LogTag.e(e.getMessage());
                    throw new RuntimeException(e);
                } catch (IOException e) {
                    LogTag.e(e.getMessage());
                    throw new RuntimeException(e);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

        // This checks the result code, not the request code. Any child result of RC_GET_IMAGE is
        // passed back unchanged under EXTRA_IMAGE_PATH, and in road-checking mode with a fix it
        // also carries latitude, the longitude under "logitude", and the Location itself.
        if (resultCode == RC_GET_IMAGE) {
            Intent intent = new Intent();
            System.out.print("Image_path:" + data.getExtras().getString(EXTRA_IMAGE_PATH));
            if (isMineguardRoadChecking && location != null) {
                intent.putExtra("latitude", location.getLatitude());
                intent.putExtra("logitude", location.getLongitude());
                intent.putExtra("location", location);
            }
            intent.putExtra(EXTRA_IMAGE_PATH, data.getExtras().getString(EXTRA_IMAGE_PATH));
            setResult(RC_GET_IMAGE, intent);
            finish();
        }

    }

    // A content URI reads the MediaStore ORIENTATION column, already in degrees. A file URI
    // converts its EXIF tag with exifOrientationToDegrees. Any other scheme, an empty cursor or an
    // IOException gives 0.
    public int rotationForImage(Uri uri) {
        try {
            if (uri.getScheme().equals("content")) {
                String[] projection = new String[]{MediaStore.Images.ImageColumns.ORIENTATION};
                Cursor c = this.getContentResolver().query(uri, projection, null, null, null);
                try {
                    if (c.moveToFirst()) {
                        return c.getInt(0);
                    }
                } finally {
                    c.close();
                }
            } else if (uri.getScheme().equals("file")) {
                ExifInterface exif = new ExifInterface(uri.getPath());
                return exifOrientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            }
        } catch (IOException e) {
            LogTag.e("Error checking exif", e);
        }

        return 0;
    }

    // Queries both the external and internal image stores newest-first by DATE_TAKEN. The internal
    // image wins only if it is strictly newer, so a tie keeps the external one. The result is
    // shown as a 100-target thumbnail, rotated only when both sides exceed 100.
    private void showLatestPhoto() {
        String[] projection =
                {MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.DATA,
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.DATE_TAKEN,
                        MediaStore.Images.ImageColumns.MIME_TYPE};


        // Newest image on external storage and on the device
        Uri imagesOnSD = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri imagesOnDevice = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        // managedQuery ties these cursors to the activity lifecycle, so they are not closed here.
        Cursor curSD = managedQuery(imagesOnSD, projection, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        Cursor curDevice = managedQuery(imagesOnDevice, projection, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

        long dateSD = 0;
        String path = null;

        if (curSD != null && curSD.moveToFirst()) {

            dateSD = curSD.getLong(3);
            path = curSD.getString(1);
        }
        if (curDevice != null && curDevice.moveToFirst() && curDevice.getLong(3) > dateSD) {
            path = curDevice.getString(1);
        }

        if (path == null) {
            return;
        }
        ImageView ivImage = findViewById(R.id.ivGallery);
        Uri photo = Uri.parse("file://" + path);
        int orientation = rotationForImage(photo);
        File photoFile = new File(path);
        if (photoFile.exists()) {
            Bitmap bmp = BmpUtils.getResampledBitmap(path, 100);

            if (orientation != 0 && bmp != null && bmp.getHeight() > 100 && bmp.getWidth() > 100) {
                bmp = BmpUtils.rotateBitmap(bmp, orientation, 100, 100);
            }
            ivImage.setImageBitmap(bmp);
        }

    }

    /**
     * Show/Hide the grid displayed above camera preview.
     *
     * @param v View
     */
    public void gridClick(View v) {
        // isShown is also false when an ancestor is hidden, in which case the click makes the grid
        // visible.
        boolean visible = ivGridLines.isShown();
        ivGridLines.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A resolvable failure launches the Play services resolution UI with request code 9000;
        // otherwise an error dialog is shown if Play services supplies one.
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                // Log the error
                e.printStackTrace();
            }
        } else {
            // If no resolution is available, display a dialog to the user with
            // the error.
            showErrorDialog(connectionResult.getErrorCode());
        }
    }

    private void showErrorDialog(int errorCode) {// Get the error dialog from Google Play services
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
        if (errorDialog != null) {
            errorDialog.show();
        }
    }

    // Only the three rotation tags map to degrees; every other value, including the flip variants,
    // gives 0.
    private static int exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
