/*
 * Collects a trade license renewal request on one screen. The inputs are shop, owner and tax
 * details typed into fields, a renewal year range from two spinners, a photo of the old license
 * and an appointment date and time window. The photo comes from the camera or the gallery; it is
 * decoded, turned upright from its EXIF orientation, shown, and cached to a file on a background
 * thread, and that file's path is what gets uploaded. On submit, checkFields finds the first
 * missing input; if none, applyForRenewalLicense copies every field into a RenewalLicenseTask and
 * runs it, then reports the server's answer. The calendar field and the fromTime flag are shared
 * between the date and time picker callbacks.
 */
package com.obmeno.citizen.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.RenewalLicenseTask;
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
 * Acts as click listener for the date field and the two time fields, and as time-change handler,
 * so accepted picker results arrive through onTimeChanged.
 */
public class RenewalTradeLicenseActivity extends AppCompatActivity implements View.OnClickListener, TimePicker.OnTimeChangedListener {

    /**
     * Request codes: APP_PERMISSION ties onRequestPermissionsResult to the request made in
     * isPermissionRequired, and APP_DETAIL_SETTINGS is passed when opening the app settings
     * screen.
     */
    private final int APP_PERMISSION = 10, APP_DETAIL_SETTINGS = 12;

    private EditText etShopNumber, etShopName, etAddress, etMobileNum, etPropertyTaxAccount, etWaterTaxAccount, etBusinessArea, etPlaceLocated;
    private TextView etSubmissionDate, etFromTime, etToTime;
    private Spinner etFromYear, etToYear;
    private Spinner spOwnerShip;
    private CheckBox declarationCheckbox;
    /**
     * licenseImagePath is null until a photo is picked, is cleared again by onChangePhotoClick,
     * and is later replaced by the cached copy's path; checkFields treats null as no photo.
     * apidate holds the chosen date in yyyy-MM-dd form.
     */
    private String licenseImagePath, apidate;
    /**
     * Decoded and rotated photo; it is what the background cache writes, so it must be set before
     * the cache runnable starts.
     */
    private Bitmap licenseBitmap;
    private ImageView ivLicensePhoto;
    private LinearLayout llCameraGallery;
    private TextView tvChangePhoto;
    private RenewalLicenseTask task;
    private String title;
    /**
     * Shared by both pickers: onTimePickerClick replaces it with the current time on every open,
     * while onDatePickerClick reuses it when non-null. The date dialog therefore opens on the last
     * picked date, unless a time picker was opened since.
     */
    private Calendar calendar;

    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    private int RC_IMAGE_GALLARY = 94, RC_CAMERA = 95;

    /**
     * Selects which field the next accepted time goes to: true for etFromTime, false for etToTime.
     * It is set by onClick before each picker opens and kept across the re-open after a rejected
     * time.
     */
    private boolean fromTime = false;

    /**
     * Target file handed to the camera app; onActivityResult reads the photo back from it, so it
     * must still be set when the camera returns.
     */
    private File imageFile;

