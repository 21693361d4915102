/*
 * Reuses SignInActivity's screen setup, field checks and sign-in, and adds name and mobile fields
 * on its own layout. onRegisterClick validates all five fields and the email format, then sends
 * RegisterTask. On success it calls the inherited signIn with the same email and password, so a
 * successful registration ends like a normal sign-in.
 */
package com.obmeno.citizen.activity;

import android.os.AsyncTask;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.RegisterTask;

/**
 * Registers a new account on the server, then signs it in as SignInActivity does, so StartActivity
 * handles its result (RC_REGISTER) the same way.
 */
public class RegistrationActivity extends SignInActivity {

    private EditText edFirstName, edLastName, edMobileNumber;

    private RegisterTask registerTask;

    @Override
    protected int getLayoutId() {
        // The base class inflates this layout, so it must also contain the title and fields that
        // the base looks up.
        return R.layout.activity_registration;
    }

    @Override
    void initControls() {
        // The base sets up the shared controls first, including tvActionBarTitle, edEmail and
        // edPassword, which are used below.
        super.initControls();
        tvActionBarTitle.setText(getString(R.string.title_activity_registration));
        edFirstName = findViewById(R.id.edFirstName);
        edLastName = findViewById(R.id.edLastName);
        edMobileNumber = findViewById(R.id.edMobileNumber);
    }

    public void onRegisterClick(View view) {
        // The || chain stops at the first empty field.
        if (isEmpty(edFirstName) || isEmpty(edLastName) || isEmpty(edEmail)
                || isEmpty(edMobileNumber) || isEmpty(edPassword))
            return;
        final String email = edEmail.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            edEmail.setError(getString(R.string.error_invalid_email));
            edEmail.requestFocus();
            return;
        }
        if (noInternet())
            return;

        // Unlike the other fields, the password is not trimmed, so it is registered and signed in
        // exactly as typed.
        final String password = edPassword.getText().toString();
        registerTask = new RegisterTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // Results that arrive after the screen has started closing are ignored.
                if (isFinishing())
                    return;
                SimpleResult result = registerTask.getResult();
                if (success) {
                    // Signs in with the same email and password that were just registered.
                    signIn(email, password);
                } else {
                    // Passes null when there is no result or no error object.
                    showError(result == null ? null : result.getError() == null ? null
                            : result.getError().getMessage());
                }
            }
        }, getString(R.string.progress_register), true);
        registerTask.setFirstName(edFirstName.getText().toString().trim());
        registerTask.setLastName(edLastName.getText().toString().trim());
        registerTask.setEmail(email);
        registerTask.setMobileNumber(edMobileNumber.getText().toString().trim());
        registerTask.setPassword(password);
        registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
