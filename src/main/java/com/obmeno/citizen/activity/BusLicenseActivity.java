/*
 * Collects a bus license application: two bus counts, a receipt year and six document images,
 * which are written into the LicensePermissionModel passed in the launch extras and sent with
 * LicensePermissionTask. Each image slot has camera, gallery and change-photo buttons; onClick
 * records the slot key in forWhat, and onActivityResult uses that key to decode the image, rotate
 * it by its EXIF orientation, show it, and cache it to a file on a background thread. The cached
 * file path is stored per slot, and checkFields requires the year and all six paths before
 * submitData runs. After a successful send, confirming the alert opens LicensePaymentActivity and
 * closes this screen. The camera path first asks for runtime storage and camera permissions.
 */
package com.obmeno.citizen.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obmeno.citizen.R;
import com.obmeno.citizen.model.LicensePermissionModel;
import com.obmeno.citizen.network.result.LicensePermissionResult;
import com.obmeno.citizen.task.LicensePermissionTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.AlertUtils;
import com.obmeno.citizen.utils.BmpUtils;
import com.obmeno.citizen.utils.FileCache;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.view.TypefaceTextView;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * All twenty clickable views wired in findViewByIds (submit, the year field and three buttons for
 * each of six image slots) report to this single onClick, which tells them apart by view id.
 */
