/*
 * Collects the first page of a new trade licence application: a legacy number, a trade type, a
 * zone, a ward and the applicant's contact details. Zones are loaded from the local database, and
 * picking a zone reloads the ward spinner with the wards whose parent_id matches it. When Next is
 * pressed, checkFields returns the first failing message or an empty string. Only on an empty
 * string does saveData copy the trimmed values into the static licenseDetails and open the
 * firm-detail screen. That screen reads the same licenseDetails object and uses the static
 * instance field to close this screen once the application ends.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.NewTradeLicenseDetail;
import com.obmeno.citizen.model.Ward;
import com.obmeno.citizen.model.Zone;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NewTradeLicenseActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Static handle to the live screen so the firm-detail screen can finish it after submission.
     * It is set in onCreate and cleared in onDestroy.
     */
    public static NewTradeLicenseActivity newTradeLicenseActivityInstance;

    private String title;
    private EditText etLegacyNumber;
    private EditText etApplicantFirstName;
    private EditText etApplicantLastName;
    private EditText etApplicantFatherFirstName;
    private EditText etApplicantFatherLastName;
    private EditText etMobileNumber;
    private EditText etMail;
    private EditText etPropertId;

    private Spinner spTradeType;
    private Spinner spZone;
    private Spinner spWard;
    private ArrayAdapter<Zone> adapterZone;
    private ArrayAdapter<Ward> adapterWard;

    private List<Zone> zoneList = new ArrayList<>();
    private List<Ward> wardList = new ArrayList<>();

    /**
     * Both are set only through onItemSelected and read by saveData, so they hold the placeholder
     * entries until the user picks a real zone or ward.
     */
    private Zone selectedZone;
    private Ward selectedWard;

    /**
     * A single shared application record filled in two steps: this screen's saveData writes the
     * applicant fields, then the firm-detail screen adds the firm fields and submits it. Because
     * it is static and final, values from an earlier application stay in it until they are
     * overwritten.
     */
    public static final NewTradeLicenseDetail licenseDetails = new NewTradeLicenseDetail();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_trade_license);
        newTradeLicenseActivityInstance = this;
        // The toolbar title comes from the optional "title" extra; without that extra, title stays
        // null.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey("title")){
                title = bundle.getString("title");
            }
        }
        initControls();
    }

    @Override
    protected void onDestroy() {
        // The check keeps a newer instance, created before this one is destroyed, from losing its
        // handle.
        if (newTradeLicenseActivityInstance == this) {
            newTradeLicenseActivityInstance = null;
        }
        super.onDestroy();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(title);

        etLegacyNumber = findViewById(R.id.etLegacyNumber);
        spTradeType = findViewById(R.id.spTradeType);
        spZone = findViewById(R.id.spZone);
        spWard = findViewById(R.id.spWard);
        etApplicantFirstName = findViewById(R.id.etApplicantFirstName);
        etApplicantLastName = findViewById(R.id.etApplicantLastName);
        etApplicantFatherFirstName = findViewById(R.id.etApplicantFatherFirstName);
        etApplicantFatherLastName = findViewById(R.id.etApplicantFatherLastName);
        etMobileNumber = findViewById(R.id.etMobileNumber);
        etMail = findViewById(R.id.etMail);
        etPropertId = findViewById(R.id.etPropertId);

        ArrayAdapter<String> adapterTradeType = new ArrayAdapter<String>(this, R.layout.item_spinner_dropdown, R.id.tv_item, getResources().getStringArray(R.array.tradeType));
        adapterTradeType.setDropDownViewResource(R.layout.item_spinner);
        spTradeType.setAdapter(adapterTradeType);
        // Trade type needs no callback, because checkFields and saveData read its selection
        // directly.
        spTradeType.setOnItemSelectedListener(null);

        // Placeholder entries with id "0" sit at position 0 of each list, so checkFields can treat
        // position 0 as nothing chosen.
        Zone defaultZone = new Zone();
        defaultZone.setName("Select Zone");
        defaultZone.setZoneId("0");
        zoneList.add(0,defaultZone);

        Ward defaultWard = new Ward();
        defaultWard.setName("Select Ward");
        defaultWard.setId("0");
        wardList.add(0,defaultWard);

        // If the query fails, the stack trace is printed and the zone spinner offers only the
        // placeholder.
        try {
            List<Zone> zones = UMApp.getApp().getDbHelper().getAll(Zone.class);
            zoneList.addAll(zones);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Once the adapter is set, the spinner reports its initial selection. onItemSelected then
        // runs for position 0, so selectedZone and the ward list are filled before any user input.
        spZone.setOnItemSelectedListener(this);
        adapterZone = new ArrayAdapter<Zone>(this, R.layout.item_spinner_dropdown, R.id.tv_item, zoneList);
        adapterZone.setDropDownViewResource(R.layout.item_spinner);
        spZone.setAdapter(adapterZone);

        // adapterWard wraps wardList itself, so onItemSelected must change that list in place for
        // notifyDataSetChanged to show the new wards.
        adapterWard = new ArrayAdapter<Ward>(this, R.layout.item_spinner_dropdown, R.id.tv_item, wardList);
        adapterWard.setDropDownViewResource(R.layout.item_spinner);
        spWard.setAdapter(adapterWard);
        spWard.setOnItemSelectedListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onNextClick(View view) {
        // Validation runs before anything is saved. A failed check leaves licenseDetails unchanged
        // and shows the message in a dialog that closes only through OK.
        String fieldsError = checkFields();
        if(!fieldsError.isEmpty()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(fieldsError).setPositiveButton(getString(R.string.ok), null);
            builder.create().show();
            return;
        }
        saveData();
        startActivity(new Intent(NewTradeLicenseActivity.this, NewTradeLicenseFirmDetailActivity.class));
    }

    private void saveData(){
        licenseDetails.setLegacyNumber(etLegacyNumber.getText().toString().trim());
        // Stores the display text of the chosen trade type, not its position.
        licenseDetails.setTradeType(spTradeType.getSelectedItem().toString());
        // Uses the _id field, while the ward query in onItemSelected filters on getZoneId(); both
        // come from the same selected zone.
        licenseDetails.setZoneId(selectedZone._id);
        licenseDetails.setZoneName(selectedZone.getName());
        licenseDetails.setWardId(selectedWard._id);
        licenseDetails.setWardName(selectedWard.getName());
        licenseDetails.setApplicantFirstName(etApplicantFirstName.getText().toString().trim());
        licenseDetails.setApplicantLastName(etApplicantLastName.getText().toString().trim());
        licenseDetails.setApplicantFatherFirstName(etApplicantFatherFirstName.getText().toString().trim());
        licenseDetails.setApplicantFatherLastName(etApplicantFatherLastName.getText().toString().trim());
        licenseDetails.setMobileNumber(etMobileNumber.getText().toString().trim());
        licenseDetails.setMail(etMail.getText().toString().trim());
        licenseDetails.setPropertyId(etPropertId.getText().toString().trim());
    }

    private String checkFields(){

        // Checks run top to bottom and stop at the first failure, so the user sees one message at
        // a time, in field order. Text that is only whitespace counts as empty because of trim(),
        // and the spinner checks reject position 0, the placeholder row.
        if(TextUtils.isEmpty(etLegacyNumber.getText().toString().trim())){
            return getString(R.string.legacy_number_alert);
        }
        if(spTradeType.getSelectedItemPosition() == 0){
            return getResources().getString(R.string.trade_type_alert);
        }
        if(spZone.getSelectedItemPosition() == 0){
            return getResources().getString(R.string.zone_alert);
        }
        if(spWard.getSelectedItemPosition() == 0){
            return getResources().getString(R.string.ward_alert);
        }
        if(TextUtils.isEmpty(etApplicantFirstName.getText().toString().trim())){
            return getResources().getString(R.string.applicant_first_name_alert);
        }
        if(TextUtils.isEmpty(etApplicantLastName.getText().toString().trim())){
            return getResources().getString(R.string.applicant_last_name_alert);
        }
        if(TextUtils.isEmpty(etApplicantFatherFirstName.getText().toString().trim())){
            return getResources().getString(R.string.applicant_father_first_name_alert);
        }
        if(TextUtils.isEmpty(etApplicantFatherLastName.getText().toString().trim())){
            return getResources().getString(R.string.applicant_father_last_name_alert);
        }
        if(TextUtils.isEmpty(etMobileNumber.getText().toString().trim())){
            return getResources().getString(R.string.mobile_number_alert);
        }
        if(TextUtils.isEmpty(etMail.getText().toString().trim())){
            return getResources().getString(R.string.mail_alert);
        }
        // The format check is handed to the app object and runs only after the field is known to
        // be non-empty.
        if(!UMApp.getApp().isValidEmail(etMail)){
            return getResources().getString(R.string.valid_email_alert);
        }
        if(TextUtils.isEmpty(etPropertId.getText().toString().trim())){
            return getResources().getString(R.string.property_id_alert);
        }
        // An empty string means every check passed, which is exactly what onNextClick tests for.
        return "";
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

        // Both spinners share this listener, so the view id decides which one changed.
        if(adapterView.getId() == R.id.spZone){
            // For example, choosing position 2 takes zoneList.get(2), the second database zone,
            // because row 0 is the placeholder. It then loads the wards whose parent_id equals
            // that zone's id. Choosing the placeholder queries parent_id "0".
            selectedZone = zoneList.get(position);

            try {
                // Clearing the list first and re-adding the placeholder at index 0 keeps the
                // position-0 rule after every zone change.
                wardList.clear();
                List<Ward> wards =  UMApp.getApp().getDbHelper().getDao(Ward.class).queryBuilder().where().eq("parent_id", selectedZone.getZoneId()).query();
                wardList.addAll(wards);
                Ward defaultWard = new Ward();
                defaultWard.setName("Select Ward");
                defaultWard.setId("0");
                wardList.add(0,defaultWard);

                if(spWard != null && adapterWard != null){
                    // Resets the ward spinner to the placeholder row, so checkFields rejects the
                    // form until a ward of the new zone is picked.
                    spWard.setSelection(0);
                    adapterWard.notifyDataSetChanged();
                    spWard.setOnItemSelectedListener(this);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }else if(adapterView.getId() == R.id.spWard){
            // position indexes wardList, whose row 0 is the placeholder.
            selectedWard = wardList.get(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
