/*
 * Runs a COVID-19 screen where the user confirms a mobile number with a one-time code, says
 * whether they are a quarantine patient, and, if they are, adds a selfie. onCreate reads the
 * Rekognition settings from a local database table and wires up the buttons. The submit button
 * calls sendOTP first; once the OTP row is visible it calls verifyOTP, which fills in the user
 * details and shows the main section. callQuarantine sends the answer and the cached selfie path.
 * For a patient who has no face id yet, the stored photo is indexed in an Amazon Rekognition
 * collection by addingFacestoCollection, and updateFaceID then saves the new id on the server and
 * in Prefs. The four network-task listeners share the same error handling: code 104 opens a URL,
 * code 302 logs the user out and closes the screen, and any other failure shows a dialog.
 */
package com.obmeno.citizen.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.rekognition.AmazonRekognition;
import com.amazonaws.services.rekognition.AmazonRekognitionClient;
import com.amazonaws.services.rekognition.model.FaceRecord;
import com.amazonaws.services.rekognition.model.Image;
import com.amazonaws.services.rekognition.model.IndexFacesRequest;
import com.amazonaws.services.rekognition.model.IndexFacesResult;
import com.amazonaws.services.rekognition.model.S3Object;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.LoginResult;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.QuarantineTask;
import com.obmeno.citizen.task.SendOTPTask;
import com.obmeno.citizen.task.UpdateFaceIdTask;
import com.obmeno.citizen.task.VerifyOTPTask;
import com.obmeno.citizen.utils.BmpUtils;
import com.obmeno.citizen.utils.DBHelper;
import com.obmeno.citizen.utils.FileCache;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.utils.Prefs;
import com.obmeno.citizen.view.TypefaceEditText;
import com.obmeno.citizen.view.TypefaceTextView;

import java.io.IOException;
import java.util.List;

public class Covid19Activity extends AppCompatActivity {

    private FrameLayout fmSelfie;