public class BusLicenseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Starts empty so the toolbar shows a blank title when the launching intent has no "title"
     * extra. The same value is forwarded to LicensePaymentActivity after a successful send.
     */
    private String title = "";
    private EditText etMiniBus, etPrivateBus;
    private TypefaceTextView tvLicenseReport;
    private Button btnSubmit;
    /**
     * Filled from the ARG_DATA extra in onCreate and later written to by submitData without a null
     * check, so the activity has to be started with that extra before Submit can work.
     */
    private LicensePermissionModel data;
    /**
     * Kept as a field so the completion listener, an anonymous class created before the task
     * exists, can read task.getResult() once the task finishes.
     */
    private LicensePermissionTask task;
    private ImageView ivLastYearReceipt, ivRCBook, ivBusLicense, ivDrivingLicense, ivVehicleNOC, ivVehicleInsurance;
    private TypefaceTextView tvCameraClickLastYearReceipt, tvCameraClickRCBook, tvCameraClickBusLicense, tvCameraClickDrivingLicense, tvCameraClickVehicleNOC, tvCameraClickVehicleInsurance;
    private TypefaceTextView tvGalleryClickLastYearReceipt, tvGalleryClickRCBook, tvGalleryClickBusLicense, tvGalleryClickDrivingLicense, tvGalleryClickVehicleNOC, tvGalleryClickVehicleInsurance;
    private TypefaceTextView tvChangePhotoLastYearReceipt, tvChangePhotoRCBook, tvChangePhotoBusLicense, tvChangePhotoDrivingLicense, tvChangePhotoVehicleNOC, tvChangePhotoVehicleInsurance;
    private LinearLayout llCameraGalleryLastYearReceipt, llCameraGalleryRCBook, llCameraGalleryBusLicense, llCameraGalleryDrivingLicense, llCameraGalleryVehicleNOC, llCameraGalleryVehicleInsurance;

    /**
     * Path whose EXIF orientation is read in onActivityResult: the camera target file under
     * request 95, or the MediaStore DATA path of the picked image under request 94.
     */
    private String imagePath;
    /**
     * Camera output file created in onCameraClick and handed to the camera app; onActivityResult
     * reads it back under request 95 and returns early if it is null.
     */
    private File imageFile;
    /**
     * Slot key that links a button tap to the later result. Its six values are "lastYearReceipt",
     * "RCBook", "busList", "drivingLicense", "vehicleNOC" and "vehicleInsurance"; every switch in
     * the class matches these literals, so a new slot must be added to each switch.
     */
    private String forWhat;
    /**
     * Cached file paths, one per slot, in the same order as upload1 to upload6. Each stays null
     * until the background cache step returns a path. onChangePhotoClick resets it to null, and
     * checkFields reads null as "not uploaded".
     */
    private String lastYearReceiptImagePath, rcBookImagePath, busListImagePath, drivingLicenseImagePath, vehicleNOCImagePath, vehicleInsuranceImagePath;
    /**
     * Decoded and rotated bitmaps, one per slot. Each is shown in its ImageView and then written
     * to a file by FileCache.cacheBitmap.
     */
    private Bitmap lastYearReceiptBitmap, rcBookBitmap, busLicenseBitmap, drivingLicenseBitmap, vehicleNOCBitmap, vehicleInsuranceBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_license);
        // Both extras are optional at this point; a missing key leaves title as "" and data as
        // null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("title"))
                title = bundle.getString("title");
            if (bundle.containsKey("ARG_DATA"))
                data = (LicensePermissionModel) bundle.getSerializable("ARG_DATA");
        }
        // Runs after setContentView, because findViewById needs the inflated layout, and after
        // title is read, because initToolbar copies it into the toolbar only once.
        initControls();
    }

    private void initControls() {
        // The toolbar is set up first; findViewByIds then looks up the form views and attaches
        // this activity as their click listener.
        initToolbar();
        findViewByIds();
    }

    private void findViewByIds() {
        // The two count fields are read only in submitData and are not checked by checkFields, so
        // an empty count is sent as an empty string.
        etMiniBus = findViewById(R.id.etMiniBus);
        etPrivateBus = findViewById(R.id.etPrivateBus);
        tvLicenseReport = findViewById(R.id.tvLicenseReport);
        btnSubmit = findViewById(R.id.btnSubmit);
        // The year field is a click target, not typed input: tapping it opens the year picker,
        // which fills it.
        btnSubmit.setOnClickListener(this);
        tvLicenseReport.setOnClickListener(this);

        // Each of the six slot blocks follows the same pattern: an image view, a row holding the
        // camera and gallery buttons, and a change-photo button. onActivityResult hides the row
        // and shows the change button once an image is set, and onChangePhotoClick reverses that.
        ivLastYearReceipt = findViewById(R.id.ivLastYearReceipt);
        llCameraGalleryLastYearReceipt = findViewById(R.id.llCameraGalleryLastYearReceipt);
        tvCameraClickLastYearReceipt = findViewById(R.id.tvCameraClickLastYearReceipt);
        tvGalleryClickLastYearReceipt = findViewById(R.id.tvGalleryClickLastYearReceipt);
        tvChangePhotoLastYearReceipt = findViewById(R.id.tvChangePhotoLastYearReceipt);
        tvCameraClickLastYearReceipt.setOnClickListener(this);
        tvGalleryClickLastYearReceipt.setOnClickListener(this);
        tvChangePhotoLastYearReceipt.setOnClickListener(this);

        ivRCBook = findViewById(R.id.ivRCBook);
        llCameraGalleryRCBook = findViewById(R.id.llCameraGalleryRCBook);
        tvCameraClickRCBook = findViewById(R.id.tvCameraClickRCBook);
        tvGalleryClickRCBook = findViewById(R.id.tvGalleryClickRCBook);
        tvChangePhotoRCBook = findViewById(R.id.tvChangePhotoRCBook);
        tvCameraClickRCBook.setOnClickListener(this);
        tvGalleryClickRCBook.setOnClickListener(this);
        tvChangePhotoRCBook.setOnClickListener(this);

        ivBusLicense = findViewById(R.id.ivBusLicense);
        llCameraGalleryBusLicense = findViewById(R.id.llCameraGalleryBusLicense);
        tvCameraClickBusLicense = findViewById(R.id.tvCameraClickBusLicense);
        tvGalleryClickBusLicense = findViewById(R.id.tvGalleryClickBusLicense);
        tvChangePhotoBusLicense = findViewById(R.id.tvChangePhotoBusLicense);
        tvCameraClickBusLicense.setOnClickListener(this);
        tvGalleryClickBusLicense.setOnClickListener(this);
        tvChangePhotoBusLicense.setOnClickListener(this);

        ivDrivingLicense = findViewById(R.id.ivDrivingLicense);
        llCameraGalleryDrivingLicense = findViewById(R.id.llCameraGalleryDrivingLicense);
        tvCameraClickDrivingLicense = findViewById(R.id.tvCameraClickDrivingLicense);
        tvGalleryClickDrivingLicense = findViewById(R.id.tvGalleryClickDrivingLicense);
        tvChangePhotoDrivingLicense = findViewById(R.id.tvChangePhotoDrivingLicense);
        tvCameraClickDrivingLicense.setOnClickListener(this);
        tvGalleryClickDrivingLicense.setOnClickListener(this);
        tvChangePhotoDrivingLicense.setOnClickListener(this);

        ivVehicleNOC = findViewById(R.id.ivVehicleNOC);
        llCameraGalleryVehicleNOC = findViewById(R.id.llCameraGalleryVehicleNOC);
        tvCameraClickVehicleNOC = findViewById(R.id.tvCameraClickVehicleNOC);
        tvGalleryClickVehicleNOC = findViewById(R.id.tvGalleryClickVehicleNOC);
        tvChangePhotoVehicleNOC = findViewById(R.id.tvChangePhotoVehicleNOC);
        tvCameraClickVehicleNOC.setOnClickListener(this);
        tvGalleryClickVehicleNOC.setOnClickListener(this);
        tvChangePhotoVehicleNOC.setOnClickListener(this);

        ivVehicleInsurance = findViewById(R.id.ivVehicleInsurance);
        llCameraGalleryVehicleInsurance = findViewById(R.id.llCameraGalleryVehicleInsurance);
        tvCameraClickVehicleInsurance = findViewById(R.id.tvCameraClickVehicleInsurance);
        tvGalleryClickVehicleInsurance = findViewById(R.id.tvGalleryClickVehicleInsurance);
        tvChangePhotoVehicleInsurance = findViewById(R.id.tvChangePhotoVehicleInsurance);
        tvCameraClickVehicleInsurance.setOnClickListener(this);
        tvGalleryClickVehicleInsurance.setOnClickListener(this);
        tvChangePhotoVehicleInsurance.setOnClickListener(this);

    }

    private void initToolbar() {
        // The layout's toolbar becomes the action bar, so getSupportActionBar() is non-null on the
        // next lines.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden, and the text view tvActionBarTitle inside the toolbar
        // shows the screen title instead. The Up arrow enabled next is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TypefaceTextView) toolbar.findViewById(R.id.tvActionBarTitle)).setText(title);
    }

    /**
     * The Up arrow behaves like the system back button. Any other menu item falls through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View view) {
        // Every image button sets forWhat before calling its handler, because the handler, and
        // later onActivityResult, choose the slot only from that field.
        switch (view.getId()) {
            case R.id.btnSubmit:
                validateAndSubmit();
                break;
            case R.id.tvLicenseReport:
                showYearPicker();
                break;
            case R.id.tvCameraClickLastYearReceipt:
                forWhat = "lastYearReceipt";
                onCameraClick();
                break;
            case R.id.tvGalleryClickLastYearReceipt:
                forWhat = "lastYearReceipt";
                onGalleryClick();
                break;
            case R.id.tvChangePhotoLastYearReceipt:
                forWhat = "lastYearReceipt";
                onChangePhotoClick();
                break;
            case R.id.tvCameraClickRCBook:
                forWhat = "RCBook";
                onCameraClick();
                break;
            case R.id.tvGalleryClickRCBook:
                forWhat = "RCBook";
                onGalleryClick();
                break;
            case R.id.tvChangePhotoRCBook:
                forWhat = "RCBook";
                onChangePhotoClick();
                break;
            case R.id.tvCameraClickBusLicense:
                forWhat = "busList";
                onCameraClick();
                break;
            case R.id.tvGalleryClickBusLicense:
                forWhat = "busList";
                onGalleryClick();
                break;
            case R.id.tvChangePhotoBusLicense:
                forWhat = "busList";
                onChangePhotoClick();
                break;
            case R.id.tvCameraClickDrivingLicense:
                forWhat = "drivingLicense";
                onCameraClick();
                break;
            case R.id.tvGalleryClickDrivingLicense:
                forWhat = "drivingLicense";
                onGalleryClick();
                break;
            case R.id.tvChangePhotoDrivingLicense:
                forWhat = "drivingLicense";
                onChangePhotoClick();
                break;
            case R.id.tvCameraClickVehicleNOC:
                forWhat = "vehicleNOC";
                onCameraClick();
                break;
            case R.id.tvGalleryClickVehicleNOC:
                forWhat = "vehicleNOC";
                onGalleryClick();
                break;
            case R.id.tvChangePhotoVehicleNOC:
                forWhat = "vehicleNOC";
                onChangePhotoClick();
                break;
            case R.id.tvCameraClickVehicleInsurance:
                forWhat = "vehicleInsurance";
                onCameraClick();
                break;
            case R.id.tvGalleryClickVehicleInsurance:
                forWhat = "vehicleInsurance";
                onGalleryClick();
                break;
            case R.id.tvChangePhotoVehicleInsurance:
                forWhat = "vehicleInsurance";
                onChangePhotoClick();
                break;
        }
    }

    /**
     * checkFields returns an empty string when the form is complete, so any non-empty text is
     * shown as an alert and nothing is sent.
     */
    private void validateAndSubmit() {
        String alertMessage = checkFields();
        if (!TextUtils.isEmpty(alertMessage)) {
            AlertUtils.showAlert(alertMessage, BusLicenseActivity.this);
        } else {
            submitData();
        }
    }

    /**
     * Copies the form into the model received at launch and starts the upload. It runs only after
     * checkFields has passed, so the year and all six paths are set.
     */
    private void submitData() {
        data.setTotalMiniBus(etMiniBus.getText().toString().trim());
        data.setTotalPrivateBus(etPrivateBus.getText().toString().trim());
        data.setLastReceiptYear(tvLicenseReport.getText().toString().trim());
        // Upload slots map in fixed order: 1 receipt, 2 RC book, 3 bus list, 4 driving license, 5
        // vehicle NOC, 6 vehicle insurance. The values are the FileCache paths, not the original
        // camera or gallery locations.
        data.setUpload1(lastYearReceiptImagePath);
        data.setUpload2(rcBookImagePath);
        data.setUpload3(busListImagePath);
        data.setUpload4(drivingLicenseImagePath);
        data.setUpload5(vehicleNOCImagePath);
        data.setUpload6(vehicleInsuranceImagePath);

        // The listener runs when the task finishes. It reads the outcome through the task field,
        // since the result object is not passed into OnTaskCompleted.
        task = new LicensePermissionTask(BusLicenseActivity.this, getString(R.string.msg_please_wait), new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean isCancelled) {
                // Skips all UI work if the activity is already closing, so no dialog is shown on a
                // finishing window.
                if (isFinishing()) {
                    return;
                }

                if (isCancelled) {
                    return;
                }

                // Declared final so the alert's click listener below can still reach it after this
                // method returns.
                final LicensePermissionResult result = task.getResult();

                if (success) {
                    AlertUtils.showAlert(result.getMessage(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Starts the payment screen with the model returned by the
                                    // server instead of the local one, and passes the title along.
                                    Intent intent = new Intent(BusLicenseActivity.this, LicensePaymentActivity.class);
                                    intent.putExtra("ARG_DATA", result.getLicensePermission());
                                    intent.putExtra("title", title);
                                    startActivity(intent);
                                    // Closes the ElicenseActivity instance held in its static
                                    // field, if there is one, and then this screen, so pressing
                                    // back from payment does not return to either form.
                                    if (ElicenseActivity.elicenseActivity != null)
                                        ElicenseActivity.elicenseActivity.finish();
                                    finish();
                                }
                            }, BusLicenseActivity.this);
                } else {
                    // A failure without an error object shows nothing, and the form stays as it
                    // was for another try.
                    if (result.getError() != null)
                        AlertUtils.showAlert(result.getError().getMessage(), BusLicenseActivity.this);
                }
            }
        }, true);
        // The model reaches the task through setPermissionModel, not through the empty parameter
        // array, so it is attached before the task starts.
        task.setPermissionModel(data);
        // THREAD_POOL_EXECUTOR lets the send run alongside other AsyncTasks, outside the serial
        // queue used by the image caching runnables.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Returns the message for the first missing item, checked in the order: year, receipt, RC
     * book, bus list, driving license, NOC, insurance. For example, with the year set and no
     * receipt path, the result is "Please upload last year receipt" even if every other image is
     * also missing. The result is "" only when all seven checks pass.
     */
    private String checkFields() {
        String msg = "";
        if (TextUtils.isEmpty(tvLicenseReport.getText().toString().trim()))
            msg = getString(R.string.license_receipt_year_alert);
        else if (lastYearReceiptImagePath == null)
            msg = "Please upload last year receipt";
        else if (rcBookImagePath == null)
            msg = "Please upload RC book copy";
        else if (busListImagePath == null)
            msg = "Please upload bus list";
        else if (drivingLicenseImagePath == null)
            msg = "Please upload driving license copy";
        else if (vehicleNOCImagePath == null)
            msg = "Please upload vehicle NOC";
        else if (vehicleInsuranceImagePath == null)
            msg = "Please upload vehicle insurance";
        return msg;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 95 is the camera capture started in onCameraClick. The image is read from
        // imageFile, because the camera wrote it to the EXTRA_OUTPUT Uri rather than returning it
        // in the Intent.
        if ((resultCode == RESULT_OK) && (requestCode == 95)) {
            // Without a target file there is nothing to read, so the method logs and returns,
            // leaving the slot's bitmap, path and buttons unchanged.
            if (imageFile == null) {
                File issueImagePath = null;
                LogTag.v("issueImagePath " + issueImagePath);
                return;
            } else {
                imagePath = imageFile.getAbsolutePath();
                // Only the slot named by forWhat is decoded, and the other five keep their images.
                // The value 800 is passed to BmpUtils unchanged for every slot.
                if (!forWhat.isEmpty()) {
                    switch (forWhat) {
                        case "lastYearReceipt":
                            lastYearReceiptBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
                            break;
                        case "RCBook":
                            rcBookBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
                            break;
                        case "busList":
                            busLicenseBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
                            break;
                        case "drivingLicense":
                            drivingLicenseBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
                            break;
                        case "vehicleNOC":
                            vehicleNOCBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
                            break;
                        case "vehicleInsurance":
                            vehicleInsuranceBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
                            break;
                    }
                }
            }

            try {
                // The EXIF tag is read from the file on disk, because the decoded bitmap holds no
                // EXIF data. A missing tag defaults to ORIENTATION_NORMAL, which matches none of
                // the branches, so no rotation is applied.
                ExifInterface exif = new ExifInterface(imagePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                LogTag.v("orientation " + orientation);
                Matrix matrix = new Matrix();
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    LogTag.v("orientation ORIENTATION_ROTATE_180 " + orientation);
                    // Rotates the whole bitmap by building a new one through the matrix, with
                    // filtering on. A 180-degree turn keeps the size; the 90 and 270 branches swap
                    // it, so a 600 by 800 bitmap becomes 800 by 600.
                    matrix.postRotate(180);
                    if (!forWhat.isEmpty()) {
                        switch (forWhat) {
                            case "lastYearReceipt":
                                lastYearReceiptBitmap = Bitmap.createBitmap(lastYearReceiptBitmap, 0, 0, lastYearReceiptBitmap.getWidth(), lastYearReceiptBitmap.getHeight(), matrix, true);
                                break;
                            case "RCBook":
                                rcBookBitmap = Bitmap.createBitmap(rcBookBitmap, 0, 0, rcBookBitmap.getWidth(), rcBookBitmap.getHeight(), matrix, true);
                                break;
                            case "busList":
                                busLicenseBitmap = Bitmap.createBitmap(busLicenseBitmap, 0, 0, busLicenseBitmap.getWidth(), busLicenseBitmap.getHeight(), matrix, true);
                                break;
                            case "drivingLicense":
                                drivingLicenseBitmap = Bitmap.createBitmap(drivingLicenseBitmap, 0, 0, drivingLicenseBitmap.getWidth(), drivingLicenseBitmap.getHeight(), matrix, true);
                                break;
                            case "vehicleNOC":
                                vehicleNOCBitmap = Bitmap.createBitmap(vehicleNOCBitmap, 0, 0, vehicleNOCBitmap.getWidth(), vehicleNOCBitmap.getHeight(), matrix, true);
                                break;
                            case "vehicleInsurance":
                                vehicleInsuranceBitmap = Bitmap.createBitmap(vehicleInsuranceBitmap, 0, 0, vehicleInsuranceBitmap.getWidth(), vehicleInsuranceBitmap.getHeight(), matrix, true);
                                break;

                        }
                    }
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                    // Same per-slot rotation as above with a 90-degree matrix; only the slot named
                    // by forWhat is replaced.
                    matrix.postRotate(90);
                    if (!forWhat.isEmpty()) {
                        switch (forWhat) {
                            case "lastYearReceipt":
                                lastYearReceiptBitmap = Bitmap.createBitmap(lastYearReceiptBitmap, 0, 0, lastYearReceiptBitmap.getWidth(), lastYearReceiptBitmap.getHeight(), matrix, true);
                                break;
                            case "RCBook":
                                rcBookBitmap = Bitmap.createBitmap(rcBookBitmap, 0, 0, rcBookBitmap.getWidth(), rcBookBitmap.getHeight(), matrix, true);
                                break;
                            case "busList":
                                busLicenseBitmap = Bitmap.createBitmap(busLicenseBitmap, 0, 0, busLicenseBitmap.getWidth(), busLicenseBitmap.getHeight(), matrix, true);
                                break;
                            case "drivingLicense":
                                drivingLicenseBitmap = Bitmap.createBitmap(drivingLicenseBitmap, 0, 0, drivingLicenseBitmap.getWidth(), drivingLicenseBitmap.getHeight(), matrix, true);
                                break;
                            case "vehicleNOC":
                                vehicleNOCBitmap = Bitmap.createBitmap(vehicleNOCBitmap, 0, 0, vehicleNOCBitmap.getWidth(), vehicleNOCBitmap.getHeight(), matrix, true);
                                break;
                            case "vehicleInsurance":
                                vehicleInsuranceBitmap = Bitmap.createBitmap(vehicleInsuranceBitmap, 0, 0, vehicleInsuranceBitmap.getWidth(), vehicleInsuranceBitmap.getHeight(), matrix, true);
                                break;
                        }
                    }
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                    // Same per-slot rotation with a 270-degree matrix.
                    matrix.postRotate(270);
                    if (!forWhat.isEmpty()) {
                        switch (forWhat) {
                            case "lastYearReceipt":
                                lastYearReceiptBitmap = Bitmap.createBitmap(lastYearReceiptBitmap, 0, 0, lastYearReceiptBitmap.getWidth(), lastYearReceiptBitmap.getHeight(), matrix, true);
                                break;
                            case "RCBook":
                                rcBookBitmap = Bitmap.createBitmap(rcBookBitmap, 0, 0, rcBookBitmap.getWidth(), rcBookBitmap.getHeight(), matrix, true);
                                break;
                            case "busList":
                                busLicenseBitmap = Bitmap.createBitmap(busLicenseBitmap, 0, 0, busLicenseBitmap.getWidth(), busLicenseBitmap.getHeight(), matrix, true);
                                break;
                            case "drivingLicense":
                                drivingLicenseBitmap = Bitmap.createBitmap(drivingLicenseBitmap, 0, 0, drivingLicenseBitmap.getWidth(), drivingLicenseBitmap.getHeight(), matrix, true);
                                break;
                            case "vehicleNOC":
                                vehicleNOCBitmap = Bitmap.createBitmap(vehicleNOCBitmap, 0, 0, vehicleNOCBitmap.getWidth(), vehicleNOCBitmap.getHeight(), matrix, true);
                                break;
                            case "vehicleInsurance":
                                vehicleInsuranceBitmap = Bitmap.createBitmap(vehicleInsuranceBitmap, 0, 0, vehicleInsuranceBitmap.getWidth(), vehicleInsuranceBitmap.getHeight(), matrix, true);
                                break;
                        }
                    }
                }
            } catch (IOException e) {
                // If the file cannot be opened for EXIF, the bitmap stays unrotated but is still
                // shown and cached by the steps below.
                e.printStackTrace();
            }
            // Shows the final (possibly rotated) bitmap in the slot's image view on the main
            // thread, before it is written to disk.
            if (!forWhat.isEmpty()) {
                switch (forWhat) {
                    case "lastYearReceipt":
                        ivLastYearReceipt.setImageBitmap(lastYearReceiptBitmap);
                        break;
                    case "RCBook":
                        ivRCBook.setImageBitmap(rcBookBitmap);
                        break;
                    case "busList":
                        ivBusLicense.setImageBitmap(busLicenseBitmap);
                        break;
                    case "drivingLicense":
                        ivDrivingLicense.setImageBitmap(drivingLicenseBitmap);
                        break;
                    case "vehicleNOC":
                        ivVehicleNOC.setImageBitmap(vehicleNOCBitmap);
                        break;
                    case "vehicleInsurance":
                        ivVehicleInsurance.setImageBitmap(vehicleInsuranceBitmap);
                        break;
                }
            }

            // The file write runs on AsyncTask's default serial executor, so the UI thread is not
            // blocked. The runnable reads forWhat and the bitmap fields when it runs, not when it
            // is queued, and assigns the slot's path field from that worker thread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    String time = "" + new Date();
                    Log.d("Image Thread Run Time", time);
                    // A new FileCache is made for each run, using the activity as its context.
                    // cacheBitmap returns the path that submitData later sends.
                    FileCache fileCache = new FileCache(BusLicenseActivity.this);
                    try {
                        if (!forWhat.isEmpty()) {
                            switch (forWhat) {
                                case "lastYearReceipt":
                                    lastYearReceiptImagePath = fileCache.cacheBitmap(lastYearReceiptBitmap);
                                    break;
                                case "RCBook":
                                    rcBookImagePath = fileCache.cacheBitmap(rcBookBitmap);
                                    break;
                                case "busList":
                                    busListImagePath = fileCache.cacheBitmap(busLicenseBitmap);
                                    break;
                                case "drivingLicense":
                                    drivingLicenseImagePath = fileCache.cacheBitmap(drivingLicenseBitmap);
                                    break;
                                case "vehicleNOC":
                                    vehicleNOCImagePath = fileCache.cacheBitmap(vehicleNOCBitmap);
                                    break;
                                case "vehicleInsurance":
                                    vehicleInsuranceImagePath = fileCache.cacheBitmap(vehicleInsuranceBitmap);
                                    break;
                            }
                        }
                    } catch (IOException e) {
                        LogTag.e(e.getMessage());
                    }
                    time = "" + new Date();
                    Log.d("Image Thread Close Time", time);
                }
            });

            // The buttons switch at once, without waiting for the background write, so the
            // change-photo button can appear while the path field is still null.
            if (!forWhat.isEmpty()) {
                switch (forWhat) {
                    case "lastYearReceipt":
                        llCameraGalleryLastYearReceipt.setVisibility(View.GONE);
                        tvChangePhotoLastYearReceipt.setVisibility(View.VISIBLE);
                        break;
                    case "RCBook":
                        llCameraGalleryRCBook.setVisibility(View.GONE);
                        tvChangePhotoRCBook.setVisibility(View.VISIBLE);
                        break;
                    case "busList":
                        llCameraGalleryBusLicense.setVisibility(View.GONE);
                        tvChangePhotoBusLicense.setVisibility(View.VISIBLE);
                        break;
                    case "drivingLicense":
                        llCameraGalleryDrivingLicense.setVisibility(View.GONE);
                        tvChangePhotoDrivingLicense.setVisibility(View.VISIBLE);
                        break;
                    case "vehicleNOC":
                        llCameraGalleryVehicleNOC.setVisibility(View.GONE);
                        tvChangePhotoVehicleNOC.setVisibility(View.VISIBLE);
                        break;
                    case "vehicleInsurance":
                        llCameraGalleryVehicleInsurance.setVisibility(View.GONE);
                        tvChangePhotoVehicleInsurance.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else if ((resultCode == RESULT_OK) && (requestCode == 94)) {
            Uri selectedImage = data.getData();
            try {
                if (!forWhat.isEmpty()) {
                    switch (forWhat) {
                        case "lastYearReceipt":
                            // Decodes straight from the content Uri through the ContentResolver,
                            // so this works even when no file path can be found for the pick.
                            lastYearReceiptBitmap = BmpUtils.getResampledBitmap(getContentResolver(), selectedImage, 800);
                            break;
                        case "RCBook":
                            rcBookBitmap = BmpUtils.getResampledBitmap(getContentResolver(), selectedImage, 800);
                            break;
                        case "busList":
                            busLicenseBitmap = BmpUtils.getResampledBitmap(getContentResolver(), selectedImage, 800);
                            break;
                        case "drivingLicense":
                            drivingLicenseBitmap = BmpUtils.getResampledBitmap(getContentResolver(), selectedImage, 800);
                            break;
                        case "vehicleNOC":
                            vehicleNOCBitmap = BmpUtils.getResampledBitmap(getContentResolver(), selectedImage, 800);
                            break;
                        case "vehicleInsurance":
                            vehicleInsuranceBitmap = BmpUtils.getResampledBitmap(getContentResolver(), selectedImage, 800);
                            break;
                    }
                }
                try {
                    // A real file path is needed only for ExifInterface. When getRealPathFromURI
                    // returns null, the thrown IOException is caught by the inner catch, which
                    // skips rotation but keeps the decoded bitmap.
                    imagePath = getRealPathFromURI(this, selectedImage);
                    if (imagePath == null) {
                        throw new IOException("No file path for " + selectedImage);
                    }
                    ExifInterface exif = new ExifInterface(imagePath);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    LogTag.v("orientation " + orientation);
                    Matrix matrix = new Matrix();
                    // The rotation branches match the camera branch: 180, 90 or 270 degrees,
                    // applied only to the slot named by forWhat.
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        LogTag.v("orientation ORIENTATION_ROTATE_180 " + orientation);
                        matrix.postRotate(180);
                        if (!forWhat.isEmpty()) {
                            switch (forWhat) {
                                case "lastYearReceipt":
                                    lastYearReceiptBitmap = Bitmap.createBitmap(lastYearReceiptBitmap, 0, 0, lastYearReceiptBitmap.getWidth(), lastYearReceiptBitmap.getHeight(), matrix, true);
                                    break;
                                case "RCBook":
                                    rcBookBitmap = Bitmap.createBitmap(rcBookBitmap, 0, 0, rcBookBitmap.getWidth(), rcBookBitmap.getHeight(), matrix, true);
                                    break;
                                case "busList":
                                    busLicenseBitmap = Bitmap.createBitmap(busLicenseBitmap, 0, 0, busLicenseBitmap.getWidth(), busLicenseBitmap.getHeight(), matrix, true);
                                    break;
                                case "drivingLicense":
                                    drivingLicenseBitmap = Bitmap.createBitmap(drivingLicenseBitmap, 0, 0, drivingLicenseBitmap.getWidth(), drivingLicenseBitmap.getHeight(), matrix, true);
                                    break;
                                case "vehicleNOC":
                                    vehicleNOCBitmap = Bitmap.createBitmap(vehicleNOCBitmap, 0, 0, vehicleNOCBitmap.getWidth(), vehicleNOCBitmap.getHeight(), matrix, true);
                                    break;
                                case "vehicleInsurance":
                                    vehicleInsuranceBitmap = Bitmap.createBitmap(vehicleInsuranceBitmap, 0, 0, vehicleInsuranceBitmap.getWidth(), vehicleInsuranceBitmap.getHeight(), matrix, true);
                                    break;
                            }
                        }
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                        matrix.postRotate(90);
                        if (!forWhat.isEmpty()) {
                            switch (forWhat) {
                                case "lastYearReceipt":
                                    lastYearReceiptBitmap = Bitmap.createBitmap(lastYearReceiptBitmap, 0, 0, lastYearReceiptBitmap.getWidth(), lastYearReceiptBitmap.getHeight(), matrix, true);
                                    break;
                                case "RCBook":
                                    rcBookBitmap = Bitmap.createBitmap(rcBookBitmap, 0, 0, rcBookBitmap.getWidth(), rcBookBitmap.getHeight(), matrix, true);
                                    break;
                                case "busList":
                                    busLicenseBitmap = Bitmap.createBitmap(busLicenseBitmap, 0, 0, busLicenseBitmap.getWidth(), busLicenseBitmap.getHeight(), matrix, true);
                                    break;
                                case "drivingLicense":
                                    drivingLicenseBitmap = Bitmap.createBitmap(drivingLicenseBitmap, 0, 0, drivingLicenseBitmap.getWidth(), drivingLicenseBitmap.getHeight(), matrix, true);
                                    break;
                                case "vehicleNOC":
                                    vehicleNOCBitmap = Bitmap.createBitmap(vehicleNOCBitmap, 0, 0, vehicleNOCBitmap.getWidth(), vehicleNOCBitmap.getHeight(), matrix, true);
                                    break;
                                case "vehicleInsurance":
                                    vehicleInsuranceBitmap = Bitmap.createBitmap(vehicleInsuranceBitmap, 0, 0, vehicleInsuranceBitmap.getWidth(), vehicleInsuranceBitmap.getHeight(), matrix, true);
                                    break;
                            }
                        }
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                        matrix.postRotate(270);
                        if (!forWhat.isEmpty()) {
                            switch (forWhat) {
                                case "lastYearReceipt":
                                    lastYearReceiptBitmap = Bitmap.createBitmap(lastYearReceiptBitmap, 0, 0, lastYearReceiptBitmap.getWidth(), lastYearReceiptBitmap.getHeight(), matrix, true);
                                    break;
                                case "RCBook":
                                    rcBookBitmap = Bitmap.createBitmap(rcBookBitmap, 0, 0, rcBookBitmap.getWidth(), rcBookBitmap.getHeight(), matrix, true);
                                    break;
                                case "busList":
                                    busLicenseBitmap = Bitmap.createBitmap(busLicenseBitmap, 0, 0, busLicenseBitmap.getWidth(), busLicenseBitmap.getHeight(), matrix, true);
                                    break;
                                case "drivingLicense":
                                    drivingLicenseBitmap = Bitmap.createBitmap(drivingLicenseBitmap, 0, 0, drivingLicenseBitmap.getWidth(), drivingLicenseBitmap.getHeight(), matrix, true);
                                    break;
                                case "vehicleNOC":
                                    vehicleNOCBitmap = Bitmap.createBitmap(vehicleNOCBitmap, 0, 0, vehicleNOCBitmap.getWidth(), vehicleNOCBitmap.getHeight(), matrix, true);
                                    break;
                                case "vehicleInsurance":
                                    vehicleInsuranceBitmap = Bitmap.createBitmap(vehicleInsuranceBitmap, 0, 0, vehicleInsuranceBitmap.getWidth(), vehicleInsuranceBitmap.getHeight(), matrix, true);
                                    break;
                            }
                        }
                    }
                } catch (IOException e) {
                    // Any EXIF or path failure ends here, and the steps after it still show, cache
                    // and mark the picked image.
                    e.printStackTrace();
                }
                if (!forWhat.isEmpty()) {
                    switch (forWhat) {
                        case "lastYearReceipt":
                            ivLastYearReceipt.setImageBitmap(lastYearReceiptBitmap);
                            break;
                        case "RCBook":
                            ivRCBook.setImageBitmap(rcBookBitmap);
                            break;
                        case "busList":
                            ivBusLicense.setImageBitmap(busLicenseBitmap);
                            break;
                        case "drivingLicense":
                            ivDrivingLicense.setImageBitmap(drivingLicenseBitmap);
                            break;
                        case "vehicleNOC":
                            ivVehicleNOC.setImageBitmap(vehicleNOCBitmap);
                            break;
                        case "vehicleInsurance":
                            ivVehicleInsurance.setImageBitmap(vehicleInsuranceBitmap);
                            break;
                    }
                }


                // Same background caching as in the camera branch, with the same serial executor
                // and the same reading of forWhat at run time.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        String time = "" + new Date();
                        Log.d("Image Thread Run Time", time);
                        FileCache fileCache = new FileCache(BusLicenseActivity.this);
                        try {
                            if (!forWhat.isEmpty()) {
                                switch (forWhat) {
                                    case "lastYearReceipt":
                                        lastYearReceiptImagePath = fileCache.cacheBitmap(lastYearReceiptBitmap);
                                        break;
                                    case "RCBook":
                                        rcBookImagePath = fileCache.cacheBitmap(rcBookBitmap);
                                        break;
                                    case "busList":
                                        busListImagePath = fileCache.cacheBitmap(busLicenseBitmap);
                                        break;
                                    case "drivingLicense":
                                        drivingLicenseImagePath = fileCache.cacheBitmap(drivingLicenseBitmap);
                                        break;
                                    case "vehicleNOC":
                                        vehicleNOCImagePath = fileCache.cacheBitmap(vehicleNOCBitmap);
                                        break;
                                    case "vehicleInsurance":
                                        vehicleInsuranceImagePath = fileCache.cacheBitmap(vehicleInsuranceBitmap);
                                        break;
                                }
                            }
                        } catch (IOException e) {
                            LogTag.e(e.getMessage());
                        }
                        time = "" + new Date();
                        Log.d("Image Thread Close Time", time);
                    }
                });

                // Hides the camera and gallery row and shows the change-photo button for this slot
                // once the picked image is displayed.
                if (!forWhat.isEmpty()) {
                    switch (forWhat) {
                        case "lastYearReceipt":
                            llCameraGalleryLastYearReceipt.setVisibility(View.GONE);
                            tvChangePhotoLastYearReceipt.setVisibility(View.VISIBLE);
                            break;
                        case "RCBook":
                            llCameraGalleryRCBook.setVisibility(View.GONE);
                            tvChangePhotoRCBook.setVisibility(View.VISIBLE);
                            break;
                        case "busList":
                            llCameraGalleryBusLicense.setVisibility(View.GONE);
                            tvChangePhotoBusLicense.setVisibility(View.VISIBLE);
                            break;
                        case "drivingLicense":
                            llCameraGalleryDrivingLicense.setVisibility(View.GONE);
                            tvChangePhotoDrivingLicense.setVisibility(View.VISIBLE);
                            break;
                        case "vehicleNOC":
                            llCameraGalleryVehicleNOC.setVisibility(View.GONE);
                            tvChangePhotoVehicleNOC.setVisibility(View.VISIBLE);
                            break;
                        case "vehicleInsurance":
                            llCameraGalleryVehicleInsurance.setVisibility(View.GONE);
                            tvChangePhotoVehicleInsurance.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the DATA column of the first row for the given Uri, or null when no provider answers
     * the query (a file Uri). The cursor is closed in finally, also when the lookup throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            // Only the DATA column is requested, which holds the file path MediaStore keeps for
            // the image.
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider's result has
            // no DATA column; the finally block still closes the cursor.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The value is read from the first row, since a single-item Uri is expected to return
            // one row.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void showYearPicker() {
        // Builds a year-only picker whose range ends at the year before the current calendar year,
        // which is also the preselected year. The confirm callback is left empty; the field is
        // written only by onYearChanged below.
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(
                BusLicenseActivity.this,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                    }
                }, 1, 2).setActivatedMonth(6).setMinYear(2015)
                .setActivatedYear(Calendar.getInstance().get(Calendar.YEAR) - 1).setMaxYear(Calendar.getInstance().get(Calendar.YEAR) - 1).setTitle("Select Year").showYearOnly()
                .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int selectedYear) {
                        // Stores the year as plain digits; submitData later sends that text as the
                        // last receipt year, and checkFields only checks that it is non-empty.
                        tvLicenseReport.setText(String.valueOf(selectedYear));
                    }
                });

        // Shows the dialog; the field holds whatever year was last reported through onYearChanged.
        builder.build().show();
    }

    /**
     * Resets the slot named by forWhat to its empty state, so the user can choose a new image.
     * Because the path is set back to null, checkFields asks for that upload again until a new
     * image is cached.
     */
    public void onChangePhotoClick() {
        if (!forWhat.isEmpty()) {
            switch (forWhat) {
                case "lastYearReceipt":
                    lastYearReceiptBitmap = null;
                    lastYearReceiptImagePath = null;
                    // Restores the placeholder drawable and swaps the visible controls back to the
                    // camera and gallery row.
                    ivLastYearReceipt.setImageResource(R.drawable.img_placeholder4);
                    llCameraGalleryLastYearReceipt.setVisibility(View.VISIBLE);
                    tvChangePhotoLastYearReceipt.setVisibility(View.GONE);
                    break;
                case "RCBook":
                    rcBookBitmap = null;
                    rcBookImagePath = null;
                    ivRCBook.setImageResource(R.drawable.img_placeholder4);
                    llCameraGalleryRCBook.setVisibility(View.VISIBLE);
                    tvChangePhotoRCBook.setVisibility(View.GONE);
                    break;
                case "busList":
                    busLicenseBitmap = null;
                    busListImagePath = null;
                    ivBusLicense.setImageResource(R.drawable.img_placeholder4);
                    llCameraGalleryBusLicense.setVisibility(View.VISIBLE);
                    tvChangePhotoBusLicense.setVisibility(View.GONE);
                    break;
                case "drivingLicense":
                    drivingLicenseBitmap = null;
                    drivingLicenseImagePath = null;
                    ivDrivingLicense.setImageResource(R.drawable.img_placeholder4);
                    llCameraGalleryDrivingLicense.setVisibility(View.VISIBLE);
                    tvChangePhotoDrivingLicense.setVisibility(View.GONE);
                    break;
                case "vehicleNOC":
                    vehicleNOCBitmap = null;
                    vehicleNOCImagePath = null;
                    ivVehicleNOC.setImageResource(R.drawable.img_placeholder4);
                    llCameraGalleryVehicleNOC.setVisibility(View.VISIBLE);
                    tvChangePhotoVehicleNOC.setVisibility(View.GONE);
                    break;
                case "vehicleInsurance":
                    vehicleInsuranceBitmap = null;
                    vehicleInsuranceImagePath = null;
                    ivVehicleInsurance.setImageResource(R.drawable.img_placeholder4);
                    llCameraGalleryVehicleInsurance.setVisibility(View.VISIBLE);
                    tvChangePhotoVehicleInsurance.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Opens the camera app to take a full-size photo into a new file under the public Pictures
     * directory. The result comes back to onActivityResult under request code 95.
     */
    public void onCameraClick() {
        // Returns when any of the three permissions is missing, after requesting them under code
        // 10. Nothing here relaunches the camera once they are granted, so the user has to tap
        // again.
        if (isPermissionRequired())
            return;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Cleared first, so a failed createImageFile leaves null behind; then nothing is launched,
        // and a stale file from an earlier tap cannot be reused.
        imageFile = null;
        try {
            imageFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (imageFile != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, imageFile.getName());
            // Adds a MediaStore row titled with the new file name. Its orientation column is 90
            // when the device manufacturer string matches the one named in the check, and 0
            // otherwise.
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, Build.MANUFACTURER.equalsIgnoreCase("samsung") ? 90 : 0);
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // From Lollipop on, the camera app gets a FileProvider content Uri. The authority is
            // the package name plus ".provider", and it must match a provider declared for a path
            // covering the Pictures directory, or getUriForFile throws IllegalArgumentException.
            // Older versions pass a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(BusLicenseActivity.this, getApplicationContext().getPackageName() + ".provider", imageFile));
            else
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            // Nothing happens if the camera app is cancelled, because onActivityResult acts only
            // when the result is RESULT_OK.
            startActivityForResult(takePictureIntent, 95);
        }
    }

    /**
     * Handles only request code 10 from isPermissionRequired. It shows one dialog for the first
     * denied permission and does not retry the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                // Index into grantResults, kept in step with the permissions array. For example,
                // with permissions [WRITE_EXTERNAL_STORAGE, CAMERA] and results [GRANTED, DENIED],
                // the index goes 0 then 1, the camera check matches, and the camera message is
                // chosen.
                int countToRequest = 0;
                String permissionToRequestMessage = "";

                // The loop stops at the first denied permission that has a message, in request
                // order. That order is fixed by isPermissionRequired: write storage, read storage,
                // camera. A denied permission outside the four named below is passed over.
                sequence:
                for (String permission : permissions) {
                    boolean granted = grantResults[countToRequest++] == PackageManager.PERMISSION_GRANTED;
                    if (!granted) {
                        if (android.Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                            permissionToRequestMessage = getString(R.string.msg_dialog_no_location_permission);
                            break sequence;
                        } else if (android.Manifest.permission.CAMERA.equals(permission)) {
                            permissionToRequestMessage = getString(R.string.msg_dialog_no_camera_permission);
                            break sequence;
                        } else if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            permissionToRequestMessage = getString(R.string.msg_dialog_no_storage_permission);
                            break sequence;
                        } else if (android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                            permissionToRequestMessage = getString(R.string.msg_dialog_no_storage_permission);
                            break sequence;
                        }
                    }
                }

                // An empty message means every requested permission was granted (or none matched a
                // named case), so no dialog is shown and the user taps the camera button again.
                if (!permissionToRequestMessage.equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // The dialog cannot be dismissed by back or outside taps; its only button
                    // opens this app's system settings page.
                    builder.setCancelable(false);

                    builder
                            .setMessage(permissionToRequestMessage)
                            .setPositiveButton(getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent promptSetting = new Intent();
                                            promptSetting.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            promptSetting.setData(uri);
                                            // The settings screen is started under request code
                                            // 12, and its result reaches onActivityResult, which
                                            // acts only on 94 and 95.
                                            startActivityForResult(promptSetting, 12);
                                        }
                                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
                break;
        }
    }

    /**
     * Requests only the permissions not yet granted, under code 10, which
     * onRequestPermissionsResult handles, and returns true. Returns false only when camera and
     * both storage permissions are granted.
     */
    public boolean isPermissionRequired() {
        // Collects missing permissions in a fixed order (write storage, read storage, camera), and
        // onRequestPermissionsResult relies on that order when it picks the first denied one. For
        // example, with only the camera missing, the request holds that single permission.
        final List<String> permissionsList = new ArrayList<>();

        String[] permissions = null;

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(android.Manifest.permission.CAMERA);
        }

        // All three are already granted, so the caller can go on and launch the camera in the same
        // tap.
        if (permissionsList.size() == 0) {
            return false;
        }

        permissions = new String[permissionsList.size()];
        permissions = permissionsList.toArray(permissions);
        // The request is asynchronous; true tells onCameraClick to stop here, and the answer
        // arrives later in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, 10);
        return true;
    }

    /**
     * Unlike onCameraClick, this launches without calling isPermissionRequired. The picked Uri
     * comes back to onActivityResult under request code 94.
     */
    public void onGalleryClick() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, 94);
    }

    /**
     * Creates an empty, uniquely named JPEG file in the shared Pictures directory, which the
     * camera app then fills. An IOException from createTempFile goes to onCameraClick, which then
     * launches nothing.
     */
    private File createImageFile() throws IOException {
        // The prefix has the form JPEG_ followed by date and time as yyyyMMdd_HHmmss and a
        // trailing underscore. createTempFile adds a unique part and the .jpg suffix, so two taps
        // within the same second still get different files.
        String timeStamp = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the Pictures directory and any missing parents when it is absent, before the
        // file is created inside it.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return File.createTempFile(timeStamp, ".jpg", storageDir);
    }
}
