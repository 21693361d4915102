package com.obmeno.citizen.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.LoginResult;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.ForgotPasswordTask;
import com.obmeno.citizen.task.LoginTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.Prefs;

/**
 * Signs in with email and password and returns is_login to StartActivity (RC_LOGIN_SEREVR). A
 * user whose mobile number is not verified goes through CodeVerificationActivity first. Also
 * sends a forgotten-password request for the email typed in.
 */
public class SignInActivity extends AppCompatActivity {

    private static final int RC_VERIFY_CODE = 15;

    protected EditText edEmail, edPassword;
    protected TextView tvActionBarTitle;

    private LoginTask loginTask;
    private ForgotPasswordTask forgotPasswordTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initControls();
    }

    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setTypeface(UMApp.getApp().getTypeface(3));
        tvActionBarTitle.setText(getString(R.string.title_activity_sign_in));
        edEmail = findViewById(R.id.edEmail);
        edPassword = findViewById(R.id.edPassword);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected boolean noInternet() {
        return CheckupUtils.noInternet(this);
    }

    /**
     * Sets the field's error and returns true when it is blank.
     */
    protected boolean isEmpty(EditText field) {
        if (field.getText().toString().trim().length() == 0) {
            field.setError(getString(R.string.error_field_required));
            field.requestFocus();
            return true;
        }
        return false;
    }

    public void onSignInClick(View view) {
        if (isEmpty(edEmail) || isEmpty(edPassword) || noInternet())
            return;
        signIn(edEmail.getText().toString().trim(), edPassword.getText().toString());
    }

    protected void signIn(String email, String password) {
        Prefs prefs = UMApp.getApp().getPrefs();
        loginTask = new LoginTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if (isFinishing())
                    return;
                LoginResult result = loginTask.getResult();
                if (success) {
                    if (UMApp.getApp().getPrefs().isUserMobileNumberVerified()) {
                        onLoginResult();
                    } else {
                        // CodeVerificationActivity marks the user logged in once the number is
                        // verified; until then the sign-in does not count.
                        UMApp.getApp().getPrefs().setLogged(false);
                        startActivityForResult(new Intent(SignInActivity.this,
                                CodeVerificationActivity.class), RC_VERIFY_CODE);
                    }
                } else {
                    showError(result == null ? null : result.getError() == null ? null
                            : result.getError().getMessage());
                }
            }
        }, getString(R.string.progress_login), true);
        loginTask.setEmail(email);
        loginTask.setPassword(password);
        loginTask.setDeviceToken(prefs.getGCMRegistrationID());
        loginTask.setAppVersion(UMApp.getAppVersion(this) + "");
        loginTask.setPlatform(WebService.VALUE_PLATFORM);
        loginTask.setOSVersion(Build.VERSION.RELEASE);
        loginTask.setDevicemModel(UMApp.getDeviceName());
        loginTask.setCategoryUpgradeCount(prefs.getCategoryUpgradeCount() + "");
        loginTask.setZoneUpgradeCount(prefs.getZoneUpgradeCount() + "");
        loginTask.setCitizenAclUpgrade(prefs.getCitizenAclUpgradeCount() + "");
        loginTask.setIssueStatusUpgrade(prefs.getIssueStatusUpgradeCount() + "");
        loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onForgotPasswordClick(View view) {
        if (isEmpty(edEmail) || noInternet())
            return;
        forgotPasswordTask = new ForgotPasswordTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if (isFinishing())
                    return;
                SimpleResult result = forgotPasswordTask.getResult();
                if (success) {
                    showMessage(result.getMessage());
                } else {
                    showError(result == null ? null : result.getError() == null ? null
                            : result.getError().getMessage());
                }
            }
        }, getString(R.string.progress_forgot_password), true);
        forgotPasswordTask.setEmailOrMobileNo(edEmail.getText().toString().trim());
        forgotPasswordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected void showError(String message) {
        showMessage(message == null ? getString(R.string.error_unknown) : message);
    }

    protected void showMessage(String message) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_VERIFY_CODE) {
            onLoginResult();
        }
    }

    private void onLoginResult() {
        Intent result = new Intent();
        result.putExtra("is_login", UMApp.getApp().getPrefs().isLogged());
        setResult(RESULT_OK, result);
        finish();
    }
}