    private RadioButton radioYes, radioNo;
    private ImageView ivSelfiePhoto;
    private LinearLayout llOTP, llMain, llSelfie;
    private TypefaceTextView txtResend, txtName, txtMobile, tfAddSelfiePhoto;
    private Button btnSubmit, btnQuarantineSubmit;
    private TypefaceEditText edtMobile, edtOTP;
    private TextView tvActionBarTitle;
    /**
     * The tasks are kept in fields so each listener can call getResult on the same instance that
     * was executed. Each call to its method replaces the field.
     */
    private SendOTPTask sendOTPTask;
    private QuarantineTask quarantineTask;
    private VerifyOTPTask verifyOTPTask;
    private UpdateFaceIdTask faceIdTask;
    /**
     * Progress dialog shared by updateFaceID and addingFacestoCollection. Each one creates a new
     * dialog here and dismisses whichever dialog the field holds when its work ends.
     */
    ProgressDialog pd;
    DBHelper dbHelper;
    /**
     * Path of the cached square selfie. It stays null until onActivityResult caches a photo and is
     * set back to null when No is chosen. The quarantine submit needs it to be non-null when Yes
     * is checked.
     */
    private String selfiePath = null;
    /**
     * Settings for the Rekognition call, loaded in onCreate. They stay empty strings if the table
     * has no rows or the read throws.
     */
    String AccesskeyID = "", SecretAccesskey = "", collectionId = "", bucket = "";
    /**
     * Written on the background thread in doInBackground and read afterwards in onPostExecute on
     * the main thread.
     */
    private FaceRecord faceRecordObject = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_covid);
        dbHelper = new DBHelper(this);
        try {
            // The database is prepared before the query so the table can be read.
            dbHelper.createDataBase();
            Cursor res = dbHelper.getData("Select * from " + DBHelper.AWS);
            // If the table has several rows, the loop leaves the values of the last row in the
            // fields.
            if (res.getCount() > 0) {
                for (; res.moveToNext(); ) {
                    AccesskeyID = res.getString(res.getColumnIndex("" + DBHelper.AccesskeyID));
                    SecretAccesskey = res.getString(res.getColumnIndex("" + DBHelper.SecretAccesskey));
                    collectionId = res.getString(res.getColumnIndex("" + DBHelper.collectionId));
                    bucket = res.getString(res.getColumnIndex("" + DBHelper.bucket));

                }
            }
            res.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(getString(R.string.covid_19));
        edtMobile = findViewById(R.id.edtMobile);
        edtOTP = findViewById(R.id.edtOTP);
        llOTP = findViewById(R.id.llOtp);
        llSelfie = findViewById(R.id.llSelfie);
        llMain = findViewById(R.id.llMain);
        txtResend = findViewById(R.id.txtResend);
        txtName = findViewById(R.id.txtName);
        txtMobile = findViewById(R.id.txtMobile);
        btnSubmit = findViewById(R.id.btn_submit);
        btnQuarantineSubmit = findViewById(R.id.btnQuarantineSubmit);
        radioYes = findViewById(R.id.radioYes);
        radioNo = findViewById(R.id.radioNo);
        fmSelfie = findViewById(R.id.fmSelfie);
        tfAddSelfiePhoto = findViewById(R.id.tfAddSelfiePhoto);
        ivSelfiePhoto = findViewById(R.id.ivSelfiePhoto);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visibility of the OTP row is the step marker. Hidden means no code has been
                // sent yet, so the tap sends one. Visible means the tap verifies the entered code.
                if (llOTP.getVisibility() == View.VISIBLE) {
                    Log.e("", "");

                    if (edtOTP.getText().toString().equals("")) {
                        showAlertDialog(getResources().getString(R.string.otp_number_alert));
                    } else {
                        verifyOTP();
                    }
                } else {
                    if (edtMobile.getText().toString().equalsIgnoreCase("")) {
                        showAlertDialog(getResources().getString(R.string.mobile_number_alert));
                    } else if (edtMobile.getText().length() < 10) {
                        showAlertDialog(getResources().getString(R.string.legacy_number_alert));
                    } else {
                        sendOTP();
                    }
                }

            }
        });

        // Resend uses the same checks as the first send and does not depend on whether the OTP row
        // is visible.
        txtResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtMobile.getText().toString().equalsIgnoreCase("")) {
                    showAlertDialog(getResources().getString(R.string.mobile_number_alert));
                } else if (edtMobile.getText().length() < 10) {
                    showAlertDialog(getResources().getString(R.string.legacy_number_alert));
                } else {
                    sendOTP();
                }
            }
        });
        // The two radio buttons are kept mutually exclusive by hand: checking one unchecks the
        // other. Yes reveals the selfie section.
        radioYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioNo.setChecked(false);
                    llSelfie.setVisibility(View.VISIBLE);
                }
            }
        });
        radioNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioYes.setChecked(false);
                    // Choosing No throws away any selfie taken, clears the preview and shows the
                    // add-photo prompt again, so a later Yes starts with no photo.
                    selfiePath = null;
                    llSelfie.setVisibility(View.GONE);
                    ivSelfiePhoto.setImageDrawable(null);
                    tfAddSelfiePhoto.setVisibility(View.VISIBLE);
                }
            }
        });
        btnQuarantineSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes without a selfie is blocked. With No, selfiePath has already been cleared,
                // so callQuarantine passes null as the path.
                if (radioYes.isChecked() && selfiePath == null) {
                    showAlertDialog(getResources().getString(R.string.alert_photo));
                } else {
                    callQuarantine(radioYes.isChecked());
                }
            }
        });
        UMApp.getApp().sendScreenView(getString(R.string.covid_19), this);
    }

    /**
     * Starts CamActivity for a result with request code 91, the same code onActivityResult checks
     * for. The extra ActivityType is set to true.
     */
    public void selectSelfie(View view) {
        Intent intent = new Intent(this, CamActivity.class);
        intent.putExtra("ActivityType", true);
        startActivityForResult(intent, 91);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 91 is handled. Cancelled or other results leave the
        // selfie state as it was.
        if (requestCode == 91) {
            if (resultCode == RESULT_OK) {
                String photoPath;
                try {
                    // If data is null, this throws a NullPointerException, which the outer catch
                    // prints. The preview and selfiePath then stay unchanged.
                    photoPath = data.getStringExtra("path");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                    // The square crop is both shown in the preview and written to the cache, so
                    // the uploaded file matches what the user sees.
                    bitmap = BmpUtils.cropBitmapToSquare(bitmap);

                    ivSelfiePhoto.setImageBitmap(bitmap);
                    tfAddSelfiePhoto.setVisibility(View.GONE);

                    FileCache fileCache = new FileCache(this);

                    try {
                        // The cached file's path becomes selfiePath, which callQuarantine later
                        // hands to QuarantineTask. On IOException the preview is already shown but
                        // selfiePath keeps its previous value.
                        selfiePath = fileCache.cacheFaceBitmap(bitmap);
                    } catch (IOException e) {
                        LogTag.e(e.getMessage());
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the trimmed number to the server. On success it shows the server's message, and
     * pressing OK switches the screen to the code-entry step.
     */
    public void sendOTP() {
        sendOTPTask = new SendOTPTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean destroyed) {
                // The result is read from the task field. success can be false while result is
                // still non-null and carries an error.
                SimpleResult result = sendOTPTask.getResult();
                if (success && result != null) {
                    UMApp.fromBackground = true;
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Covid19Activity.this);
                    builder.setCancelable(false);
                    builder.setMessage(result.getMessage())
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // With the OTP row visible and the number locked, the next
                                    // submit tap runs verifyOTP instead of sending another code.
                                    llOTP.setVisibility(View.VISIBLE);
                                    edtMobile.setEnabled(false);
                                    btnSubmit.setText("Verify OTP");

                                }
                            });
                    // No dialog is shown once the activity is finishing, because the window may
                    // already be going away.
                    if (isFinishing()) {
                        return;
                    }
                    builder.create().show();
                } else {
                    if (isFinishing()) {
                        return;
                    }
                    if (result != null && result.getError() != null) {
                        if (result.getError().getCode() == 104) {
                            String urlString = result.getError().getMessage();
                            String url = (urlString.startsWith("http://") || urlString.startsWith("https://")) ? urlString : "http://" + urlString;
                            Intent iINTERNET = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(iINTERNET);
                        } else if (result.getError().getCode() == 302) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(Covid19Activity.this);
                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            UMApp.getApp().getPrefs().setLogged(false);
                                            finish();
                                        }
                                    });
                            builder.create().show();
                        } else {
                            if (isFinishing()) {
                                return;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(Covid19Activity.this);
                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), null);
                            builder.create().show();
                        }
                    } else {
                        if (isFinishing()) {
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(Covid19Activity.this);
                        builder.setCancelable(false);
                        builder.setMessage(getString(R.string.error_unknown))
                                .setPositiveButton(getString(R.string.ok), null);
                        builder.create().show();
                    }
                }
            }
        }, getString(R.string.progress_send_otp), true);

        sendOTPTask.setMobileNumber(edtMobile.getText().toString().trim());
        // Runs on the shared thread pool so it does not wait behind other AsyncTasks on the
        // default serial executor.
        sendOTPTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }

    /**
     * Sends the entered code. On success it marks the user as logged in and verified in Prefs and
     * shows the user's details.
     */
    public void verifyOTP() {
        verifyOTPTask = new VerifyOTPTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean destroyed) {

                com.obmeno.citizen.network.result.LoginResult result = verifyOTPTask.getResult();
                if (success && result != null) {
                    UMApp.fromBackground = true;
                    llOTP.setVisibility(View.VISIBLE);
                    Prefs prefs = UMApp.getApp().getPrefs();
                    // The login state and verified number are stored in Prefs before the UI
                    // changes, so they persist even if the activity is then closed.
                    prefs.setLogged(true);
                    prefs.setUserMobileNumberVerified(true);
                    result.getUser().getFirstName();
                    // The code field is locked, resend is hidden and submit is disabled, so this
                    // step cannot run twice. llMain is then shown with the name and number from
                    // the returned user.
                    edtOTP.setEnabled(false);
                    txtResend.setVisibility(View.GONE);
                    txtName.setText("Name : " + result.getUser().getFirstName() + " " + result.getUser().getLastName());
                    txtMobile.setText("Mobile No : " + result.getUser().getMobileNumber());
                    btnSubmit.setText("Verify OTP Successful");
                    btnSubmit.setEnabled(false);
                    llMain.setVisibility(View.VISIBLE);

                } else {
                    if (isFinishing()) {
                        return;
                    }
                    if (result != null && result.getError() != null) {
                        if (result.getError().getCode() == 104) {
                            String urlString = result.getError().getMessage();
                            String url = (urlString.startsWith("http://") || urlString.startsWith("https://")) ? urlString : "http://" + urlString;
                            Intent iINTERNET = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(iINTERNET);
                        } else if (result.getError().getCode() == 302) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(Covid19Activity.this);
                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            UMApp.getApp().getPrefs().setLogged(false);
                                            finish();
                                        }
                                    });
                            builder.create().show();
                        } else {
                            if (isFinishing()) {
                                return;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(Covid19Activity.this);
                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), null);
                            builder.create().show();
                        }
                    } else {
                        if (isFinishing()) {
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(Covid19Activity.this);
                        builder.setCancelable(false);
                        builder.setMessage(getString(R.string.error_unknown))
                                .setPositiveButton(getString(R.string.ok), null);
                        builder.create().show();
                    }
                }
            }
        }, getString(R.string.progress_verify_otp), true);
        // The code is trimmed like the number in sendOTP before being set on the task.
        verifyOTPTask.setSmsCode(edtOTP.getText().toString().trim());
        verifyOTPTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }


    /**
     * Sends the quarantine answer and the selfie path. The outcome decides whether the screen
     * closes at once or a face has to be indexed first.
     */
    public void callQuarantine(final boolean is_quarantine_patient) {
        quarantineTask = new QuarantineTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean destroyed) {

                com.obmeno.citizen.network.result.LoginResult result = quarantineTask.getResult();
                if (success && result != null) {
                    UMApp.fromBackground = true;

                    // Non-patients close the screen. A patient whose user already has a face id
                    // stores it in Prefs and closes. A patient without a face id is indexed from
                    // the stored photo, or the screen closes if there is no photo URL.
                    if (is_quarantine_patient) {
                        if (result.getUser().getFace_id() == null) {
                            if (result.getUser().getFace_photo_url() != null) {
                                // Strip the CDN prefix and query string to get the S3 object key
                                String[] arrPhotoUrl = result.getUser().getFace_photo_url().getOriginal().replaceAll("http://cdn.example/", "").split("\\?");
                                // Only the part before the first question mark is passed as the
                                // object key. For example, a/b.jpg?v=1 becomes a/b.jpg.
                                new addingFacestoCollection().execute(arrPhotoUrl[0]);
                            } else {
                                finish();
                            }
                        } else {
                            // The server's existing face id is stored together with the patient
                            // flag, so no indexing is done.
                            UMApp.getApp().getPrefs().setIsQuarantinePatient(true);
                            UMApp.getApp().getPrefs().setFaceId(result.getUser().getFace_id());
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else {
                    if (isFinishing()) {
                        return;
                    }
                    if (result != null && result.getError() != null) {
                        if (result.getError().getCode() == 104) {
                            String urlString = result.getError().getMessage();
                            String url = (urlString.startsWith("http://") || urlString.startsWith("https://")) ? urlString : "http://" + urlString;
                            Intent iINTERNET = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(iINTERNET);
                        } else if (result.getError().getCode() == 302) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(Covid19Activity.this);
                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            UMApp.getApp().getPrefs().setLogged(false);
                                            finish();
                                        }
                                    });
                            builder.create().show();
                        } else {
                            if (isFinishing()) {
                                return;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(Covid19Activity.this);
                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), null);
                            builder.create().show();
                        }
                    } else {
                        if (isFinishing()) {
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(Covid19Activity.this);
                        builder.setCancelable(false);
                        builder.setMessage(getString(R.string.error_unknown))
                                .setPositiveButton(getString(R.string.ok), null);
                        builder.create().show();
                    }
                }
            }
        }, getString(R.string.progress_quarantine), true);
        // The task gets the flag and the path. The path is null when No was chosen.
        quarantineTask.setQuarantinePatient(is_quarantine_patient);
        quarantineTask.setPath(selfiePath);
        quarantineTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Saves a newly indexed face id on the server. Only when that succeeds are the id and the
     * patient flag written to Prefs and the screen closed.
     */
    private void updateFaceID(final String faceID) {
        // A new progress dialog is put in the shared pd field and stays up until the task's
        // listener dismisses it.
        pd = new ProgressDialog(Covid19Activity.this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_quarantine));
        pd.show();
        faceIdTask = new UpdateFaceIdTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean destroyed) {

                // The dialog is dismissed first, so it never stays on screen, whichever branch
                // follows.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                SimpleResult result = faceIdTask.getResult();
                if (success && result != null) {
                    UMApp.fromBackground = true;
                    // The id is stored locally only after the server accepts it. On failure, Prefs
                    // are left as they were and the activity stays open.
                    UMApp.getApp().getPrefs().setFaceId(faceID);
                    UMApp.getApp().getPrefs().setIsQuarantinePatient(true);
                    finish();
                } else {
                    if (isFinishing()) {
                        return;
                    }
                    if (result != null && result.getError() != null) {
                        if (result.getError().getCode() == 104) {
                            String urlString = result.getError().getMessage();
                            String url = (urlString.startsWith("http://") || urlString.startsWith("https://")) ? urlString : "http://" + urlString;
                            Intent iINTERNET = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(iINTERNET);
                        } else if (result.getError().getCode() == 302) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(Covid19Activity.this);
                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            UMApp.getApp().getPrefs().setLogged(false);
                                            finish();
                                        }
                                    });
                            builder.create().show();
                        } else {
                            if (isFinishing()) {
                                return;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(Covid19Activity.this);
                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), null);
                            builder.create().show();
                        }
                    } else {
                        if (isFinishing()) {
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(Covid19Activity.this);
                        builder.setCancelable(false);
                        builder.setMessage(getString(R.string.error_unknown))
                                .setPositiveButton(getString(R.string.ok), null);
                        builder.create().show();
                    }
                }
            }
        }, getString(R.string.progress_quarantine), true);
        // faceID comes from the Rekognition record chosen in
        // addingFacestoCollection.onPostExecute.
        faceIdTask.setFace_id(faceID);
        faceIdTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }

    /**
     * Non-cancellable dialog with a single OK button that only dismisses it. Used for input checks
     * and indexing failures.
     */
    public void showAlertDialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.create().show();
    }

    /**
     * The toolbar's up arrow, enabled in onCreate, behaves like the back button. Other items go to
     * the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Indexes the face in an image already stored in the configured bucket and hands the chosen
     * face on to updateFaceID. The lint warning is suppressed because this inner task holds a
     * reference to the activity while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    class addingFacestoCollection extends AsyncTask<String, Void, Void> {

        /**
         * Tells a thrown exception apart from a call that simply found no faces. Both leave
         * faceRecordObject null.
         */
        private boolean indexFailed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Covid19Activity.this);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.setMessage(getString(R.string.progress_quarantine));
            pd.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // Cleared at the start so a record from an earlier run is never reused.
                faceRecordObject = null;
                BasicAWSCredentials awsCreds = new BasicAWSCredentials(AccesskeyID, SecretAccesskey);
                // A new client is built on each run from the settings loaded in onCreate and set
                // to the Asia Pacific (Mumbai) region.
                AmazonRekognition amazonRekognition = new AmazonRekognitionClient(awsCreds);
                amazonRekognition.setRegion(Region.getRegion(Regions.AP_SOUTH_1));
                // Rekognition reads the image straight from the bucket under the given key, so
                // nothing is uploaded from the device here.
                Image image = new Image().withS3Object(new S3Object().withBucket(bucket).withName("" + strings[0]));
                // IndexFaces adds the detected faces to the collection and returns a record for
                // each one, including its face id and detection confidence.
                IndexFacesResult result = amazonRekognition.indexFaces(new IndexFacesRequest().withImage(image)
                        .withCollectionId(collectionId)
                        .withDetectionAttributes("DEFAULT"));
                List<FaceRecord> faceRecordList = result.getFaceRecords();
                // Keep the last indexed face
                for (FaceRecord face : faceRecordList) {
                    faceRecordObject = face;
                }
            } catch (Exception e) {
                // Any failure, such as an empty setting or a network error, is recorded so
                // onPostExecute can report it instead of closing the screen.
                indexFailed = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // On failure the generic error is shown and the screen stays open, so the user can
            // submit again.
            if (indexFailed) {
                showAlertDialog(getString(R.string.error_unknown));
                return;
            }
            if (faceRecordObject != null) {
                // Rekognition gives confidence as a percentage, and only values strictly above 90
                // go on to updateFaceID. For example, 95.2 is sent, while 90.0 or less leaves the
                // screen open with no message.
                if (faceRecordObject.getFace().getConfidence() > 90) {
                    updateFaceID(faceRecordObject.getFace().getFaceId());
                }
            } else {
                // When no face was found, the screen closes without a face id and without setting
                // the patient flag.
                finish();
            }

        }
    }
}
