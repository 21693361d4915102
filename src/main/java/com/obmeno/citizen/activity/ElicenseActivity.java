/*
 * Collects a license application: four text fields, a license type picked from a spinner filled
 * from the local database, and an optional sub type. The sub type spinner is refilled from the
 * database each time the type changes. On submit, checkFields validates the fields in order and
 * returns the first error message, or an empty string when all pass. submitData then builds a
 * LicensePermissionModel and, by the selected type's name, either passes it to another activity in
 * the "ARG_DATA" extra or sends it with LicensePermissionTask. A successful send shows the server
 * message, then opens LicensePaymentActivity with the returned permission and finishes.
 */
package com.obmeno.citizen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.LicensePermissionModel;
import com.obmeno.citizen.model.LicenseType;
import com.obmeno.citizen.model.SubEntitiesLicenseType;
import com.obmeno.citizen.network.result.LicensePermissionResult;
import com.obmeno.citizen.task.LicensePermissionTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.AlertUtils;
import com.obmeno.citizen.view.TypefaceEditText;
import com.obmeno.citizen.view.TypefaceTextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ElicenseActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Static handle to the live instance, set in onCreate. onDestroy clears it only while it still
     * points at this instance, so destroying an older instance does not unset a newer one.
     */
    public static ElicenseActivity elicenseActivity;
    private String title = "";
    private TypefaceEditText etName, etFatherName, etAddress, etFirmAddress;
    private Spinner spType, spSubType;
    private Button btnSubmit;
    /**
     * Backing list of the type spinner. Index 0 is always the placeholder added in
     * initLicenseType, so position 0 means no type was chosen.
     */
    private List<LicenseType> licenseType = new ArrayList<>();
    /**
     * Backing list of the sub type spinner, shared with adapterSubLicenseType. onItemSelected
     * clears and refills it in place, and the adapter shows the new rows after
     * notifyDataSetChanged.
     */
    private List<SubEntitiesLicenseType> subLicenseType = new ArrayList<>();
    private ArrayAdapter<LicenseType> adapterLicenseType;
    private ArrayAdapter<SubEntitiesLicenseType> adapterSubLicenseType;
    private LinearLayout llSubType;
    /**
     * Assigned in onItemSelected from the spinner position. submitData reads its names and id
     * without a null check, after checkFields has rejected the placeholder at position 0.
     */
    private LicenseType selectedLicenseType = null;
    /**
     * Null until the sub type spinner reports a selection. submitData copies the sub type name, id
     * and charge only when it is non-null.
     */
    private SubEntitiesLicenseType selectedSubLicenseType = null;
    private LicensePermissionTask task;
    /**
     * Built by submitData and handed to the task in submitDataAPIcall, so submitData must assign
     * it first.
     */
    private LicensePermissionModel data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elicense);
        elicenseActivity = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
        }

        // title has to be read before initControls, because initToolbar copies it into the
        // toolbar's title view.
        initControls();
    }

    @Override
    protected void onDestroy() {
        if (elicenseActivity == this) {
            elicenseActivity = null;
        }
        super.onDestroy();
    }

    private void initControls() {
        initToolbar();
        findViewByIds();
        // Runs after findViewByIds because it wires listeners and adapters onto spType and
        // spSubType.
        initLicenseType();
    }

    private void initLicenseType() {
        // Placeholder rows with id "0" go in at index 0 of both lists before the database rows are
        // appended, so real types start at index 1.
        LicenseType typeSelect = new LicenseType();
        typeSelect.setName(getString(R.string.select_license_type));
        typeSelect.setNameHi(getString(R.string.select_license_type));
        typeSelect.set_id("0");
        licenseType.add(0, typeSelect);

        SubEntitiesLicenseType subType = new SubEntitiesLicenseType();
        subType.setName(getString(R.string.select_sub_entity));
        subType.setNameHi(getString(R.string.select_sub_entity));
        subType.set_id("0");
        subLicenseType.add(0, subType);

        // If the query throws, the exception is printed and only the placeholder remains to pick.
        try {
            licenseType.addAll(UMApp.getApp().getDbHelper().getAll(LicenseType.class));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        spType.setOnItemSelectedListener(this);
        // The adapters wrap the shared lists directly rather than copies, so later in-place edits
        // to the lists appear in the spinners.
        adapterLicenseType = new ArrayAdapter<>(this, R.layout.item_spinner_dropdown, R.id.tv_item, licenseType);
        adapterLicenseType.setDropDownViewResource(R.layout.item_spinner);
        spType.setAdapter(adapterLicenseType);

        adapterSubLicenseType = new ArrayAdapter<>(this, R.layout.item_spinner_dropdown, R.id.tv_item, subLicenseType);
        adapterSubLicenseType.setDropDownViewResource(R.layout.item_spinner);
        spSubType.setAdapter(adapterSubLicenseType);
        spSubType.setOnItemSelectedListener(this);
    }

    private void findViewByIds() {
        etName = findViewById(R.id.etName);
        etFatherName = findViewById(R.id.etFatherName);
        etAddress = findViewById(R.id.etAddress);
        etFirmAddress = findViewById(R.id.etFirmAddress);
        spType = findViewById(R.id.spType);
        spSubType = findViewById(R.id.spSubType);
        btnSubmit = findViewById(R.id.btnSubmit);
        llSubType = findViewById(R.id.llSubType);
        btnSubmit.setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden so the custom tvActionBarTitle view is the only title
        // shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TypefaceTextView tv_actionbar_title = toolbar.findViewById(R.id.tvActionBarTitle);
        tv_actionbar_title.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button uses this listener. A non-empty validation message is shown as an
        // alert and blocks submission.
        switch (v.getId()) {
            case R.id.btnSubmit:
                String checkFields = checkFields();
                if (!TextUtils.isEmpty(checkFields)) {
                    AlertUtils.showAlert(checkFields, this);
                } else {
                    submitData();
                }
                break;
            default:
                break;
        }
    }

    private void submitData() {
        data = new LicensePermissionModel();
        data.setName(etName.getText().toString().trim());
        data.setFatherName(etFatherName.getText().toString().trim());
        data.setAdress(etAddress.getText().toString().trim());
        data.setFirmAddress(etFirmAddress.getText().toString().trim());
        // Display names follow the language preference: the Hindi name when it is "hi", the
        // English name otherwise.
        data.setLicenseType((UMApp.getApp().getPrefs().getLanguage().equals("hi") ? selectedLicenseType.getNameHi() : selectedLicenseType.getName()));
        data.setLicenseTyeId((selectedLicenseType.get_id()));
        // Sub type name, id and charge are added only when a sub type has been selected; otherwise
        // those model fields are left unset.
        if (selectedSubLicenseType != null) {
            data.setLicenseSubType(UMApp.getApp().getPrefs().getLanguage().equals("hi") ? selectedSubLicenseType.getNameHi() : selectedSubLicenseType.getName());
            data.setSubLicenseTypeId(selectedSubLicenseType.get_id());
            data.setCharge(String.valueOf(selectedSubLicenseType.getCharge()));
        }
        // The financial year sent is the current calendar year from the device clock, as a string.
        data.setFinancialYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        // Routing compares the English name case-insensitively or the Hindi name. Bus opens
        // BusLicenseActivity, hotel and hospital open HotelHospitalLicenseActivity, and wine shop
        // submits directly. A type matching no branch starts nothing.
        if (selectedLicenseType.getName().equalsIgnoreCase("bus") || selectedLicenseType.getNameHi().equalsIgnoreCase("बस")) {
            // The model travels in the ARG_DATA extra, and the opened activity continues the
            // application from there.
            Intent int_subType = new Intent(this, BusLicenseActivity.class);
            int_subType.putExtra("ARG_DATA", data);
            int_subType.putExtra("title", (UMApp.getApp().getPrefs().getLanguage().equals("hi") ? selectedLicenseType.getNameHi() : selectedLicenseType.getName()));
            startActivity(int_subType);
        } else if (selectedLicenseType.getName().equalsIgnoreCase("hotel") || selectedLicenseType.getNameHi().equalsIgnoreCase("होटल")) {
            Intent int_subType = new Intent(this, HotelHospitalLicenseActivity.class);
            int_subType.putExtra("title", (UMApp.getApp().getPrefs().getLanguage().equals("hi") ? selectedLicenseType.getNameHi() : selectedLicenseType.getName()));
            int_subType.putExtra("ARG_DATA", data);
            startActivity(int_subType);
        } else if (selectedLicenseType.getName().equalsIgnoreCase("Hospital")) {
            Intent int_subType = new Intent(this, HotelHospitalLicenseActivity.class);
            int_subType.putExtra("title", (UMApp.getApp().getPrefs().getLanguage().equals("hi") ? selectedLicenseType.getNameHi() : selectedLicenseType.getName()));
            int_subType.putExtra("ARG_DATA", data);
            startActivity(int_subType);
        } else if (selectedLicenseType.getName().equalsIgnoreCase("Wine Shop") || selectedLicenseType.getNameHi().equalsIgnoreCase("शराब की दुकान")) {
            // Wine shop is the only branch that sends the model to the server from this screen.
            submitDataAPIcall();
        }
    }

    private void submitDataAPIcall() {
        // Results are ignored if the activity is finishing or the task was cancelled. On failure,
        // the error message is shown only when the result carries an error object.
        task = new LicensePermissionTask(ElicenseActivity.this, getString(R.string.msg_please_wait), new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if (isFinishing())
                    return;
                if (cancelled) {
                    return;
                }
                final LicensePermissionResult result = task.getResult();
                if (success) {
                    // The payment screen opens only when the user dismisses the success alert.
                    // This activity then finishes, so back does not return to the submitted form.
                    AlertUtils.showAlert(result.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ElicenseActivity.this, LicensePaymentActivity.class);
                            intent.putExtra("ARG_DATA", result.getLicensePermission());
                            intent.putExtra("title", title);
                            startActivity(intent);
                            finish();
                        }
                    }, ElicenseActivity.this);
                } else {
                    if (result.getError() != null) {
                        AlertUtils.showAlert(result.getError().getMessage(), ElicenseActivity.this);
                    }
                }
            }
        }, true);
        // The model must be set before execution. The thread pool executor runs the task in
        // parallel instead of queueing it behind other AsyncTasks.
        task.setPermissionModel(data);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Checks run in a fixed order and the first failure wins. For example, with name and father
     * name filled but address empty, the address message is returned. A sub type is required only
     * while its row is visible, which onItemSelected decides.
     */
    private String checkFields() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            return getString(R.string.name_alert_license);
        } else if (TextUtils.isEmpty(etFatherName.getText().toString().trim())) {
            return getString(R.string.father_name_alert_license);
        } else if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            return getString(R.string.address_alert_license);
        } else if (TextUtils.isEmpty(etFirmAddress.getText().toString().trim())) {
            return getString(R.string.firm_address_license);
        } else if (spType.getSelectedItemPosition() == 0) {
            return getString(R.string.license_applied_for_alert);
        } else if (llSubType.getVisibility() == View.VISIBLE && spSubType.getSelectedItemPosition() == 0) {
            return getString(R.string.alert_subType_license);
        }
        return "";
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.spType) {
            // The position indexes licenseType directly, so position 0 selects the placeholder
            // with id "0" and queries its sub types.
            selectedLicenseType = licenseType.get(position);
            subLicenseType.clear();
            List<SubEntitiesLicenseType> list = null;
            try {
                // Sub types are the rows whose parent_id equals the selected type's id. The
                // placeholder is put back at index 0 after the query.
                list = UMApp.getApp().getDbHelper().getDao(SubEntitiesLicenseType.class).queryBuilder()
                        .where().eq("parent_id", selectedLicenseType.get_id()).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            subLicenseType.addAll(list);
            SubEntitiesLicenseType subType = new SubEntitiesLicenseType();
            subType.setName(getString(R.string.select_sub_entity));
            subType.setNameHi(getString(R.string.select_sub_entity));
            subType.set_id("0");
            subLicenseType.add(0, subType);
            // Resetting to position 0 and refreshing the adapter removes the previous type's sub
            // types from view.
            if (spSubType != null && adapterSubLicenseType != null) {
                spSubType.setSelection(0);
                adapterSubLicenseType.notifyDataSetChanged();
                spSubType.setOnItemSelectedListener(this);
            }
            // Only show the sub-type picker when the type has sub entities besides the placeholder
            if (subLicenseType.size() > 1) {
                llSubType.setVisibility(View.VISIBLE);
            } else {
                llSubType.setVisibility(View.GONE);
            }
        } else if (parent.getId() == R.id.spSubType) {
            // Position 0 gives the placeholder with id "0", which checkFields rejects while the
            // sub type row is visible.
            selectedSubLicenseType = subLicenseType.get(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
