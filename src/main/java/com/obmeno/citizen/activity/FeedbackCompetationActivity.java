/*
 * Collects a competition entry in two steps: personal details first, then at least one attachment
 * (an audio clip, a video link, a street play link, a painting or a poster image), each with a
 * description, plus a participant photo that is required on both steps. Choice dialogs fill the
 * gender, age and profession labels, while pickers and the camera report back through
 * onActivityResult, which writes file paths into labels and the photo path into issueImagePath.
 * When the screen is created, a terms dialog opens that only closes once its web page reports
 * agreement through the JavaScript bridge. The submit button validates through
 * CheckfiledValidation and switches from the details page to the attachments page. A second press
 * asks for confirmation and sends every field through ParticpateTask, whose result dialog can open
 * the returned link in ParkingWebViewActivity.
 */
package com.obmeno.citizen.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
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
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.SimpleParticpateResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.ParticpateTask;
import com.obmeno.citizen.utils.BmpUtils;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.FileCache;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.view.TypefaceEditText;
import com.obmeno.citizen.view.TypefaceTextView;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The visibility of llContent and llAttachments is the page state: details are shown while
 * llAttachments is GONE, and attachments while it is VISIBLE. Validation, the submit button and
 * the back key all branch on it.
 */
public class FeedbackCompetationActivity extends AppCompatActivity implements View.OnClickListener {

    final int MY_PERMISSIONS_REQUEST_LOCATION = 1;
    private String title;
    private ProgressDialog pd;

    /**
     * These inputs are read as text when the form is checked and again when it is submitted.
     * Nothing is stored anywhere else in between.
     */
    private TypefaceEditText edt_particpiate_name, edt_address, edt_city, edt_contact, edt_profession, edt_audio_comments, edt_video, edt_video_comments, edt_streetPlay, edt_streetPlay_comments, edt_painting_comments,edt_poster_comments;
    private ParticpateTask participateTask;
    /**
     * The tv_browse_* labels carry the file path chosen for each attachment. Submit treats an
     * empty label as no attachment and sends null for it.
     */
    private TypefaceTextView tv_gender, tv_age, tv_browse_file, tv_profession, tv_browse_painting,tv_browse_poster;
    private Button btn_submit;
    private TextView tvActionBarTitle;
    int sdkVersion;
    private LinearLayout llAttachments, llContent, llCity;
    /**
     * Request code for the audio picker. The gallery (94), camera (95), painting (1001) and poster
     * (1002) pickers pass literal codes that onActivityResult matches.
     */
    final int REQ_CODE_PICK_SOUNDFILE = 11;
    /**
     * Set to the canonical form of the accepted audio Uri's path and written to the log.
     */
    String  path = "";

    /**
     * Prepared by onCameraClick before the camera starts, because the camera writes its picture
     * into this file. The code 95 result then reads the picture back from it.
     */
    private File imageFile;
    /**
     * Path of the participant photo, or null when none has been chosen. CheckfiledValidation
     * rejects null, and onChangePhotoClick resets it to null. After a photo is chosen, background
     * caching replaces it with the path that FileCache returns.
     */
    private String issueImagePath;
    /**
     * Decoded, rotated participant photo. It is shown in ivUserPhoto and handed to FileCache for
     * caching.
     */
    private Bitmap issueBitmap;
    private ImageView ivUserPhoto;
    private LinearLayout llCameraGallery;
    private TextView tvChangePhoto;

