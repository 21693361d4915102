/*
 * Verifies the user's mobile number with a code sent by SMS. initControls shows either the number
 * passed in the "updateNumber" extra or the stored one, then requests a code at once through
 * GetVerificationCodeTask. The code can be typed in, or filled in by a local broadcast with action
 * "phone_number_verification", which mReceiver handles from onCreate until onDestroy.
 * onVerifyCodeClick sends the code with VerifyCodeTask. On success the user confirms a dialog, the
 * preferences are marked logged in and verified, and onLoginResult returns RESULT_OK with the
 * login flag to the caller.
 */
package com.obmeno.citizen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.LoginResult;
import com.obmeno.citizen.task.GetVerificationCodeTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.VerifyCodeTask;
import com.obmeno.citizen.utils.Prefs;

import java.util.Timer;

public class CodeVerificationActivity extends AppCompatActivity {

    private EditText edVerificationCode;
    private ProgressBar progressbarSMS;

    private TextView tvActionBarTitle;
    private Button btnVerifyCode;
    /**
     * Set only when no updated number was passed in; it then holds the stored mobile number.
     */
    String finalPhoneNumber;
    private TextView tfPhoneNumber;
    /**
     * Cancelled both when the verify button is tapped and when a code arrives by broadcast, each
     * time behind a null check and a catch-all.
     */
    private Timer timer;
    private int position = 0;

    private VerifyCodeTask verifyCodeTask;

    private LinearLayout llProgress;

    String updatedNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_verification);

        initControls();

        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app through
        // that manager reach the receiver; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("phone_number_verification"));

    }

    void initControls() {
        final Toolbar toolBarTop = findViewById(R.id.toolbar);
        setSupportActionBar(toolBarTop);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        btnVerifyCode = findViewById(R.id.btnVerifyCode);
        tfPhoneNumber = findViewById(R.id.tfPhoneNumber);
        edVerificationCode = findViewById(R.id.edVerificationCode);
        progressbarSMS = findViewById(R.id.progressbarSMS);
        progressbarSMS.setVisibility(View.GONE);
        llProgress = findViewById(R.id.llProgress);
        // An updated number only changes the text on screen. finalPhoneNumber stays null in that
        // case, and the code request below still uses the stored number.
        if (getIntent().hasExtra("updateNumber")){
            updatedNumber = getIntent().getStringExtra("updateNumber");
        }

        if (updatedNumber != null)
            tfPhoneNumber.setText(updatedNumber);
        else {
            tfPhoneNumber.setText(UMApp.getApp().getPrefs().getUserMobileNumber());
            finalPhoneNumber = UMApp.getApp().getPrefs().getUserMobileNumber();
        }
        onChangeLanguage();

        // Because the request is made from initControls, a new code is requested each time
        // onCreate runs.
        getVerificationCode();
    }

    void onChangeLanguage() {
        Typeface tf = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(tf);
        // The title text is set from resources alongside the typeface, so it follows the current
        // locale.
        tvActionBarTitle.setText(getString(R.string.title_activity_code_verification));

        btnVerifyCode.setTypeface(tf);
    }

    public void getVerificationCode() {

        // The completion listener is empty, so neither success nor failure of the code request
        // changes the screen.
        GetVerificationCodeTask task = new GetVerificationCodeTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {

            }
        }, getString(R.string.progress_get_verification), false);

        task.setMobileNo(UMApp.getApp().getPrefs().getUserMobileNumber());


        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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

    public void onVerifyCodeClick(View view) {

        // An empty or all-space code ends the click without a request or a message.
        if (edVerificationCode.getText().toString().trim().length() == 0)
            return;

        try {
            if (timer != null) {
                timer.cancel();
            }
        }catch (Exception e) {

        }

        verifyCodeTask = new VerifyCodeTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // The result is read from the field, which holds the task created on the most
                // recent click.
                LoginResult result = verifyCodeTask.getResult();
                if (success && result != null) {
                    UMApp.fromBackground = true;

                    AlertDialog.Builder builder = new AlertDialog.Builder(CodeVerificationActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage(result.getMessage())
                            .setPositiveButton(getString(R.string.ok_), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Prefs prefs = UMApp.getApp().getPrefs();
                                    // The login and verification flags are written only when OK is
                                    // pressed, so leaving the screen before that keeps the earlier
                                    // values.
                                    prefs.setLogged(true);
                                    prefs.setUserMobileNumberVerified(true);
                                    onLoginResult();
                                }
                            });

                    // The isFinishing check sits after the builder is set up but before show, so
                    // no dialog is shown for a window that is closing.
                    if (isFinishing())
                        return;

                    AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    if (isFinishing())
                        return;

                    if (result != null && result.getError() != null) {
                        // 104: the error message carries a URL to open in the browser
                        if (result.getError().getCode() == 104) {

                            String urlString = result.getError().getMessage();
                            if (!urlString.startsWith("http://") && !urlString.startsWith("https://")) {
                                urlString = "http://" + urlString;
                            }

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                            startActivity(intent);

                        } else if (result.getError().getCode() == 302) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CodeVerificationActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            UMApp.getApp().getPrefs().setLogged(false);
                                            CodeVerificationActivity.this.finish();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            if (isFinishing())
                                return;

                            AlertDialog.Builder builder = new AlertDialog.Builder(CodeVerificationActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), null);

                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    } else {
                        // Reached when the result or its error is null, and a generic
                        // unknown-error text is shown instead of a server message.
                        if (isFinishing())
                            return;

                        AlertDialog.Builder builder = new AlertDialog.Builder(CodeVerificationActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(getString(R.string.error_unknown))
                                .setPositiveButton(getString(R.string.ok), null);

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
        }, getString(R.string.progress_verify_code), true);

        // The code is trimmed the same way as in the emptiness check above.
        verifyCodeTask.setVerificationCode(edVerificationCode.getText().toString().trim());

        verifyCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared ignoring case, although the filter already limits delivery to
            // this action.
            if (intent.getAction().equalsIgnoreCase("phone_number_verification")) {

                Bundle extras = intent.getExtras();
                // A broadcast without the "verification_code" extra is ignored.
                if (extras.containsKey("verification_code")) {
                    edVerificationCode.setText(extras.getString("verification_code"));
                    // The received code fills the box but is not submitted; the user still taps
                    // verify.
                    progressbarSMS.setProgress(100);
                    llProgress.setVisibility(View.GONE);

                    try {
                        if (timer != null) {
                            timer.cancel();
                        }
                    }catch (Exception e) {

                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so the receiver does not outlive
        // the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Reads isLogged back from the preferences, which the OK handler has just set to true, and
     * returns it in the "is_login" extra before finishing.
     */
    private void onLoginResult(){
        Intent result = new Intent();
        result.putExtra("is_login", UMApp.getApp().getPrefs().isLogged());
        setResult(RESULT_OK, result);
        finish();
    }
}
