/*
 * Collects a death-certificate application and submits it through BirthRegistrationApplyTask. The
 * form has text fields, a death date from a date picker, a gender radio choice and up to three
 * document photos. Each photo control first stores a slot key ("attachment", "discharge" or
 * "reporter") in forAdhar. The camera or gallery result is then resampled, turned upright from its
 * EXIF orientation, shown in that slot's ImageView and written to a cache file on a background
 * thread. checkFields validates the cached paths, the API-format date and the split gender label,
 * and onSubmitClick hands them to the task.
 */
package com.obmeno.citizen.activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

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
import android.provider.MediaStore.Images.Media;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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

public class DeathCertificateApply extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Request codes. APP_PERMISSION ties the permission prompt to onRequestPermissionsResult.
     * RC_IMAGE_GALLARY and RC_CAMERA choose the branch in onActivityResult. APP_DETAIL_SETTINGS
     * tags the settings-screen launch, which no branch of onActivityResult handles, so returning
     * from settings changes nothing.
     */
    private final int APP_PERMISSION = 101;
    private final int RC_IMAGE_GALLARY = 194;
    private final int RC_CAMERA = 195;
    private final int APP_DETAIL_SETTINGS = 112;

    /**
     * Slot key set by onClick before any camera, gallery or change action. onActivityResult and
     * onChangePhotoClick switch on it to choose which bitmap, path, ImageView and button row to
     * touch. It is null until the first photo control is pressed.
     */
    private String forAdhar;

    private TextView tvActionBarTitle;

    private ImageView ivAttchmentPhoto, ivDischargeCardPhoto, ivReporterAdhar;
    private TextView tvChangePhoto, tvDischargeCardRemovePhoto, tvReporterChangePhoto;
    private TextView tvAttachmentCameraClick, tvAttchmnentGalleryClick;
    private TextView tvDischargeCameraClick, tvDischargeGalleryClick;
    private TextView tvReporterCameraClick, tvReporterGalleryClick;

    private LinearLayout llCameraGallery, llCameraGallery1, llCameraGalleryReporter, llSamagraId, llUMC;

    /**
     * A TextView rather than an EditText: tapping it opens the date picker, and onDateSet is its
     * only writer in this class.
     */
    private TextView etDeath;
    private EditText etDeceasedName, etDeceasedFatherName, etDeathPlace, etPlaceofCreamation, etHomeAddress, etsamagraId;
    private RadioGroup rgGender;

    private boolean isAttachmentClick = false;
    private boolean isDischargeClick = false;

    /**
     * Kept in a field so the completion listener created in onSubmitClick can read
     * task.getResult() from it.
     */
    private BirthRegistrationApplyTask task;
    private RadioButton gender;

    /**
     * imagePath holds the file last read for EXIF orientation. The other three are the cached
     * files sent on submit. Each is null until its background cache write completes, and
     * onChangePhotoClick resets it to null.
     */
    private String imagePath, attachmentImagePath, dischargeImagePath, reporterAdharImagePath;
    /**
     * dateFormat builds the text shown in etDeath; apiDateFormat builds apidate, the
     * year-month-day string sent to the server. Both use Locale.US, so month names and digits do
     * not follow the device language.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    private DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private boolean fromDischarge = false, fromAttachment = false;

    /**
     * Shared by every opening of the date picker. It seeds the dialog's initial date, is then
     * reused to compute the minimum date, and onDateSet writes the picked day back into it.
     */
    private Calendar calendar;
    private String apidate;

    /**
     * Working bitmap for each slot. It is resampled, rotated, displayed and then written to cache
     * by a background runnable that reads these fields directly.
     */
    private Bitmap attachmentBitmap, dischargeBitmap, reporterAdharBitmap;

    /**
     * Destination file of the pending camera capture; onCameraClick sets it and the RC_CAMERA
     * branch of onActivityResult reads it.
     */
    private File imageFile;

    /**
     * Label of the checked gender button split on "/". It stays null until a button is checked;
     * checkFields treats null as no gender chosen and onSubmitClick sends element 0.
     */
    private String[] genderString = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_death_certificate_apply);
        // Must follow setContentView, because every findViewById in initControls looks up views in
        // that layout.
        initControls();
    }

    /**
     * Binds every view and makes the toolbar the action bar with an up arrow but no built-in
     * title, which goes into tvActionBarTitle instead. It shows or hides the Samagra ID and
     * reporter rows and registers this activity as the click and checked-change listener. The
     * llUMC visibility set here later decides in checkFields whether the reporter photo is
     * required.
     */
    private void initControls() {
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
        llCameraGallery= findViewById(R.id.llCameraGallery);
        llCameraGallery1= findViewById(R.id.llCameraGallery1);
        llCameraGalleryReporter= findViewById(R.id.llCameraGalleryReporter);

        tvDischargeCardRemovePhoto = findViewById(R.id.tvDischargeCardRemovePhoto);

        rgGender = findViewById(R.id.rgGender);

        etDeath = findViewById(R.id.etDeath);
        etDeceasedName = findViewById(R.id.etDeceasedName);
        etDeceasedFatherName = findViewById(R.id.etDeceasedFatherName);
        etDeathPlace = findViewById(R.id.etDeathPlace);
        etPlaceofCreamation = findViewById(R.id.etPlaceofCreamation);
        etHomeAddress = findViewById(R.id.etHomeAddress);

        etsamagraId = findViewById(R.id.etsamagraId);

        llSamagraId = findViewById(R.id.llSamagraId);
        llUMC = findViewById(R.id.llUMC);
        ivReporterAdhar = findViewById(R.id.ivReporterAdhar);
        tvReporterCameraClick = findViewById(R.id.tvReporterCameraClick);
        tvReporterGalleryClick = findViewById(R.id.tvReporterGalleryClick);
        tvReporterChangePhoto = findViewById(R.id.tvReporterChangePhoto);

        // Samagra ID and reporter Aadhaar are only shown for one specific API key
        if (getString(R.string.web_api_key).equals("YOUR_WEB_API_KEY")) {
            llSamagraId.setVisibility(View.VISIBLE);
            llUMC.setVisibility(View.VISIBLE);
        } else {
            llSamagraId.setVisibility(View.GONE);
            llUMC.setVisibility(View.GONE);
        }

        // All photo controls and etDeath share this activity's onClick, which tells them apart by
        // view id.
        tvAttachmentCameraClick.setOnClickListener(this);
        tvAttchmnentGalleryClick.setOnClickListener(this);
        tvDischargeCameraClick.setOnClickListener(this);
        tvDischargeGalleryClick.setOnClickListener(this);

        tvChangePhoto.setOnClickListener(this);
        tvDischargeCardRemovePhoto.setOnClickListener(this);

        etDeath.setOnClickListener(this);

        rgGender.setOnCheckedChangeListener(this);

        tvReporterCameraClick.setOnClickListener(this);
        tvReporterGalleryClick.setOnClickListener(this);
        tvReporterChangePhoto.setOnClickListener(this);

        tvActionBarTitle.setText(getString(R.string.death_title));
    }

    /**
     * Starts a full-size camera capture into a new file. When permissions are missing it only
     * triggers the request and returns, and the capture is not retried after a grant, so the user
     * taps again. If createImageFile throws, imageFile stays null and no camera is launched.
     */
    public void onCameraClick() {
        if (isPermissionRequired())
            return;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageFile = null;

        try {
            imageFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (imageFile != null) {
            ContentValues values = new ContentValues();
            values.put(Media.TITLE, imageFile.getName());
            // Adds a MediaStore row carrying the file name and an orientation of 90 for one
            // manufacturer and 0 for the rest. The returned Uri is not kept, and the capture
            // itself still goes to imageFile.
            values.put(Media.ORIENTATION, Build.MANUFACTURER.equalsIgnoreCase("samsung")?90:0);
            getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);

            // From API 21 the file is shared through the FileProvider authority packageName +
            // ".provider", which has to match a provider declared in the manifest. Older versions
            // pass a plain file Uri.
            if (Build.VERSION.SDK_INT >= 21) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", imageFile));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            }

            // Because EXTRA_OUTPUT is set, the RC_CAMERA branch reads the photo back from
            // imageFile, not from the result Intent.
            startActivityForResult(intent, RC_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        // Picks the message for the first denied permission among location, camera and storage, in
        // the order the system returned them; granted entries and unlisted permissions are
        // skipped. Example: for [WRITE, READ, CAMERA] with results [granted, denied, denied], READ
        // gives the storage message and the loop stops there.
        if (permsRequestCode == APP_PERMISSION) {
            String dialogBodyText = "";
            for (int j = 0; j < permissions.length; j++) {
                String strPermission = permissions[j];
                int result = grantResults[j];
                if (result != PackageManager.PERMISSION_DENIED)
                    continue;
                if (ACCESS_FINE_LOCATION.equals(strPermission)) {
                    dialogBodyText = getString(R.string.msg_dialog_no_location_permission);
                } else if (CAMERA.equals(strPermission)) {
                    dialogBodyText = getString(R.string.msg_dialog_no_camera_permission);
                } else if (WRITE_EXTERNAL_STORAGE.equals(strPermission)) {
                    dialogBodyText = getString(R.string.msg_dialog_no_storage_permission);
                } else if (READ_EXTERNAL_STORAGE.equals(strPermission)) {
                    dialogBodyText = getString(R.string.msg_dialog_no_storage_permission);
                } else {
                    continue;
                }
                break;
            }

            // An empty message means none of the listed permissions was denied, so no dialog
            // appears. The dialog can only be left through OK, which opens this app's system
            // details screen, where the user can grant permissions by hand.
            if (!dialogBodyText.equals("")) {
                AlertDialog.Builder dlg = new AlertDialog.Builder(this);
                dlg.setCancelable(false);
                dlg.setMessage(dialogBodyText)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, APP_DETAIL_SETTINGS);
                            }
                        });

                dlg.create().show();
            }
        }
    }

    /**
     * Returns false only when both storage permissions and camera are granted.
     * Otherwise it asks for the missing ones under APP_PERMISSION and returns true.
     */
    public boolean isPermissionRequired() {
        List<String> permissionRequired = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionRequired.add(WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionRequired.add(READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionRequired.add(CAMERA);
        }
        if (permissionRequired.size() == 0) {
            return false;
        }
        ActivityCompat.requestPermissions(this, permissionRequired.toArray(new String[permissionRequired.size()]), APP_PERMISSION);
        return true;
    }

    /**
     * Opens the picker for external images without any permission check. RC_IMAGE_GALLARY routes
     * the returned content Uri to the gallery branch of onActivityResult.
     */
    public void onGalleryClick() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, Media.EXTERNAL_CONTENT_URI), RC_IMAGE_GALLARY);
    }

    /**
     * Creates an empty, uniquely named JPEG in the public Pictures directory, making the directory
     * when missing. The prefix carries the current timestamp, and createTempFile adds a generated
     * part, so two captures in the same second still get different files. It throws IOException
     * when the file cannot be created.
     */
    private File createImageFile() throws IOException {
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date()) + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File imagefile = File.createTempFile(imageFileName, ".jpg", storageDir);

        LogTag.v("Path " + attachmentImagePath);
        return imagefile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera branch. A result other than RESULT_OK, such as a cancelled capture or picker,
        // matches neither branch and leaves every slot unchanged.
        if (resultCode == RESULT_OK && (requestCode == RC_CAMERA)) {
            if (imageFile == null) {
                LogTag.v("issueImagePath " + null);
                return;
            }
            imagePath = imageFile.getAbsolutePath();

            // The slot's bitmap is replaced by what BmpUtils returns for the file with 800.
            // Rotation, display and caching below all work on that bitmap, not on the file itself.
            if (!forAdhar.isEmpty()) {
                switch (forAdhar) {
                    case "attachment":
                        attachmentBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
                        break;
                    case "discharge":
                        dischargeBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
                        break;
                    case "reporter":
                        reporterAdharBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
                        break;
                }
            }

            // EXIF orientation is read from the file because a Bitmap carries no EXIF data. Only
            // the 90, 180 and 270 cases rotate; normal, undefined and mirrored values leave the
            // bitmap as it is. Example: an 800x600 bitmap tagged ORIENTATION_ROTATE_90 becomes
            // 600x800. If the file cannot be read, the IOException is only printed, and the
            // unrotated bitmap is still shown and cached.
            ExifInterface ei = null;
            try {
                ei = new ExifInterface(imagePath);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                LogTag.v("orientation " + orientation);

                Matrix matrix = new Matrix();

                switch (orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);

                        matrix.postRotate(90);

                        if (!forAdhar.isEmpty()) {
                            switch (forAdhar) {
                                case "attachment":
                                    // createBitmap with the rotation matrix and filtering on
                                    // returns a new bitmap. It replaces the slot field, so display
                                    // and caching both use the upright image.
                                    attachmentBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true);
                                    break;
                                case "discharge":
                                    dischargeBitmap = Bitmap.createBitmap(dischargeBitmap, 0, 0, dischargeBitmap.getWidth(), dischargeBitmap.getHeight(), matrix, true);
                                    break;
                                case "reporter":
                                    reporterAdharBitmap = Bitmap.createBitmap(reporterAdharBitmap, 0, 0, reporterAdharBitmap.getWidth(), reporterAdharBitmap.getHeight(), matrix, true);
                                    break;
                            }
                        }

                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        LogTag.v("orientation ORIENTATION_ROTATE_180 " + orientation);

                        matrix.postRotate(180);

                        if (!forAdhar.isEmpty()) {
                            switch (forAdhar) {
                                case "attachment":
                                    attachmentBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true);
                                    break;
                                case "discharge":
                                    dischargeBitmap = Bitmap.createBitmap(dischargeBitmap, 0, 0, dischargeBitmap.getWidth(), dischargeBitmap.getHeight(), matrix, true);
                                    break;
                                case "reporter":
                                    reporterAdharBitmap = Bitmap.createBitmap(reporterAdharBitmap, 0, 0, reporterAdharBitmap.getWidth(), reporterAdharBitmap.getHeight(), matrix, true);
                                    break;
                            }
                        }

                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);

                        // A 270-degree clockwise turn equals a quarter turn counterclockwise;
                        // width and height swap just as in the 90 case.
                        matrix.postRotate(270);

                        if (!forAdhar.isEmpty()) {
                            switch (forAdhar) {
                                case "attachment":
                                    attachmentBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true);
                                    break;
                                case "discharge":
                                    dischargeBitmap = Bitmap.createBitmap(dischargeBitmap, 0, 0, dischargeBitmap.getWidth(), dischargeBitmap.getHeight(), matrix, true);
                                    break;
                                case "reporter":
                                    reporterAdharBitmap = Bitmap.createBitmap(reporterAdharBitmap, 0, 0, reporterAdharBitmap.getWidth(), reporterAdharBitmap.getHeight(), matrix, true);
                                    break;
                            }
                        }

                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The bitmap is shown before the cache write is queued, so the photo appears without
            // waiting for the file.
            if (!forAdhar.isEmpty()) {
                switch (forAdhar) {
                    case "attachment":
                        ivAttchmentPhoto.setImageBitmap(attachmentBitmap);
                        break;
                    case "discharge":
                        ivDischargeCardPhoto.setImageBitmap(dischargeBitmap);
                        break;
                    case "reporter":
                        ivReporterAdhar.setImageBitmap(reporterAdharBitmap);
                        break;
                }
            }

            // The cache file is written off the UI thread, and the matching *ImagePath field is
            // set only when that write finishes. Until then the field keeps its old value, which
            // is null after a change or on the first pick, and checkFields reports that image as
            // missing. The slot is taken when the runnable is posted, not when it runs.
            final String slot = forAdhar;
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    android.util.Log.d("Image Thread Run Time", "" + new Date());
                    FileCache fileCache = new FileCache(DeathCertificateApply.this);

                    try {
                        if (!slot.isEmpty()) {
                            switch (slot) {
                                case "attachment":
                                    attachmentImagePath = fileCache.cacheBitmap(attachmentBitmap);
                                    break;
                                case "discharge":
                                    dischargeImagePath = fileCache.cacheBitmap(dischargeBitmap);
                                    break;
                                case "reporter":
                                    reporterAdharImagePath = fileCache.cacheBitmap(reporterAdharBitmap);
                                    break;
                            }
                        }
                    } catch (IOException e) {
                        LogTag.e(e.getMessage());
                    }
                    android.util.Log.d("Image Thread Close Time", "" + new Date());
                }
            });
            // Hides the slot's camera and gallery row and shows its change button, so each slot
            // holds one photo until onChangePhotoClick clears it.
            if (!forAdhar.isEmpty()) {
                switch (forAdhar) {
                    case "attachment":
                        llCameraGallery.setVisibility(View.GONE);
                        tvChangePhoto.setVisibility(View.VISIBLE);
                        break;
                    case "discharge":
                        llCameraGallery1.setVisibility(View.GONE);
                        tvDischargeCardRemovePhoto.setVisibility(View.VISIBLE);
                        break;
                    case "reporter":
                        llCameraGalleryReporter.setVisibility(View.GONE);
                        tvReporterChangePhoto.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else if (resultCode == RESULT_OK && (requestCode == RC_IMAGE_GALLARY)) {

            // Gallery result. A null Intent or a null Uri raises a NullPointerException, which the
            // outer catch only logs.
            Uri selectedImageUri = data.getData();

            try {
                // The gallery image is decoded from the content Uri through the content resolver,
                // so display does not depend on the item having a readable file path.
                if (!forAdhar.isEmpty()) {
                    switch (forAdhar) {
                        case "attachment":
                            attachmentBitmap = BmpUtils.getResampledBitmap(this.getContentResolver(), selectedImageUri, 800);
                            break;
                        case "discharge":
                            dischargeBitmap = BmpUtils.getResampledBitmap(this.getContentResolver(), selectedImageUri, 800);
                            break;
                        case "reporter":
                            reporterAdharBitmap = BmpUtils.getResampledBitmap(this.getContentResolver(), selectedImageUri, 800);
                            break;
                    }
                }

                ExifInterface ei = null;
                try {
                    // The file path is needed only because ExifInterface is built from a path
                    // here. When no path comes back, the IOException thrown just below lands in
                    // the inner catch, and the image stays unrotated but is still shown and
                    // cached.
                    imagePath = getRealPathFromURI(this, selectedImageUri);
                    if (imagePath == null) {
                        throw new IOException("No file path for " + selectedImageUri);
                    }
                    ei = new ExifInterface(imagePath);
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    LogTag.v("orientation " + orientation);

                    Matrix matrix = new Matrix();

                    switch (orientation) {

                        case ExifInterface.ORIENTATION_ROTATE_90:
                            LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);

                            matrix.postRotate(90);

                            if (!forAdhar.isEmpty()) {
                                switch (forAdhar) {
                                    case "attachment":
                                        attachmentBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true);
                                        break;
                                    case "discharge":
                                        dischargeBitmap = Bitmap.createBitmap(dischargeBitmap, 0, 0, dischargeBitmap.getWidth(), dischargeBitmap.getHeight(), matrix, true);
                                        break;
                                    case "reporter":
                                        reporterAdharBitmap = Bitmap.createBitmap(reporterAdharBitmap, 0, 0, reporterAdharBitmap.getWidth(), reporterAdharBitmap.getHeight(), matrix, true);
                                        break;
                                }
                            }

                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            LogTag.v("orientation ORIENTATION_ROTATE_180 " + orientation);

                            matrix.postRotate(180);

                            if (!forAdhar.isEmpty()) {
                                switch (forAdhar) {
                                    case "attachment":
                                        attachmentBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true);
                                        break;
                                    case "discharge":
                                        dischargeBitmap = Bitmap.createBitmap(dischargeBitmap, 0, 0, dischargeBitmap.getWidth(), dischargeBitmap.getHeight(), matrix, true);
                                        break;
                                    case "reporter":
                                        reporterAdharBitmap = Bitmap.createBitmap(reporterAdharBitmap, 0, 0, reporterAdharBitmap.getWidth(), reporterAdharBitmap.getHeight(), matrix, true);
                                        break;
                                }
                            }

                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);

                            matrix.postRotate(270);

                            if (!forAdhar.isEmpty()) {
                                switch (forAdhar) {
                                    case "attachment":
                                        attachmentBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true);
                                        break;
                                    case "discharge":
                                        dischargeBitmap = Bitmap.createBitmap(dischargeBitmap, 0, 0, dischargeBitmap.getWidth(), dischargeBitmap.getHeight(), matrix, true);
                                        break;
                                    case "reporter":
                                        reporterAdharBitmap = Bitmap.createBitmap(reporterAdharBitmap, 0, 0, reporterAdharBitmap.getWidth(), reporterAdharBitmap.getHeight(), matrix, true);
                                        break;
                                }
                            }

                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (!forAdhar.isEmpty()) {
                    switch (forAdhar) {
                        case "attachment":
                            ivAttchmentPhoto.setImageBitmap(attachmentBitmap);
                            break;
                        case "discharge":
                            ivDischargeCardPhoto.setImageBitmap(dischargeBitmap);
                            break;
                        case "reporter":
                            ivReporterAdhar.setImageBitmap(reporterAdharBitmap);
                            break;
                    }
                }

                // Same background cache step as in the camera branch, with the slot captured
                // before the runnable is queued.
                final String slot = forAdhar;
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        android.util.Log.d("Image Thread Run Time", "" + new Date());
                        FileCache fileCache = new FileCache(DeathCertificateApply.this);

                        try {
                            if (!slot.isEmpty()) {
                                switch (slot) {
                                    case "attachment":
                                        attachmentImagePath = fileCache.cacheBitmap(attachmentBitmap);
                                        break;
                                    case "discharge":
                                        dischargeImagePath = fileCache.cacheBitmap(dischargeBitmap);
                                        break;
                                    case "reporter":
                                        reporterAdharImagePath = fileCache.cacheBitmap(reporterAdharBitmap);
                                        break;
                                }
                            }
                        } catch (IOException e) {
                            LogTag.e(e.getMessage());
                        }
                        android.util.Log.d("Image Thread Close Time", "" + new Date());
                    }
                });
                // As in the camera branch, the slot's picker row is hidden and its change button
                // shown.
                if (!forAdhar.isEmpty()) {
                    switch (forAdhar) {
                        case "attachment":
                            llCameraGallery.setVisibility(View.GONE);
                            tvChangePhoto.setVisibility(View.VISIBLE);
                            break;
                        case "discharge":
                            llCameraGallery1.setVisibility(View.GONE);
                            tvDischargeCardRemovePhoto.setVisibility(View.VISIBLE);
                            break;
                        case "reporter":
                            llCameraGalleryReporter.setVisibility(View.GONE);
                            tvReporterChangePhoto.setVisibility(View.VISIBLE);
                            break;
                    }
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the DATA column of the first row of the query for contentUri, or null when no
     * provider answers the query (a file Uri). The cursor is closed in finally on every path,
     * including when getColumnIndexOrThrow throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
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
     * The toolbar's up arrow (android.R.id.home) behaves like Back; any other item falls through
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each photo control records its slot in forAdhar before starting the camera, gallery or clear
     * action. The order matters because the result arrives later in onActivityResult, which reads
     * forAdhar at that time. The discharge remove button uses the same clear path as the change
     * buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
            case R.id.tvChangePhoto:
                forAdhar = "attachment";
                onChangePhotoClick();
                break;
            case R.id.tvDischargeCardRemovePhoto:
                forAdhar = "discharge";
                onChangePhotoClick();
                break;
            case R.id.etDeath:
                onDatePickerClick(etDeath);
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
        }
    }

    /**
     * Opens a date picker that starts at the shared calendar's value, which is today on the first
     * opening.
     */
    public void onDatePickerClick(View view) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker passes a zero-based month, the same as Calendar.MONTH, so it is
                // stored unchanged; for example, month 2 is March. Display text and apidate are
                // formatted from the same getTime() value, so the two always describe the same
                // day.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                String date = dateFormat.format(calendar.getTime());
                apidate = apiDateFormat.format(calendar.getTime());
                etDeath.setText(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The dialog has already taken its initial year, month and day, so overwriting the
        // calendar here only sets the minimum: month index 0, day 1 of the year 2000. If the user
        // cancels, the calendar keeps this minimum and the next opening starts there. If a date is
        // picked, onDateSet runs later and stores it, so the next opening starts from that pick.
        calendar.set(Calendar.YEAR, 2000);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        // latest selectable date is 21 days ago
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 21L * 24 * 3600 * 1000);
        datePickerDialog.show();
    }

    /**
     * Clears one slot so that a new photo can be chosen. Its path and bitmap become null, the
     * ImageView shows the placeholder and the camera and gallery row returns. With the path null,
     * checkFields reports that document as missing until a new image is cached. Nothing happens
     * when forAdhar is empty, and the earlier cache file is not deleted here.
     */
    public void onChangePhotoClick() {
        if (!forAdhar.isEmpty()) {
            switch (forAdhar) {
                case "attachment":
                    attachmentImagePath = null;
                    attachmentBitmap = null;
                    ivAttchmentPhoto.setImageResource(R.drawable.img_placeholder4);
                    llCameraGallery.setVisibility(View.VISIBLE);
                    tvChangePhoto.setVisibility(View.GONE);
                    break;
                case "discharge":
                    dischargeImagePath = null;
                    dischargeBitmap = null;
                    ivDischargeCardPhoto.setImageResource(R.drawable.img_placeholder4);
                    llCameraGallery1.setVisibility(View.VISIBLE);
                    tvDischargeCardRemovePhoto.setVisibility(View.GONE);
                    break;
                case "reporter":
                    reporterAdharImagePath = null;
                    reporterAdharBitmap = null;
                    ivReporterAdhar.setImageResource(R.drawable.img_placeholder4);
                    llCameraGalleryReporter.setVisibility(View.VISIBLE);
                    tvReporterChangePhoto.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Returns the message of the first failing check, or an empty string when all pass;
     * onSubmitClick treats an empty string as valid. The order is date, gender, the five text
     * fields, the deceased's photo, the reporter photo and the discharge photo. A failing text
     * field also receives focus. Samagra ID is never checked.
     */
    private String checkFields() {
        if (TextUtils.isEmpty(etDeath.getText().toString().trim())) {
            return getString(R.string.death_alert_msg);
        } else if (genderString == null) {
            return getString(R.string.gender_alert_msg);
        } else if (TextUtils.isEmpty(etDeceasedName.getText().toString().trim())) {
            String msg = getString(R.string.deceased_alert_msg);
            etDeceasedName.requestFocus();
            return msg;
        } else if (TextUtils.isEmpty(etDeceasedFatherName.getText().toString().trim())) {
            String msg = getString(R.string.deceased_father_name_alert_msg);
            etDeceasedFatherName.requestFocus();
            return msg;
        } else if (TextUtils.isEmpty(etDeathPlace.getText().toString().trim())) {
            String msg = getString(R.string.death_place_alert_msg);
            etDeathPlace.requestFocus();
            return msg;
        } else if (TextUtils.isEmpty(etPlaceofCreamation.getText().toString().trim())) {
            String msg = getString(R.string.place_of_creamation_alert_msg);
            etPlaceofCreamation.requestFocus();
            return msg;
        } else if (TextUtils.isEmpty(etHomeAddress.getText().toString().trim())) {
            String msg = getString(R.string.home_address_alert_msg);
            etHomeAddress.requestFocus();
            return msg;
        } else if (attachmentImagePath == null) {
            return getString(R.string.adharcard_of_deceased_alert_msg);
        } else if(llUMC.getVisibility() == View.VISIBLE && reporterAdharImagePath == null) {
            return getString(R.string.adhar_alert_msg_reporter);
        } else if (dischargeImagePath == null) {
            return getString(R.string.funeral_receipt_alert_msg);
        }
        return "";
    }

    /**
     * Validates first; if checkFields returns a message, shows it in a dialog and returns without
     * building a task.
     */
    public void onSubmitClick(View view) {
        String msg = checkFields();
        if (!msg.isEmpty()) {
            androidx.appcompat.app.AlertDialog.Builder dlg = new androidx.appcompat.app.AlertDialog.Builder(this);
            dlg.setCancelable(false);
            dlg.setMessage(msg)
                    .setPositiveButton(getString(R.string.ok), null);
            dlg.create().show();
            return;
        }

        // The listener does nothing on cancel. Otherwise it ignores the success flag, shows the
        // result's message, and OK finishes the activity, so the form closes after any completed
        // request.
        task = new BirthRegistrationApplyTask(this, getString(R.string.submitting_data_msg), new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if (cancelled)
                    return;
                SimpleResult simpleResult = task.getResult();
                androidx.appcompat.app.AlertDialog.Builder dlg = new androidx.appcompat.app.AlertDialog.Builder(DeathCertificateApply.this);
                dlg.setCancelable(false);
                dlg.setMessage(simpleResult.getMessage())
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        });
                dlg.create().show();
            }
        }, true);

        task.setName(etDeceasedName.getText().toString().trim());
        // In this class only onDateSet writes apidate and etDeath's text, so once the date check
        // passes, apidate is set.
        task.setDeath_date(apidate);
        task.setFather_name(etDeceasedFatherName.getText().toString().trim());
        task.setPlace(etDeathPlace.getText().toString().trim());
        task.setCremation_place(etPlaceofCreamation.getText().toString().trim());
        task.setSamagraId(etsamagraId.getText().toString().trim());
        task.setAddress(etHomeAddress.getText().toString().trim());
        task.setAadhar_card_path(attachmentImagePath);
        task.setCertificate_type("2");
        // Sends the part of the checked label before the first "/". For example, a label "A/B"
        // sends "A", and a label without "/" is sent whole.
        task.setGender(genderString[0]);
        task.setHospital_acknowledgment_path(dischargeImagePath);
        task.setReporterAdharImage(reporterAdharImagePath);
        // THREAD_POOL_EXECUTOR runs the upload alongside other AsyncTasks rather than queuing it
        // on the default serial executor that the image cache runnables use.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        gender = group.findViewById(group.getCheckedRadioButtonId());
        genderString = gender.getText().toString().split("/");
    }
}
