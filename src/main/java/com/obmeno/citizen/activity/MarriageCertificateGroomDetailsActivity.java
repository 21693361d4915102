/*
 * Collects the groom's and bride's name, age and photo, plus a declaration checkbox, for a
 * marriage registration and submits them with the other details already gathered. The form is
 * filled from the static details object shared with MarriageCertificateOtherDetailsActivity, and
 * is written back to that object when the user moves on. Each photo comes from the camera or the
 * gallery and is resampled, turned upright from its EXIF orientation and shown. It is then written
 * to a FileCache on a background thread, and its path lands in imagePath or imagePath1. The
 * fromBride flag, set on every photo tap, decides which side the results go to. On next,
 * checkFields validates, saveData copies values into details, and submitData runs
 * MarriageRegistrationApplyTask, then finishes both screens once the user acknowledges the result.
 */
package com.obmeno.citizen.activity;

import android.Manifest;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.MarriageRegistrationApplyTask;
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

import static com.obmeno.citizen.activity.MarriageCertificateOtherDetailsActivity.details;
import static com.obmeno.citizen.activity.MarriageCertificateOtherDetailsActivity.instanceOtherDetail;
import static com.obmeno.citizen.activity.MarriageCertificateOtherDetailsActivity.marriageYear;

/**
 * The six photo buttons share the one onClick below. The date picker and next actions are public
 * methods that take a View.
 */
