/*
 * Collects an air-pollution feedback form and submits it with AirpollutionFeedbackTask. The form
 * holds a name, phone, area, comment, a satisfied or dissatisfied choice and one photo. The photo
 * comes from the camera, written into a timestamped file in the public Pictures folder, or from
 * the gallery. onActivityResult then loads a resampled bitmap, rotates it by its EXIF orientation,
 * shows it, and on a background thread caches it and replaces issueImagePath with the cached path.
 * issueImagePath is shared state: checkFields requires it, onChangePhotoClick clears it, and
 * onSubmitClick hands it to the task, whose result becomes a dialog, a browser launch or a logout.
 */
package com.obmeno.citizen.activity;

import android.Manifest;
import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.AirpollutionFeedbackTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.BmpUtils;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.FileCache;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.view.TypefaceTextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AirPollutionFeedbackActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView ivIssuePhoto,ivSatisfied,ivDissatisfied;
    private TextView tvChangePhoto,tvActionBarTitle;
    private TypefaceTextView tvSatisfied,tvDissatisfied;
    private EditText edName,edPhoneNumber,edArea,edComment;

    /**
     * Comes from the "title" intent extra and is shown in the custom toolbar title; it stays null
     * when the activity is started without extras.
     */
    private String title;
    /**
     * Target file for the camera shot; it is set before the camera is launched and read back in
     * onActivityResult, and it is null when the file could not be created.
     */
    private File imageFile;
    /**
     * A null value means no photo is chosen, so checkFields blocks submission. It first holds the
     * camera file or gallery path, and is later overwritten by the background caching step with
     * the cached file's path.
     */
    private String issueImagePath;
    private Bitmap issueBitmap;
    private ProgressDialog pd;

    /**
     * Request codes that let onActivityResult tell the camera, gallery and app-settings results
     * apart.
     */
    private int RC_IMAGE_GALLARY = 94;
    private int RC_CAMERA = 95;
    private final int APP_PERMISSION = 10;
    private final int APP_DETAIL_SETTINGS = 12;
    private LinearLayout llCameraGallery;
    /**
     * Sent as the task's feedback_type; it starts as "Satisfied" and is replaced by the tag of
     * whichever emoji view is tapped.
     */
    private String satisfactoryLevel = "Satisfied";

    /**
     * Kept in a field so the completion listener, built before the task exists, can read the
     * result through it.
     */
    AirpollutionFeedbackTask feedbackTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_airpollution_feedback);
        Bundle bundle=getIntent().getExtras();
        if(bundle != null){
            title = bundle.getString("title");
        }
        // init looks up views, so it must run after setContentView.
        init();
    }

    private void init() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden because tvActionBarTitle shows the title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(title);

        ivIssuePhoto  = findViewById(R.id.ivIssuePhoto);
        edPhoneNumber = findViewById(R.id.edPhoneNumber);
        edName = findViewById(R.id.edName);
        edArea = findViewById(R.id.edArea);
        edComment = findViewById(R.id.edComment);
        llCameraGallery = findViewById(R.id.llCameraGallery);
        ivSatisfied  = findViewById(R.id.ivSatisfied);
        tvSatisfied = findViewById(R.id.tvSatisfied);
        ivDissatisfied  = findViewById(R.id.ivDissatisfied);
        tvDissatisfied = findViewById(R.id.tvDissatisfied);
        tvChangePhoto = findViewById(R.id.tvChangePhoto);
        // The change-photo link stays hidden until a photo is chosen; onActivityResult and
        // onChangePhotoClick swap it with the camera and gallery buttons.
        tvChangePhoto.setVisibility(View.GONE);

    }

    /**
     * Returns the message for the first missing field, checked in the order name, phone, area,
     * photo, comment, or an empty string when all are filled. Text fields are trimmed first, so
     * whitespace-only input counts as empty; with both the name and photo missing, only the name
     * alert is returned.
     */
    private String checkFields(){

        String msg = "";

        if(TextUtils.isEmpty(edName.getText().toString().trim())){
            msg = getString(R.string.alert_fill_name);
        }
        else if(TextUtils.isEmpty(edPhoneNumber.getText().toString().trim())){
            msg = getString(R.string.alert_fill_phone);
        }
        else if(TextUtils.isEmpty(edArea.getText().toString().trim())){
            msg = getString(R.string.alert_area);
        }
        else if(issueImagePath == null){
            msg = getString(R.string.alert_valid_image_issue);
        }
        else if(TextUtils.isEmpty(edComment.getText().toString().trim())){
            msg = getString(R.string.alert_comments);
        }
        return msg;
    }

    public void onSubmitClick(View view){

        // Stops before validation when CheckupUtils reports no connection.
        if (noInternet()) {
            return;
        }

        String msg = checkFields();

        // A non-empty message means validation failed; the dialog cannot be cancelled and its OK
        // button only dismisses it, leaving the form as it was.
        if(!TextUtils.isEmpty(msg)){

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AirPollutionFeedbackActivity.this);
            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.setMessage(msg).setPositiveButton(getString(R.string.ok), null);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            return;
        }

        // The listener runs once the task finishes and picks exactly one branch from the result:
        // success, error 104, error 302, any other error, or no usable result.
        feedbackTask = new AirpollutionFeedbackTask(this, new NetworkTask.NetworkTaskListener() {

            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {

                SimpleResult feedbackResult = feedbackTask.getResult();

                // On success the server's message is shown and OK closes the form.
                if (feedbackResult != null && feedbackResult.isSuccess()) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AirPollutionFeedbackActivity.this);
                    alertDialogBuilder.setCancelable(false);

                    alertDialogBuilder.setMessage(feedbackResult.getMessage()).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                else if (feedbackResult != null && feedbackResult.getError() != null && feedbackResult.getError().getCode() == 104) {

                    String url = feedbackResult.getError().getMessage();
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;
                    Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(openUrlIntent);

                } else if (feedbackResult != null && feedbackResult.getError() != null && feedbackResult.getError().getCode() == 302) {

                    // For error code 302 the OK button clears the logged-in flag, opens
                    // StartActivity and finishes this screen.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AirPollutionFeedbackActivity.this);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage(feedbackResult.getError().getMessage()).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Set logged off flag
                            UMApp.getApp().getPrefs().setLogged(false);
                            Intent i = new Intent(AirPollutionFeedbackActivity.this, StartActivity.class);
                            // CLEAR_TOP with NEW_TASK drops activities above StartActivity, so
                            // Back does not return to the form after logout.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            AirPollutionFeedbackActivity.this.finish();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else if (feedbackResult != null && feedbackResult.getError() != null) {

                    // Any other error shows the server's error message and keeps the form open for
                    // another try.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AirPollutionFeedbackActivity.this);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage(feedbackResult.getError().getMessage()).setPositiveButton(getString(R.string.ok), null);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {

                    // Reached when the result is null or carries neither success nor an error; a
                    // generic message is shown instead.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AirPollutionFeedbackActivity.this);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage(getString(R.string.error_create_issue)).setPositiveButton(getString(R.string.ok), null);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                }
            }
        }, getString(R.string.progress_submit_feedback), true);

        // Inputs are copied after the task is built and before it runs; the text is sent untrimmed
        // even though checkFields trimmed it for its checks.
        feedbackTask.name = edName.getText().toString();
        feedbackTask.number = edPhoneNumber.getText().toString();
        feedbackTask.area = edArea.getText().toString();
        feedbackTask.feedback_type =satisfactoryLevel;
        feedbackTask.content = edComment.getText().toString();
        // checkFields has already rejected a null issueImagePath, so a File can be built here.
        feedbackTask.photo = new File(issueImagePath);

        // Below Honeycomb plain execute is used; from Honeycomb on the thread-pool executor is
        // named explicitly, because execute there runs tasks one at a time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            feedbackTask.execute();
        else
            feedbackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    protected boolean noInternet() {
        return CheckupUtils.noInternet(this);
    }


    /**
     * Launches the camera into a new file; if any permission is missing it requests them and
     * returns, so the user must tap again after granting.
     */
    public void onCameraClick(View v) {

        // Check for permissions
        if (isPermissionRequired())
            return;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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


            // A MediaStore row titled with the file name is inserted; the Uri it returns is not
            // kept.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, imageFile.getName());
            // The ORIENTATION column gets 90 for one manufacturer name and 0 for every other
            // device.
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, Build.MANUFACTURER.equalsIgnoreCase("samsung") ? 90 : 0);
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // From Lollipop on the file is shared as a content Uri from the FileProvider whose
            // authority is the package name plus ".provider"; older versions pass a plain file
            // Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri photoURI = FileProvider.getUriForFile(this,
                        this.getApplicationContext().getPackageName() + ".provider",
                        imageFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                Uri photoURI = Uri.fromFile(imageFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            }

            startActivityForResult(takePictureIntent, RC_CAMERA);
        }
    }

    /**
     * Opens the system image picker; unlike the camera path, no permission check happens before
     * it.
     */
    public void onGalleryClick(View v) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, RC_IMAGE_GALLARY);
    }

    /**
     * Returns false only when storage write, storage read and camera are all granted.
     * Otherwise it requests the missing ones under APP_PERMISSION and returns true, and callers
     * must stop.
     */
    public boolean isPermissionRequired() {

        // Only denied permissions are collected, so with just the camera denied the request asks
        // for CAMERA alone.
        List<String> permissionsNeeded = new ArrayList<String>();

        int resultStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (resultStorage != PackageManager.PERMISSION_GRANTED)
            permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        resultStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (resultStorage != PackageManager.PERMISSION_GRANTED)
            permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        int resultCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (resultCamera != PackageManager.PERMISSION_GRANTED)
            permissionsNeeded.add(Manifest.permission.CAMERA);

        if (permissionsNeeded.size()==0)
            return false;

        ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), APP_PERMISSION);

        return true;
    }

    /**
     * Builds a prefix of JPEG_, a yyyyMMdd_HHmmss timestamp and an underscore; createTempFile adds
     * a unique part and .jpg, so two shots in the same second still get different files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The public Pictures directory is created when it does not exist yet.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists())
            storageDir.mkdirs();

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        LogTag.v("Path "+issueImagePath);

        return image;
    }


    /**
     * Camera and gallery results are handled only when RESULT_OK, so a cancelled pick changes
     * nothing; the settings return is handled whatever its result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == RC_CAMERA) {
            // Without a target file there is nothing to load, so the camera result is ignored.
            if(imageFile==null ){
                LogTag.v("issueImagePath " + null);
                return;
            }

            issueImagePath =imageFile.getAbsolutePath();
            // The path points at the original capture until the background cache step below
            // replaces it.
            issueBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);

            try {
                ExifInterface ei = new ExifInterface(issueImagePath);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);

                LogTag.v("orientation "+ orientation);
                Matrix matrix = new Matrix();

                // Values 3, 6 and 8 are the EXIF orientation codes for 180, 90 and 270 degree
                // rotation; every other value, normal or mirrored, leaves the bitmap as it is.
                if (orientation == 3) {
                    LogTag.v("orientation ORIENTATION_ROTATE_180 "+ orientation);
                    matrix.postRotate(180);
                    issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(),
                            issueBitmap.getHeight(), matrix, true);
                } else if (orientation == 6) {
                    LogTag.v("orientation ORIENTATION_ROTATE_90 "+ orientation);
                    matrix.postRotate(90);
                    issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(),
                            issueBitmap.getHeight(), matrix, true);
                } else if (orientation == 8) {
                    LogTag.v("orientation ORIENTATION_ROTATE_90 "+ orientation);
                    matrix.postRotate(270);
                    issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(),
                            issueBitmap.getHeight(), matrix, true);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            ivIssuePhoto.setImageBitmap(issueBitmap);

            // Caching runs off the main thread; on success issueImagePath becomes the cached
            // file's path, and on an IOException it keeps the original path.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    Log.d("Image Thread Run Time",""+new Date());
                    FileCache fileCache = new FileCache(AirPollutionFeedbackActivity.this);
                    try {
                        issueImagePath= fileCache.cacheBitmap(issueBitmap);
                    } catch (IOException e) {
                        LogTag.e(e.getMessage());
                    }
                    Log.d("Image Thread Close Time",""+new Date());
                }
            });

            // Hides the camera and gallery buttons and shows the change-photo link in their place.
            llCameraGallery.setVisibility(View.GONE);
            tvChangePhoto.setVisibility(View.VISIBLE);
        }

        else if (resultCode == Activity.RESULT_OK && requestCode == RC_IMAGE_GALLARY) {

            Uri selectedImage = data.getData();

            try {
                issueBitmap = BmpUtils.getResampledBitmap(this.getContentResolver(),selectedImage, 800);
                try {

                    // The picked Uri is resolved to a file path through MediaStore's DATA column;
                    // a null path is turned into an IOException so the EXIF step is skipped, while
                    // the bitmap is still shown and cached below.
                    issueImagePath = getRealPathFromURI(this,selectedImage);
                    if (issueImagePath == null) {
                        throw new IOException("No file path for " + selectedImage);
                    }

                    LogTag.v("issueImagePath " + issueImagePath);

                    ExifInterface ei = new ExifInterface(issueImagePath);
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

                    LogTag.v("orientation "+ orientation);
                    Matrix matrix = new Matrix();

                    if (orientation == 3) {
                        LogTag.v("orientation ORIENTATION_ROTATE_180 "+ orientation);
                        matrix.postRotate(180);
                        issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(),
                                issueBitmap.getHeight(), matrix, true);
                    } else if (orientation == 6) {
                        LogTag.v("orientation ORIENTATION_ROTATE_90 "+ orientation);
                        matrix.postRotate(90);
                        issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(),
                                issueBitmap.getHeight(), matrix, true);
                    } else if (orientation == 8) {
                        LogTag.v("orientation ORIENTATION_ROTATE_90 "+ orientation);
                        matrix.postRotate(270);
                        issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(),
                                issueBitmap.getHeight(), matrix, true);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                ivIssuePhoto.setImageBitmap(issueBitmap);

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Image Thread Run Time",""+new Date());

                        FileCache fileCache = new FileCache(AirPollutionFeedbackActivity.this);
                        try {
                            issueImagePath= fileCache.cacheBitmap(issueBitmap);
                        } catch (IOException e) {
                            LogTag.e(e.getMessage());
                        }
                        Log.d("Image Thread Close Time",""+new Date());
                    }
                });

                llCameraGallery.setVisibility(View.GONE);
                tvChangePhoto.setVisibility(View.VISIBLE);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == APP_DETAIL_SETTINGS) {
            isPermissionRequired();
        }
    }

    /**
     * Clears the chosen photo so checkFields again demands one, restores the placeholder image and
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
     * Reads the DATA column of the first row, or null when no provider answers the query (a file
     * Uri). The cursor is closed even when reading throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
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
     * Puts both emoji back to the ring background and gray text, so only the option chosen next is
     * highlighted.
     */
    private void resetFeedbackControls(){
        ivSatisfied.setBackgroundResource(R.drawable.bg_emoji_ring);
        ivDissatisfied.setBackgroundResource(R.drawable.bg_emoji_ring);
        tvSatisfied.setTextColor(ContextCompat.getColor(this,R.color.gray_6f));
        tvDissatisfied.setTextColor(ContextCompat.getColor(this, R.color.gray_6f));

    }
    /**
     * The tapped view must carry a String tag. "Satisfied" or "Dissatisfied", matched ignoring
     * case, highlights that option; any other tag leaves both unhighlighted but is still stored as
     * the level.
     */
    public void onChangeSatisfactionLevel(View v) {

        resetFeedbackControls();
        String level = (String) v.getTag();
        if(level.equalsIgnoreCase("Satisfied")){
            tvSatisfied.setTextColor(ContextCompat.getColor(this, R.color.feedback_satisfied));
            ivSatisfied.setBackgroundResource(R.drawable.bg_emoji_circle);
        }
        else if(level.equalsIgnoreCase("Dissatisfied")){
            tvDissatisfied.setTextColor(ContextCompat.getColor(this,R.color.feedback_desatisfied));
            ivDissatisfied.setBackgroundResource(R.drawable.bg_emoji_circle);
        }

        satisfactoryLevel = level;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The toolbar's Up button behaves like the system Back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {


    }

}
