/*
 * Lets the user send a prepared SOS text. onCreate shows the message carried by the intent.
 * onSendClick gathers the up to four stored SOS numbers and opens an SMS app addressed to them.
 * onEditClick passes the same message on to HandleSosActivity and closes this screen.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * SOS: shows the "message" extra and sends it by SMS to the stored SOS contact numbers; the
 * contacts and message can be edited in HandleSosActivity.
 */
public class HelpActivity extends AppCompatActivity {

    private TextView tvMessage;
    /**
     * Defaults to empty, so the screen and the SMS body still have a value when the intent carries
     * no message.
     */
    private String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        if (getIntent().getStringExtra("message") != null) {
            message = getIntent().getStringExtra("message");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(getString(R.string.sos));
        tvMessage = findViewById(R.id.tvMessage);
        tvMessage.setText(message);
    }

    public void onSendClick(View view) {
        Prefs prefs = UMApp.getApp().getPrefs();
        List<String> numbers = new ArrayList<>();
        for (String number : new String[]{prefs.getSOSMobileNumber1(), prefs.getSOSMobileNumber2(),
                prefs.getSOSMobileNumber3(), prefs.getSOSMobileNumber4()}) {
            // Empty slots are skipped, so two stored numbers out of four give a recipient list of
            // two.
            if (!number.isEmpty()) {
                numbers.add(number);
            }
        }
        // When no number is stored at all, the user is sent to the editor instead of to an SMS app
        // with no recipients.
        if (numbers.isEmpty()) {
            onEditClick(view);
            return;
        }
        // ACTION_SENDTO with an smsto: URI addresses a messaging app. The numbers are joined by
        // semicolons, so two contacts give "smsto:111;222". The sms_body extra pre-fills the text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", numbers)));
        intent.putExtra("sms_body", message);
        startActivity(intent);
    }

    public void onEditClick(View view) {
        Intent intent = new Intent(this, HandleSosActivity.class);
        intent.putExtra("message", message);
        startActivity(intent);
        // Closing the SOS screen means that returning from the editor does not land here again.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
