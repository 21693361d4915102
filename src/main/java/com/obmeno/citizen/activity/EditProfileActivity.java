/*
 * Fills the form from Prefs, checks that first name and mobile number are present, and sends all
 * five values through UpdateProfileTask. On success it broadcasts profile_updated locally and
 * finishes, first opening CodeVerificationActivity with the stored mobile number when Prefs says
 * that number is not verified. On failure it shows the server's message or a generic one and
 * leaves the form open.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.LoginResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.UpdateProfileTask;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.Prefs;

/**
 * Edits the signed-in user's name, address, mobile number and gender, saves them on the server and
 * sends "profile_updated" so EditProfileFragment shows them. A changed mobile number is verified
 * next in CodeVerificationActivity.
 */
public class EditProfileActivity extends AppCompatActivity {

    private EditText edFirstName, edLastName, edAddress, edMobileNumber;
    private RadioGroup rgGender;

    private UpdateProfileTask updateProfileTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        initControls();
    }

    void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setTypeface(UMApp.getApp().getTypeface(3));
        tvActionBarTitle.setText(getString(R.string.title_activity_edit_profile));

        edFirstName = findViewById(R.id.edFirstName);
        edLastName = findViewById(R.id.edLastName);
        edAddress = findViewById(R.id.edAddress);
        edMobileNumber = findViewById(R.id.edMobileNumber);
        rgGender = findViewById(R.id.rgGender);

        Prefs prefs = UMApp.getApp().getPrefs();
        edFirstName.setText(prefs.getUserFirstname());
        edLastName.setText(prefs.getUserLastname());
        edAddress.setText(prefs.getUserAddress());
        edMobileNumber.setText(prefs.getUserMobileNumber());
        // A stored gender of "female" in any case checks Female, any other non-empty value checks
        // Male, and an empty one leaves both unchecked.
        if (prefs.getUserGender().equalsIgnoreCase("female"))
            rgGender.check(R.id.rbFemale);
        else if (!prefs.getUserGender().isEmpty())
            rgGender.check(R.id.rbMale);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true, with the required-field error and focus on the field, when its trimmed text is
     * empty; "   " counts as empty.
     */
    private boolean isEmpty(EditText field) {
        if (field.getText().toString().trim().length() == 0) {
            field.setError(getString(R.string.error_field_required));
            field.requestFocus();
            return true;
        }
        return false;
    }

    public void onSaveClick(View view) {
        // The || order stops at the first failure: an empty first name is flagged before the
        // mobile number, and the connection is checked only when both are filled.
        if (isEmpty(edFirstName) || isEmpty(edMobileNumber) || CheckupUtils.noInternet(this))
            return;
        updateProfileTask = new UpdateProfileTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // If the screen was closed while the request ran, the result is ignored.
                if (isFinishing())
                    return;
                LoginResult result = updateProfileTask.getResult();
                if (success) {
                    LocalBroadcastManager.getInstance(EditProfileActivity.this)
                            .sendBroadcast(new Intent("profile_updated"));
                    // The flag is read from Prefs when the task completes, and the number passed
                    // as updateNumber also comes from Prefs rather than from the field.
                    if (!UMApp.getApp().getPrefs().isUserMobileNumberVerified()) {
                        Intent intent = new Intent(EditProfileActivity.this, CodeVerificationActivity.class);
                        intent.putExtra("updateNumber", UMApp.getApp().getPrefs().getUserMobileNumber());
                        startActivity(intent);
                    }
                    // finish runs whether or not verification was started, so the verification
                    // screen, when opened, replaces this one.
                    finish();
                } else {
                    // A null result, a null error or a null message all fall back to
                    // error_unknown.
                    String message = result == null || result.getError() == null ? null
                            : result.getError().getMessage();
                    new AlertDialog.Builder(EditProfileActivity.this)
                            .setCancelable(false)
                            .setMessage(message == null ? getString(R.string.error_unknown) : message)
                            .setPositiveButton(getString(R.string.ok), null)
                            .show();
                }
            }
        }, getString(R.string.progress_update_profile), true);
        // Each field is trimmed before sending, and an empty last name or address is sent as an
        // empty string.
        updateProfileTask.setFirstName(edFirstName.getText().toString().trim());
        updateProfileTask.setLastName(edLastName.getText().toString().trim());
        updateProfileTask.setAddress(edAddress.getText().toString().trim());
        updateProfileTask.setMobileNumber(edMobileNumber.getText().toString().trim());
        int gender = rgGender.getCheckedRadioButtonId();
        // With neither button checked, getCheckedRadioButtonId returns -1, which matches neither
        // id, so gender is sent as null.
        updateProfileTask.setGender(gender == R.id.rbFemale ? "female" : gender == R.id.rbMale ? "male" : null);
        updateProfileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