    /**
     * Stays "" until the terms page calls checkbox. After that it holds "true" or "false", and the
     * terms OK button dismisses the dialog only on "true".
     */
    String returnValue = "";
    /**
     * Turns a picked Uri into a filesystem path string, which becomes the audio label text.
     * Document Uris are first mapped to a provider query or a direct path. Plain content Uris then
     * read the DATA column, and file Uris give their own path. A query exception is printed, and
     * every unmatched case returns null.
     */
    public static String getFilePath(Context context, Uri uri) throws URISyntaxException {
        String selection = null;
        String[] selectionArgs = null;
        // Document URIs on KitKat and later have to be resolved through their providers
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // The document id has the form volume:relative path. For example,
                // "primary:Music/a.mp3" splits into "primary" and "Music/a.mp3", giving the
                // external storage directory + "/Music/a.mp3".
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // Only a numeric document id can be looked up in public_downloads. Any other id,
                // such as "msf:42", is a path that cannot be found, so null is returned.
                if (!TextUtils.isDigitsOnly(id)) {
                    return null;
                }
                return getDataColumn(context, ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id)), null, null);
            } else if (isMediaDocument(uri)) {
                // A media document id such as "audio:42" picks the audio collection and turns into
                // the selection _id=? with argument "42". The content query below then finds row
                // 42 in that collection.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        // This step also handles Uris that were rewritten above, using the selection set there. A
        // content query that yields no row falls through to return null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Reads the _data column from the first row of a provider query. Returns null when the cursor
     * is null or has no rows, and the finally block closes the cursor even when the query throws.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_competation);

        try {
            sdkVersion = android.os.Build.VERSION.SDK_INT;
        } catch (Exception e) {

        }

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }
        }

        initControls();

        UMApp.getApp().sendScreenView(getString(R.string.particpate_win), this);
    }

    /**
     * Binds the views, sets the toolbar with an up arrow and wires the click listeners. It then
     * opens the terms dialog, so that dialog appears every time the activity is created.
     */
    private void initControls() {
        final Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(title);
        tv_gender = findViewById(R.id.tv_gender);
        tv_age = findViewById(R.id.tv_age);
        tv_browse_file = findViewById(R.id.tv_browse_file);
        tv_profession = findViewById(R.id.tv_profession);
        edt_profession = findViewById(R.id.edt_profession);
        btn_submit = findViewById(R.id.btn_submit);
        edt_particpiate_name = findViewById(R.id.edt_particpiate_name);
        edt_address = findViewById(R.id.edt_address);
        edt_city = findViewById(R.id.edt_city);
        edt_contact = findViewById(R.id.edt_contact);
        edt_audio_comments = findViewById(R.id.edt_audio_comments);
        edt_video = findViewById(R.id.edt_video);
        edt_video_comments = findViewById(R.id.edt_video_comments);

        //street play
        edt_streetPlay = findViewById(R.id.edt_streetPlay);
        edt_streetPlay_comments = findViewById(R.id.edt_streetPlay_comments);

        //painting & poster
        tv_browse_poster = findViewById(R.id.tv_browse_poster);
        edt_poster_comments = findViewById(R.id.edt_poster_comments);
        tv_browse_painting = findViewById(R.id.tv_browse_painting);
        edt_painting_comments = findViewById(R.id.edt_painting_comments);


        ivUserPhoto = findViewById(R.id.ivUserPhoto);
        tvChangePhoto = findViewById(R.id.tvChangePhoto);
        llCameraGallery = findViewById(R.id.llCameraGallery);
        llAttachments = findViewById(R.id.llAttachments);
        llContent = findViewById(R.id.llContent);
        llCity = findViewById(R.id.llCity);

        // While web_api_key still equals the placeholder text, the city row is hidden. Hiding it
        // also turns off the city check in CheckfiledValidation, which requires llCity to be
        // VISIBLE.
        if (getString(R.string.web_api_key).equals("YOUR_WEB_API_KEY")) {
            llCity.setVisibility(View.GONE);
        } else {
            llCity.setVisibility(View.VISIBLE);
        }

        tv_gender.setOnClickListener(this);
        tv_age.setOnClickListener(this);
        tv_browse_file.setOnClickListener(this);
        tv_profession.setOnClickListener(this);
        tv_browse_painting.setOnClickListener(this);
        tv_browse_poster.setOnClickListener(this);
        OpenTermsAndConditionDialog();

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_age:
                openAgeDialog(v);
                break;
            case R.id.tv_gender:
                OpengenderDialod(v);
                break;
            case R.id.tv_browse_file:
                PickAudio();
                break;
            case R.id.tv_browse_painting:
                pickPainting();
                break;
            case R.id.tv_browse_poster:
                pickPoster();
                break;
            case R.id.tv_profession:
                openProfessionDialog(v);
                break;
        }

    }

    /**
     * Opens the image gallery under code 1002. The MIME extras narrow the choice to JPEG and PNG,
     * and onActivityResult writes the chosen file path into the poster label.
     */
    private void pickPoster() {
        String[] mimeTypes =
                {"image/jpeg", "image/png","image/jpg"};
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(intent, 1002);
    }

    /**
     * Same picker as pickPoster, but under code 1001, so the path lands in the painting label.
     */
    private void pickPainting() {
        String[] mimeTypes =
                {"image/jpeg", "image/png","image/jpg"};
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(intent, 1001);

    }

    /**
     * Shows the profession radio list and closes it on the first selection. Choosing the "Others"
     * text reveals and focuses edt_profession, while any other choice hides it again.
     */
    private void openProfessionDialog(final View view) {
        final Dialog dialog = new Dialog(FeedbackCompetationActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_profession);

        RadioGroup rg = dialog.findViewById(R.id.radios_profession);

        // add a listener for radio buttons
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton checkedRadioButton = dialog.findViewById(checkedId);
                // "Others" shows a free-text profession field
                if (checkedRadioButton.getText().equals(getString(R.string.others))) {
                    edt_profession.setVisibility(View.VISIBLE);
                    edt_profession.requestFocus();
                } else {
                    edt_profession.setVisibility(View.GONE);
                }

                if (view.getId() == R.id.tv_profession)
                    tv_profession.setText(checkedRadioButton.getText().toString().trim());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds a dialog that cannot be cancelled, with a JavaScript-enabled WebView exposing
     * WebAppInterface as "Android". The page can then report its checkbox state into returnValue.
     */
    private void OpenTermsAndConditionDialog() {
        final Dialog dialog = new Dialog(FeedbackCompetationActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_terms_web);
        final Button btn_ok = dialog.findViewById(R.id.btn_ok);

        WebView web = dialog.findViewById(R.id.mwebterms);
        web.getSettings().setJavaScriptEnabled(true);
        web.addJavascriptInterface(new WebAppInterface(this, dialog), "Android");

        // The same placeholder test as initControls picks which of two bundled terms pages is
        // loaded.
        if (getString(R.string.web_api_key).equalsIgnoreCase("YOUR_WEB_API_KEY")) {
            web.loadUrl("file:///android_asset/terms_condition_umc.html");
        } else {
            web.loadUrl("file:///android_asset/terms_condition.html");
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the value "true", in any letter case, closes the dialog. An empty or
                // "false" value keeps it open and shows a toast, which blocks the whole screen
                // until the page reports agreement.
                if (!returnValue.equals("") && !returnValue.equals(null)) {
                    if (returnValue.equalsIgnoreCase("true")) {
                        dialog.dismiss();
                    } else {
                        Toast.makeText(FeedbackCompetationActivity.this, "Please Agreed Terms & Conditions.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FeedbackCompetationActivity.this, "Please Agreed Terms & Conditions.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialog.show();

    }


    /**
     * Shows the gender radio list. The first checked button's trimmed text becomes the gender
     * label, and the dialog closes.
     */
    private void OpengenderDialod(final View view) {
        final Dialog dialog = new Dialog(FeedbackCompetationActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_gender_select);

        RadioGroup rg = dialog.findViewById(R.id.radios_gender);

        // add a listener for radio buttons
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton checkedRadioButton = dialog.findViewById(checkedId);
                if (view.getId() == R.id.tv_gender)
                    tv_gender.setText(checkedRadioButton.getText().toString().trim());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offers ages from 10 to 65, which is 56 entries, with the last one shown as "65+". Tapping
     * position 0 sets "10", and position 55 sets "65+".
     */
    private void openAgeDialog(final View view) {
        final Dialog dialog = new Dialog(FeedbackCompetationActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_age);
        final ArrayList<String> listItems = new ArrayList<>();
        final ListView listView = dialog.findViewById(R.id.lv_age);
        for (int i = 10; i <= 65; i++) {
            if (i == 65)
                listItems.add(String.valueOf(i) + "+");
            else
                listItems.add(String.valueOf(i));
        }
        listView.setAdapter(new ArrayAdapter<>(FeedbackCompetationActivity.this, android.R.layout.simple_list_item_1, listItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                {
                    tv_age.setText(String.valueOf(listItems.get(position)));
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * Asks any app that can return an audio/mpeg item, through a chooser, and the result arrives
     * under REQ_CODE_PICK_SOUNDFILE.
     */
    void PickAudio() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/mpeg");
        startActivityForResult(Intent.createChooser(intent, "select audio File"), REQ_CODE_PICK_SOUNDFILE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code is RESULT_OK only if the user selects a file
        if (requestCode == REQ_CODE_PICK_SOUNDFILE
                && resultCode == RESULT_OK) {
            //the selected audio.
            if (data == null || data.getData() == null) {
                return;
            }
            final Uri audioURI = data.getData();
            final android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
            // A file with no duration metadata gives a null durationStr. Its length cannot be
            // checked, so it is refused and the label is cleared.
            mmr.setDataSource(this, audioURI);
            final String durationStr = mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationStr == null) {
                Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_SHORT).show();
                tv_browse_file.setText("");
                return;
            }
            // The duration metadata is in milliseconds. For example, "95000" parses to 95000,
            // which is over the limit below.
            final int millSecond = Integer.parseInt(durationStr);
            try {
                path = new File(audioURI.getPath()).getCanonicalPath();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            Log.d("mytag", "audioUri Path : " + path);
            Log.d("mytag", "milisecond of audio: " + String.valueOf(millSecond));
            // 90000 ms is 90 seconds. A longer clip is rejected and the label is cleared, so its
            // hint shows again and no audio is attached.
            if (millSecond > 90000) {
                Toast.makeText(this, "you can't upload audio more then 90 second", Toast.LENGTH_SHORT).show();
                tv_browse_file.setText("");
            } else {
                try {
                    // An accepted clip puts getFilePath's result into the label, and submit sends
                    // that text as the audio attachment. A null result leaves the label empty.
                    tv_browse_file.setText(getFilePath(FeedbackCompetationActivity.this, audioURI));
                } catch (final URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 95) {

            if (imageFile == null) {
                LogTag.v("issueImagePath " + null);
                return;
            }

            // The photo path is recorded first, so the photo check passes at once. It is replaced
            // later by the cached copy's path.
            issueImagePath = imageFile.getAbsolutePath();
            issueBitmap = BmpUtils.getResampledBitmap(imageFile.getAbsolutePath(), 800);
            try {
                ExifInterface exif = new ExifInterface(issueImagePath);
                // EXIF orientation 3 rotates the bitmap 180 degrees, 6 rotates it 90 and 8 rotates
                // it 270. Any other value, including the default ORIENTATION_NORMAL when the tag
                // is absent, leaves it unchanged.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                LogTag.v("orientation " + orientation);
                Matrix matrix = new Matrix();
                if (orientation == 3) {
                    LogTag.v("orientation ORIENTATION_ROTATE_180 " + orientation);
                    matrix.postRotate(180);
                    issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(), issueBitmap.getHeight(), matrix, true);
                } else if (orientation == 6) {
                    LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                    matrix.postRotate(90);
                    issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(), issueBitmap.getHeight(), matrix, true);
                } else if (orientation == 8) {
                    LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                    matrix.postRotate(270);
                    issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(), issueBitmap.getHeight(), matrix, true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            ivUserPhoto.setImageBitmap(issueBitmap);

            // Writes the bitmap to the cache off the main thread and stores the returned path. If
            // cacheBitmap throws, the message is logged and issueImagePath keeps its earlier
            // value.
            AsyncTask.execute(new Runnable() {

                @Override
                public void run() {
                    Log.d("Image Thread Run Time", "" + new Date());
                    final FileCache fileCache = new FileCache(FeedbackCompetationActivity.this);
                    try {
                        issueImagePath = fileCache.cacheBitmap(issueBitmap);
                    } catch (IOException e) {
                        LogTag.e(e.getMessage());
                    }
                    Log.d("Image Thread Close Time", "" + new Date());

                }
            });
            // With a photo in place, the camera and gallery buttons are hidden and "change photo"
            // is shown. onChangePhotoClick reverses this.
            llCameraGallery.setVisibility(View.GONE);
            tvChangePhoto.setVisibility(View.VISIBLE);


        } else if (resultCode == RESULT_OK && requestCode == 94) {
            // The URL of the image selected
            final Uri selectedImage = data.getData();
            try {
                issueBitmap = BmpUtils.getResampledBitmap(getContentResolver(), selectedImage, 800);
                try {
                    issueImagePath = getRealPathFromURI(FeedbackCompetationActivity.this, selectedImage);
                    // When the Uri has no file path, this throws into the catch below. Rotation is
                    // then skipped, but the unrotated bitmap is still shown and cached.
                    if (issueImagePath == null) {
                        throw new IOException("No file path for " + selectedImage);
                    }
                    LogTag.v("issueImagePath " + issueImagePath);
                    ExifInterface exif = new ExifInterface(issueImagePath);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    LogTag.v("orientation " + orientation);
                    Matrix matrix = new Matrix();
                    if (orientation == 3) {
                        LogTag.v("orientation ORIENTATION_ROTATE_180 " + orientation);
                        matrix.postRotate(180);
                        issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(), issueBitmap.getHeight(), matrix, true);
                    } else if (orientation == 6) {
                        LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                        matrix.postRotate(90);
                        issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(), issueBitmap.getHeight(), matrix, true);
                    } else if (orientation == 8) {
                        LogTag.v("orientation ORIENTATION_ROTATE_90 " + orientation);
                        matrix.postRotate(270);
                        issueBitmap = Bitmap.createBitmap(issueBitmap, 0, 0, issueBitmap.getWidth(), issueBitmap.getHeight(), matrix, true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ivUserPhoto.setImageBitmap(issueBitmap);
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Image Thread Run Time", "" + new Date());
                        final FileCache fileCache = new FileCache(FeedbackCompetationActivity.this);
                        try {
                            issueImagePath = fileCache.cacheBitmap(issueBitmap);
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
        }else if (resultCode == RESULT_OK && requestCode == 1001) {

            if (data != null && data.getData() != null) {
                final Uri selectedImage = data.getData();
                tv_browse_painting.setText(getRealPathFromURI(FeedbackCompetationActivity.this, selectedImage));
            }
        }else if (resultCode == RESULT_OK && requestCode ==1002) {

            if (data != null && data.getData() != null) {
                final Uri selectedImage = data.getData();
                tv_browse_poster.setText(getRealPathFromURI(FeedbackCompetationActivity.this, selectedImage));
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The first press, on the details page, validates and then reveals the attachments page. The
     * second press validates again and asks for confirmation before submitData runs. A missing
     * connection stops both presses before validation.
     */
    public void onParticapteSubmitClicked(final View view) {
        if (noInternet()) {
            return;
        }

        final String firstNamemsg = CheckfiledValidation();


        // A non-empty message means a check failed. It is shown in a dialog, and the page stays as
        // it is.
        if (!TextUtils.isEmpty(firstNamemsg)) {
            final AlertDialog.Builder alertDialogNoInternet = new AlertDialog.Builder(FeedbackCompetationActivity.this);
            alertDialogNoInternet.setCancelable(false);
            alertDialogNoInternet.setMessage(firstNamemsg).setPositiveButton(getString(R.string.ok), null);
            final AlertDialog alertNoInternetDialog = alertDialogNoInternet.create();
            alertNoInternetDialog.show();
            return;
        }

        //Attachment Module Open
        if (llAttachments.getVisibility() == View.GONE) {

            llAttachments.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            btn_submit.setText(R.string.submit);

        } else {
            final AlertDialog.Builder alertDialog1C = new AlertDialog.Builder(FeedbackCompetationActivity.this);
            alertDialog1C.setCancelable(false);
            alertDialog1C.setMessage(
                    "Are you sure you want to submit this form?").setPositiveButton(getString(R.string.submit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {

                    submitData();
                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {

                    dialog.dismiss();
                }
            });
            final AlertDialog alert11c = alertDialog1C.create();
            alert11c.show();


        }


    }

    /**
     * Shows a progress dialog that cannot be cancelled, then builds the task, copies every form
     * field into it and runs it. The listener closes the progress dialog and shows either the
     * server message or a generic error.
     */
    private void submitData() {

        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_fetch_particpate_submit));
        pd.show();

        // The listener reads participateTask.getResult(), so the field must be assigned before
        // executeOnExecutor runs.
        participateTask = new ParticpateTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(final boolean success, final boolean interrupt) {

                if (pd != null && pd.isShowing()) {

                    pd.dismiss();
                }

                final SimpleParticpateResult sResult = participateTask.getResult();

                // Success needs a non-null result that reports success. Anything else, including a
                // failed request, shows R.string.error_create_issue.
                if (sResult != null && sResult.isSuccess()) {

                    final String responseMsg = sResult.getMessage();
                    final String message;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The server message may contain HTML, so it is turned into plain text for
                        // the dialog. FROM_HTML_MODE_LEGACY is used on Android N and later, and
                        // the one-argument form is used on older versions.
                        message = String.valueOf(Html.fromHtml(responseMsg, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        message = String.valueOf(Html.fromHtml(responseMsg));
                    }

                    final AlertDialog.Builder alertDialogNoInternet = new AlertDialog.Builder(FeedbackCompetationActivity.this);
                    alertDialogNoInternet.setCancelable(false);
                    alertDialogNoInternet.setMessage(message)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(FeedbackCompetationActivity.this, ParkingWebViewActivity.class);
                                    final String actualUrl = responseMsg.split(">")[1].split("<")[0];
                                    intent.putExtra("ARG_URL", actualUrl);
                                    intent.putExtra("title", tvActionBarTitle.getText().toString());
                                    startActivity(intent);
                                    finish();
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel closes this screen without opening the link, just as OK does
                            // after it starts the web view.
                            finish();
                        }
                    });
                    final AlertDialog alertNoInternetDialog = alertDialogNoInternet.create();
                    alertNoInternetDialog.show();


                } else {
                    final AlertDialog.Builder alertDialogNoInternet = new AlertDialog.Builder(FeedbackCompetationActivity.this);
                    alertDialogNoInternet.setCancelable(false);
                    alertDialogNoInternet.setMessage(getString(R.string.error_create_issue))
                            .setPositiveButton(getString(R.string.ok), null);
                    final AlertDialog alertNoInternetDialog = alertDialogNoInternet.create();
                    alertNoInternetDialog.show();
                }
            }
        }, getString(R.string.progress_fetch_particpate_submit), false);
        // Set the params of the jingle
        participateTask.setParticipate_name(edt_particpiate_name.getText().toString());
        participateTask.setGender(tv_gender.getText().toString());
        participateTask.setAge(tv_age.getText().toString());
        participateTask.setAddress(edt_address.getText().toString());
        participateTask.setCity(edt_city.getText().toString());
        participateTask.setProfession(tv_profession.getText().toString());
        participateTask.setContact_number(edt_contact.getText().toString());
        participateTask.setAudio_description(edt_audio_comments.getText().toString());
        participateTask.setShort_film_url(edt_video.getText().toString());
        participateTask.setShort_film_description(edt_video_comments.getText().toString());
        // An empty label becomes null, so the task receives no audio path, and the painting and
        // poster labels below are treated the same way.
        participateTask.setAudio(tv_browse_file.getText().toString().isEmpty() ? null : tv_browse_file.getText().toString());
        participateTask.setStreet_play_url(edt_streetPlay.getText().toString().trim());
        participateTask.setStreet_play_description(edt_streetPlay_comments.getText().toString().trim());
        participateTask.setPainting(tv_browse_painting.getText().toString().isEmpty() ? null : tv_browse_painting.getText().toString());
        participateTask.setPainting_description(edt_painting_comments.getText().toString().trim());
        participateTask.setPoster(tv_browse_poster.getText().toString().isEmpty() ? null : tv_browse_poster.getText().toString());
        participateTask.setPoster_description(edt_poster_comments.getText().toString().trim());
        // This is whatever path issueImagePath holds at this moment, which is the cached copy once
        // background caching has finished.
        participateTask.setParticipant_photo(issueImagePath);


        // The task runs on the shared thread pool rather than the serial default executor.
        participateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    @Override
    public void onBackPressed() {
        //Attachment Module Open
        if (llAttachments.getVisibility() == View.VISIBLE) {
            llAttachments.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            btn_submit.setText(R.string.next);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns an empty string when the form passes, otherwise the first failing message in chain
     * order. Details checks apply only while llAttachments is GONE, and they include a contact
     * number of at least 10 characters, so "98765" fails. The photo check and the description
     * check apply on both pages, while the attachment check applies only on the attachments page.
     */
    private String CheckfiledValidation() {
        String msg = "";
        if (llAttachments.getVisibility() == View.GONE && TextUtils.isEmpty(edt_particpiate_name.getText().toString()))
            msg = getString(R.string.alert_fill_pname);
        else if (llAttachments.getVisibility() == View.GONE && tv_gender.getText().length() == 0)
            msg = getString(R.string.alert_fill_pgender);
        else if (llAttachments.getVisibility() == View.GONE && tv_age.getText().length() == 0)
            msg = getString(R.string.alert_fill_page);
        else if (llAttachments.getVisibility() == View.GONE && TextUtils.isEmpty(edt_address.getText().toString().trim()))
            msg = getString(R.string.alert_fill_paddress);
        else if (llAttachments.getVisibility() == View.GONE && llCity.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edt_city.getText().toString().trim()))
            msg = getString(R.string.alert_fill_pcity);
        else if (llAttachments.getVisibility() == View.GONE && tv_profession.getText().length() == 0)
            msg = getString(R.string.alert_fill_p_profession);
        else if (llAttachments.getVisibility() == View.GONE && TextUtils.isEmpty(edt_contact.getText().toString()))
            msg = getString(R.string.alert_fill_pcontact);
        else if (llAttachments.getVisibility() == View.GONE && edt_contact.getText().toString().length() < 10)
            msg = getString(R.string.alert_fill_pcontact_valid);
        //Participate Photo validation
        else if (issueImagePath == null)
            msg = getString(R.string.alert_valid_image_participant);
        else if (llAttachments.getVisibility() == View.VISIBLE &&
                ((TextUtils.isEmpty(tv_browse_file.getText().toString()) && edt_video.getText().length() == 0 && edt_streetPlay.getText().toString().length()==0 && TextUtils.isEmpty(tv_browse_painting.getText().toString()) && TextUtils.isEmpty(tv_browse_poster.getText().toString())) || ( TextUtils.isEmpty(edt_video.getText().toString()) && TextUtils.isEmpty(edt_streetPlay.getText().toString()) && tv_browse_file.getText().length() == 0 && tv_browse_painting.getText().length() == 0 && tv_browse_poster.getText().length() == 0))) {
            // On the attachments page, at least one of the audio label, video link, street play
            // link, painting label or poster label must be non-empty. Either side of the OR fails
            // only when all five are empty.
            msg = getString(R.string.alert_fill_p_video);
        }
        //Attachment descriptions validation
        else if ((!TextUtils.isEmpty(tv_browse_file.getText().toString()) && TextUtils.isEmpty(edt_audio_comments.getText().toString()))
                || (!TextUtils.isEmpty(edt_video.getText().toString()) && TextUtils.isEmpty(edt_video_comments.getText().toString()))
                || (!TextUtils.isEmpty(edt_streetPlay.getText().toString()) && TextUtils.isEmpty(edt_streetPlay_comments.getText().toString().trim()))
                || (!TextUtils.isEmpty(tv_browse_painting.getText().toString()) && TextUtils.isEmpty(edt_painting_comments.getText().toString().trim()))
                || (!TextUtils.isEmpty(tv_browse_poster.getText().toString()) && TextUtils.isEmpty(edt_poster_comments.getText().toString().trim()))

        ) {
            // Each filled attachment needs its own description. For example, a painting path with
            // blank painting comments fails here. Audio and video comments are not trimmed, but
            // the other three are.
            msg = "Please enter description for selected category.";
        }

        return msg;
    }

    /**
     * Delegates the connection check to CheckupUtils. Returning true stops submission.
     */
    protected boolean noInternet() {
        return CheckupUtils.noInternet(FeedbackCompetationActivity.this);
    }

    /**
     * When a permission is missing, the request is made and nothing else happens, so the user must
     * tap again after granting it. Otherwise a file is created, a MediaStore row is inserted for
     * it, and the camera is told to write into the file under code 95.
     */
    public void onCameraClick(View view) {

        if (isPermissionRequired()) {
            return;
        }

        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Create the File where the photo should go
        imageFile = null;
        try {
            imageFile = createImageFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Continue only if the File was successfully created
        if (imageFile != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, imageFile.getName());
            // The ORIENTATION column is set to 90 when the manufacturer name equals "samsung",
            // ignoring case, and to 0 otherwise.
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, Build.MANUFACTURER.equalsIgnoreCase("samsung")?90:0 );
            FeedbackCompetationActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // From API 21, the file is shared through FileProvider with the authority package name
            // + ".provider", which the manifest must declare. Older versions pass a file Uri
            // directly.
            if (Build.VERSION.SDK_INT >= 21) {

                Uri photoURI = FileProvider.getUriForFile(FeedbackCompetationActivity.this,
                        getApplicationContext().getPackageName() + ".provider",
                        imageFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(imageFile));
            }

            startActivityForResult(takePictureIntent, 95);
        }
    }

    /**
     * Opens the image gallery under code 94 once the permissions are in place.
     */
    public void onGalleryClick(View view) {
        if (isPermissionRequired()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 94);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 10, from isPermissionRequired, is handled. The loop stops at the first denied
        // permission it recognizes and picks that permission's message.
        switch (requestCode) {
            case 10: {
                String msg = "";
                for (int i = 0, len = permissions.length; i < len; i++) {
                    String permission = permissions[i];

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                            msg = getString(R.string.msg_dialog_no_location_permission);
                            break;
                        } else if (Manifest.permission.CAMERA.equals(permission)) {
                            msg = getString(R.string.msg_dialog_no_camera_permission);
                            break;
                        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            msg = getString(R.string.msg_dialog_no_storage_permission);
                            break;
                        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                            msg = getString(R.string.msg_dialog_no_storage_permission);
                            break;
                        }
                    }
                }

                // If we've seen permission problems display it.
                if (!msg.equals("")) {
                    // The dialog cannot be cancelled, and its OK button opens this app's system
                    // settings page so the user can grant the permission there.
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FeedbackCompetationActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage(msg).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent();
                            i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(i, 12);
                        }
                    });
                    android.app.AlertDialog alertP1 = builder.create();
                    alertP1.show();
                }

                return;
            }
        }
    }

    /**
     * Returns false only when both storage permissions and the camera are all granted. Otherwise it
     * requests the missing ones under code 10 and returns true, so camera and gallery stop.
     */
    public boolean isPermissionRequired() {
        // Each permission that is not yet granted is added in order: write storage, read storage,
        // then camera. For example, with only the camera missing, the list holds one entry, that
        // entry is requested, and the method returns true.
        ArrayList<String> permissionRequired = new ArrayList<>();
        String[] requiredPermissions = null;

        // Runtime permissions required Android 6.0 for Marshmallow
        boolean hasWriteStoragePermission = ContextCompat.checkSelfPermission(FeedbackCompetationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasWriteStoragePermission) {
            permissionRequired.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        boolean hasReadStoragePermission = ContextCompat.checkSelfPermission(FeedbackCompetationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasReadStoragePermission) {
            permissionRequired.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        boolean hasCameraPermission = ContextCompat.checkSelfPermission(FeedbackCompetationActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!hasCameraPermission) {
            permissionRequired.add(Manifest.permission.CAMERA);
        }

        if (permissionRequired.size() == 0) {
            return false;
        }
        requiredPermissions = permissionRequired.toArray(new String[permissionRequired.size()]);

        ActivityCompat.requestPermissions(FeedbackCompetationActivity.this,
                requiredPermissions,
                10);
        return true;
    }

    /**
     * Discards the current photo so the camera and gallery buttons return. Until a new photo
     * arrives, validation fails on the missing photo.
     */
    public void onChangePhotoClick(View view) {
        issueImagePath = null;
        issueBitmap = null;
        ivUserPhoto.setImageResource(R.drawable.img_placeholder4);
        llCameraGallery.setVisibility(View.VISIBLE);
        tvChangePhoto.setVisibility(View.GONE);
    }

    /**
     * Reads _data from the first row of the query, or null when no provider answers it (a file
     * Uri). The cursor is closed in every case, including when an exception is thrown.
     */
    public String getRealPathFromURI(final Context context, final Uri contentUri) {
        Cursor cursor = null;
        try {
            final String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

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
     * Bridge object that the terms page calls as "Android". It writes into the activity's
     * returnValue, which the terms OK button reads.
     */
    public class WebAppInterface {
        Context mContext;
        Dialog dialog;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c, Dialog d) {
            mContext = c;
            dialog = d;
        }


        /** Receives the terms checkbox state from the web page */
        @JavascriptInterface
        public void checkbox(String s) {
            // Only the exact string "true bk" counts as agreement. Every other value, including
            // "true", sets "false".
            if (s.equals("true bk"))
                returnValue = "true";
            else
                returnValue = "false";
        }

    }
}
