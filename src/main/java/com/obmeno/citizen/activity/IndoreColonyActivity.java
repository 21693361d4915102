/*
 * Collects a property form (two names, a zone and a ward from cascading spinners, a building
 * number, owner, details, four boundary values and an optional photo) and submits it through
 * PropertyInformationRequestTask. Both spinner lists come from the local database and keep a
 * placeholder at index 0, which checkFields treats as "nothing chosen". Choosing a zone reloads
 * the ward list by parent_id. A photo comes from the camera, after a permission check, or from the
 * gallery; onActivityResult decodes it, rotates it by its EXIF tag, shows it and caches it on a
 * background thread. The cached path in attachmentImagePath becomes the task's document path.
 */
package com.obmeno.citizen.activity;

import android.Manifest;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.Ward;
import com.obmeno.citizen.model.Zone;
import com.obmeno.citizen.network.result.PropertyInformationRequestResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.PropertyInformationRequestTask;
import com.obmeno.citizen.utils.BmpUtils;
import com.obmeno.citizen.utils.FileCache;
import com.obmeno.citizen.utils.LogTag;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own listener for both spinners and for the three photo links, so
 * onItemSelected and onClick tell the sources apart by view id.
 */
public class IndoreColonyActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private TextView tvActionBarTitle, tvChangePhoto, tvAttchmnentGalleryClick, tvAttachmentCameraClick;
    private Spinner spinZone, spinWard;
    /**
     * These hold the entry for the latest position reported by each spinner and may be the index-0
     * placeholders; submitData reads them directly.
     */
    private Zone selectedZone = null;
    private Ward selectedWard = null;
    /**
     * The adapters wrap these same list objects, so the lists are changed in place and the
     * adapters are told with notifyDataSetChanged rather than replaced.
     */
    private List<Zone> zoneList = new ArrayList<>();
    private List<Ward> wardList = new ArrayList<>();
    private ArrayAdapter<Zone> adapterZone;
    private ArrayAdapter<Ward> adapterWard;
    private EditText etColonyName, etMultiName, etBhavanNo, etBuilderName, etVillageName, etEastValue, etWestValue,
    etNorthValue, etSouthValue;
    private PropertyInformationRequestTask task;
    private String title;
    private ImageView ivAttchmentPhoto;
    private LinearLayout llCameraGallery;
    /**
     * imageFile carries the camera's output file from onCameraClick to onActivityResult; imagePath
     * is the on-disk path used to read EXIF; attachmentImagePath is the cached copy's path,
     * written from a background thread and null when no photo is attached.
     */
    private File imageFile;
    private Bitmap attachmentBitmap;
    private String imagePath, attachmentImagePath;

    /**
     * APP_PERMISSION pairs requestPermissions with onRequestPermissionsResult, RC_CAMERA and
     * RC_IMAGE_GALLARY choose the branch in onActivityResult, and APP_DETAIL_SETTINGS is only
     * passed when opening the settings page; onActivityResult has no branch for it.
     */
    private final int APP_PERMISSION = 101, RC_IMAGE_GALLARY = 194, APP_DETAIL_SETTINGS = 112, RC_CAMERA = 195;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indore_colony);
        // The title extra is optional; without it title stays null and the toolbar TextView shows
        // empty text.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
        }
        // initControls looks up views, so it must run after setContentView.
        initControls();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the custom tvActionBarTitle inside the toolbar
        // shows it; the up arrow reports android.R.id.home, handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        spinZone = findViewById(R.id.spinnerZone);
        spinWard = findViewById(R.id.spinnnerWard);
        etColonyName = findViewById(R.id.etColonyName);
        etMultiName = findViewById(R.id.etMultiName);
        etBhavanNo = findViewById(R.id.etBhavanNo);
        etBuilderName = findViewById(R.id.etBuilderName);
        etVillageName = findViewById(R.id.etVillageName);
        etEastValue = findViewById(R.id.etEastValue);
        etWestValue = findViewById(R.id.etWestValue);
        etNorthValue = findViewById(R.id.etNorthValue);
        etSouthValue = findViewById(R.id.etSouthValue);
        ivAttchmentPhoto = findViewById(R.id.ivAttchmentPhoto);
        tvAttachmentCameraClick = findViewById(R.id.tvAttachmentCameraClick);
        tvAttchmnentGalleryClick = findViewById(R.id.tvAttchmnentGalleryClick);
        tvChangePhoto = findViewById(R.id.tvChangePhoto);
        llCameraGallery = findViewById(R.id.llCameraGallery);
        tvActionBarTitle.setText(title);

        // The placeholder zone with id "0" sits at index 0 so that checkFields can reject position
        // 0 as "no zone chosen".
        Zone zone = new Zone();
        zone.setName("Select Zone");
        zone.setZoneId("0");
        zoneList.add(0, zone);

        Ward ward = new Ward();
        ward.setName("Select Ward");
        ward.setId("0");
        wardList.add(0, ward);

        try {
            // Database zones are appended after the placeholder. On SQLException only the
            // placeholder remains, so the zone check can never pass.
            zoneList.addAll(UMApp.getApp().getDbHelper().getAll(Zone.class));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // ArrayAdapter shows each Zone through its toString, so the spinner text depends on how
        // Zone implements it.
        adapterZone = new ArrayAdapter<Zone>(this, android.R.layout.simple_spinner_item,zoneList);
        adapterZone.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinZone.setAdapter(adapterZone);
        spinZone.setOnItemSelectedListener(this);

        adapterWard = new ArrayAdapter<Ward>(this, android.R.layout.simple_spinner_item,wardList);
        adapterWard.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinWard.setAdapter(adapterWard);
        spinWard.setOnItemSelectedListener(this);

        tvAttachmentCameraClick.setOnClickListener(this);
        tvAttchmnentGalleryClick.setOnClickListener(this);
        tvChangePhoto.setOnClickListener(this);

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


        // A zone change rebuilds wardList in place: clear it, query Ward rows whose parent_id
        // equals the chosen zone id, append them, then put the placeholder back at 0. For example,
        // a zone with three wards yields four entries, with the placeholder first. Choosing the
        // zone placeholder itself queries with "0".
        if(adapterView.getId() == R.id.spinnerZone){
            selectedZone = zoneList.get(i);
            try {
                // If the query throws after this clear, the catch leaves the list empty, with no
                // placeholder and no notify call.
                wardList.clear();
                List<Ward> wardArrayList = UMApp.getApp().getDbHelper().getDao(Ward.class).queryBuilder().where()
                        .eq("parent_id", selectedZone.getZoneId()).query();
                wardList.addAll(wardArrayList);

                Ward ward = new Ward();
                ward.setName("Select Ward");
                ward.setId("0");
                wardList.add(0, ward);

                if (spinWard != null && adapterWard != null) {
                    // Resetting to position 0 drops any ward picked under the previous zone, so a
                    // new ward must be chosen before checkFields passes; notifyDataSetChanged then
                    // makes the spinner show the new entries.
                    spinWard.setSelection(0);
                    adapterWard.notifyDataSetChanged();
                    spinWard.setOnItemSelectedListener(this);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if(adapterView.getId() == R.id.spinnnerWard){
            // Only a ward spinner event records the ward; the ward list itself is rebuilt only
            // through the zone branch above.
            selectedWard = wardList.get(i);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The checks run in order and the first failure's message is returned; an empty string means
     * every check passed. At least one of the colony and multi names must be non-blank after
     * trimming. For example, with the colony name blank, the multi name "A", zone position 2 and
     * ward position 0, the result is "Please select ward.". Owner, details and the four boundary
     * fields are not checked.
     */
    public String checkFields(){
        if(TextUtils.isEmpty(etColonyName.getText().toString().trim()) && TextUtils.isEmpty(etMultiName.getText().toString()
            .trim())){
            return "Please enter colony name or multi name.";
        }
        else if(spinZone.getSelectedItemPosition() == 0){
            return "Please select zone.";
        }
        else if(spinWard.getSelectedItemPosition() == 0){
            return "Please select ward.";
        }
        else if(TextUtils.isEmpty(etBhavanNo.getText().toString().trim())){
            return "Please enter building no.";
        }
        return "";
    }

    public void onSubmitDataClick(View view){
        String checkMsg = checkFields();
        // A non-empty message means a check failed: it is shown in a dialog that can be closed
        // only with OK, whose null listener just dismisses it, and nothing is sent.
        if(!checkMsg.isEmpty()){
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(IndoreColonyActivity.this);
            builderSingle.setCancelable(false);
            builderSingle.setMessage(checkMsg);
            builderSingle.setPositiveButton(getString(R.string.ok), null);
            builderSingle.create().show();
        } else {
         submitData();
        }
    }

    /**
     * The task is built with its completion listener first, then filled through setters, and only
     * then started; every setter must run before executeOnExecutor. The thread pool lets it run
     * alongside other AsyncTasks instead of waiting on the serial executor.
     */
    private void submitData(){
        task = new PropertyInformationRequestTask(IndoreColonyActivity.this, "Please wait...Submitting data", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // When the task was cancelled or the activity is already finishing, no dialog is
                // shown.
                if (cancelled) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }

                // On success the server message is shown and OK closes the activity. On failure
                // with an error object the error message is shown, and OK also closes it. When
                // success is false and there is no result or no error, nothing is shown and the
                // form stays open.
                PropertyInformationRequestResult result = task.getResult();
                if (success && result != null){
                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(IndoreColonyActivity.this);
                    builderSingle.setCancelable(false);
                    builderSingle.setMessage(result.getMessage()).setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                    builderSingle.create().show();
                } else if(result != null && result.getError() != null){
                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(IndoreColonyActivity.this);
                    builderSingle.setCancelable(false);
                    builderSingle.setMessage(result.getError().getMessage()).setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                    builderSingle.create().show();
                }
            }
        }, true);

        // All text values are trimmed, so blank optional fields go out as empty strings.
        task.setColonyName(etColonyName.getText().toString().trim());
        task.setMultiName(etMultiName.getText().toString().trim());
        // Zone and ward ids and names come from the entries recorded in onItemSelected, not from a
        // fresh read of the spinners.
        task.setZoneId(selectedZone.getZoneId());
        task.setZoneName(selectedZone.getName());
        task.setWardId(selectedWard.getWardId());
        task.setWardName(selectedWard.getName());
        task.setBuildingNo(etBhavanNo.getText().toString().trim());
        task.setOwnerName(etBuilderName.getText().toString().trim());
        task.setBuildingDetails(etVillageName.getText().toString().trim());
        task.setBuildingEast(etEastValue.getText().toString().trim());
        task.setBuildingWest(etWestValue.getText().toString().trim());
        task.setBuildingNorth(etNorthValue.getText().toString().trim());
        task.setBuildingSouth(etSouthValue.getText().toString().trim());
        // This is null when no photo was cached, when caching failed, or after the change-photo
        // link cleared it.
        task.setDocument_path(attachmentImagePath);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        // Each case is wrapped in braces and followed by break, so a click runs exactly one
        // handler.
        switch (v.getId()) {
            case R.id.tvAttachmentCameraClick: {
                onCameraClick();
            }
            break;
            case R.id.tvAttchmnentGalleryClick: {
                onGalleryClick();
            }
            break;
            case R.id.tvChangePhoto: {
                onChangePhotoClick();
            }
            break;
        }
    }

    public void onCameraClick() {
        // When any permission is missing, the request is made and this call ends. Granting later
        // does not start the camera, so the user has to tap again.
        if (isPermissionRequired()) {
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Resetting to null first means a failed createImageFile leaves no file from an earlier
        // shot, and the camera is not launched.
        imageFile = null;
        try {
            imageFile = createImageFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (imageFile != null) {
            // A MediaStore row is inserted, titled with the file name, with orientation 90 for one
            // manufacturer string and 0 otherwise; the Uri it returns is not used.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, imageFile.getName());
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, (Build.MANUFACTURER.equalsIgnoreCase("samsung")) ? 90 : 0);
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // From API 21 on, the output Uri comes from FileProvider with the authority
            // packageName + ".provider", and a provider with that authority must be declared or
            // getUriForFile throws; older devices get a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".provider", imageFile));
            } else {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            }
            // The camera writes to imageFile, and control returns in onActivityResult with
            // RC_CAMERA.
            startActivityForResult(takePictureIntent, RC_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case APP_PERMISSION: {
                // Each permission's own grant result is looked up by its index. The first denied
                // one of the four known permissions sets the message, and break leaves the loop,
                // so only one message shows. Because of the request order, storage wins over
                // camera.
                String msg = "";
                for (String permission : permissions) {
                    int index = Arrays.asList(permissions).indexOf(permission);
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                            msg = getString(R.string.msg_dialog_no_location_permission);
                            break;
                        } else if (Manifest.permission.CAMERA.equals(permission)) {
                            msg = getString(R.string.msg_dialog_no_camera_permission);
                            break;
                        } else if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            msg = getString(R.string.msg_dialog_no_storage_permission);
                            break;
                        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                            msg = getString(R.string.msg_dialog_no_storage_permission);
                            break;
                        }
                    }
                }
                // An empty message means none of the four known permissions was denied, so no
                // dialog appears. Otherwise OK opens this package's app details settings page,
                // where the permission can be granted.
                if (!msg.equals("")) {
                    android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(this);
                    builder1.setCancelable(false);
                    builder1.setMessage(msg).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, APP_DETAIL_SETTINGS);
                        }
                    });
                    android.app.AlertDialog alert1 = builder1.create();
                    alert1.show();
                }
            }
        }
    }

    /**
     * Returns true when a request was issued, so the caller must stop. Returns false only when all
     * three permissions are already granted. The answer arrives in onRequestPermissionsResult with
     * APP_PERMISSION.
     */
    public boolean isPermissionRequired() {

        List<String> permissions = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.CAMERA);
        }
        // An empty list means write, read and camera are all granted.
        if (permissions.size() == 0) {
            return false;
        }
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), APP_PERMISSION);
        return true;
    }

    /**
     * Unlike the camera path, the gallery picker starts without a permission check; the chosen
     * image's Uri comes back in data under RC_IMAGE_GALLARY.
     */
    public void onGalleryClick() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RC_IMAGE_GALLARY);
    }

    private File createImageFile() throws IOException {
        // The name prefix is "JPEG_" plus the timestamp plus "_". createTempFile adds a unique
        // part and ".jpg", so two shots within the same second still get separate files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The file goes in the public Pictures directory, created if it is missing; the result of
        // mkdirs is not checked, and a failure surfaces as an IOException from createTempFile.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RC_CAMERA) {
            // A null imageFile means no output file was created before launch, so there is nothing
            // to load.
            if (imageFile == null) {
                LogTag.v("issueImagePath " + imageFile);
                return;
            }
            imagePath = imageFile.getAbsolutePath();
            // The bitmap is decoded from the file with 800 passed to BmpUtils; the EXIF tag of the
            // original file then decides how the decoded bitmap is rotated.
            attachmentBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);

            try {
                ExifInterface ei = new ExifInterface(imagePath);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                LogTag.v("orientation "+orientation);
                Bitmap rotatedBitmap = null;
                Matrix matrix = new Matrix();
                // Only the 90, 180 and 270 rotation tags change the bitmap; normal, flipped,
                // transposed and missing tags leave it as decoded. createBitmap with the rotation
                // matrix swaps the sides for 90 and 270: a 600x800 bitmap tagged ROTATE_90 becomes
                // 800x600.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        LogTag.v("orientation ORIENTATION_ROTATE_180 "+orientation);
                        matrix.postRotate(180);
                        rotatedBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true);
                        attachmentBitmap = rotatedBitmap;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        LogTag.v("orientation ORIENTATION_ROTATE_90 "+orientation);
                        matrix.postRotate(90);
                        rotatedBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true);
                        attachmentBitmap = rotatedBitmap;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        LogTag.v("orientation ORIENTATION_ROTATE_90 "+orientation);
                        matrix.postRotate(270);
                        rotatedBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true);
                        attachmentBitmap = rotatedBitmap;
                        break;
                }
            } catch (IOException e) {
                // When EXIF cannot be read, the unrotated bitmap is still shown and cached.
                e.printStackTrace();
            }

            ivAttchmentPhoto.setImageBitmap(attachmentBitmap);
            // The bitmap is written to the file cache off the main thread. attachmentImagePath is
            // assigned on that thread, so it may still hold its earlier value until the write
            // ends; an IOException is logged and leaves it unchanged.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    Log.d("Image Thread Run Time", "" + new Date());
                    FileCache fileCache = new FileCache(IndoreColonyActivity.this);
                    try {
                        attachmentImagePath = fileCache.cacheBitmap(attachmentBitmap);
                    } catch (IOException ioe) {
                        LogTag.e(ioe.getMessage());
                    }
                    Log.d("Image Thread Close Time", "" + new Date());
                }
            });
            // After a photo is attached, the camera and gallery links are hidden and only the
            // change-photo link is offered.
            llCameraGallery.setVisibility(View.GONE);
            tvChangePhoto.setVisibility(View.VISIBLE);
        } else if (resultCode == RESULT_OK && requestCode == RC_IMAGE_GALLARY) {

            // A NullPointerException anywhere in this branch, for example from a null data Intent,
            // is caught below and skips the display, the caching and the view switch.
            Uri selectedImageUri = data.getData();
            try {
                attachmentBitmap = BmpUtils.getResampledBitmap(getContentResolver(), selectedImageUri, 800);

                try {
                    // A null path is turned into an IOException, so it takes the same path as
                    // unreadable EXIF: the bitmap stays unrotated but is still used.
                    imagePath = getRealPathFromURI(IndoreColonyActivity.this, selectedImageUri);
                    if (imagePath == null) {
                        throw new IOException("No file path for " + selectedImageUri);
                    }
                    ExifInterface ei = new ExifInterface(imagePath);
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    LogTag.v("orientation "+orientation);
                    Bitmap rotatedBitmap = null;
                    Matrix matrix = new Matrix();
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            LogTag.v("orientation ORIENTATION_ROTATE_180 "+orientation);
                            matrix.postRotate(180);
                            rotatedBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true);
                            attachmentBitmap = rotatedBitmap;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            LogTag.v("orientation ORIENTATION_ROTATE_90 "+orientation);
                            matrix.postRotate(90);
                            rotatedBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true);
                            attachmentBitmap = rotatedBitmap;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            LogTag.v("orientation ORIENTATION_ROTATE_90 "+orientation);
                            matrix.postRotate(270);
                            rotatedBitmap = Bitmap.createBitmap(attachmentBitmap, 0, 0, attachmentBitmap.getWidth(), attachmentBitmap.getHeight(), matrix, true);
                            attachmentBitmap = rotatedBitmap;
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ivAttchmentPhoto.setImageBitmap(attachmentBitmap);
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Image Thread Run Time", "" + new Date());
                        FileCache fileCache = new FileCache(IndoreColonyActivity.this);
                        try {
                            attachmentImagePath = fileCache.cacheBitmap(attachmentBitmap);
                        } catch (IOException ioe) {
                            LogTag.e(ioe.getMessage());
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
     * Reads the DATA column of the first row for the given Uri, or null when no provider answers
     * the query (a file Uri). The cursor is closed in finally on every path, including exceptions.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // The query asks only for the DATA column.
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

    public void onChangePhotoClick() {
        // Clearing both fields means a later submit sends a null document path; the placeholder
        // image and the camera and gallery links come back for a new pick.
        attachmentImagePath = null;
        attachmentBitmap = null;
        ivAttchmentPhoto.setImageResource(R.drawable.img_placeholder4);
        llCameraGallery.setVisibility(View.VISIBLE);
        tvChangePhoto.setVisibility(View.GONE);
    }
}
