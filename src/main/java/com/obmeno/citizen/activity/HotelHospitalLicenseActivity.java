/*
 * Collects a hotel or hospital license request and submits it through LicensePermissionTask, then
 * opens the payment screen on success. The request holds a year chosen from a picker and one
 * document image, either photographed or picked from the gallery. The intent's title decides which
 * of two sections is shown, and checkFileds and submitData later read that visibility back as the
 * mode flag. Each image button stores a slot name in forWhat before launching the camera (request
 * 95) or the gallery (request 94). onActivityResult then uses that name to load, EXIF-rotate,
 * display and cache the image into the matching bitmap and path fields.
 */
package com.obmeno.citizen.activity;

import android.Manifest;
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
 * Implements View.OnClickListener itself, so every clickable view registered in initControls
 * routes to the single onClick switch.
 */
public class HotelHospitalLicenseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only one of these two sections is meant to be visible; checkFileds and submitData test their
     * visibility to know whether the request is for a hotel or a hospital.
     */
    private LinearLayout llHotel,llHospital;
    /**
     * Read from the intent's "title" extra; shown in the toolbar, compared to pick the section,
     * and passed on to the payment screen.
     */
    private String title;
    /**
     * Hold the years chosen in the pickers; their text is what gets validated and sent, so empty
     * text means no year was chosen.
     */
    private TypefaceTextView tvAssestmentYear,tvCMOLetterYear;

    /**
     * Preview images for the two document slots; onChangePhotoClick restores the placeholder
     * drawable in them.
     */
    private ImageView ivAdmPortol,ivCmoLetter;
    private TypefaceTextView tvCameraClickAdmPortol,tvGalleryClickAdmPortol,tvChangePhotoAdmPortol
            ,tvCameraClickCmoLetter,tvGalleryClickCmoLetter,tvChangePhotoCmoLetter;
    /**
     * Camera/gallery button rows; once an image is set each row is hidden and its change-photo
     * link shown, and onChangePhotoClick reverses that.
     */
    private LinearLayout llCameraGalleryAdmPortol,llCameraGalleryCmoLetter;

    /**
     * Absolute path of the latest camera file or gallery pick, used only to read the EXIF
     * orientation.
     */
    private String imagePath;
    /**
     * Destination file handed to the camera app; it has to persist until the request-95 result
     * arrives, which reads the photo back from it.
     */
    private File imageFile;
    /**
     * Slot name, "admPortol" or "cmoLetter", set by onClick before any camera, gallery or
     * change-photo action; onActivityResult and onChangePhotoClick switch on it to decide which
     * fields and views to touch.
     */
    private String forWhat;

    /**
     * Resampled and rotated image per slot, shown in the previews and written to cache on a
     * background thread.
     */
    private Bitmap admPortolBitmap,cmoLetterBitmap;

    /**
     * Cache file paths of the saved bitmaps; they stay null from a new pick until the background
     * write returns, and checkFileds treats null as no image.
     */
    private String admPortolImagePath,cmoLetterImagePath;

    private Button btnSubmit;
    /**
     * Kept as a field so the completion callback can fetch task.getResult().
     */
    private LicensePermissionTask task;
    /**
     * Model received in the intent's "ARG_DATA" extra; submitData writes the years and upload path
     * into it before sending.
     */
    private LicensePermissionModel data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_hospital_license);

        // Extras are read before initToolbar and initControls because both use title.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }

            // Cast from the serializable extra; this instance is the one submitData fills in and
            // sends.
            if (bundle.containsKey("ARG_DATA")) {
                data = (LicensePermissionModel) bundle.getSerializable("ARG_DATA");

            }
        }

        // Toolbar is set up first so its title view receives the title read above.
        initToolbar();
        initControls();
    }

    /**
     * Binds views, chooses the visible section from title, and registers this activity as the
     * click listener of every clickable view.
     */
    private void initControls() {
        llHotel=findViewById(R.id.llHotel);
        llHospital=findViewById(R.id.llHospital);

        tvAssestmentYear=findViewById(R.id.tvAssestmentYear);

        ivAdmPortol=findViewById(R.id.ivAdmPortol);

        llCameraGalleryAdmPortol=findViewById(R.id.llCameraGalleryAdmPortol);

        tvCameraClickAdmPortol=findViewById(R.id.tvCameraClickAdmPortol);
        tvGalleryClickAdmPortol=findViewById(R.id.tvGalleryClickAdmPortol);
        tvChangePhotoAdmPortol=findViewById(R.id.tvChangePhotoAdmPortol);

        ivCmoLetter=findViewById(R.id.ivCmoLetter);
        llCameraGalleryCmoLetter=findViewById(R.id.llCameraGalleryCmoLetter);

        tvCameraClickCmoLetter=findViewById(R.id.tvCameraClickCmoLetter);
        tvGalleryClickCmoLetter=findViewById(R.id.tvGalleryClickCmoLetter);
        tvChangePhotoCmoLetter=findViewById(R.id.tvChangePhotoCmoLetter);

        tvCMOLetterYear=findViewById(R.id.tvCMOLetterYear);


        btnSubmit=findViewById(R.id.btnSubmit);

        // Hotel matches the English word in any case or the listed Devanagari form, hospital only
        // the English word; any other title leaves both sections at the visibility the layout
        // gives them.
        if(title.equalsIgnoreCase("hotel") || title.equalsIgnoreCase("होटल")){

            llHotel.setVisibility(View.VISIBLE);
            llHospital.setVisibility(View.GONE);
        }else if(title.equalsIgnoreCase("Hospital")){

            llHotel.setVisibility(View.GONE);
            llHospital.setVisibility(View.VISIBLE);

        }

        // Every listener is this activity; onClick tells the views apart by id.
        tvAssestmentYear.setOnClickListener(this);

        tvCameraClickAdmPortol.setOnClickListener(this);
        tvGalleryClickAdmPortol.setOnClickListener(this);
        tvChangePhotoAdmPortol.setOnClickListener(this);

        tvCameraClickCmoLetter.setOnClickListener(this);
        tvGalleryClickCmoLetter.setOnClickListener(this);
        tvChangePhotoCmoLetter.setOnClickListener(this);

        tvCMOLetterYear.setOnClickListener(this);

        btnSubmit.setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The default title is hidden because the custom TextView inside the toolbar shows it;
        // home-as-up adds the back arrow handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TypefaceTextView tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves like the back button rather than navigating to a parent
        // activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // For image actions forWhat is assigned before the call, because the called methods and
        // the later activity result only know the slot through that field.
        switch (v.getId()){
            case R.id.btnSubmit:
                velidateAndSubmit();
                break;
            case R.id.tvAssestmentYear:
                showAssestmentYearPicker();
                break;
            case R.id.tvCMOLetterYear:
                showCmoLetterYear();
                break;
            case R.id.tvCameraClickAdmPortol:
                forWhat="admPortol";
                onCameraClick();
                break;
            case R.id.tvGalleryClickAdmPortol:
                forWhat="admPortol";
                onGalleryClick();
                break;
            case R.id.tvChangePhotoAdmPortol:
                forWhat="admPortol";
                onChangePhotoClick();
                break;
            case R.id.tvCameraClickCmoLetter:
                forWhat="cmoLetter";
                onCameraClick();
                break;
            case R.id.tvGalleryClickCmoLetter:
                forWhat="cmoLetter";
                onGalleryClick();
                break;
            case R.id.tvChangePhotoCmoLetter:
                forWhat="cmoLetter";
                onChangePhotoClick();
                break;
        }
    }

    /**
     * Shows the first validation message as an alert and submits only when there is none.
     */
    private void velidateAndSubmit() {

        String msg = checkFileds();

        if (!TextUtils.isEmpty(msg)) {
            AlertUtils.showAlert(msg, HotelHospitalLicenseActivity.this);
        } else {
            submitData();
        }
    }


    /**
     * Copies both chosen years into the model and sets upload1 to the cache path of the visible
     * section's image, so only one image is ever sent.
     */
    private void submitData() {
        data.setFinancialYear(tvAssestmentYear.getText().toString().trim());
        data.setLastReceiptYear(tvCMOLetterYear.getText().toString().trim());

        if(llHotel.getVisibility()==View.VISIBLE){

            data.setUpload1(admPortolImagePath);
        }else if(llHospital.getVisibility()==View.VISIBLE){

            data.setUpload1(cmoLetterImagePath);
        }

        // The listener fires when the task ends, with flags for success and cancellation.
        task = new LicensePermissionTask(this, getString(R.string.msg_please_wait),
                new NetworkTask.NetworkTaskListener() {
                    @Override
                    public void OnTaskCompleted(boolean success, boolean cancelled) {

                        // Returns early when the screen is already finishing or the task was
                        // cancelled, so no dialog is shown on a closing window.
                        if (isFinishing())
                            return;

                        if (cancelled)
                            return;

                        // The result is read only after completion; it is final so the dialog
                        // listener below can use it.
                        final LicensePermissionResult result = task.getResult();

                        // On success the server's message is shown, and only pressing its button
                        // moves on.
                        if (success) {
                            AlertUtils.showAlert(result.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Hands the returned model and the title to the payment
                                    // screen, closes the ElicenseActivity instance held in its
                                    // static field if there is one, then closes this screen, so
                                    // back from payment skips both.
                                    Intent i = new Intent(HotelHospitalLicenseActivity.this, LicensePaymentActivity.class);
                                    i.putExtra("ARG_DATA", result.getLicensePermission());
                                    i.putExtra("title",title);
                                    startActivity(i);
                                    if(ElicenseActivity.elicenseActivity != null){
                                        ElicenseActivity.elicenseActivity.finish();
                                    }
                                    finish();
                                }
                            }, HotelHospitalLicenseActivity.this);

                        } else {
                            // A failure that carries no error object shows nothing.
                            if (result.getError() != null) {
                                AlertUtils.showAlert(result.getError().getMessage(), HotelHospitalLicenseActivity.this);
                            }
                        }
                    }
                }, true);
        // The model has to be set before execution; the thread pool executor keeps the task from
        // queuing behind other AsyncTasks on the default serial executor.
        task.setPermissionModel(data);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



    /**
     * Returns the first problem as a message, checked in this order: assessment year, then the
     * hotel image, then for hospitals the CMO year and image.
     */
    private String checkFileds() {
        if(TextUtils.isEmpty(tvAssestmentYear.getText().toString().trim())){
            return getString(R.string.assessment_year_alert);
        }

        // An image that is still being written to cache, or whose write threw, has a null path
        // here and counts as missing.
        if(llHotel.getVisibility()==View.VISIBLE && admPortolImagePath==null){
            return getString(R.string.adm_portal_letter_license);
        }

        if(llHospital.getVisibility()==View.VISIBLE && TextUtils.isEmpty(tvCMOLetterYear.getText().toString().trim())){
            return getString(R.string.adm_cmo_letter_license);
        }
        if(llHospital.getVisibility()==View.VISIBLE && cmoLetterImagePath==null){
            return getString(R.string.cmo_letter_license);
        }

        // An empty string signals that every check passed.
        return "";
    }

    /**
     * Year-only picker for the CMO letter year, limited to 2015 through the year before the
     * current one; a chosen year fills tvCMOLetterYear.
     */
    private void showCmoLetterYear(){
        int startYear = 2015;

        // With the device clock in year Y the choices run from 2015 to Y-1 and the picker opens on
        // Y-1.
        int maxYear = Calendar.getInstance().get(Calendar.YEAR )-1;
        int selYear = maxYear;

        // onDateSet is left empty; the year is captured through the year-changed listener instead,
        // so the text updates whenever the picker reports a new year.
        new MonthPickerDialog.Builder(this,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                    }
                }, 1, 2)
                .setActivatedMonth(6)
                .setMinYear(startYear)
                .setActivatedYear(selYear)
                .setMaxYear(maxYear)
                .setTitle("Select Year")
                .showYearOnly()
                .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int selectedYear) {
                        // Writes the year as plain digits, which checkFileds tests and submitData
                        // sends as the last receipt year.
                        tvCMOLetterYear.setText(String.valueOf(selectedYear));
                    }
                })
                .build()
                .show();
    }


    /**
     * Same picker for the assessment year, from 2017 up to and opening on the current year; the
     * value lands in tvAssestmentYear and is sent as the financial year.
     */
    private void showAssestmentYearPicker(){
        int startYear = 2017;
        int maxYear = Calendar.getInstance().get(Calendar.YEAR );
        // Same value as maxYear, read through a second Calendar instance.
        int selYear = Calendar.getInstance().get(Calendar.YEAR );

        new MonthPickerDialog.Builder(this,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                    }
                }, 1, 2)
                .setActivatedMonth(6)
                .setMinYear(startYear)
                .setActivatedYear(selYear)
                .setMaxYear(maxYear)
                .setTitle("Select Year")
                .showYearOnly()
                .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int selectedYear) {
                        tvAssestmentYear.setText(String.valueOf(selectedYear));
                    }
                })
                .build()
                .show();
    }

    /**
     * Handles the camera (95) and gallery (94) results for the slot named by forWhat; each branch
     * loads the bitmap, applies EXIF rotation, shows it, caches it in the background and swaps the
     * slot's buttons. Other codes and cancelled results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 95) {

            // imageFile is only set by onCameraClick; when it is null there is no photo to read.
            if (imageFile == null) {
                LogTag.v("issueImagePath " + imageFile);
                return;
            }

            imagePath = imageFile.getAbsolutePath();

            if(!forWhat.isEmpty()) {

                switch (forWhat) {
                    case "admPortol":

                        // The camera wrote into imageFile, so the bitmap is decoded from that
                        // file; the result intent is not read in this branch.
                        admPortolBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
                        break;
                    case "cmoLetter":

                        cmoLetterBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
                        break;
                }
            }

            // ExifInterface reports how the camera stored the image; ORIENTATION_ROTATE_90, for
            // example, adds a 90 degree rotation and the slot's bitmap is replaced by a rotated
            // copy. Normal or other orientations leave the bitmap as decoded.
            try {
                ExifInterface ei = null;
                ei = new ExifInterface(imagePath);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                LogTag.v("orientation " + orientation);
                Matrix matrix = new Matrix();

                // Each rotating case builds the copy from the current slot bitmap with filtering
                // on; an 1200x800 bitmap rotated by 90 or 270 becomes 800x1200, while 180 keeps
                // the size.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        LogTag.v("orientation ORIENTATION_ROTATE_180 " + orientation);
                        matrix.postRotate(180);

                        if(!forWhat.isEmpty()) {

                            switch (forWhat) {
                                case "admPortol":

                                    admPortolBitmap = Bitmap.createBitmap(admPortolBitmap, 0, 0, admPortolBitmap.getWidth(), admPortolBitmap.getHeight(), matrix, true);
                                    break;
                                case "cmoLetter":

                                    cmoLetterBitmap = Bitmap.createBitmap(cmoLetterBitmap, 0, 0, cmoLetterBitmap.getWidth(), cmoLetterBitmap.getHeight(), matrix, true);
                                    break;
                            }
                        }
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                        matrix.postRotate(90);

                        if(!forWhat.isEmpty()) {

                            switch (forWhat) {
                                case "admPortol":

                                    admPortolBitmap = Bitmap.createBitmap(admPortolBitmap, 0, 0, admPortolBitmap.getWidth(), admPortolBitmap.getHeight(), matrix, true);
                                    break;
                                case "cmoLetter":

                                    cmoLetterBitmap = Bitmap.createBitmap(cmoLetterBitmap, 0, 0, cmoLetterBitmap.getWidth(), cmoLetterBitmap.getHeight(), matrix, true);
                                    break;
                            }
                        }
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                        matrix.postRotate(270);

                        if(!forWhat.isEmpty()) {

                            switch (forWhat) {
                                case "admPortol":

                                    admPortolBitmap = Bitmap.createBitmap(admPortolBitmap, 0, 0, admPortolBitmap.getWidth(), admPortolBitmap.getHeight(), matrix, true);
                                    break;
                                case "cmoLetter":

                                    cmoLetterBitmap = Bitmap.createBitmap(cmoLetterBitmap, 0, 0, cmoLetterBitmap.getWidth(), cmoLetterBitmap.getHeight(), matrix, true);
                                    break;
                            }
                        }
                        break;
                }

            } catch (IOException e) {
                // An unreadable EXIF block only skips rotation; display, caching and the button
                // swap below still run.
                e.printStackTrace();
            }

            // The preview is set on the UI thread before caching starts, so it appears without
            // waiting for the file write.
            if(!forWhat.isEmpty()) {

                switch (forWhat) {
                    case "admPortol":

                        ivAdmPortol.setImageBitmap(admPortolBitmap);
                        break;
                    case "cmoLetter":

                        ivCmoLetter.setImageBitmap(cmoLetterBitmap);
                        break;
                }
            }

            // Writes the slot's bitmap to a cache file on a background thread and stores the
            // returned path; forWhat and the bitmap are read when the runnable runs, and the path
            // field is assigned from that thread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    Log.d("Image Thread Run Time", "" + new Date());

                    FileCache fileCache = new FileCache(HotelHospitalLicenseActivity.this);

                    try {

                        if(!forWhat.isEmpty()) {

                            switch (forWhat) {
                                case "admPortol":

                                    admPortolImagePath = fileCache.cacheBitmap(admPortolBitmap);
                                    break;
                                case "cmoLetter":

                                    cmoLetterImagePath = fileCache.cacheBitmap(cmoLetterBitmap);
                                    break;
                            }
                        }

                    } catch (IOException e) {
                        LogTag.e(e.getMessage());
                    }
                    Log.d("Image Thread Close Time", "" + new Date());

                }
            });

            // Hides the camera/gallery row and shows the change-photo link, so a second image
            // requires resetting the slot first.
            if(!forWhat.isEmpty()) {

                switch (forWhat) {
                    case "admPortol":

                        llCameraGalleryAdmPortol.setVisibility(View.GONE);
                        tvChangePhotoAdmPortol.setVisibility(View.VISIBLE);
                        break;
                    case "cmoLetter":

                        llCameraGalleryCmoLetter.setVisibility(View.GONE);
                        tvChangePhotoCmoLetter.setVisibility(View.VISIBLE);
                        break;
                }
            }


        }else  if (resultCode == RESULT_OK && requestCode == 94) {

            // The gallery returns a content Uri in the result intent, and the bitmap is decoded
            // through the content resolver.
            Uri selectedImage = data.getData();

            try {

                // The bitmap is loaded before the EXIF lookup because rotation replaces this
                // bitmap.
                if(!forWhat.isEmpty()) {

                    switch (forWhat) {
                        case "admPortol":

                            admPortolBitmap = BmpUtils.getResampledBitmap(getContentResolver(), selectedImage, 800);
                            break;
                        case "cmoLetter":

                            cmoLetterBitmap = BmpUtils.getResampledBitmap(getContentResolver(), selectedImage, 800);
                            break;
                    }
                }
                try {

                    // If no path comes back, the EXIF step is skipped; display, caching and the
                    // button swap still follow for this pick.
                    imagePath = getRealPathFromURI(HotelHospitalLicenseActivity.this, selectedImage);
                    // Raising IOException here reuses the catch below instead of passing null to
                    // ExifInterface.
                    if (imagePath == null) {
                        throw new IOException("No file path for " + selectedImage);
                    }
                    // Same orientation handling as the camera branch, read from the file path the
                    // provider reported.
                    ExifInterface ei = null;
                    ei = new ExifInterface(imagePath);
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    LogTag.v("orientation " + orientation);
                    Matrix matrix = new Matrix();

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            LogTag.v("orientation ORIENTATION_ROTATE_180 " + orientation);
                            matrix.postRotate(180);

                            if(!forWhat.isEmpty()) {

                                switch (forWhat) {
                                    case "admPortol":

                                        admPortolBitmap = Bitmap.createBitmap(admPortolBitmap, 0, 0, admPortolBitmap.getWidth(), admPortolBitmap.getHeight(), matrix, true);
                                        break;
                                    case "cmoLetter":

                                        cmoLetterBitmap = Bitmap.createBitmap(cmoLetterBitmap, 0, 0, cmoLetterBitmap.getWidth(), cmoLetterBitmap.getHeight(), matrix, true);
                                        break;
                                }
                            }
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                            matrix.postRotate(90);

                            if(!forWhat.isEmpty()) {

                                switch (forWhat) {
                                    case "admPortol":

                                        admPortolBitmap = Bitmap.createBitmap(admPortolBitmap, 0, 0, admPortolBitmap.getWidth(), admPortolBitmap.getHeight(), matrix, true);
                                        break;
                                    case "cmoLetter":

                                        cmoLetterBitmap = Bitmap.createBitmap(cmoLetterBitmap, 0, 0, cmoLetterBitmap.getWidth(), cmoLetterBitmap.getHeight(), matrix, true);
                                        break;
                                }
                            }
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                            matrix.postRotate(270);
                            if(!forWhat.isEmpty()) {

                                switch (forWhat) {
                                    case "admPortol":

                                        admPortolBitmap = Bitmap.createBitmap(admPortolBitmap, 0, 0, admPortolBitmap.getWidth(), admPortolBitmap.getHeight(), matrix, true);
                                        break;
                                    case "cmoLetter":

                                        cmoLetterBitmap = Bitmap.createBitmap(cmoLetterBitmap, 0, 0, cmoLetterBitmap.getWidth(), cmoLetterBitmap.getHeight(), matrix, true);
                                        break;
                                }
                            }
                            break;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Display, caching and button swap mirror the camera branch for the picked image.
                if(!forWhat.isEmpty()) {

                    switch (forWhat) {
                        case "admPortol":

                            ivAdmPortol.setImageBitmap(admPortolBitmap);
                            break;
                        case "cmoLetter":

                            ivCmoLetter.setImageBitmap(cmoLetterBitmap);
                            break;
                    }
                }

                // Same background cache write as the camera branch; the path field stays null
                // until it returns.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Image Thread Run Time", "" + new Date());

                        FileCache fileCache = new FileCache(HotelHospitalLicenseActivity.this);

                        try {

                            if(!forWhat.isEmpty()) {

                                switch (forWhat) {
                                    case "admPortol":

                                        admPortolImagePath = fileCache.cacheBitmap(admPortolBitmap);
                                        break;
                                    case "cmoLetter":

                                        cmoLetterImagePath = fileCache.cacheBitmap(cmoLetterBitmap);
                                        break;
                                }
                            }

                        } catch (IOException e) {
                            LogTag.e(e.getMessage());
                        }
                        Log.d("Image Thread Close Time", "" + new Date());

                    }
                });


                if(!forWhat.isEmpty()) {

                    switch (forWhat) {
                        case "admPortol":

                            llCameraGalleryAdmPortol.setVisibility(View.GONE);
                            tvChangePhotoAdmPortol.setVisibility(View.VISIBLE);
                            break;
                        case "cmoLetter":

                            llCameraGalleryCmoLetter.setVisibility(View.GONE);
                            tvChangePhotoCmoLetter.setVisibility(View.VISIBLE);
                            break;
                    }
                }


            }catch(NullPointerException e){
                // A NullPointerException anywhere in the block, such as rotating a slot bitmap
                // that came back null, skips whatever follows it in the block, including caching
                // and the button swap, and is only logged.
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the MediaStore DATA column of the first row for the Uri, or null when no provider
     * answers the query (a file Uri). The cursor is closed in finally even when the lookup throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        // Declared outside the try so the finally block can close it.
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            // Throws IllegalArgumentException when the provider has no DATA column; this method
            // does not catch it.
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
     * Clears the named slot's bitmap and path, restores the placeholder and brings back the
     * camera/gallery row; after this checkFileds sees the slot as empty.
     */
    public void onChangePhotoClick(){

        if(!forWhat.isEmpty()) {

            switch (forWhat) {
                case "admPortol":

                    admPortolBitmap = null;
                    admPortolImagePath = null;
                    ivAdmPortol.setImageResource(R.drawable.img_placeholder4);
                    llCameraGalleryAdmPortol.setVisibility(View.VISIBLE);
                    tvChangePhotoAdmPortol.setVisibility(View.GONE);
                    break;
                case "cmoLetter":

                    cmoLetterBitmap = null;
                    cmoLetterImagePath = null;
                    ivCmoLetter.setImageResource(R.drawable.img_placeholder4);
                    llCameraGalleryCmoLetter.setVisibility(View.VISIBLE);
                    tvChangePhotoCmoLetter.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Launches the camera to write a full-size photo into a new file for the slot already named in
     * forWhat.
     */
    public void onCameraClick(){
        // When permissions are missing they are requested and this tap ends; the camera is not
        // started after the grant, so the user taps again.
        if (isPermissionRequired()) {
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Cleared first so a failed createImageFile leaves null and the camera is not launched.
        imageFile = null;
        try {
            imageFile = createImageFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if(imageFile != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, imageFile.getName());
            // Inserts a MediaStore row titled with the file name, with orientation 90 when the
            // device manufacturer matches the name in this check and 0 otherwise; the Uri returned
            // by insert is not used here.
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, (Build.MANUFACTURER.equalsIgnoreCase("samsung") ? 90 : 0));

            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // From Lollipop on the file is shared through a FileProvider content Uri; the
            // authority, package name plus ".provider", has to match a provider declared for the
            // app or getUriForFile throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider",
                        imageFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            }
            // Request code 95 is what onActivityResult matches to treat the result as a camera
            // capture.
            startActivityForResult(takePictureIntent, 95);

        }
    }

    /**
     * Handles only request code 10 from isPermissionRequired; for the first denied permission it
     * shows a non-cancelable alert whose button opens this app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int resultCode, String[] permissions, int[] grantResults) {
        if (resultCode != 10) {
            return;
        }

        String message = "";
        // The first denied permission in array order decides the message. The request list is
        // built as write storage, read storage, camera, so a denied storage permission is reported
        // ahead of camera.
        for (int i = 0, len = permissions.length; i < len; i++) {
            String permission = permissions[i];

            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    message = getString(R.string.msg_dialog_no_location_permission);
                    break;

                } else if (Manifest.permission.CAMERA.equals(permission)) {

                    message = getString(R.string.msg_dialog_no_camera_permission);
                    break;

                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {

                    message = getString(R.string.msg_dialog_no_storage_permission);
                    break;

                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {

                    message = getString(R.string.msg_dialog_no_storage_permission);
                    break;

                }
            }
        }

        // With every permission granted no message is set and no dialog appears.
        if (!message.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(message)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            // Request code 12 has no branch in onActivityResult, so returning from
                            // settings does nothing here.
                            startActivityForResult(intent, 12);
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Requests every missing storage and camera permission in one batch. Returns true when a
     * request was issued, so the caller stops.
     */
    public boolean isPermissionRequired() {
        // The order here, write storage then read storage then camera, sets the order in which the
        // denial message is chosen.
        List<String> permArray = new ArrayList<String>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permArray.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permArray.add(Manifest.permission.CAMERA);
        }

        if (permArray.size() == 0) {
            return false;
        } else {
            String[] tmp = permArray.toArray(new String[permArray.size()]);
            // Request code 10 is the one onRequestPermissionsResult answers.
            ActivityCompat.requestPermissions(this, tmp, 10);
            return true;
        }
    }

    /**
     * Opens an image picker over external media; its result arrives with request code 94, and no
     * permission check runs first.
     */
    public void onGalleryClick(){

        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, 94);
    }

    /**
     * Creates an empty, uniquely named JPEG file in the shared public Pictures directory for the
     * camera to write into.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The prefix is "JPEG_" plus the current time as yyyyMMdd_HHmmss and an underscore;
        // createTempFile adds digits after it to keep the name unique and appends ".jpg".
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // If the directory still cannot be made, createTempFile throws IOException, which
        // onCameraClick catches and logs.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }
}
