/*
 * Collects an applicant's details for a new water connection, validates them and submits them
 * through NewWaterConnectionTask. initControls binds the form views and fills both zone spinners
 * from the local database behind a "Select Zone" entry. It also gives the two ward spinners one
 * shared ward list and adapter. onItemSelected reloads that list when either zone changes and
 * records each chosen zone and ward. A submit click runs checkFields, and only an empty message
 * lets requestForConnection copy every field into the task and start it. The billing checkbox
 * hides or shows the billing block, which decides whether the billing fields are validated.
 */
package com.obmeno.citizen.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.Ward;
import com.obmeno.citizen.model.Zone;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.NewWaterConnectionTask;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the listener for all four spinners and both checkboxes, so each callback
 * dispatches on the id of the view that fired it.
 */
public class NewWaterConnectionActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    private EditText etEnglishName, etHindiName, etMobileNumber, etBuildingName, etHouseNumber, etFloor,
            etStreet, etLocality, etPropertyId, etShopId, etPostalCode, etRateType, etBillingBuildingName, etBillingHouseNumber,
            etBillingFloor, etBillingStreet, etBillingLocality, etBillingPropertyId, etBillingShopId, etBillingPostalCode;
    private Spinner spZone, spWard, spBillingZone, spBillingWard, spPropertyType;

    /**
     * Kept in a field so the completion callback can read the result from the same task object;
     * each submit replaces it with a new task.
     */
    private NewWaterConnectionTask task;
    private CheckBox billingAddressCheckbox, declarationCheckbox;
    private LinearLayout llBillingDetails;

    /**
     * Comes from the launching intent's "title" extra and stays null if that extra is absent; it
     * is shown in the custom toolbar title view.
     */
    private String title;

    /**
     * Index 0 always holds the "Select Zone" placeholder, and the database zones follow it; both
     * zone spinners display this list through adapterZone.
     */
    private List<Zone> zoneList = new ArrayList<>();
    /**
     * Shared by spWard and spBillingWard through adapterWard, so it always holds the wards of
     * whichever zone, property or billing, was selected most recently, with a placeholder at index
     * 0.
     */
    private List<Ward> wardList = new ArrayList<>();
    /**
     * Null until the matching spinner reports a selection, and may hold the placeholder entry
     * while position 0 is selected.
     */
    private Zone selectedZone, selectedBillingZone;
    private Ward selectedWard, selectedBillingWard;
    private ArrayAdapter<Ward> adapterWard;
    private ArrayAdapter<Zone> adapterZone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_water_connection);

        // The extras bundle may be null when the activity is started without extras, so both the
        // bundle and the key are checked before reading.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle && bundle.containsKey("title")) {
            title = bundle.getString("title");
        }

        initControls();
    }
    /**
     * Holds "true" or "false" once the terms dialog's agreed checkbox has been toggled; it stays
     * empty until then, and the dialog's OK button tests it.
     */
    String returnValue = "";
    private void initControls() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, and the
        // built-in title is hidden because tvActionBarTitle shows the title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(title);

        etEnglishName = findViewById(R.id.etEnglishName);
        etHindiName = findViewById(R.id.etHindiName);
        etMobileNumber = findViewById(R.id.etMobileNumber);
        etBuildingName = findViewById(R.id.etBuildingName);
        etHouseNumber = findViewById(R.id.etHouseNumber);
        etFloor = findViewById(R.id.etFloor);
        etStreet = findViewById(R.id.etStreet);
        etLocality = findViewById(R.id.etLocality);
        spZone = findViewById(R.id.spZone);
        spWard = findViewById(R.id.spWard);
        etPropertyId = findViewById(R.id.etPropertyId);
        etShopId = findViewById(R.id.etShopId);
        etPostalCode = findViewById(R.id.etPostalCode);
        spPropertyType = findViewById(R.id.spPropertyType);
        etRateType = findViewById(R.id.etRateType);
        billingAddressCheckbox = findViewById(R.id.billingAddressCheckbox);
        llBillingDetails = findViewById(R.id.llBillingDetails);

        etBillingBuildingName = findViewById(R.id.etBillingBuildingName);
        etBillingHouseNumber = findViewById(R.id.etBillingHouseNumber);
        etBillingFloor = findViewById(R.id.etBillingFloor);
        etBillingStreet = findViewById(R.id.etBillingStreet);
        etBillingLocality = findViewById(R.id.etBillingLocality);
        spBillingZone = findViewById(R.id.spBillingZone);
        spBillingWard = findViewById(R.id.spBillingWard);
        etBillingPropertyId = findViewById(R.id.etBillingPropertyId);
        etBillingShopId = findViewById(R.id.etBillingShopId);
        etBillingPostalCode = findViewById(R.id.etBillingPostalCode);

        declarationCheckbox = findViewById(R.id.declarationCheckbox);
        //--------------------------------
        // Preparing Zone List and Ward List
        //--------------------------------
        Zone zone = new Zone();
        zone.setName("Select Zone");
        zone.setZoneId("0");
        zoneList.add(0,zone);

        // If the database read fails, the error is only logged and the zone spinners show just the
        // placeholder, so validation can never pass the zone check.
        try {
            zoneList.addAll(UMApp.getApp().getDbHelper().getAll(Zone.class));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        spZone.setOnItemSelectedListener(this);
        spBillingZone.setOnItemSelectedListener(this);

        adapterZone = new ArrayAdapter<>(this,
                R.layout.item_spinner_dropdown, R.id.tv_item, zoneList);
        adapterZone.setDropDownViewResource(R.layout.item_spinner);
        spZone.setAdapter(adapterZone);
        // Both zone spinners use the same adapter and list, so they always offer identical
        // entries.
        spBillingZone.setAdapter(adapterZone);

        adapterWard = new ArrayAdapter<>(this,
                R.layout.item_spinner_dropdown, R.id.tv_item, wardList);
        adapterWard.setDropDownViewResource(R.layout.item_spinner);
        spWard.setAdapter(adapterWard);
        // Both ward spinners use one adapter over wardList, so any reload of wardList changes the
        // entries in both of them.
        spBillingWard.setAdapter(adapterWard);

        spWard.setOnItemSelectedListener(this);
        spBillingWard.setOnItemSelectedListener(this);



        //--------------------------------
        // Preparing Property Type Adapter
        //--------------------------------

        ArrayAdapter<String> adapterPropertyType = new ArrayAdapter<>(this,
                R.layout.item_spinner_dropdown, R.id.tv_item, getResources().getStringArray(R.array.propertyType));
        adapterPropertyType.setDropDownViewResource(R.layout.item_spinner);
        spPropertyType.setAdapter(adapterPropertyType);
        // The property type spinner has no selection listener; its current item is read directly
        // by checkFields and requestForConnection.
        spPropertyType.setOnItemSelectedListener(null);

        // The terms dialog's agreed checkbox is also routed to this activity's onCheckedChanged,
        // which tells the two checkboxes apart by view id.
        billingAddressCheckbox.setOnCheckedChangeListener(this);
    }

    /**
     * Builds a titleless modal dialog that shows the HTML terms text and closes only after the
     * agreed checkbox has set returnValue to "true".
     */
    private void openTermsAndConditionDialog() {

        final Dialog dialog = new Dialog(NewWaterConnectionActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so back presses and outside touches cannot dismiss it and
        // the OK button is the only way out.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_terms_condition);
        final TextView termstext = dialog.findViewById(R.id.termstext);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        CheckBox agreed = dialog.findViewById(R.id.agreed);
        termstext.setText(Html.fromHtml(getResources().getString(R.string.terms_conditions_water_connection)));
        agreed.setOnCheckedChangeListener(this);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty value means the checkbox was never touched, and "false" means it was
                // unchecked again; both keep the dialog open and show the same toast.
                if (returnValue.equals("") || returnValue.equals(null)) {
                    Toast.makeText(NewWaterConnectionActivity.this,"Please Agreed Terms & Conditions.",Toast.LENGTH_SHORT).show();
                } else {
                    if (returnValue.equalsIgnoreCase("true")) {
                        dialog.dismiss();
                    } else {
                        Toast.makeText(NewWaterConnectionActivity.this,"Please Agreed Terms & Conditions.",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home case handles the toolbar's up arrow enabled in initControls and treats it like
        // the back button.
        switch (item.getItemId()) {

            case android.R.id.home: {
                onBackPressed();
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The View parameter matches the signature of a view click handler; validation runs first, and
     * the task is built only when no rule fails.
     */
    public void onSubmitClick(View view) {
        String errorMessage = checkFields();
        // A non-empty message holds exactly one problem, the first failed rule, so the user fixes
        // fields one at a time in form order.
        if (!errorMessage.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(errorMessage).setPositiveButton(getString(R.string.ok), null);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            return;
        }

        requestForConnection();
    }

    private void requestForConnection() {

        // The listener runs when the task finishes; it reads the result through the task field,
        // which is assigned before the task executes.
        task = new NewWaterConnectionTask(this, getString(R.string.submitting_data_msg), new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean isCancelledByProcessCanceller) {
                // If the process canceller stopped the task, no dialog is shown and the screen
                // stays open.
                if (isCancelledByProcessCanceller) {
                    return;
                }

                SimpleResult result = task.getResult();
                AlertDialog.Builder builder = new AlertDialog.Builder(NewWaterConnectionActivity.this);
                builder.setCancelable(false);
                // The result's message is shown whatever the success flag says, and pressing OK
                // closes the activity.
                builder.setMessage(result.getMessage())
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }, true);


        task.setFullName(etEnglishName.getText().toString().trim());
        task.setFullNameHindi(etHindiName.getText().toString().trim());
        task.setMobileNumber(etMobileNumber.getText().toString().trim());
        task.setBuildingName(etBuildingName.getText().toString().trim());
        task.setHouseNumber(etHouseNumber.getText().toString().trim());
        task.setFloorNumber(etFloor.getText().toString().trim());
        task.setStreet(etStreet.getText().toString().trim());
        task.setLocallity(etLocality.getText().toString().trim());
        // checkFields has already rejected zone and ward position 0, so these selections are real
        // database rows when submission reaches this point.
        task.setZone_id(selectedZone._id);
        task.setWard_id(selectedWard._id);
        task.setZoneName(selectedZone.getName());
        task.setWardName(selectedWard.getName());
        task.setPropertyId(etPropertyId.getText().toString().trim());
        task.setShopId(etShopId.getText().toString().trim());
        task.setPincode(etPostalCode.getText().toString().trim());
        task.setConnectionType(spPropertyType.getSelectedItem().toString());
        task.setRateType(etRateType.getText().toString().trim());
        // Appending a boolean to an empty string yields "true" or "false"; "true" means the
        // billing address matches the connection address.
        task.setSameConnAdd(billingAddressCheckbox.isChecked()+"");
        // The billing text fields are copied even when the billing block is hidden, so any text
        // typed there before hiding it is still sent.
        task.setBillingBuildingName(etBillingBuildingName.getText().toString().trim());
        task.setBillingHouseNo(etBillingHouseNumber.getText().toString().trim());
        task.setBillingFloorNum(etBillingFloor.getText().toString().trim());
        task.setBillingStreet(etBillingStreet.getText().toString().trim());
        task.setBillingLocallity(etBillingLocality.getText().toString().trim());
        // The billing selections stay null if the billing spinners never reported a selection, and
        // an empty string is sent in their place.
        task.setBillingWardId(selectedBillingWard!=null? selectedBillingWard._id:"");
        task.setBillingZoneId(selectedBillingZone!=null?selectedBillingZone._id:"");
        task.setBillingZoneName(selectedBillingZone!=null? selectedBillingZone.getName():"");
        task.setBillingWardName(selectedBillingWard!=null? selectedBillingWard.getName():"");
        task.setBillingPropertyId(etBillingPropertyId.getText().toString().trim());
        task.setBillingShopId(etBillingShopId.getText().toString().trim());
        task.setBillingPincode(etBillingPostalCode.getText().toString().trim());
        task.setDeclaration(declarationCheckbox.isChecked()+"");

        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Checks the rules in on-screen order and returns the first failing rule's alert string, or an
     * empty string when every rule passes.
     */
    private String checkFields() {
        String msg = "";

        //--------------------------------
        // Checking applicant's info
        //--------------------------------
        if (TextUtils.isEmpty(etEnglishName.getText().toString().trim())) {
            msg = getString(R.string.applicant_name_alert);
        } else if (TextUtils.isEmpty(etHindiName.getText().toString().trim())) {
            msg = getString(R.string.applicant_hindi_name_alert);
        }  else if (TextUtils.isEmpty(etMobileNumber.getText().toString().trim())) {
            msg = getString(R.string.mobile_number_alert);
        }

        //--------------------------------
        // Checking property address info
        //--------------------------------
        else if (TextUtils.isEmpty(etBuildingName.getText().toString().trim())) {
            msg = getString(R.string.building_number_alert);
        }  else if (TextUtils.isEmpty(etHouseNumber.getText().toString().trim())) {
            msg = getString(R.string.house_number_alert);
        } else if (TextUtils.isEmpty(etFloor.getText().toString().trim())) {
            msg = getString(R.string.floor_alert);
        }  else if (TextUtils.isEmpty(etStreet.getText().toString().trim())) {
            msg = getString(R.string.street_alert);
        } else if (TextUtils.isEmpty(etLocality.getText().toString().trim())) {
            msg = getString(R.string.locality_alert);
        }  else if (spZone.getSelectedItemPosition() == 0) {
            msg = getString(R.string.zone_alert);
        } else if (spWard.getSelectedItemPosition() == 0) {
            msg = getString(R.string.ward_alert);
        }  else if (TextUtils.isEmpty(etPropertyId.getText().toString().trim())) {
            msg = getString(R.string.property_id_alert);
        } else if (TextUtils.isEmpty(etShopId.getText().toString().trim())) {
            msg = getString(R.string.shop_id_alert);
        }  else if (TextUtils.isEmpty(etPostalCode.getText().toString().trim())) {
            msg = getString(R.string.postal_code_alert);
        }

        //--------------------------------
        // Checking property details info
        //--------------------------------
        else if (spPropertyType.getSelectedItemPosition() == 0) {
            msg = getString(R.string.property_type_alert);
        } else if (TextUtils.isEmpty(etRateType.getText().toString().trim())) {
            msg = getString(R.string.rate_type_alert);
        }

        //--------------------------------
        // Checking Billing address info
        //--------------------------------
        else if (llBillingDetails.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etBillingBuildingName.getText().toString().trim())) {
            msg = getString(R.string.billing_building_number_alert);
        } else if (llBillingDetails.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etBillingHouseNumber.getText().toString().trim())) {
            msg = getString(R.string.billing_house_number_alert);
        } else if (llBillingDetails.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etBillingFloor.getText().toString().trim())) {
            msg = getString(R.string.billing_floor_alert);
        }  else if (llBillingDetails.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etBillingStreet.getText().toString().trim())) {
            msg = getString(R.string.billing_street_alert);
        } else if (llBillingDetails.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etBillingLocality.getText().toString().trim())) {
            msg = getString(R.string.billing_locality_alert);
        } else if (llBillingDetails.getVisibility() == View.VISIBLE && spBillingZone.getSelectedItemPosition() == 0) {
            msg = getString(R.string.billing_zone_alert);
        } else if (llBillingDetails.getVisibility() == View.VISIBLE && spBillingWard.getSelectedItemPosition() == 0) {
            msg = getString(R.string.billing_ward_alert);
        } else if (llBillingDetails.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etBillingPropertyId.getText().toString().trim())) {
            msg = getString(R.string.billing_property_alert);
        } else if (llBillingDetails.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etBillingShopId.getText().toString().trim())) {
            msg = getString(R.string.billing_shop_id_alert);
        } else if (llBillingDetails.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etBillingPostalCode.getText().toString().trim())) {
            msg = getString(R.string.billing_postal_code_alert);
        }
        else if (!declarationCheckbox.isChecked()) {
            msg = getString(R.string.declaration_alert);
        }
        return msg;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.spZone) {
            selectedZone = zoneList.get(position);

            try {
                // Clearing first stops wards from earlier zones from piling up and keeps the
                // placeholder at index 0 after the reinsert below.
                wardList.clear();

                // Wards are matched by their parent_id column against the selected zone's id, so
                // choosing the zone placeholder queries with its id "0".
                List<Ward> wards = UMApp.getApp().getDbHelper().getDao(Ward.class).queryBuilder().where().eq("parent_id", selectedZone.getZoneId()).query();
                wardList.addAll(wards);

                Ward ward = new Ward();
                ward.setName("Select Ward");
                ward.setId("0");
                // The placeholder is inserted after the query so that it sits at position 0, ahead
                // of every database ward.
                wardList.add(0, ward);

                if (spWard != null && adapterWard != null) {
                    // Resetting to position 0 forces the user to pick a ward again whenever the
                    // zone changes.
                    spWard.setSelection(0);
                    // The list was changed in place, so the adapter must be told to redraw the
                    // spinner entries.
                    adapterWard.notifyDataSetChanged();
                    spWard.setOnItemSelectedListener(this);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (parent.getId() == R.id.spWard) {
            // The position indexes the current wardList, which reflects the zone selected most
            // recently in either zone spinner.
            selectedWard = wardList.get(position);
        } else if (parent.getId() == R.id.spBillingZone) {
            selectedBillingZone = zoneList.get(position);
            try {
                // This is the same list the property ward spinner displays, so a billing zone
                // change also replaces the wards offered for the property address.
                wardList.clear();

                List<Ward> wards = UMApp.getApp().getDbHelper().getDao(Ward.class).queryBuilder().where().eq("parent_id", selectedBillingZone.getZoneId()).query();
                wardList.addAll(wards);

                Ward ward = new Ward();
                ward.setName("Select Ward");
                ward.setId("0");
                wardList.add(0, ward);

                if (spBillingWard != null && spBillingWard != null) {
                    spBillingWard.setSelection(0);
                    adapterWard.notifyDataSetChanged();
                    spBillingWard.setOnItemSelectedListener(this);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (parent.getId() == R.id.spBillingWard) {
            // As with spWard, the position refers to whatever wardList holds at the moment of
            // selection.
            selectedBillingWard = wardList.get(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.billingAddressCheckbox: {
                if (isChecked) {
                    // Checked means the billing address matches the connection address, so the
                    // block is hidden and checkFields skips every billing rule.
                    llBillingDetails.setVisibility(View.GONE);
                } else {
                    llBillingDetails.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.agreed: {
                if (isChecked) {
                    // The dialog's OK handler compares this string, ignoring case, against "true"
                    // to decide whether to close.
                    returnValue = "true";
                }else{
                    returnValue = "false";
                }
                break;
            }
        }
    }
}
