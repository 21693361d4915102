/*
 * Collects a registration number and opens the matching detail screen. onCreate reads the optional
 * extras title, titleRegister and name, then initControl puts titleRegister into the toolbar and
 * finds the input field. On submit, checkFields returns an alert text when the trimmed input is
 * empty, and that text is shown in a dialog. Otherwise the name flag or titleRegister picks the
 * target activity, which receives title and the trimmed number. Reset only clears the field.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;

public class GetRegistrationNumberActivity extends AppCompatActivity {

    private EditText edRegNumber;
    private TextView tvActionBarTitle;
    /**
     * title is only forwarded to the next screen, while titleRegister is shown in the toolbar and
     * chooses the destination on submit. Both stay null when their extras are absent.
     */
    private String title, titleRegister;
    /**
     * Starts empty so the isEmpty check in onSubmitClick works when no name extra arrives.
     */
    private String name = ""; // Flag for GetBillDetails activity


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_registration_number);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }

            if (extras.containsKey("titleRegister")) {
                titleRegister = extras.getString("titleRegister");
            }
            if (extras.containsKey("name")) {
                name = extras.getString("name");
            }

        }
        // Runs after the extras are read because initControl writes titleRegister into the toolbar
        // text.
        initControl();
    }

    private void initControl() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(titleRegister);
        edRegNumber = findViewById(R.id.edRegNumber);
    }



    public void onResetClick(View v){
        edRegNumber.setText("");
    }

    public void onSubmitClick(View v) {

        // An empty string means the input passed; any other value is the text for the alert.
        String message = checkFields();
        if (!message.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so the dialog closes only through its OK button, whose null listener
            // just dismisses it.
            builder.setCancelable(false);
            builder.setMessage(message)
                    .setPositiveButton(getString(R.string.ok), null);
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            // The bill-detail flag takes priority over titleRegister. This branch does not call
            // finish, so leaving the bill screen returns here; every other branch removes this
            // screen after starting the next one.
            if(!name.isEmpty()&& name.equals("get_bill_detail")){
                Intent intent = new Intent(GetRegistrationNumberActivity.this, GetBillDetailActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("registrationNumber", edRegNumber.getText().toString().trim());
                startActivity(intent);
            }else if(titleRegister.equals("Birth Certificate")|| titleRegister.equals("जन्म प्रमाण-पत्र")){  // Show Birth Detail screen
                Intent intent = new Intent(GetRegistrationNumberActivity.this, DisplayBirthDetailActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("registrationNumber", edRegNumber.getText().toString().trim());
                startActivity(intent);
                finish();
            }else if(titleRegister.equals("Death Certificate") || titleRegister.equals("मृत्यु प्रमाण-पत्र")){ // Show Death Detail screen
                Intent intent = new Intent(GetRegistrationNumberActivity.this, DisplayDeathDetailActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("registrationNumber", edRegNumber.getText().toString().trim());
                startActivity(intent);
                finish();
            }else if(titleRegister.equals("Marriage Certificates")){  // Show Marriage Detail screen
                Intent intent = new Intent(GetRegistrationNumberActivity.this, DisplayMarriageDetailActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("registrationNumber", edRegNumber.getText().toString().trim());
                startActivity(intent);
                finish();
            }else if(titleRegister.equals("Trade License")){  // Show Trade License Detail screen
                Intent intent = new Intent(GetRegistrationNumberActivity.this, DisplayTradeLicenseDetailsActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("registrationNumber", edRegNumber.getText().toString().trim());
                startActivity(intent);
                finish();
            }else if(titleRegister.equals(" वैध/अवैध कॉलोनी/भवन ")){  // Show Property Information screen
                Intent intent = new Intent(GetRegistrationNumberActivity.this, DisplayPropertyInformationActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("registrationNumber", edRegNumber.getText().toString().trim());
                startActivity(intent);
                finish();
            }else if(titleRegister.equals("CSB Center Appointment")){ // Show CSB Booking Details
                Intent intent = new Intent(GetRegistrationNumberActivity.this, DisplayCSBBookingDetails.class);
                intent.putExtra("title", title);
                intent.putExtra("registrationNumber", edRegNumber.getText().toString().trim());
                startActivity(intent);
                finish();
            }

        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up navigation behaves like the back button rather than going to a declared
                // parent.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private String checkFields() {

        String message = "";

        // Trimming first means input of only spaces counts as empty. For example, "   " gives the
        // alert, while " 12 " passes and is later sent on as "12".
        if (TextUtils.isEmpty(edRegNumber.getText().toString().trim())) {
            message = getString(R.string.registration_alert_message);
        }

        return message;
    }
}
