/*
 * Collects a drainage service request: a photo of the issue, the applicant's name, father or
 * husband name, address, mobile number, request date and site plan, then sends them with
 * SendDrainageRequestTask. The photo comes from the camera or gallery through
 * startActivityForResult. onActivityResult decodes it, turns it upright from its EXIF orientation,
 * shows it, and on a background thread caches it through FileCache. The cached file's path becomes
 * issueImagePath, which is later handed to the task. checkFields must pass before anything is
 * sent. The camera path first asks for storage and camera permissions and stops if any are
 * missing.
 */
package com.obmeno.citizen.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.SendDrainageRequestTask;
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

public class DrainageFormActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvActionBarTitle;

    /**
     * Request code that onActivityResult answers by running the permission check again.
     */
    private final int APP_DETAIL_SETTINGS = 12;
    /**
     * Request codes that tell onActivityResult whether the camera or the gallery returned.
     */
    private int RC_IMAGE_GALLARY = 94, RC_CAMERA = 95;
    /**
     * Request code for the single combined permission request made in isPermissionRequired.
     */
    private final int APP_PERMISSION = 10;


    private EditText edName, edMobileNumber, edAddress, edFatherHusbandName, edSidePlan;
    private LinearLayout llCameraGallery;
    private ProgressDialog pd;

    /**
     * Camera output file, created before the camera starts and read back in onActivityResult; it
     * must survive between those two calls.
     */
    private File imageFile;
    /**
     * Path of the chosen photo; null means no photo, which checkFields reports first.
     */
    private String issueImagePath;
    private Bitmap issueBitmap;
    private ImageView ivIssuePhoto;
    private SendDrainageRequestTask sendDrainageRequestTask;
    private TextView tvChangePhoto, edDate;
    /**
     * Formats the picked date as abbreviated month, two-digit day and four-digit year in the US
     * locale; this text is what gets sent as the request date.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    /**
     * Created lazily and kept, so the picker reopens on the last date chosen rather than today.
     */
    private Calendar calendar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drainage_form);
        init();


    }


    /**
     * Wires the toolbar with an up arrow and finds the form views; the change-photo link stays
     * hidden until a photo has been taken or picked.
     */
    private void init() {
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(getString(R.string.drainage_form_title));

        ivIssuePhoto = findViewById(R.id.ivIssuePhoto);
        edSidePlan = findViewById(R.id.edSidePlan);
        edMobileNumber = findViewById(R.id.edMobileNumber);
        edAddress = findViewById(R.id.edAddress);
        edFatherHusbandName = findViewById(R.id.edFatherHusbandName);
        edDate = findViewById(R.id.edDate);
        edName = findViewById(R.id.edName);
        llCameraGallery = findViewById(R.id.llCameraGallery);
        tvChangePhoto = findViewById(R.id.tvChangePhoto);
        tvChangePhoto.setVisibility(View.GONE);

        edDate.setOnClickListener(this);

    }

    /**
     * Returns an empty string when the form is valid, otherwise the message for the first failing
     * check, in the order photo, name, father or husband name, address, mobile. Fields are
     * trimmed, so whitespace-only input fails. The date and site plan are never checked.
     */
    private String checkFields() {
        String err = "";

        if (issueImagePath == null)
            err = getString(R.string.alert_valid_image_issue);
        else if (TextUtils.isEmpty(edName.getText().toString().trim()))
            err = getString(R.string.alert_fill_name);
        else if (TextUtils.isEmpty(edFatherHusbandName.getText().toString().trim()))
            err = getString(R.string.alert_fathername);
        else if (TextUtils.isEmpty(edAddress.getText().toString().trim()))
            err = getString(R.string.alert_valid_address_issue);
        else if (TextUtils.isEmpty(edMobileNumber.getText().toString().trim()))
            err = getString(R.string.alert_fill_phone);


        return err;
    }

    /**
     * Shows the first validation message and stops, or else shows a blocking progress dialog and
     * starts the send task.
     */
    public void onSubmitClick(View v) {
        String valid = checkFields();
        if (!TextUtils.isEmpty(valid)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(valid)
                    .setPositiveButton(getString(R.string.ok), null);
            builder.create().show();
            return;
        }

        // Not cancellable by touch or back; only the task listener dismisses it.
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_send_drainage));
        pd.setCancelable(false);
        pd.show();

        sendDrainageRequestTask = new SendDrainageRequestTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // The listener reads the result from the task itself; a null result is treated as
                // failure.
                SimpleResult result = sendDrainageRequestTask.getResult();

                if (pd != null && pd.isShowing())
                    pd.dismiss();

                // On success the server message is shown and OK closes the activity; on failure
                // the dialog only closes itself, so the form stays filled in for another try.
                if (result != null && result.isSuccess()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DrainageFormActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage(result.getMessage())
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                    builder.create().show();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DrainageFormActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage(result != null ? result.getError().getMessage() : getString(R.string.error_unknown))
                            .setPositiveButton(getString(R.string.ok), null);
                    builder.create().show();
                }
            }
        }, "", false);
        // Values go to the task as typed, untrimmed; the date is empty text if the picker was
        // never used.
        sendDrainageRequestTask.setName(edName.getText().toString());
        sendDrainageRequestTask.setMiddlename(edFatherHusbandName.getText().toString());
        sendDrainageRequestTask.setAddress(edAddress.getText().toString());
        sendDrainageRequestTask.setMobileNumber(edMobileNumber.getText().toString());
        sendDrainageRequestTask.setRequestDate(edDate.getText().toString());
        sendDrainageRequestTask.setSitePlan(edSidePlan.getText().toString());
        // The photo path is the task's execute argument rather than a setter; the thread-pool
        // executor runs it in parallel instead of on the default serial queue.
        sendDrainageRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, issueImagePath);
    }

    /**
     * Opens a date picker seeded from calendar and writes the chosen date into edDate through
     * dateFormat.
     */
    public void onDatePickerClick(View v) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String requestDate = dateFormat.format(calendar.getTime());
                edDate.setText(requestDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // A minimum one second before now keeps today selectable while blocking earlier days.
        picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        picker.show();
    }

    /**
     * If any permission is missing, a request is made and nothing else happens, so the user must
     * tap again after granting. Otherwise it creates the output file and starts the camera writing
     * into it.
     */
    public void onCameraClick(View v) {

        if (isPermissionRequired()) {

            return;
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create the File where the photo should go
        imageFile = null;
        try {
            imageFile = createImageFile();
        } catch (IOException ex) {
            // Error occurred while creating the File
            ex.printStackTrace();
        }
        // Continue only if the File was successfully created
        if (imageFile != null) {
            // Inserts a MediaStore entry titled with the file name; the orientation stored is 90
            // when the manufacturer is samsung and 0 for every other maker.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, imageFile.getName());
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung"))
                values.put(MediaStore.Images.Media.ORIENTATION, 90);
            else
                values.put(MediaStore.Images.Media.ORIENTATION, 0);

            this.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // From Lollipop on, the output Uri comes from the FileProvider whose authority is the
            // package name plus ".provider"; older versions get a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", imageFile));
            } else {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(imageFile));
            }
            startActivityForResult(cameraIntent, RC_CAMERA);
        }
    }

    public void onGalleryClick(View v) {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RC_IMAGE_GALLARY);
    }


    /**
     * Gathers every missing permission among storage read/write and camera, and asks for them all
     * in one request. Returns true when a request was made, false only when all three are already
     * granted.
     */
    public boolean isPermissionRequired() {
        List<String> permissionsList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.CAMERA);
        }

        if (permissionsList.size() == 0) {
            return false;
        }
        ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), APP_PERMISSION);
        return true;
    }


    /**
     * Creates a uniquely named .jpg in the public Pictures directory, making the directory if
     * needed. The name is "JPEG_", a yyyyMMdd_HHmmss stamp, "_", then the digits createTempFile
     * adds. An IOException goes to the caller, which then skips the camera.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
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

        LogTag.v("Path " + issueImagePath);
        return image;
    }


    /**
     * Handles three cases: a camera photo, a gallery pick, and a return from app settings. A
     * cancelled camera or gallery result changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RC_CAMERA) {
            if (imageFile == null) {
                LogTag.v("issueImagePath null");
                return;
            } else {
                issueImagePath = imageFile.getAbsolutePath();
            }
            // Decodes the captured file through BmpUtils with 800 as the size argument; the
            // rotation below works on this decoded bitmap, not on the file.
            issueBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);


            // Only the 90, 180 and 270 EXIF values rotate the bitmap; normal, undefined or
            // mirrored values leave it unchanged, and an unreadable EXIF block leaves it
            // unrotated.
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            try {
                ExifInterface exif = new ExifInterface(issueImagePath);
                orientation = exif.getAttributeInt((ExifInterface.TAG_ORIENTATION), ExifInterface.ORIENTATION_NORMAL);
                LogTag.v("orientation " + orientation);
                Matrix matrix = new Matrix();
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    LogTag.v("orientation ORIENTATION_ROTATE_180 " + orientation);
                    matrix.postRotate(180);
                    issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(), issueBitmap.getHeight(), matrix, true);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                    matrix.postRotate(90);
                    issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(), issueBitmap.getHeight(), matrix, true);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                    matrix.postRotate(270);
                    issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(), issueBitmap.getHeight(), matrix, true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            ivIssuePhoto.setImageBitmap(issueBitmap);
            // Writes the upright bitmap to the file cache off the main thread and points
            // issueImagePath at the cached copy; if caching throws, the earlier path stays.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    Log.d("Image Thread Run Time", "" + new Date());
                    FileCache mCache = new FileCache(DrainageFormActivity.this);
                    try {
                        issueImagePath = mCache.cacheBitmap(issueBitmap);
                    } catch (IOException e) {
                        LogTag.e(e.getMessage());
                    }
                    Log.d("Image Thread Close Time", "" + new Date());
                }
            });
            // Hides the camera and gallery buttons and shows the change-photo link, so a second
            // photo needs onChangePhotoClick first.
            llCameraGallery.setVisibility(View.GONE);
            tvChangePhoto.setVisibility(View.VISIBLE);
        } else if (resultCode == RESULT_OK && requestCode == RC_IMAGE_GALLARY) {
            // The gallery returns a content Uri; the bitmap is decoded from it through the content
            // resolver, while the file path is looked up separately for EXIF.
            Uri selectedImageUri = data.getData();
            try {

                issueBitmap = BmpUtils.getResampledBitmap(this.getContentResolver(), selectedImageUri, 800);

                try {
                    issueImagePath = getRealPathFromURI(this, selectedImageUri);
                    LogTag.v("issueImagePath " + issueImagePath);


                    int orientation = ExifInterface.ORIENTATION_NORMAL;
                    try {
                        // With no file path, EXIF cannot be read, so this jumps to the catch and
                        // the picture is shown unrotated; issueImagePath is still set once the
                        // cache write finishes.
                        if (issueImagePath == null) {
                            throw new IOException("No file path for " + selectedImageUri);
                        }
                        ExifInterface exit = new ExifInterface(issueImagePath);
                        orientation = exit.getAttributeInt((ExifInterface.TAG_ORIENTATION), ExifInterface.ORIENTATION_NORMAL);
                        LogTag.v("orientation " + orientation);
                        Matrix matrix = new Matrix();

                        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            LogTag.v("orientation ORIENTATION_ROTATE_180 " + orientation);
                            matrix.postRotate(180);
                            issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(), issueBitmap.getHeight(), matrix, true);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                            matrix.postRotate(90);
                            issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(), issueBitmap.getHeight(), matrix, true);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                            matrix.postRotate(270);
                            issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(), issueBitmap.getHeight(), matrix, true);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ivIssuePhoto.setImageBitmap(issueBitmap);

                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("Image Thread Run Time", "" + new Date());
                            FileCache mCache = new FileCache(DrainageFormActivity.this);
                            try {
                                issueImagePath = mCache.cacheBitmap(issueBitmap);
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
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }

        } else if (requestCode == APP_DETAIL_SETTINGS) {
            isPermissionRequired();
        }
    }

    /**
     * Clears the photo state so checkFields fails on the image again, restores the placeholder and
     * brings back the camera and gallery buttons.
     */
    public void onChangePhotoClick(View v) {
        issueImagePath = null;
        issueBitmap = null;
        ivIssuePhoto.setImageResource(R.drawable.img_placeholder4);
        llCameraGallery.setVisibility(View.VISIBLE);
        tvChangePhoto.setVisibility(View.GONE);
    }

    /**
     * Reads the file path from the DATA column of the first row, or null when no provider answers
     * the query (a file Uri). The cursor is closed in finally even when the lookup throws.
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
    public void onClick(View v) {
        // Only the date field is registered with this listener, in init.
        if(v == edDate)
        {
            onDatePickerClick(v);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
