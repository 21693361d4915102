/*
 * Shows a single code field and, when the button wired in the layout is pressed, compares the
 * trimmed input with the security code stored in Prefs. A match sets RESULT_OK and finishes, so a
 * caller that started this screen for a result learns the check passed. A mismatch clears the
 * field and shows an error, and an empty field only shows the required-field error.
 */
package com.obmeno.citizen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;

/**
 * Asks for the security code the server gave at login (kept in Prefs) and closes once it is typed
 * in correctly.
 */
public class CheckSecurityCodeActivity extends AppCompatActivity {

    private EditText edSecurityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_security_code);
        initControls();
    }

    void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        // Typeface index 3 is the same one used for the custom titles on the other screens here.
        tvActionBarTitle.setTypeface(UMApp.getApp().getTypeface(3));
        tvActionBarTitle.setText(getString(R.string.title_activity_check_security_code));
        edSecurityCode = findViewById(R.id.edSecurityCode);
    }

    public void onCheckSecurityCodeClick(View view) {
        String code = edSecurityCode.getText().toString().trim();
        if (code.length() == 0) {
            edSecurityCode.setError(getString(R.string.error_field_required));
            return;
        }
        // equals is case-sensitive and the stored code is not trimmed, so only an exact match
        // passes; leaving with Back never sets RESULT_OK, so the caller gets the default cancelled
        // result.
        if (code.equals(UMApp.getApp().getPrefs().getSecurityCode())) {
            setResult(RESULT_OK);
            finish();
        } else {
            edSecurityCode.setText("");
            edSecurityCode.setError(getString(R.string.error_security_code));
        }
    }
}