    /**
     * Locale.US keeps the month abbreviation in English whatever the device language. This display
     * text is also what the task receives as the appointment date.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    private DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renewal_trade_license);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("title")) {
            title = extras.getString("title");
        }

        initControls();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the layout's own tvActionBarTitle view shows it
        // instead. Home-as-up adds the back arrow handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.tvActionBarTitle)).setText(title);

        etShopNumber = findViewById(R.id.etShopNumber);
        etShopName = findViewById(R.id.etShopName);
        etAddress = findViewById(R.id.etAddress);
        etMobileNum = findViewById(R.id.etMobileNum);
        spOwnerShip = findViewById(R.id.spOwnerShip);
        etPropertyTaxAccount = findViewById(R.id.etPropertyTaxAccount);
        etWaterTaxAccount = findViewById(R.id.etWaterTaxAccount);
        etBusinessArea = findViewById(R.id.etBusinessArea);
        etPlaceLocated = findViewById(R.id.etPlaceLocated);
        llCameraGallery = findViewById(R.id.llCameraGallery);
        tvChangePhoto = findViewById(R.id.tvChangePhoto);
        etSubmissionDate = findViewById(R.id.etSubmissionDate);
        declarationCheckbox = findViewById(R.id.declarationCheckbox);
        ivLicensePhoto = findViewById(R.id.ivLicensePhoto);
        etFromYear = findViewById(R.id.etFromYear);
        etToYear = findViewById(R.id.etToYear);
        etFromTime = findViewById(R.id.etFromTime);
        etToTime = findViewById(R.id.etToTime);

        // Only these three views route through onClick; their text is set by the pickers rather
        // than typed.
        etSubmissionDate.setOnClickListener(this);
        etFromTime.setOnClickListener(this);
        etToTime.setOnClickListener(this);

        // Item 0 of each spinner acts as the unselected state: checkFields rejects position 0 for
        // the ownership spinner and for both year spinners.
        ArrayAdapter<String> ownershipSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_dropdown, R.id.tv_item, getResources().getStringArray(R.array.ownership));
        ownershipSpinnerAdapter.setDropDownViewResource(R.layout.item_spinner);
        spOwnerShip.setAdapter(ownershipSpinnerAdapter);
        spOwnerShip.setOnItemSelectedListener(null);

        ArrayAdapter<String> yearSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_dropdown, R.id.tv_item, getResources().getStringArray(R.array.renewalYear));
        yearSpinnerAdapter.setDropDownViewResource(R.layout.item_spinner);
        etFromYear.setAdapter(yearSpinnerAdapter);
        // Both year spinners share one adapter, so they offer the same list of years.
        etToYear.setAdapter(yearSpinnerAdapter);
        etFromYear.setOnItemSelectedListener(null);
        etToYear.setOnItemSelectedListener(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves exactly like the system back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case APP_PERMISSION:
                String alertMessage = "";
                // Only the first denied permission that has a known message is reported. Requests
                // go out in the order write storage, read storage, camera, so a storage denial
                // hides the camera one.
                for (int i = 0, len = permissions.length; i < len; i++) {
                    String permission = permissions[i];

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                            alertMessage = getString(R.string.msg_dialog_no_location_permission);
                            break;
                        } else if (Manifest.permission.CAMERA.equals(permission)) {
                            alertMessage = getString(R.string.msg_dialog_no_camera_permission);
                            break;
                        }
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            alertMessage = getString(R.string.msg_dialog_no_storage_permission);
                            break;
                        }
                        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                            alertMessage = getString(R.string.msg_dialog_no_storage_permission);
                            break;
                        }
                    }
                }

                // Nothing is shown when every listed permission was granted. The user must then
                // tap the camera button again, since the first tap stopped at the request.
                if (!alertMessage.equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // The dialog cannot be dismissed with back or an outside touch; its only
                    // button opens this app's details page in the system settings, so the
                    // permission can be granted there.
                    builder.setCancelable(false);
                    builder.setMessage(alertMessage)
                            .setPositiveButton(getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivityForResult(intent, APP_DETAIL_SETTINGS);
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                break;
        }
    }

    /**
     * Returns true when at least one of storage write, storage read or camera is not yet granted,
     * after requesting exactly the missing ones in that order. False means all three are held and
     * the caller may go on. Because the request completes asynchronously, true tells the caller to
     * stop now.
     */
    public boolean isPermissionRequired() {
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        if (permissionList.size() == 0) {
            return false;
        } else {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), APP_PERMISSION);
            return true;
        }
    }

    /**
     * Clears the chosen photo, so checkFields reports the old-license alert until a new one is
     * picked. It also swaps the change link back for the camera and gallery choices.
     */
    public void onChangePhotoClick(View view) {
        licenseImagePath = null;
        licenseBitmap = null;
        ivLicensePhoto.setImageResource(R.drawable.img_placeholder4);
        llCameraGallery.setVisibility(View.VISIBLE);
        tvChangePhoto.setVisibility(View.GONE);
    }

    public void onCameraClick(View view) {
        // When a permission is missing, the request dialog is shown and this click does nothing
        // more.
        if (isPermissionRequired()) return;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Reset first, so a failed file creation leaves null here instead of an earlier file.
        imageFile = null;
        try {
            imageFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If the file could not be created, the camera is not launched at all.
        if (imageFile != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, imageFile.getName());
            // Rotation stored with the media store row: 90 degrees on one manufacturer's devices,
            // 0 on all others.
            int orientation = Build.MANUFACTURER.equalsIgnoreCase("samsung") ? 90 : 0;
            values.put(MediaStore.Images.Media.ORIENTATION, orientation);

            // Registers the image title and orientation in the media store; the photo itself is
            // written into imageFile by the camera app through EXTRA_OUTPUT.
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // From Lollipop on, a content Uri from FileProvider is passed. Its authority, the
            // package name plus .provider, must match a provider declared for the app, or
            // getUriForFile throws IllegalArgumentException. Older versions get a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", imageFile));
            } else {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            }

            startActivityForResult(takePictureIntent, RC_CAMERA);
        }
    }

    /**
     * Creates an empty, uniquely named file in the public Pictures directory, making that
     * directory first if needed. createTempFile inserts random digits between prefix and suffix,
     * giving JPEG_<stamp>_<digits>.jpg, so two calls in the same second still get different names.
     * Throws IOException when the file cannot be made, which onCameraClick catches.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        LogTag.v("Path " + licenseImagePath);
        return image;
    }

    public void onGalleryClick(View view) {
        // Lets the user pick any image from external media; the returned Uri is resolved in
        // onActivityResult.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, RC_IMAGE_GALLARY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results match neither branch and leave the current photo untouched.
        if (resultCode == RESULT_OK && requestCode == RC_CAMERA) {
            // Without a target file there is nothing to read back, so the result is ignored.
            if (imageFile == null) {
                LogTag.v("licenseImagePath " + null);
                return;
            }
            // The original file path is set first so EXIF can be read from it; the background task
            // later swaps it for the cached copy's path.
            licenseImagePath = imageFile.getAbsolutePath();
            licenseBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
            try {
                ExifInterface ei = new ExifInterface(licenseImagePath);
                // EXIF values 3, 6 and 8 are the standard ORIENTATION_ROTATE_180, ROTATE_90 and
                // ROTATE_270 codes. The bitmap is rotated by that many degrees so it shows
                // upright; for example, a portrait shot stored sideways with value 6 is turned 90
                // degrees. Any other value, including normal, leaves the bitmap as decoded.
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                LogTag.v("orientation " + orientation);
                Matrix matrix = new Matrix();
                if (orientation == 3) {
                    LogTag.v("orientation ORIENTATION_ROTATE_180 " + orientation);
                    matrix.postRotate(180);
                    // Each rotation builds a new bitmap from the whole source; filter true smooths
                    // the rotated pixels.
                    licenseBitmap = Bitmap.createBitmap(licenseBitmap, 0, 0, licenseBitmap.getWidth(), licenseBitmap.getHeight(), matrix, true); // rotating bitmap
                } else if (orientation == 6) {
                    LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                    matrix.postRotate(90);
                    licenseBitmap = Bitmap.createBitmap(licenseBitmap, 0, 0, licenseBitmap.getWidth(), licenseBitmap.getHeight(), matrix, true); // rotating bitmap
                } else if (orientation == 8) {
                    LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                    matrix.postRotate(270);
                    licenseBitmap = Bitmap.createBitmap(licenseBitmap, 0, 0, licenseBitmap.getWidth(), licenseBitmap.getHeight(), matrix, true); // rotating bitmap
                }
            } catch (IOException e) {
                // An unreadable EXIF block only skips the rotation; the bitmap is still shown as
                // decoded.
                e.printStackTrace();
            }
            ivLicensePhoto.setImageBitmap(licenseBitmap);

            // Caching runs off the main thread. When cacheBitmap succeeds, licenseImagePath
            // becomes the cached file's path; on IOException it keeps the path set above. The
            // upload sends whichever path is held when submit is pressed.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    Log.d("Image Thread Run Time", "" + new Date());

                    FileCache fileCache = new FileCache(RenewalTradeLicenseActivity.this);
                    try {

                        licenseImagePath = fileCache.cacheBitmap(licenseBitmap);
                    } catch (IOException e) {
                        LogTag.e(e.getMessage());
                    }
                    Log.d("Image Thread Close Time", "" + new Date());
                }
            });

            // Hides the camera and gallery choices and shows the change link once a photo is in
            // place.
            llCameraGallery.setVisibility(View.GONE);
            tvChangePhoto.setVisibility(View.VISIBLE);
        } else if (resultCode == RESULT_OK && requestCode == RC_IMAGE_GALLARY) {
            // A null result Intent throws the NullPointerException caught at the bottom, which
            // leaves the earlier photo state as it was.
            Uri uri = data.getData();

            try {
                licenseBitmap = BmpUtils.getResampledBitmap(getContentResolver(), uri, 800);

                try {
                    // The file path is needed only for ExifInterface. When the provider offers no
                    // path, an IOException is thrown on purpose so the rotation is skipped, and
                    // licenseImagePath stays null until the background cache fills it.
                    licenseImagePath = getRealPathFromURI(this, uri);
                    if (licenseImagePath == null) {
                        throw new IOException("No file path for " + uri);
                    }
                    LogTag.v("licenseImagePath " + licenseImagePath);
                    ExifInterface ei = new ExifInterface(licenseImagePath);
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    LogTag.v("orientation " + orientation);
                    Matrix matrix = new Matrix();
                    if (orientation == 3) {
                        LogTag.v("orientation ORIENTATION_ROTATE_180 " + orientation);
                        matrix.postRotate(180);
                        licenseBitmap = Bitmap.createBitmap(licenseBitmap, 0, 0, licenseBitmap.getWidth(), licenseBitmap.getHeight(), matrix, true); // rotating bitmap
                    } else if (orientation == 6) {
                        LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                        matrix.postRotate(90);
                        licenseBitmap = Bitmap.createBitmap(licenseBitmap, 0, 0, licenseBitmap.getWidth(), licenseBitmap.getHeight(), matrix, true); // rotating bitmap
                    } else if (orientation == 8) {
                        LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                        matrix.postRotate(270);
                        licenseBitmap = Bitmap.createBitmap(licenseBitmap, 0, 0, licenseBitmap.getWidth(), licenseBitmap.getHeight(), matrix, true); // rotating bitmap
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ivLicensePhoto.setImageBitmap(licenseBitmap);

                // Same caching as in the camera branch. For picks without a file path it is the
                // only source of licenseImagePath, so checkFields reports no photo until it
                // finishes.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Image Thread Run Time", "" + new Date());

                        FileCache fileCache = new FileCache(RenewalTradeLicenseActivity.this);
                        try {

                            licenseImagePath = fileCache.cacheBitmap(licenseBitmap);
                        } catch (IOException e) {
                            LogTag.e(e.getMessage());
                        }
                        Log.d("Image Thread Close Time", "" + new Date());
                    }
                });

                llCameraGallery.setVisibility(View.GONE);
                tvChangePhoto.setVisibility(View.VISIBLE);

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the DATA column of the first row for the given content Uri, or null when no provider
     * answers the query (a file Uri). The cursor is closed in finally, including when
     * getColumnIndexOrThrow throws IllegalArgumentException because the column is absent.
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

    @Override
    public void onClick(View view) {

        // Dispatches the three picker fields. Setting fromTime before the dialog opens tells
        // onTimeChanged which field to fill.
        switch (view.getId()) {

            case R.id.etSubmissionDate:
                onDatePickerClick(etSubmissionDate);
                break;

            case R.id.etFromTime:
                fromTime = true;
                onTimePickerClick();
                break;

            case R.id.etToTime:
                fromTime = false;
                onTimePickerClick();
                break;

        }
    }

    /**
     * Opens a 12-hour time dialog preset to the current time. It resets the shared calendar, so a
     * later date dialog starts from today.
     */
    private void onTimePickerClick() {
        calendar = Calendar.getInstance();
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // The chosen time goes through the same range check and formatting in
                // onTimeChanged.
                onTimeChanged(view, hour, minute);
            }
        }, mHour, mMinute, false);
        mTimePicker.show();
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
        // Only times from 11:00 to 17:00 are accepted
        boolean isLess = hour >= 11 && (hour != 11 || minute >= 0) && hour <= 17 && (hour != 17 || minute <= 0);

        // Boundary examples: 11:00 and 17:00 pass, while 10:59 and 17:01 fail. A rejected time
        // reopens the dialog with the current time and shows a toast; fromTime is unchanged, so
        // the retry fills the same field.
        if (!isLess) {
            onTimePickerClick();
            Toast.makeText(this, "Please select time between 11 AM - 5 PM", Toast.LENGTH_LONG).show();
        } else {

            // Converts 24-hour input to 12-hour text: 15:07 becomes 3:07 PM, 12:30 becomes 12:30
            // PM, and 11:05 stays 11:05 AM. Minutes below 10 get a leading zero.
            String AM_PM = "AM";

            if (hour > 12) {
                hour = hour - 12;
                AM_PM = "PM";
            } else if (hour == 0) {
                hour = hour + 12;
            } else if (hour == 12) {
                AM_PM = "PM";
            }

            String m;

            if (minute < 10) {
                m = "0" + minute;
            } else {
                m = String.valueOf(minute);
            }

            if (fromTime) {
                etFromTime.setText(hour + ":" + m + " " + AM_PM);
            } else if (!fromTime) {
                etToTime.setText(hour + ":" + m + " " + AM_PM);
            }
        }
    }


    /**
     * The parameter shadows the field of the same name and is the view that receives the text. The
     * shared calendar is created only if absent, so it keeps the last picked date between
     * openings.
     */
    private void onDatePickerClick(final TextView etSubmissionDate) {

        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Only year, month and day are overwritten, and the calendar's time of day stays
                // as it was. The month arrives zero-based from the picker, which matches
                // Calendar.MONTH.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                String dt = dateFormat.format(calendar.getTime());
                // The same date is kept in two forms: the readable one for the field, and the
                // yyyy-MM-dd one in apidate.
                apidate = apiDateFormat.format(calendar.getTime());

                etSubmissionDate.setText(dt);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Days before today cannot be picked. Today itself stays selectable because the minimum is
        // the current instant.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();
    }


    public void onSubmitClick(View view) {

        String errorMsg = checkFields();

        // An empty message means every check passed. Otherwise a one-button dialog shows only the
        // first problem found, and nothing is sent.
        if (!errorMsg.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(errorMsg)
                    .setPositiveButton(getString(R.string.ok), null);
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            applyForRenewalLicense();
        }
    }

    private void applyForRenewalLicense() {

        // The task is kept in a field so the listener can read its result after completion.
        task = new RenewalLicenseTask(this, getString(R.string.submitting_data_msg), new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // When the task was cancelled, nothing is shown here.
                if (!cancelled) { // not cancelled
                    SimpleResult result = task.getResult();
                    // On success the server's message is shown, and its OK button closes this
                    // screen.
                    if (success) { // on success
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(RenewalTradeLicenseActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(result.getMessage())
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                        androidx.appcompat.app.AlertDialog alert = builder.create();
                        alert.show();
                    } else { // on failure
                        // Among failures, only error code 104 gets a dialog here. Its OK closes
                        // this screen, and also the new-license screen when that class's static
                        // instance is set. Any other failure shows nothing from this listener.
                        if (result != null && result.getError() != null && result.getError().getCode() == 104) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(RenewalTradeLicenseActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (NewTradeLicenseActivity.newTradeLicenseActivityInstance != null)
                                                NewTradeLicenseActivity.newTradeLicenseActivityInstance.finish();
                                            finish();
                                        }
                                    });
                            androidx.appcompat.app.AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }
            }
        }, true);

        // The renewal year is sent as the two selected spinner texts joined by a hyphen; for
        // example, from A and to B gives A-B.
        task.setRenewal_year(etFromYear.getSelectedItem().toString() + "-" + etToYear.getSelectedItem().toString());
        task.setProperty_reg_no(etShopNumber.getText().toString().trim());
        task.setFirm_name(etShopName.getText().toString().trim());
        task.setFirm_address(etAddress.getText().toString().trim());
        task.setMobile_number(etMobileNum.getText().toString().trim());
        task.setOwnership(spOwnerShip.getSelectedItem().toString());
        task.setProperty_tax_ac_info(etPropertyTaxAccount.getText().toString().trim());
        task.setWater_tax_ac_info(etWaterTaxAccount.getText().toString().trim());
        // Appointment date and times are sent as the displayed texts, such as 3:07 PM, not as
        // apidate.
        task.setAppointment_date(etSubmissionDate.getText().toString().trim());
        task.setBusiness_area(etBusinessArea.getText().toString().trim());
        task.setAppointment_from_time(etFromTime.getText().toString().trim());
        task.setAppointment_to_time(etToTime.getText().toString().trim());
        task.setFloor_num(etPlaceLocated.getText().toString().trim());
        // The declaration is sent as the text true or false; checkFields has already required it
        // to be checked.
        task.setDeclaration("" + declarationCheckbox.isChecked());
        // This is either the original file path or the cached copy's path, depending on whether
        // the background caching has finished.
        task.setOld_license_path(licenseImagePath);

        // THREAD_POOL_EXECUTOR lets the upload run in parallel rather than queue behind the
        // default serial executor, which AsyncTask.execute uses for the image caching.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Checks run in screen order and stop at the first failure, so the returned text names only
     * one problem; an empty string means all passed. Text fields count as empty after trimming, so
     * a field holding only spaces fails.
     */
    private String checkFields() {
        String alertMessage = "";

        if (etFromYear.getSelectedItemPosition() == 0) {
            alertMessage = "Please select renewal from year.";
        } else if (etToYear.getSelectedItemPosition() == 0) {
            alertMessage = "Please select renewal to year.";
        } else if (TextUtils.isEmpty(etShopNumber.getText().toString().trim())) {
            alertMessage = getString(R.string.shop_number_alert);
        } else if (TextUtils.isEmpty(etShopName.getText().toString().trim())) {
            alertMessage = getString(R.string.shop_name_alert);
        } else if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            alertMessage = getString(R.string.full_address_alert);
        } else if (TextUtils.isEmpty(etMobileNum.getText().toString().trim())) {
            alertMessage = getString(R.string.mobile_number_alert);
        } else if (spOwnerShip.getSelectedItemPosition() == 0) {
            alertMessage = getString(R.string.ownership_alert);
        } else if (TextUtils.isEmpty(etPropertyTaxAccount.getText().toString().trim())) {
            alertMessage = getString(R.string.property_tax_account_alert);
        } else if (TextUtils.isEmpty(etWaterTaxAccount.getText().toString().trim())) {
            alertMessage = getString(R.string.water_tax_account_alert);
        } else if (TextUtils.isEmpty(etBusinessArea.getText().toString().trim())) {
            alertMessage = getString(R.string.business_area_alert);
        } else if (TextUtils.isEmpty(etPlaceLocated.getText().toString().trim())) {
            alertMessage = getString(R.string.place_located_alert);
        } else if (licenseImagePath == null) {
            alertMessage = getString(R.string.old_license_alert);
        } else if (TextUtils.isEmpty(etSubmissionDate.getText().toString().trim())) {
            alertMessage = getString(R.string.submission_date_alert);
        } else if (TextUtils.isEmpty(etFromTime.getText().toString().trim())) {
            alertMessage = "Please provide appointment start time";
        } else if (TextUtils.isEmpty(etToTime.getText().toString().trim())) {
            alertMessage = "Please provide appointment end time";
        } else if (!declarationCheckbox.isChecked()) {
            alertMessage = getResources().getString(R.string.declaration_alert);
        }
        return alertMessage;
    }
}