public class MarriageCertificateGroomDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etGroomeName;
    private EditText etGroomeAge;

    private ImageView ivAttchmentPhoto;
    private ImageView ivAttchmentPhoto1;
    private TextView tvChangePhoto;
    private TextView tvChangePhoto1;
    private LinearLayout llCameraGallery;
    private LinearLayout llCameraGallery1;
    /**
     * Previews restored by setData. The camera and gallery handlers get these values as arguments
     * and assign only their own local copies, so these fields are not changed by a new pick.
     */
    private Bitmap groomBitmap;
    private Bitmap brideBitmap;
    /**
     * Cached photo path for the groom (imagePath) and the bride (imagePath1). These are the values
     * stored in details and sent. Null means no photo, which checkFields rejects.
     * onChangePhotoClick resets them to null, and the background cache writes set them.
     */
    private String imagePath;
    private String imagePath1;
    /**
     * Camera output files for the groom and the bride. onCameraClick nulls both on every launch,
     * so only the side being captured holds a file.
     */
    private File imageFile;
    private File imageFile1;
    /**
     * True when the last photo action came from a bride control. It persists across the camera or
     * gallery round trip and selects the side in onActivityResult and onChangePhotoClick.
     */
    private boolean fromBride = false;
    /**
     * Request codes for permissions, gallery, app settings and camera. They are distinct, so
     * onActivityResult and onRequestPermissionsResult can tell the calls apart.
     */
    private final int APP_PERMISSION = 101;
    private final int RC_IMAGE_GALLARY = 194;
    private final int APP_DETAIL_SETTINGS = 112;
    private final int RC_CAMERA = 195;
    private Calendar calendar;
    private DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    /**
     * Formats the picked birth date as a four-digit year, two-digit month and two-digit day joined
     * by hyphens, into apidate.
     */
    private DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private String apidate, apidate1;
    /**
     * Minimum groom age checked by the groom age watcher. checkFields and the date picker compare
     * against the literal 21, and the bride checks use the literal 18.
     */
    private static final int allowedDOB = 21;
    private CheckBox declarationCheckbox;
    private SimpleDateFormat validateDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());


    private EditText etBrideName, etBrideAge;
    /**
     * Kept in a field so the completion listener can read task.getResult() after the task
     * finishes.
     */
    private MarriageRegistrationApplyTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marriage_certificate_groom_details_apply);
        initControls();
    }


    /**
     * Binds the toolbar and both halves of the form and attaches the click listeners and age
     * watchers. It ends with setData so any earlier entries are restored.
     */
    private void initControls() {
        // ========================= toolbar =========================
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here. The layout title view replaces the default title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        tvTitle.setText(getString(R.string.groom_title));

        etGroomeName = findViewById(R.id.etGroomeName);
        etGroomeAge = findViewById(R.id.etGroomeAge);

        ivAttchmentPhoto = findViewById(R.id.ivAttchmentPhoto);
        TextView tvCameraClick = findViewById(R.id.tvAttachmentCameraClick);
        TextView tvCameragalleryClick = findViewById(R.id.tvAttchmnentGalleryClick);
        tvChangePhoto = findViewById(R.id.tvChangePhoto);
        llCameraGallery = findViewById(R.id.llCameraGallery);

        etBrideName = findViewById(R.id.etBrideName);
        etBrideAge = findViewById(R.id.etBrideAge);

        ivAttchmentPhoto1 = findViewById(R.id.ivAttchmentPhoto1);
        TextView tvCameraClick1 = findViewById(R.id.tvAttachmentCameraClick1);
        TextView tvCameragalleryClick1 = findViewById(R.id.tvAttchmnentGalleryClick1);
        tvChangePhoto1 = findViewById(R.id.tvChangePhoto1);
        llCameraGallery1 = findViewById(R.id.llCameraGallery1);
        declarationCheckbox = findViewById(R.id.declarationCheckbox);

        tvCameraClick.setOnClickListener(this);
        tvCameragalleryClick.setOnClickListener(this);
        tvChangePhoto.setOnClickListener(this);
        // Rejects an under-age groom as soon as two digits are typed. A single digit is let
        // through so the user can finish typing, and three or more digits are not checked here.
        etGroomeAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The empty check skips the parse when the field is cleared, including the clear
                // made by the setText call below.
                if (!s.toString().isEmpty()) {
                    // For example, typing 1 and then 9 gives "19", which has length 2 and is below
                    // 21, so the dialog shows and the field is cleared. Typing "25" passes.
                    if (s.toString().length() == 2 && Integer.parseInt(s.toString()) < allowedDOB) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MarriageCertificateGroomDetailsActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(getString(R.string.dob_alert_msg_grrom_valid))
                                .setPositiveButton(getString(R.string.ok), null);

                        androidx.appcompat.app.AlertDialog alert = builder.create();
                        alert.show();
                        // Clearing the text fires afterTextChanged again with an empty string,
                        // which the isEmpty guard stops.
                        etGroomeAge.setText("");
                    }
                }
            }
        });

        tvCameraClick1.setOnClickListener(this);
        tvCameragalleryClick1.setOnClickListener(this);
        tvChangePhoto1.setOnClickListener(this);
        // Same two-digit check as the groom watcher, with a bride threshold of 18. For example,
        // "17" is cleared with the bride message, and "18" stays.
        etBrideAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    if (s.toString().length() == 2 && Integer.parseInt(s.toString()) < 18) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MarriageCertificateGroomDetailsActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(getString(R.string.dob_alert_msg_bride_valid))
                                .setPositiveButton(getString(R.string.ok), null);

                        androidx.appcompat.app.AlertDialog alert = builder.create();
                        alert.show();
                        etBrideAge.setText("");
                    }
                }
            }
        });
        // This runs after the watchers are attached, so restored ages also go through the
        // two-digit check when setData writes them.
        setData();
    }

    /**
     * Refills the form from the shared details object when it exists. A photo path that is present
     * is reloaded as a preview, and the camera and gallery row is swapped for the change photo
     * link, as after a fresh pick.
     */
    private void setData() {
        if (details != null) {

            etGroomeName.setText(details.getGroomName());
            etGroomeAge.setText(details.getGroomAge());
            if (details.getGroomImagePath() != null) {
                // The stored path is copied into imagePath as well, so checkFields accepts a
                // restored photo without a new pick.
                groomBitmap = BmpUtils.getResampledBitmap(details.getGroomImagePath(), 800);

                ivAttchmentPhoto.setImageBitmap(groomBitmap);
                imagePath = details.getGroomImagePath();
                llCameraGallery.setVisibility(View.GONE);
                tvChangePhoto.setVisibility(View.VISIBLE);
            }

            etBrideName.setText(details.getBrideName());
            etBrideAge.setText(details.getBrideAge());
            if (details.getBrideImagePath() != null) {
                brideBitmap = BmpUtils.getResampledBitmap(details.getBrideImagePath(), 800);

                ivAttchmentPhoto1.setImageBitmap(brideBitmap);
                imagePath1 = details.getBrideImagePath();
                llCameraGallery1.setVisibility(View.GONE);
                tvChangePhoto1.setVisibility(View.VISIBLE);
            }
            // The saved declaration is restored here, but saveData only ever sets it to true.
            declarationCheckbox.setChecked(details.isDeclaration());
        }
    }

    @Override
    public void onClick(View view) {
        // Each case sets fromBride before calling the shared handler. The handlers, and the later
        // onActivityResult, read the flag instead of a parameter.
        switch (view.getId()) {
            case R.id.tvAttachmentCameraClick:
                fromBride = false;
                onCameraClick();
                break;
            case R.id.tvAttachmentCameraClick1:
                fromBride = true;
                onCameraClick();
                break;
            case R.id.tvAttchmnentGalleryClick:
                fromBride = false;
                onGalleryClick();
                break;
            case R.id.tvAttchmnentGalleryClick1:
                fromBride = true;
                onGalleryClick();
                break;
            case R.id.tvChangePhoto:
                fromBride = false;
                onChangePhotoClick();
                break;
            case R.id.tvChangePhoto1:
                fromBride = true;
                onChangePhotoClick();
                break;
        }
    }

    /**
     * Starts a full-size camera capture into a new file in the public Pictures folder. If
     * permissions are missing, it requests them and returns, so the user has to tap again after
     * granting. Both files are reset first, and only the side chosen by fromBride gets a new one.
     * If createImageFile throws, the camera is not started.
     */
    public void onCameraClick() {
        if (isPermissionRequired()) return;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageFile = null;
        imageFile1 = null;
        if (fromBride) {
            try {
                imageFile1 = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (imageFile1 != null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, imageFile1.getName());

                // A MediaStore row is inserted with the file's name as its title and an
                // orientation of 90 when the manufacturer is samsung, otherwise 0.
                values.put(MediaStore.Images.Media.ORIENTATION, Build.MANUFACTURER.equalsIgnoreCase("samsung") ? 90 : 0);
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From Lollipop on, the output target is a FileProvider content uri whose
                    // authority is the package name plus ".provider". That authority must match a
                    // provider declared for the app. Older versions get a plain file uri.
                    Uri photoURI = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName() + ".provider",
                            imageFile1);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile1));
                }
                startActivityForResult(takePictureIntent, RC_CAMERA);
            }
        } else {
            try {
                imageFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (imageFile != null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, imageFile.getName());

                values.put(MediaStore.Images.Media.ORIENTATION, Build.MANUFACTURER.equalsIgnoreCase("samsung") ? 90 : 0);
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri photoURI = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName() + ".provider",
                            imageFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                }
                // The camera writes into imageFile. onActivityResult then reads that same file
                // through getImageFromCamera.
                startActivityForResult(takePictureIntent, RC_CAMERA);
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Handles only the APP_PERMISSION request. When a permission is denied, it shows one
        // message and offers the app's system settings page. Nothing is relaunched after a grant.
        switch (requestCode) {

            case APP_PERMISSION:
                String message = "";
                loop:
                for (int i = 0, j = permissions.length; i < j; i++) {
                    String permission = permissions[i];

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                            message += getString(R.string.msg_dialog_no_location_permission);
                            break loop;
                        } else if (Manifest.permission.CAMERA.equals(permission)) {
                            message += getString(R.string.msg_dialog_no_camera_permission);
                            break loop;
                        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            message += getString(R.string.msg_dialog_no_storage_permission);
                            break loop;
                        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                            message += getString(R.string.msg_dialog_no_storage_permission);
                            break loop;
                        }
                    }
                }

                // An empty message means every listed permission was granted, or that no known
                // permission was denied, so no dialog appears.
                if (!message.equals("")) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MarriageCertificateGroomDetailsActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage(message)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    // The settings screen is started with APP_DETAIL_SETTINGS, but
                                    // onActivityResult has no branch for it, so returning from
                                    // settings changes nothing here.
                                    startActivityForResult(intent, APP_DETAIL_SETTINGS);
                                }
                            });

                    android.app.AlertDialog alert = builder.create();
                    alert.show();
                }
                break;
        }
    }

    /**
     * Returns false when write storage, read storage and camera are all granted. Otherwise it
     * requests the missing ones and returns true, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean isPermissionRequired() {

        List<String> permissionsWeNeed = new ArrayList<String>();

        // Storage and camera are checked. Any one missing causes all the missing ones to be
        // requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsWeNeed.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsWeNeed.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionsWeNeed.add(Manifest.permission.CAMERA);
        }

        if (permissionsWeNeed.size() == 0) {
            // All permissions are granted
            return false;
        }
        // The request is asynchronous. Returning true tells onCameraClick to stop instead of
        // waiting for the user's answer.
        ActivityCompat.requestPermissions(this, permissionsWeNeed.toArray(new String[permissionsWeNeed.size()]), APP_PERMISSION);
        return true;
    }

    /**
     * Opens the system image picker. The chosen image uri comes back in onActivityResult under
     * RC_IMAGE_GALLARY, and fromBride says which side it is for.
     */
    public void onGalleryClick() {
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gallery, RC_IMAGE_GALLARY);
    }

    /**
     * Creates an empty jpg in the public Pictures directory, making the directory if needed. The
     * prefix is JPEG_ plus a timestamp down to the second.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        // createTempFile adds its own unique part after the prefix, so two captures in the same
        // second still get distinct files.
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /**
     * Only successful camera and gallery results are handled. A cancel or any other request code
     * leaves the form unchanged. The side passed on is chosen by fromBride, as it was set when the
     * capture or pick began.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == RC_CAMERA) {
            getImageFromCamera(
                    fromBride ? imageFile1 : imageFile,
                    fromBride ? brideBitmap : groomBitmap,
                    fromBride ? imagePath1 : imagePath,
                    fromBride ? ivAttchmentPhoto1 : ivAttchmentPhoto,
                    fromBride ? llCameraGallery1 : llCameraGallery,
                    fromBride ? tvChangePhoto1 : tvChangePhoto
            );
        } else if (resultCode == RESULT_OK && requestCode == RC_IMAGE_GALLARY) {
            // For a gallery result, the image is identified only by the uri in the returned
            // intent.
            Uri path = data.getData();
            getImageFromGallery(path,
                    fromBride ? brideBitmap : groomBitmap,
                    fromBride ? imagePath1 : imagePath,
                    fromBride ? ivAttchmentPhoto1 : ivAttchmentPhoto,
                    fromBride ? llCameraGallery1 : llCameraGallery,
                    fromBride ? tvChangePhoto1 : tvChangePhoto
            );
        }
    }

    /**
     * Loads the picked image, rotates it upright using the EXIF orientation of the file behind the
     * uri, shows it, and queues the background cache write that sets imagePath or imagePath1. If
     * the uri has no file path, the EXIF step is skipped and the unrotated bitmap is used.
     */
    private void getImageFromGallery(Uri path, Bitmap bitmap, String imagePath,
                                     ImageView ivAttchment, LinearLayout llCameraGallery, TextView tvChangePhoto) {
        try {
            // The bitmap is decoded from the content uri, so the preview can still work when
            // getRealPathFromURI returns null.
            bitmap = BmpUtils.getResampledBitmap(this.getContentResolver(), path, 800);

            String mImagePath = getRealPathFromURI(this, path);
            ExifInterface exif = null;
            try {
                // Throwing here reuses the IOException catch below, so a missing path skips
                // rotation without aborting the pick.
                if (mImagePath == null) {
                    throw new IOException("No file path for " + path);
                }
                exif = new ExifInterface(mImagePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                LogTag.v("orientation " + orientation);
                Matrix matrix = new Matrix();
                // EXIF orientation values 3, 6 and 8 mean rotate by 180, 90 and 270 degrees. For
                // example, a 1000x750 bitmap with value 6 is turned 90 degrees into a 750x1000
                // bitmap. Any other value, such as the normal default of 1, leaves the bitmap as
                // it is.
                if (orientation == 3) {
                    LogTag.v("orientation ORIENTATION_ROTATE_180 " + orientation);
                    matrix.postRotate(180);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } else if (orientation == 6) {
                    LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                    matrix.postRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } else if (orientation == 8) {
                    LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                    matrix.postRotate(270);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The preview shows at once, even though the cached file and its path are only ready
            // when the background write finishes.
            ivAttchment.setImageBitmap(bitmap);

            Bitmap finalBitmap = bitmap;
            final boolean forBride = fromBride;
            // AsyncTask.execute runs on the serial executor, so cache writes from several picks
            // run one after another in the order they were queued.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    Log.d("Image Thread Run Time", "" + new Date());
                    FileCache fileCache = new FileCache(MarriageCertificateGroomDetailsActivity.this);
                    try {
                        // The side is taken when the task is queued, not when it runs. imagePath
                        // or imagePath1 stays null until this write finishes, and stays null if
                        // the write fails. checkFields then reports a missing photo.
                        if (forBride) {
                            MarriageCertificateGroomDetailsActivity.this.imagePath1 = fileCache.cacheBitmap(finalBitmap);
                        } else {
                            MarriageCertificateGroomDetailsActivity.this.imagePath = fileCache.cacheBitmap(finalBitmap);
                        }
                    } catch (IOException e) {
                        LogTag.e(e.getMessage());
                    }
                    Log.d("Image Thread Close Time", "" + new Date());
                }
            });

            // The swap to the change photo link is made only if no NullPointerException came
            // earlier in the try block.
            llCameraGallery.setVisibility(View.GONE);
            tvChangePhoto.setVisibility(View.VISIBLE);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Camera version of getImageFromGallery. It decodes the file the camera wrote into, applies
     * the same EXIF rotation, shows the preview and queues the same background cache write.
     */
    private void getImageFromCamera(File issueImage, Bitmap bitmap, String imagePath,
                                    ImageView ivAttchment, LinearLayout llCameraGallery, TextView tvChangePhoto) {

        // A null file means createImageFile failed or the matching file was reset by a later
        // camera launch, so nothing is shown or cached.
        if (issueImage == null) {
            LogTag.v("issueImagePath " + null);
            return;
        }

        String mImagePath = issueImage.getAbsolutePath();
        // The EXIF data is read from the original capture file, while the bitmap being rotated is
        // the resampled copy.
        bitmap = BmpUtils.getResampledBitmap(issueImage.getAbsolutePath(), 800);

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(mImagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            LogTag.v("orientation " + orientation);
            Matrix matrix = new Matrix();
            // Same mapping as for the gallery: 3 turns by 180 degrees, 6 by 90 and 8 by 270, and
            // other values keep the bitmap unchanged.
            if (orientation == 3) {
                LogTag.v("orientation ORIENTATION_ROTATE_180 " + orientation);
                matrix.postRotate(180);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else if (orientation == 6) {
                LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                matrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else if (orientation == 8) {
                LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                matrix.postRotate(270);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        ivAttchment.setImageBitmap(bitmap);

        Bitmap finalBitmap = bitmap;
        // The side is captured when the write is queued, so a later tap on the other side's
        // buttons cannot redirect where this path is stored.
        final boolean forBride = fromBride;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Log.d("Image Thread Run Time", "" + new Date());
                FileCache fileCache = new FileCache(MarriageCertificateGroomDetailsActivity.this);
                try {
                    if (forBride) {
                        MarriageCertificateGroomDetailsActivity.this.imagePath1 = fileCache.cacheBitmap(finalBitmap);
                    } else {
                        MarriageCertificateGroomDetailsActivity.this.imagePath = fileCache.cacheBitmap(finalBitmap);
                    }
                } catch (IOException e) {
                    LogTag.e(e.getMessage());
                }
                Log.d("Image Thread Close Time", "" + new Date());
            }
        });

        llCameraGallery.setVisibility(View.GONE);
        tvChangePhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Resolves a content uri to a file path through the DATA column, for use by ExifInterface. A
     * null cursor (a file uri) gives null. The cursor is always closed, even when the lookup
     * throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row of the query result is read.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like the back button, leaving details as they were and not
        // saving the form.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a date picker for the groom's birth date and turns the picked year into an age
     * measured against marriageYear. The dialog starts at the previously picked date, or at today
     * on first use, and future dates are blocked.
     */
    public void onDatePickerClick(View view) {

        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                MarriageCertificateGroomDetailsActivity.this.calendar.set(Calendar.YEAR, year);
                MarriageCertificateGroomDetailsActivity.this.calendar.set(Calendar.MONTH, month);
                MarriageCertificateGroomDetailsActivity.this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Only years are compared, so months and days do not count. For example, a
                // marriageYear 20 more than the picked year gives 20, which is below 21 and shows
                // the toast without changing the age field.
                int get_age = (marriageYear) - year;
                if (get_age < 21) {
                    Toast.makeText(MarriageCertificateGroomDetailsActivity.this, getResources().getString(R.string.dob_alert_msg_grrom_valid), Toast.LENGTH_LONG).show();
                } else {
                    dateFormat.format(MarriageCertificateGroomDetailsActivity.this.calendar.getTime());
                    // apidate keeps the accepted birth date in hyphenated form. Nothing in this
                    // class reads it back.
                    apidate = apiDateFormat.format(MarriageCertificateGroomDetailsActivity.this.calendar.getTime());
                    // Writing the age fires the groom watcher, but get_age is at least 21 here, so
                    // the watcher never clears it.
                    MarriageCertificateGroomDetailsActivity.this.etGroomeAge.setText("" + get_age);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // The dialog has already read its starting date, so resetting calendar to now only sets
        // the max date. onDateSet then writes the picked date into this new instance, and the next
        // opening shows it.
        calendar = Calendar.getInstance();
        // The limit is one second before now, so today can still be picked but later days cannot.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Clears the side chosen by fromBride and shows the placeholder and the camera and gallery row
     * again. Because the path becomes null, checkFields asks for a new photo.
     */
    public void onChangePhotoClick() {
        if (fromBride) {
            brideBitmap = null;
            imagePath1 = null;
            ivAttchmentPhoto1.setImageResource(R.drawable.img_placeholder4);
            llCameraGallery1.setVisibility(View.VISIBLE);
            tvChangePhoto1.setVisibility(View.GONE);
        } else {
            groomBitmap = null;
            imagePath = null;
            ivAttchmentPhoto.setImageResource(R.drawable.img_placeholder4);
            llCameraGallery.setVisibility(View.VISIBLE);
            tvChangePhoto.setVisibility(View.GONE);
        }
    }

    /**
     * An empty string from checkFields means every check passed. Otherwise the first failure is
     * shown and nothing is saved.
     */
    public void onNextClick(View view) {
        String message = checkFields();
        if (!message.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(message)
                    .setPositiveButton(getString(R.string.ok), null);
            androidx.appcompat.app.AlertDialog alert = builder.create();
            alert.show();
            return;
        }

        saveData();
    }

    /**
     * Copies the trimmed form values and both photo paths into the shared details object, then
     * submits it. details must be non-null here. checkFields has already required the checkbox, so
     * the declaration is always set to true at this point.
     */
    private void saveData() {
        details.setGroomName(etGroomeName.getText().toString().trim());
        details.setGroomAge(etGroomeAge.getText().toString().trim());
        details.setGroomImagePath(imagePath);
        details.setBrideName(etBrideName.getText().toString().trim());
        details.setBrideAge(etBrideAge.getText().toString().trim());
        details.setBrideImagePath(imagePath1);
        if (declarationCheckbox.isChecked()) {
            details.setDeclaration(true);
        }
        // Saving happens before submitting, so the task reads the values just entered.
        submitData();
    }


    /**
     * Runs the checks in form order and returns the message of the first one that fails. The order
     * is groom name, age, minimum age and photo, then the same for the bride, then the
     * declaration.
     */
    private String checkFields() {
        String message = "";

        if (TextUtils.isEmpty(etGroomeName.getText().toString().trim())) {

            message = getString(R.string.groom_name_alert);
            return message;
        }
        if (TextUtils.isEmpty(etGroomeAge.getText().toString().trim())) {
            message = getString(R.string.groom_age_alert_msg);
            return message;
        }
        // The value is already known to be non-empty. For example, "20" fails the groom's minimum
        // of 21 here, even if a three-digit entry got past the two-digit watcher.
        if (Integer.parseInt(etGroomeAge.getText().toString().trim()) < 21) {
            message = getString(R.string.dob_alert_msg_grrom_valid);
            return message;
        }
        if (imagePath == null) {
            message = getString(R.string.photo_alert);
            return message;
        }

        if (TextUtils.isEmpty(etBrideName.getText().toString().trim())) {
            message = getString(R.string.bride_name_alert);
            return message;
        }
        if (TextUtils.isEmpty(etBrideAge.getText().toString().trim())) {
            message = getString(R.string.bride_age_alert_msg);
            return message;
        }
        if (Integer.parseInt(etBrideAge.getText().toString().trim()) < 18) {
            message = getString(R.string.dob_alert_msg_bride_valid);
            return message;
        }
        if (imagePath1 == null) {
            message = getString(R.string.photo_alert);
            return message;
        }
        if (!declarationCheckbox.isChecked()) {
            message = getString(R.string.declaration_alert);
            return message;
        }
        return message;
    }

    /**
     * Runs MarriageRegistrationApplyTask with the saved details and shows its result message in a
     * dialog. Confirming the dialog clears details and finishes this screen and the other details
     * screen.
     */
    private void submitData() {
        task = new MarriageRegistrationApplyTask(this, getString(R.string.submitting_data_msg), new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean isUpdated, boolean isCanceled) {


                // A cancelled task shows no dialog and leaves the form open with its data. The
                // result dialog is shown whether or not isUpdated is true.
                if (isCanceled) return;

                SimpleResult result = task.getResult();
                AlertDialog.Builder builder = new AlertDialog.Builder(MarriageCertificateGroomDetailsActivity.this);
                builder.setCancelable(false);
                builder.setMessage(result.getMessage())
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Clearing the shared details means a later visit starts with an
                                // empty form, since setData skips a null object.
                                details = null;
                                if (instanceOtherDetail != null) {
                                    instanceOtherDetail.finish();
                                }
                                MarriageCertificateGroomDetailsActivity.this.finish();
                            }
                        });
                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();

            }
        }, true);
        task.setDetails(details);
        // The submit runs on the thread pool executor, separate from the serial executor that
        // performs the photo cache writes.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
