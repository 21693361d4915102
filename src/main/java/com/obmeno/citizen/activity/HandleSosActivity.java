/*
 * Lets the user enter up to four emergency contact numbers and a message, prefilled from stored
 * preferences. On save it validates them, stores the numbers back and opens HelpActivity with the
 * message. A non-empty message extra replaces the default text built from the user's first and
 * last name. checkFields must return an empty string before anything is saved; otherwise its text
 * is shown in a dialog and the screen stays open.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.graphics.Typeface;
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

public class HandleSosActivity extends AppCompatActivity {
    private TextView tvActionBarTitle;
    private EditText etContact1, etContact2, etContact3, etContact4, edMsg;
    private String contact1 = "", contact2 = "", contact3 = "", contact4 = "";
    /**
     * Holds the launch message at first; onSaveClick later reuses it for the validation result.
     */
    private String message="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_sos);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("message")) {
                message = bundle.getString("message");
            }
        }
        initControls();
        // Must follow initControls, because tvActionBarTitle is bound there and would still be
        // null before it.
        onChangeLanguage();
    }
    /**
     * Sets the title text and the typeface UMApp returns for 3 on the toolbar title view.
     */
    void onChangeLanguage() {
        Typeface typeface = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(typeface);
        tvActionBarTitle.setText(getString(R.string.add_contacts));
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        etContact1 = findViewById(R.id.etContact1);
        etContact2 = findViewById(R.id.etContact2);
        etContact3 = findViewById(R.id.etContact3);
        etContact4 = findViewById(R.id.etContact4);
        edMsg = findViewById(R.id.edMsg);

        setValues();

    }

    /**
     * The default text is set first so that a non-empty message extra can override it. A stored
     * number that is empty leaves its field as the layout has it.
     */
    private void setValues() {
        edMsg.setText(String.format(getString(R.string.add_comment),UMApp.getApp().getPrefs().getUserFirstname(),UMApp.getApp().getPrefs().getUserLastname()));
        if (!UMApp.getApp().getPrefs().getSOSMobileNumber1().isEmpty()) {
            etContact1.setText(UMApp.getApp().getPrefs().getSOSMobileNumber1());
        }
        if (!UMApp.getApp().getPrefs().getSOSMobileNumber2().isEmpty()) {
            etContact2.setText(UMApp.getApp().getPrefs().getSOSMobileNumber2());
        }
        if (!UMApp.getApp().getPrefs().getSOSMobileNumber3().isEmpty()) {
            etContact3.setText(UMApp.getApp().getPrefs().getSOSMobileNumber3());
        }
        if (!UMApp.getApp().getPrefs().getSOSMobileNumber4().isEmpty()) {
            etContact4.setText(UMApp.getApp().getPrefs().getSOSMobileNumber4());
        }
        if (!message.isEmpty()){
            edMsg.setText(message);
        }

    }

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
     * On a validation failure it shows the message in a dialog that cannot be cancelled and stops.
     * Otherwise it saves all four trimmed numbers, empty ones included, and passes the trimmed
     * message to HelpActivity before closing this screen.
     */
    public void onSaveClick(View view) {
        message=checkFields();
        if (!message.isEmpty()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(message)
                    .setPositiveButton(getString(R.string.ok), null);
            AlertDialog alert = builder.create();
            alert.show();
            return;
        }
        UMApp.getApp().getPrefs().setSOSMobileNumber1(etContact1.getText().toString().trim());
        UMApp.getApp().getPrefs().setSOSMobileNumber2(etContact2.getText().toString().trim());
        UMApp.getApp().getPrefs().setSOSMobileNumber3(etContact3.getText().toString().trim());
        UMApp.getApp().getPrefs().setSOSMobileNumber4(etContact4.getText().toString().trim());
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra("message",edMsg.getText().toString().trim());
        startActivity(intent);
        finish();
    }
    /**
     * Fails when all four numbers are blank, or when a later non-blank number equals an earlier
     * one, checked in pair order 1-2, 1-3, 1-4, 2-3, 2-4, 3-4; only the first failure is reported.
     * E.g. "", "555", "555", "" passes pairs 1-2, 1-3 and 1-4 and fails at 2-3. Two blanks never
     * count as a duplicate, because the later one must be non-blank.
     */
    private String checkFields() {
        String message="";
        if (etContact1.getText().toString().trim().isEmpty()&&etContact2.getText().toString().trim().isEmpty()&&
                etContact3.getText().toString().trim().isEmpty()&&etContact4.getText().toString().trim().isEmpty()){
            message=getString(R.string.validation_number);
        }else if (!etContact2.getText().toString().trim().isEmpty()&&etContact1.getText().toString().trim()
                .equals(etContact2.getText().toString().trim())){
            message=getString(R.string.validation_twonumber);
        }else if (!etContact3.getText().toString().trim().isEmpty()&&etContact1.getText().toString().trim()
                .equals(etContact3.getText().toString().trim())){
            message=getString(R.string.validation_twonumber);
        }else if (!etContact4.getText().toString().trim().isEmpty()&&etContact1.getText().toString().trim()
                .equals(etContact4.getText().toString().trim())){
            message=getString(R.string.validation_twonumber);
        }else if (!etContact3.getText().toString().trim().isEmpty()&&etContact2.getText().toString().trim()
                .equals(etContact3.getText().toString().trim())){
            message=getString(R.string.validation_twonumber);
        }else if (!etContact4.getText().toString().trim().isEmpty()&&etContact2.getText().toString().trim()
                .equals(etContact4.getText().toString().trim())){
            message=getString(R.string.validation_twonumber);
        }else if (!etContact4.getText().toString().trim().isEmpty()&&etContact3.getText().toString().trim()
                .equals(etContact4.getText().toString().trim())){
            message=getString(R.string.validation_twonumber);
        }
        return message;
    }

}
