/*
 * Collects a birth registration application made of text fields, a gender choice, a date of birth
 * from a picker and up to five document photos, then submits it through
 * BirthRegistrationApplyTask. Every photo action first stores a slot key in forAdhar, and
 * onCameraClick, onGalleryClick, onChangePhotoClick and onActivityResult all branch on that key to
 * choose which bitmap, path, ImageView and button row to touch. A picked or captured image is
 * resampled, turned upright from its EXIF orientation and shown. It is then written to a FileCache
 * file on a background thread, and that file's path is what validation and submission read. Which
 * photo group is required depends on whether initControls made the Indore or the UMC layout
 * section visible, and onSubmitClick starts the task only when checkFields returns an empty
 * string.
 */
package com.obmeno.citizen.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.BirthRegistrationApplyTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.BmpUtils;
import com.obmeno.citizen.utils.FileCache;
import com.obmeno.citizen.utils.LogTag;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click and radio listener, so onClick and onCheckedChanged receive events from
 * every view wired in initControls. onSubmitClick takes a View, which is the signature Android
 * requires for a method named in a layout's onClick attribute.
 */
public class BirthRegistrationApplyActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    /**
     * Request codes. APP_PERMISSION tags the permission request, and onActivityResult tells a
     * camera return (0xC3, 195) from a gallery return (0xC2, 194) by the other two codes.
     */
    private final int APP_PERMISSION = 101;
    private final int RC_IMAGE_GALLARY = 0xC2;
    private final int APP_DETAIL_SETTINGS = 112;
    private final int RC_CAMERA = 0xC3;
    /**
     * Target file for the camera. onCameraClick creates it before the capture intent starts and
     * onActivityResult reads it back, so it must still be set when the result arrives.
     */
    private File imageFile;
    /**
     * Path used only for reading EXIF orientation. It holds the camera file's absolute path, or
     * for a gallery pick the DATA column returned by getRealPathFromURI.
     */
    private String imagePath;
    private boolean isAttachmentClick = false;
    private boolean isDischargeClick = false;

    private TextView tvActionBarTitle;
    /**
     * Each document slot keeps a pair of fields. The bitmap is set and rotated on the main thread
     * and shown in its ImageView. The image path is set only by the background cache step and
     * cleared by onChangePhotoClick. checkFields and onSubmitClick read only the paths, so a slot
     * counts as filled once its cached file path exists.
     */
    private Bitmap attachmentBitmap;
    private String attachmentImagePath;
    private Bitmap reporterAdharBitmap;
    private String reporterAdharImagePath;
    private Bitmap motherAdharBitmap;
    private String motherAdharImagePath;
    private Bitmap fatherAdharBitmap;
    private String fatherAdharImagePath;
    private Bitmap dischargeBitmap;
    private String dischargeImagePath;
    private ImageView ivAttchmentPhoto;
    private ImageView ivDischargeCardPhoto;
    private ImageView ivReporterAdhar;
    private ImageView ivMotherAdhar;
    private ImageView ivFatherAdhar;
    private TextView tvAttchmnentGalleryClick;
    private TextView tvAttachmentCameraClick;
    private TextView tvDischargeCameraClick;
    private TextView tvDischargeGalleryClick;
    private TextView tvFACameraClick;
    private TextView tvFAGalleryClick;
    private TextView tvFAChangePhoto;
    private TextView tvMACameraClick;
    private TextView tvMAGalleryClick;
    private TextView tvMAChangePhoto;
    private TextView tvReporterCameraClick;
    private TextView tvReporterGalleryClick;
    private TextView tvReporterChangePhoto;
    /**
     * Each of these rows holds one slot's camera and gallery buttons. The row is hidden once the
     * slot has an image and shown again by onChangePhotoClick, and the slot's change or remove
     * button is toggled the opposite way.
     */
    private LinearLayout llCameraGalleryFA;
    private LinearLayout llCameraGalleryMA;
    private LinearLayout llCameraGalleryReporter;
    private LinearLayout llCameraGallery;
    private LinearLayout llCameraGallery1;
    /**
     * Alternative document sections. initControls makes exactly one of them visible, and
     * checkFields uses that visibility to decide which photos are required.
     */
    private LinearLayout llUMC;
    private LinearLayout llIndore;
    private TextView tvChangePhoto;
    private TextView tvDischargeCardRemovePhoto;
    private EditText etChildName;
    private EditText etChildNameHindi;
    private TextView etDob;
    private EditText etFatherName;
    private EditText etMotherName;
    private EditText etHospitalName;
    private EditText etAddress;
    private RadioGroup rgGender;
    private RadioButton gender;
    /**
     * Stays null until a radio button is checked, which is how checkFields detects a missing
     * gender. After that it holds the button text split on "/", and only element 0 is submitted.
     */
    private String[] genderString = null;
    /**
     * Created on the first opening of the date picker and reused afterwards. It carries the chosen
     * date and, for a moment, the minimum-date bound, so its value when the picker reopens depends
     * on what happened the previous time.
     */
    private Calendar calendar;
    /**
     * Both formats use Locale.US, so month names and digits do not follow the device locale. The
     * display format shows a short month name; the API format gives a four-digit year, a two-digit
     * month and a two-digit day joined by hyphens.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    private DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Set only in onDateSet, in the same step that writes etDob's text, and passed to the task as
     * the birth date.
     */
    private String apidate;
    private boolean fromDischarge = false;
    private boolean fromAttachment = false;
    /**
     * Slot key for the photo action in progress: one of "attachment", "discharge", "father",
     * "mother" or "reporter", written by onClick just before the camera, gallery or change handler
     * runs. It is empty at start, and every slot switch does nothing while it is empty or holds
     * any other value.
     */
    private String forAdhar = "";

    /**
     * Kept as a field so the completion listener can call getResult() on the same instance it was
     * created with.
     */
    private BirthRegistrationApplyTask task;


    /**
     * Inflates the layout and wires every view before any click can arrive. Nothing is read from
     * savedInstanceState here, so chosen images and the slot key are not restored on re-creation.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birth_registration_apply);
        initControls();
    }



    /**
     * Looks up every view, binds this activity as listener for all photo buttons, the date field
     * and the gender group, and chooses the visible section. getSupportActionBar() is usable here
     * because setSupportActionBar runs first. The title is shown in the custom TextView inside the
     * toolbar because the default title is switched off.
     */
    private void initControls(){

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);


        ivAttchmentPhoto = findViewById(R.id.ivAttchmentPhoto);
        ivDischargeCardPhoto = findViewById(R.id.ivDischargeCardPhoto);
        tvAttachmentCameraClick = findViewById(R.id.tvAttachmentCameraClick);
        tvAttchmnentGalleryClick = findViewById(R.id.tvAttchmnentGalleryClick);
        tvDischargeCameraClick = findViewById(R.id.tvDischargeCameraClick);
        tvDischargeGalleryClick = findViewById(R.id.tvDischargeGalleryClick);
        tvChangePhoto = findViewById(R.id.tvChangePhoto);
        llCameraGallery = findViewById(R.id.llCameraGallery);
        llCameraGallery1 = findViewById(R.id.llCameraGallery1);
        tvDischargeCardRemovePhoto = findViewById(R.id.tvDischargeCardRemovePhoto);
        etChildName = findViewById(R.id.etChildName);
        etChildNameHindi = findViewById(R.id.etChildNameHindi);
        etDob = findViewById(R.id.etDob);
        etFatherName = findViewById(R.id.etFatherName);
        etMotherName = findViewById(R.id.etMotherName);
        etHospitalName = findViewById(R.id.etHospitalName);
        etAddress = findViewById(R.id.etAddress);
        rgGender = findViewById(R.id.rgGender);
        llIndore = findViewById(R.id.llIndore);
        llUMC = findViewById(R.id.llUMC);

        ivFatherAdhar = findViewById(R.id.ivFatherAdhar);
        tvFACameraClick = findViewById(R.id.tvFACameraClick);
        tvFAGalleryClick = findViewById(R.id.tvFAGalleryClick);
        tvFAChangePhoto = findViewById(R.id.tvFAChangePhoto);
        ivMotherAdhar = findViewById(R.id.ivMotherAdhar);
        tvMACameraClick = findViewById(R.id.tvMACameraClick);
        tvMAGalleryClick = findViewById(R.id.tvMAGalleryClick);
        tvMAChangePhoto = findViewById(R.id.tvMAChangePhoto);
        ivReporterAdhar = findViewById(R.id.ivReporterAdhar);
        tvReporterCameraClick = findViewById(R.id.tvReporterCameraClick);
        tvReporterGalleryClick = findViewById(R.id.tvReporterGalleryClick);
        tvReporterChangePhoto = findViewById(R.id.tvReporterChangePhoto);

        llCameraGalleryFA = findViewById(R.id.llCameraGalleryFA);
        llCameraGalleryMA = findViewById(R.id.llCameraGalleryMA);
        llCameraGalleryReporter = findViewById(R.id.llCameraGalleryReporter);

        // Chooses the document section. When the web_api_key string resource equals this literal,
        // the UMC section with the father, mother and reporter photos is shown and the Indore
        // section with the single attachment photo is hidden; any other value does the reverse.
        if(getString(R.string.web_api_key).equals("WEB_API_KEY_PLACEHOLDER")){
            llIndore.setVisibility(View.GONE);
            llUMC.setVisibility(View.VISIBLE);
        }else{
            llIndore.setVisibility(View.VISIBLE);
            llUMC.setVisibility(View.GONE);
        }

        // All slot buttons share one listener. onClick sets forAdhar from the view id before it
        // delegates, so the slot key is in place before any camera, gallery or change handler
        // reads it.
        tvAttachmentCameraClick.setOnClickListener(this);
        tvAttchmnentGalleryClick.setOnClickListener(this);
        tvDischargeCameraClick.setOnClickListener(this);
        tvDischargeGalleryClick.setOnClickListener(this);

        tvChangePhoto.setOnClickListener(this);
        tvDischargeCardRemovePhoto.setOnClickListener(this);

        tvFACameraClick.setOnClickListener(this);
        tvFAGalleryClick.setOnClickListener(this);
        tvFAChangePhoto.setOnClickListener(this);
        tvMACameraClick.setOnClickListener(this);
        tvMAGalleryClick.setOnClickListener(this);
        tvMAChangePhoto.setOnClickListener(this);
        tvReporterCameraClick.setOnClickListener(this);
        tvReporterGalleryClick.setOnClickListener(this);
        tvReporterChangePhoto.setOnClickListener(this);

        rgGender.setOnCheckedChangeListener(this);
        etDob.setOnClickListener(this);
        tvActionBarTitle.setText(getString(R.string.title));

    }



    /**
     * Launches the camera for the slot already stored in forAdhar. If a permission is still
     * missing, it only requests the permissions and returns. onRequestPermissionsResult does not
     * restart the capture, so the user must tap again after granting.
     */
    public void onCameraClick() {
        if (isPermissionRequired()) {
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Cleared first so that a file from an earlier capture is not reused when createImageFile
        // throws. The null check below then skips the launch.
        imageFile = null;
        try {
            imageFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (imageFile != null) {
            // Adds a MediaStore entry titled with the new file's name. The orientation column is
            // 90 when Build.MANUFACTURER equals the literal in the check (case ignored) and 0
            // otherwise. The URI of the inserted row is not kept.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, imageFile.getName());
            values.put(MediaStore.MediaColumns.ORIENTATION, Build.MANUFACTURER.equalsIgnoreCase("samsung") ? 90 : 0);
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // From API 21 the output location is a FileProvider content URI whose authority is the
            // package name plus ".provider". getUriForFile throws if no provider with that
            // authority covers the file. Older versions get a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //use FileProvider on Android 5.0 and above
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getApplicationContext()
                        .getPackageName() + ".provider", imageFile));
            } else { //pass file path on Android 4.4 and below
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            }

            // The result returns to onActivityResult with RC_CAMERA. The photo is read from
            // imageFile there, not from the returned intent.
            startActivityForResult(intent, RC_CAMERA);
        }
    }


    /**
     * Handles only APP_PERMISSION. It scans the results in request order and stops at the first
     * denied permission among location, camera and the two storage permissions, then shows one
     * message for it; read and write storage share the same text. When nothing was denied, it does
     * nothing, and the camera is not started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case APP_PERMISSION:
                String msg = "";
                // The label lets the inner switch end the whole scan. The plain break below only
                // leaves the switch, so a denied permission not listed here moves the scan on to
                // the next index.
                loop:
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    switch (grantResults[i]) {

                        case PackageManager.PERMISSION_DENIED:
                            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                                msg = getString(R.string.msg_dialog_no_location_permission);
                                break loop;
                            } else if (Manifest.permission.CAMERA.equals(permission)) {
                                msg = getString(R.string.msg_dialog_no_camera_permission);
                                break loop;
                            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                msg = getString(R.string.msg_dialog_no_storage_permission);
                                break loop;
                            } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                                msg = getString(R.string.msg_dialog_no_storage_permission);
                                break loop;
                            }
                            break;
                    }
                }

                // The dialog cannot be dismissed by back or an outside tap, so its only exit is
                // the button, which opens this app's system settings page through a package: URI.
                // The settings screen is started with APP_DETAIL_SETTINGS, a code that neither
                // branch of onActivityResult handles, so returning from settings changes nothing.
                if (!msg.equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setMessage(msg).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, APP_DETAIL_SETTINGS);
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Returns true when at least one storage or camera permission had to be requested, and
     * requests all missing ones in a single call.
     */
    public boolean isPermissionRequired() {
        // Permissions are added in the order their results come back to
        // onRequestPermissionsResult. Because that method stops at the first denial, a denied
        // write permission is reported before a denied camera permission.
        List<String> permList = new ArrayList<>();


        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permList.add(Manifest.permission.CAMERA);
        }


        if (permList.size() == 0) {
            return false;
        } else {
            ActivityCompat.requestPermissions(this, permList.toArray(new String[permList.size()]), APP_PERMISSION);
            return true;
        }
    }

    /**
     * Opens a picker over external images with no permission check. The chosen item's URI returns
     * in onActivityResult with RC_IMAGE_GALLARY and is applied to whatever slot forAdhar holds at
     * that moment.
     */
    public void onGalleryClick() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RC_IMAGE_GALLARY);
    }

    /**
     * Creates an empty .jpg in the shared Pictures directory, making the directory first if it is
     * absent. The name is "JPEG_", a timestamp from year to seconds and "_", to which
     * createTempFile adds its own unique part, so two captures in the same second still get
     * separate files. No Locale is passed, so the timestamp uses the default locale.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return File.createTempFile(imageFileName, ".jpg", storageDir);

    }

    /**
     * Handles two successful returns, camera and gallery, with the same steps for each slot: build
     * the bitmap, rotate it by its EXIF orientation, show it, cache it in the background, and swap
     * the slot's button row for its change button. Cancelled results and other request codes fall
     * through, so the slot keeps its previous image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == RC_CAMERA) {

            // Without the target file there is nothing to load, so the method only writes a log
            // line and leaves the slot unchanged.
            if (imageFile == null) {
                LogTag.v("issueImagePath " + null);
                return;
            }
            // Recorded so that EXIF is read from the same file the bitmap is loaded from.
            imagePath = imageFile.getAbsolutePath();

            if (!forAdhar.isEmpty()) {
                switch (forAdhar) {
                    case "discharge":
                        // Loads the captured file resampled, with 800 as BmpUtils' size argument.
                        // Only the current slot's bitmap is replaced; the other slots keep theirs.
                        dischargeBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
                        break;
                    case "attachment":
                        attachmentBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
                        break;
                    case "father":
                        fatherAdharBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
                        break;
                    case "mother":
                        motherAdharBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
                        break;
                    case "reporter":
                        reporterAdharBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
                        break;
                    default:
                        break;
                }
            }


            // A photo may record its rotation in EXIF without turning its pixels, so the bitmap is
            // redrawn through a Matrix: tag value 3 turns it 180°, 6 turns it 90° and 8 turns it
            // 270° clockwise. Any other value, including the ORIENTATION_NORMAL default used when
            // the tag is absent, leaves it as loaded. For example, an 800×600 bitmap turned by 90°
            // comes out 600×800. An IOException skips the rotation, but the image is still shown
            // and cached.
            ExifInterface ei;
            try {
                ei = new ExifInterface(imagePath);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                LogTag.v("orientation " + orientation);
                Matrix matrix = new Matrix();
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    LogTag.v("orientation ORIENTATION_ROTATE_180 " + orientation);
                    matrix.postRotate(180);
                    if (!forAdhar.isEmpty()) {
                        switch (forAdhar) {
                            case "discharge":
                                dischargeBitmap = Bitmap.createBitmap(dischargeBitmap, 0, 0, dischargeBitmap.getWidth(), dischargeBitmap.getHeight(), matrix, true); // rotating bitmap
                                break;
                            case "attachment":
                                attachmentBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true); // rotating bitmap
                                break;
                            case "father":
                                fatherAdharBitmap = Bitmap.createBitmap(fatherAdharBitmap, 0, 0, fatherAdharBitmap.getWidth(), fatherAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                break;
                            case "mother":
                                motherAdharBitmap = Bitmap.createBitmap(motherAdharBitmap, 0, 0, motherAdharBitmap.getWidth(), motherAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                break;
                            case "reporter":
                                reporterAdharBitmap = Bitmap.createBitmap(reporterAdharBitmap, 0, 0, reporterAdharBitmap.getWidth(), reporterAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                break;
                            default:
                                break;
                        }
                    }
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                    matrix.postRotate(90);
                    if (!forAdhar.isEmpty()) {
                        switch (forAdhar) {
                            case "discharge":
                                dischargeBitmap = Bitmap.createBitmap(dischargeBitmap, 0, 0, dischargeBitmap.getWidth(), dischargeBitmap.getHeight(), matrix, true); // rotating bitmap
                                break;
                            case "attachment":
                                attachmentBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true); // rotating bitmap
                                break;
                            case "father":
                                fatherAdharBitmap = Bitmap.createBitmap(fatherAdharBitmap, 0, 0, fatherAdharBitmap.getWidth(), fatherAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                break;
                            case "mother":
                                motherAdharBitmap = Bitmap.createBitmap(motherAdharBitmap, 0, 0, motherAdharBitmap.getWidth(), motherAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                break;
                            case "reporter":
                                reporterAdharBitmap = Bitmap.createBitmap(reporterAdharBitmap, 0, 0, reporterAdharBitmap.getWidth(), reporterAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                break;
                            default:
                                break;
                        }
                    }
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                    matrix.postRotate(270);
                    if (!forAdhar.isEmpty()) {
                        switch (forAdhar) {
                            case "discharge":
                                dischargeBitmap = Bitmap.createBitmap(dischargeBitmap, 0, 0, dischargeBitmap.getWidth(), dischargeBitmap.getHeight(), matrix, true); // rotating bitmap
                                break;
                            case "attachment":
                                attachmentBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true); // rotating bitmap
                                break;
                            case "father":
                                fatherAdharBitmap = Bitmap.createBitmap(fatherAdharBitmap, 0, 0, fatherAdharBitmap.getWidth(), fatherAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                break;
                            case "mother":
                                motherAdharBitmap = Bitmap.createBitmap(motherAdharBitmap, 0, 0, motherAdharBitmap.getWidth(), motherAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                break;
                            case "reporter":
                                reporterAdharBitmap = Bitmap.createBitmap(reporterAdharBitmap, 0, 0, reporterAdharBitmap.getWidth(), reporterAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


            // Shown from the field after rotation, so the view displays the upright bitmap, or the
            // bitmap as loaded when EXIF could not be read.
            if (!forAdhar.isEmpty()) {
                switch (forAdhar) {
                    case "discharge":
                        ivDischargeCardPhoto.setImageBitmap(dischargeBitmap);
                        break;
                    case "attachment":
                        ivAttchmentPhoto.setImageBitmap(attachmentBitmap);
                        break;
                    case "father":
                        ivFatherAdhar.setImageBitmap(fatherAdharBitmap);
                        break;
                    case "mother":
                        ivMotherAdhar.setImageBitmap(motherAdharBitmap);
                        break;
                    case "reporter":
                        ivReporterAdhar.setImageBitmap(reporterAdharBitmap);
                        break;
                    default:
                        break;
                }
            }

            final String slot = forAdhar;
            // The write runs on AsyncTask's default serial executor, so the slot's path field
            // keeps its old value until cacheBitmap returns, and checkFields sees the slot as
            // filled only after that. The bitmap field is read when the runnable runs, not when it
            // is queued.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    Log.d("Image Thread Run Time",""+new Date());
                    // A new FileCache is made for each run, with this activity as its Context. The
                    // path returned by cacheBitmap becomes the slot's path field. An IOException
                    // leaves that field unchanged and only logs the message.
                    FileCache fileCache = new FileCache(BirthRegistrationApplyActivity.this);
                    try{
                        // The slot is taken when the runnable is created, so later taps on other
                        // slots do not change which path is written.
                        if (!slot.isEmpty()) {
                            switch (slot) {
                                case "discharge":
                                    dischargeImagePath = fileCache.cacheBitmap(dischargeBitmap);
                                    break;
                                case "attachment":
                                    attachmentImagePath = fileCache.cacheBitmap(attachmentBitmap);
                                    break;
                                case "father":
                                    fatherAdharImagePath = fileCache.cacheBitmap(fatherAdharBitmap);
                                    break;
                                case "mother":
                                    motherAdharImagePath = fileCache.cacheBitmap(motherAdharBitmap);
                                    break;
                                case "reporter":
                                    reporterAdharImagePath = fileCache.cacheBitmap(reporterAdharBitmap);
                                    break;
                                default:
                                    break;
                            }
                        }

                    }catch (IOException e){
                        LogTag.e(e.getMessage());
                    }
                    Log.d("Image Thread Close Time",""+new Date());
                }
            });

            // Swaps the slot's camera and gallery row for its change button. onChangePhotoClick
            // reverses exactly these two visibility changes.
            if (!forAdhar.isEmpty()) {
                switch (forAdhar) {
                    case "discharge":
                        llCameraGallery1.setVisibility(View.GONE);
                        tvDischargeCardRemovePhoto.setVisibility(View.VISIBLE);
                        break;
                    case "attachment":
                        llCameraGallery.setVisibility(View.GONE);
                        tvChangePhoto.setVisibility(View.VISIBLE);
                        break;
                    case "father":
                        llCameraGalleryFA.setVisibility(View.GONE);
                        tvFAChangePhoto.setVisibility(View.VISIBLE);
                        break;
                    case "mother":
                        llCameraGalleryMA.setVisibility(View.GONE);
                        tvMAChangePhoto.setVisibility(View.VISIBLE);
                        break;
                    case "reporter":
                        llCameraGalleryReporter.setVisibility(View.GONE);
                        tvReporterChangePhoto.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == RC_IMAGE_GALLARY) {

            // All of the gallery handling sits inside the NullPointerException catch. A null
            // intent or null URI skips the rest of the block. Any bitmap field already assigned by
            // then keeps its new value.
            Uri uri = data.getData();
            // Same slot handling as the camera branch, except that the bitmap is decoded straight
            // from the content URI through the ContentResolver, so loading it does not depend on a
            // file path.
            try {

                if (!forAdhar.isEmpty()) {
                    switch (forAdhar) {
                        case "discharge":
                            dischargeBitmap = BmpUtils.getResampledBitmap(getContentResolver(), uri, 800);
                            break;
                        case "attachment":
                            attachmentBitmap = BmpUtils.getResampledBitmap(getContentResolver(), uri, 800);
                            break;
                        case "father":
                            fatherAdharBitmap = BmpUtils.getResampledBitmap(getContentResolver(), uri, 800);
                            break;
                        case "mother":
                            motherAdharBitmap = BmpUtils.getResampledBitmap(getContentResolver(), uri, 800);
                            break;
                        case "reporter":
                            reporterAdharBitmap = BmpUtils.getResampledBitmap(getContentResolver(), uri, 800);
                            break;
                        default:
                            break;
                    }


                }

                // EXIF needs a file path, so the URI is resolved through getRealPathFromURI. A
                // null path is turned into an IOException, so the catch below skips the rotation
                // while the image is still shown and cached.
                try {
                    imagePath = getRealPathFromURI(this, uri);
                    if (imagePath == null) {
                        throw new IOException("No file path for " + uri);
                    }

                    ExifInterface ei;

                    ei = new ExifInterface(imagePath);
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    LogTag.v("orientation " + orientation);
                    Matrix matrix = new Matrix();
                    // Same orientation mapping as for camera captures. Here the bitmap was decoded
                    // from the URI, but the orientation is read from the resolved file.
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        LogTag.v("orientation ORIENTATION_ROTATE_180 " + orientation);
                        matrix.postRotate(180);
                        if (!forAdhar.isEmpty()) {
                            switch (forAdhar) {
                                case "discharge":
                                    dischargeBitmap = Bitmap.createBitmap(dischargeBitmap, 0, 0, dischargeBitmap.getWidth(), dischargeBitmap.getHeight(), matrix, true); // rotating bitmap
                                    break;
                                case "attachment":
                                    attachmentBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true); // rotating bitmap
                                    break;
                                case "father":
                                    fatherAdharBitmap = Bitmap.createBitmap(fatherAdharBitmap, 0, 0, fatherAdharBitmap.getWidth(), fatherAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                    break;
                                case "mother":
                                    motherAdharBitmap = Bitmap.createBitmap(motherAdharBitmap, 0, 0, motherAdharBitmap.getWidth(), motherAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                    break;
                                case "reporter":
                                    reporterAdharBitmap = Bitmap.createBitmap(reporterAdharBitmap, 0, 0, reporterAdharBitmap.getWidth(), reporterAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                        matrix.postRotate(90);
                        if (!forAdhar.isEmpty()) {
                            switch (forAdhar) {
                                case "discharge":
                                    dischargeBitmap = Bitmap.createBitmap(dischargeBitmap, 0, 0, dischargeBitmap.getWidth(), dischargeBitmap.getHeight(), matrix, true); // rotating bitmap
                                    break;
                                case "attachment":
                                    attachmentBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true); // rotating bitmap
                                    break;
                                case "father":
                                    fatherAdharBitmap = Bitmap.createBitmap(fatherAdharBitmap, 0, 0, fatherAdharBitmap.getWidth(), fatherAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                    break;
                                case "mother":
                                    motherAdharBitmap = Bitmap.createBitmap(motherAdharBitmap, 0, 0, motherAdharBitmap.getWidth(), motherAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                    break;
                                case "reporter":
                                    reporterAdharBitmap = Bitmap.createBitmap(reporterAdharBitmap, 0, 0, reporterAdharBitmap.getWidth(), reporterAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                        matrix.postRotate(270);
                        if (!forAdhar.isEmpty()) {
                            switch (forAdhar) {
                                case "discharge":
                                    dischargeBitmap = Bitmap.createBitmap(dischargeBitmap, 0, 0, dischargeBitmap.getWidth(), dischargeBitmap.getHeight(), matrix, true); // rotating bitmap
                                    break;
                                case "attachment":
                                    attachmentBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true); // rotating bitmap
                                    break;
                                case "father":
                                    fatherAdharBitmap = Bitmap.createBitmap(fatherAdharBitmap, 0, 0, fatherAdharBitmap.getWidth(), fatherAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                    break;
                                case "mother":
                                    motherAdharBitmap = Bitmap.createBitmap(motherAdharBitmap, 0, 0, motherAdharBitmap.getWidth(), motherAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                    break;
                                case "reporter":
                                    reporterAdharBitmap = Bitmap.createBitmap(reporterAdharBitmap, 0, 0, reporterAdharBitmap.getWidth(), reporterAdharBitmap.getHeight(), matrix, true); // rotating bitmap
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Shows the rotated bitmap, or the bitmap as decoded when the path or EXIF lookup
                // failed.
                if (!forAdhar.isEmpty()) {
                    switch (forAdhar) {
                        case "discharge":
                            ivDischargeCardPhoto.setImageBitmap(dischargeBitmap);
                            break;
                        case "attachment":
                            ivAttchmentPhoto.setImageBitmap(attachmentBitmap);
                            break;
                        case "father":
                            ivFatherAdhar.setImageBitmap(fatherAdharBitmap);
                            break;
                        case "mother":
                            ivMotherAdhar.setImageBitmap(motherAdharBitmap);
                            break;
                        case "reporter":
                            ivReporterAdhar.setImageBitmap(reporterAdharBitmap);
                            break;
                        default:
                            break;
                    }
                }

                final String slot = forAdhar;
                // Queued on the same serial background executor as camera writes, so writes for
                // different slots run one after another in the order they were queued.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Image Thread Run Time",""+new Date());
                        FileCache fileCache = new FileCache(BirthRegistrationApplyActivity.this);
                        try{
                            if (!slot.isEmpty()) {
                                switch (slot) {
                                    case "discharge":
                                        dischargeImagePath = fileCache.cacheBitmap(dischargeBitmap);
                                        break;
                                    case "attachment":
                                        attachmentImagePath = fileCache.cacheBitmap(attachmentBitmap);
                                        break;
                                    case "father":
                                        fatherAdharImagePath = fileCache.cacheBitmap(fatherAdharBitmap);
                                        break;
                                    case "mother":
                                        motherAdharImagePath = fileCache.cacheBitmap(motherAdharBitmap);
                                        break;
                                    case "reporter":
                                        reporterAdharImagePath = fileCache.cacheBitmap(reporterAdharBitmap);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        }catch (IOException e){
                            LogTag.e(e.getMessage());
                        }
                        Log.d("Image Thread Close Time",""+new Date());
                    }
                });

                // Runs only after display. An exception thrown earlier in this try skips it, so
                // the slot's camera and gallery row stays visible.
                if (!forAdhar.isEmpty()) {
                    switch (forAdhar) {
                        case "discharge":
                            llCameraGallery1.setVisibility(View.GONE);
                            tvDischargeCardRemovePhoto.setVisibility(View.VISIBLE);
                            break;
                        case "attachment":
                            llCameraGallery.setVisibility(View.GONE);
                            tvChangePhoto.setVisibility(View.VISIBLE);
                            break;
                        case "father":
                            llCameraGalleryFA.setVisibility(View.GONE);
                            tvFAChangePhoto.setVisibility(View.VISIBLE);
                            break;
                        case "mother":
                            llCameraGalleryMA.setVisibility(View.GONE);
                            tvMAChangePhoto.setVisibility(View.VISIBLE);
                            break;
                        case "reporter":
                            llCameraGalleryReporter.setVisibility(View.GONE);
                            tvReporterChangePhoto.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the DATA column of the first row for the URI, or null when no provider answers the
     * query (a file URI). The cursor is closed on every exit.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        // Requests only the DATA column. getColumnIndexOrThrow throws IllegalArgumentException
        // when the provider has no such column, and the exception reaches the caller after finally
        // has closed the cursor.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Maps the toolbar's up arrow, enabled in initControls, to the back action, so leaving by the
     * arrow behaves like the back button. Other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Routes every wired view. The date field opens the picker. Each photo button first stores its
     * slot key in forAdhar and then calls the shared camera, gallery or change handler, which
     * reads that key. The attachment slot uses tvChangePhoto as its reset button, and the
     * discharge slot uses tvDischargeCardRemovePhoto.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.etDob:
                onDatePickerClick(etDob);
                break;
            case R.id.tvAttachmentCameraClick:
                forAdhar = "attachment";
                onCameraClick();
                break;
            case R.id.tvAttchmnentGalleryClick:
                forAdhar = "attachment";
                onGalleryClick();
                break;
            case R.id.tvDischargeCameraClick:
                forAdhar = "discharge";
                onCameraClick();
                break;
            case R.id.tvDischargeGalleryClick:
                forAdhar = "discharge";
                onGalleryClick();
                break;
            case R.id.tvDischargeCardRemovePhoto:
                forAdhar = "discharge";
                onChangePhotoClick();
                break;
            case R.id.tvFACameraClick:
                forAdhar = "father";
                onCameraClick();
                break;
            case R.id.tvFAGalleryClick:
                forAdhar = "father";
                onGalleryClick();
                break;
            case R.id.tvFAChangePhoto:
                forAdhar = "father";
                onChangePhotoClick();
                break;
            case R.id.tvMACameraClick:
                forAdhar = "mother";
                onCameraClick();
                break;
            case R.id.tvMAGalleryClick:
                forAdhar = "mother";
                onGalleryClick();
                break;
            case R.id.tvMAChangePhoto:
                forAdhar = "mother";
                onChangePhotoClick();
                break;
            case R.id.tvReporterCameraClick:
                forAdhar = "reporter";
                onCameraClick();
                break;
            case R.id.tvReporterGalleryClick:
                forAdhar = "reporter";
                onGalleryClick();
                break;
            case R.id.tvReporterChangePhoto:
                forAdhar = "reporter";
                onChangePhotoClick();
                break;
            case R.id.tvChangePhoto:
                forAdhar = "attachment";
                onChangePhotoClick();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a date picker seeded from the shared calendar, which holds the current date on the
     * first call. The view argument is not read, and the listener always writes etDob. A chosen
     * date is formatted twice: the display form goes to etDob and the year-month-day form is kept
     * in apidate for the request.
     */
    public void onDatePickerClick(View view){

        if (calendar == null){
            calendar = Calendar.getInstance();
        }

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, the same convention Calendar.MONTH uses, so it
                // is stored unchanged.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String displayDate = dateFormat.format(calendar.getTime());
                apidate =  apiDateFormat.format(calendar.getTime());

                etDob.setText(displayDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // These three calls overwrite the shared calendar to build the lower bound after the
        // dialog has already taken its starting date, so they do not move the date shown now. If
        // the user cancels, the next opening starts from this bound. The upper bound below is
        // computed in int arithmetic: 1000·60·60·24·21 = 1,814,400,000 ms, which is below
        // Integer.MAX_VALUE (2,147,483,647), so the product does not overflow before it is
        // subtracted.
        calendar.set(Calendar.YEAR, 2000);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        // latest selectable date is 21 days before today
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000*60*60*24*21);
        dialog.show();
    }

    /**
     * Empties the slot named by forAdhar. It clears the slot's bitmap and cached path, restores
     * the placeholder image, shows the camera and gallery row again and hides the change button.
     * Clearing the path is what makes checkFields report the slot as missing again; the cached
     * file stays where it is.
     */
    public void onChangePhotoClick(){
        if (!forAdhar.isEmpty()) {
            switch (forAdhar) {
                case "discharge":
                    dischargeImagePath = null;
                    dischargeBitmap = null;
                    ivDischargeCardPhoto.setImageResource(R.drawable.img_placeholder4);
                    llCameraGallery1.setVisibility(View.VISIBLE);
                    tvDischargeCardRemovePhoto.setVisibility(View.GONE);
                    break;
                case "attachment":
                    attachmentImagePath = null;
                    attachmentBitmap = null;
                    ivAttchmentPhoto.setImageResource(R.drawable.img_placeholder4);
                    llCameraGallery.setVisibility(View.VISIBLE);
                    tvChangePhoto.setVisibility(View.GONE);
                    break;
                case "father":
                    fatherAdharBitmap = null;
                    fatherAdharImagePath = null;
                    ivFatherAdhar.setImageResource(R.drawable.img_placeholder4);
                    llCameraGalleryFA.setVisibility(View.VISIBLE);
                    tvFAChangePhoto.setVisibility(View.GONE);
                    break;
                case "mother":
                    motherAdharBitmap = null;
                    motherAdharImagePath = null;
                    ivMotherAdhar.setImageResource(R.drawable.img_placeholder4);
                    llCameraGalleryMA.setVisibility(View.VISIBLE);
                    tvMAChangePhoto.setVisibility(View.GONE);
                    break;
                case "reporter":
                    reporterAdharImagePath = null;
                    reporterAdharBitmap = null;
                    ivReporterAdhar.setImageResource(R.drawable.img_placeholder4);
                    llCameraGalleryReporter.setVisibility(View.VISIBLE);
                    tvReporterChangePhoto.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Validates first and shows the first problem in a non-cancelable dialog with a plain OK
     * button, then returns without any network work. When every check passes, it builds a
     * BirthRegistrationApplyTask with the submitting message, fills it from the form and starts it
     * on the thread pool executor.
     */
    public void onSubmitClick(View view) {
        String checkString = checkFields();
        if(!checkString.isEmpty()){
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(checkString).setPositiveButton(getString(R.string.ok), null);
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.show();
            return;
        }

        // The listener ignores a cancelled request. Otherwise it shows the server message on
        // success or the error message on failure, and OK closes this activity in both cases, so a
        // failed submission also discards the form.
        task = new BirthRegistrationApplyTask(this, getString(R.string.submitting_data_msg), new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean isRequestCancelled) {
                if (isRequestCancelled) {
                    return;
                }

                // Reads the task field assigned above. The listener runs only after the task
                // completes, by which time that assignment has been made.
                SimpleResult result = task.getResult();

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(BirthRegistrationApplyActivity.this);
                builder.setCancelable(false);
                builder.setMessage(success ? result.getMessage() : result.getError().getMessage())
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        });

                androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.show();
            }
        }, true);

        // Text values are trimmed, matching the trimmed checks in checkFields. Image values are
        // cached file paths, not bitmaps. Paths belonging to the hidden section are normally still
        // null and are passed unchanged.
        task.setName(etChildName.getText().toString().trim());
        task.setNameHindi(etChildNameHindi.getText().toString().trim());
        task.setBirth_date(apidate);
        task.setFather_name(etFatherName.getText().toString().trim());
        task.setMother_name(etMotherName.getText().toString().trim());
        task.setPlace(etHospitalName.getText().toString().trim());
        task.setAddress(etAddress.getText().toString().trim());
        task.setAadhar_card_path(attachmentImagePath);
        // The certificate type is the fixed string "1" for every request sent from this screen.
        task.setCertificate_type("1");
        task.setHospital_acknowledgment_path(dischargeImagePath);
        // Only the part of the radio label before the first "/" is sent: a label "A/B" splits into
        // ["A", "B"] and "A" is sent, while a label with no slash is sent whole. checkFields has
        // already made sure genderString is not null.
        task.setGender(genderString[0]);
        task.setFatherAdharImage(fatherAdharImagePath);
        task.setMotherAdharImage(motherAdharImagePath);
        task.setReporterAdharImage(reporterAdharImagePath);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Returns the message for the first failed check, or an empty string when all checks pass. The
     * user learns of one problem per submit, in the order below. Text checks trim first, so a
     * field holding only spaces counts as empty. The field checks move focus to the input that
     * failed; the date, gender and photo checks do not.
     */
    private String checkFields(){
        if (TextUtils.isEmpty(etDob.getText().toString().trim())) {
            return getString(R.string.dob_alert_msg);
        }


        if (genderString == null) {
            return getString(R.string.gender_alert_msg);
        }

        // Both child-name fields are required. If either is empty, focus moves to etChildName,
        // even when only etChildNameHindi is missing.
        if (TextUtils.isEmpty(etChildName.getText().toString().trim()) || TextUtils.isEmpty(etChildNameHindi.getText().toString().trim())) {
            etChildName.requestFocus();
            return getString(R.string.childName_alert_msg);
        }



        if (TextUtils.isEmpty(etFatherName.getText().toString().trim())) {
            etFatherName.requestFocus();
            return getString(R.string.fatherName_alert_msg);
        }

        if (TextUtils.isEmpty(etMotherName.getText().toString().trim())) {
            etMotherName.requestFocus();
            return getString(R.string.motherName_alert_msg);
        }

        if (TextUtils.isEmpty(etHospitalName.getText().toString().trim())) {
            etHospitalName.requestFocus();
            return getString(R.string.hospital_alert_msg);
        }

        if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            etAddress.requestFocus();
            return getString(R.string.address_alert_msg);
        }

        // Photo checks follow the section chosen in initControls. The Indore section needs the
        // attachment path; the UMC section needs the father, mother and reporter paths, in that
        // order; the discharge path is required in both. A photo whose background cache write has
        // not finished still has a null path at this point.
        if (llIndore.getVisibility() == View.VISIBLE && attachmentImagePath == null) {
            return getString(R.string.adhar_alert_msg);
        }

        if (llUMC.getVisibility() == View.VISIBLE && fatherAdharImagePath == null) {
            return getString(R.string.adhar_alert_msg_father);
        }
        if (llUMC.getVisibility() == View.VISIBLE && motherAdharImagePath == null) {
            return getString(R.string.adhar_alert_msg_mother);
        }
        if (llUMC.getVisibility() == View.VISIBLE && reporterAdharImagePath == null) {
            return getString(R.string.adhar_alert_msg_reporter);
        }

        if (dischargeImagePath == null) {
            return getString(R.string.discharge_alert_msg);
        }

        return "";

    }

    /**
     * Reads the checked button's label on every change instead of using checkedId, and stores that
     * text split on "/". genderString becoming non-null is what satisfies the gender check in
     * checkFields.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        gender = group.findViewById(group.getCheckedRadioButtonId());
        genderString = gender.getText().toString().split("/");
    }
}
