/*
 * Collects the second page of a new trade licence application: firm name and type, address,
 * partner, a submission date, an appointment time window and a declaration. Date and time come
 * from picker dialogs. The time picker accepts only 11 AM to 5 PM and writes a 12-hour string into
 * the start or end field, as chosen by the fromTime flag. On Submit, checkFields must return an
 * empty string before saveData adds these values to NewTradeLicenseActivity.licenseDetails. A
 * NewLicenseApplyTask then sends that record on a thread-pool executor. On success, or on error
 * code 104, the OK button of a dialog finishes both this screen and the first one.
 */
package com.obmeno.citizen.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.NewLicenseApplyTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NewTradeLicenseFirmDetailActivity extends AppCompatActivity implements View.OnClickListener, TimePicker.OnTimeChangedListener {

    private EditText etFirmName;
    private EditText etHouseNumber;
    private EditText etStreet;
    private EditText etPincode;
    private EditText etpartner;

    private CheckBox declarationCheckbox;
    private TextView tvViewPdf;
    private TextView etFromTime;
    private TextView etToTime;

    private Spinner spFirmType;

    private TextView etSubmissionDate;
    /**
     * Shared by both pickers. The date picker creates it only when it is null and keeps the chosen
     * date in it, while every opening of the time picker replaces it with the current time.
     */
    private Calendar calendar;
    /**
     * Hold the current hour and minute used as the time picker's starting values.
     */
    private int mHour, mMinutes;
    private TimePickerDialog timePickerDialog;
    /**
     * Set by onClick before a time picker opens; it tells onTimeChanged whether to fill the start
     * field or the end field.
     */
    private boolean fromTime =false;


    /**
     * Two formats of the same chosen date: dateFormat for the visible field, and apiDateFormat, in
     * year-month-day order, for apidate, which goes into the request. Locale.US keeps month names
     * and digits the same on any device locale.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    private DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Set only in onDateSet, so it stays null until a date is picked.
     */
    private String apidate;


    /**
     * Address of the supporting document that showPdf opens with a VIEW intent.
     */
    private String supporting_document = "https://files.example/Untitled+document+(1).pdf";

    /**
     * Kept in a field so the completion listener can read task.getResult().
     */
    private NewLicenseApplyTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_trade_license_firm_detail);
        initContrls();
    }

    private void initContrls(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(getString(R.string.firm_detail_title));

        etFirmName = findViewById(R.id.etFirmName);
        spFirmType = findViewById(R.id.spFirmType);
        etHouseNumber = findViewById(R.id.etHouseNumber);
        etStreet = findViewById(R.id.etStreet);
        etPincode = findViewById(R.id.etPincode);
        etpartner = findViewById(R.id.etpartner);
        etSubmissionDate = findViewById(R.id.etSubmissionDate);
        declarationCheckbox = findViewById(R.id.declarationCheckbox);
        tvViewPdf = findViewById(R.id.tvViewPdf);
        etFromTime = findViewById(R.id.etFromTime);
        etToTime = findViewById(R.id.etToTime);

        ArrayAdapter<String> adapterFirmType = new ArrayAdapter<String>(this, R.layout.item_spinner_dropdown, R.id.tv_item, getResources().getStringArray(R.array.firmType));
        adapterFirmType.setDropDownViewResource(R.layout.item_spinner);
        spFirmType.setAdapter(adapterFirmType);
        // No callback is needed, because checkFields and saveData read the firm type selection
        // directly.
        spFirmType.setOnItemSelectedListener(null);
        etSubmissionDate.setOnClickListener(this);
        tvViewPdf.setOnClickListener(this);
        etFromTime.setOnClickListener(this);
        etToTime.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Every clickable field shares this handler, and the view id picks the action.
        switch (view.getId()){
            case R.id.etSubmissionDate:
                onDatePickerClick(etSubmissionDate); return;
            case R.id.tvViewPdf:
                showPdf();return;
            case R.id.etFromTime:
                // fromTime must be set before the picker opens, because onTimeChanged reads it
                // when the user confirms.
                fromTime = true;
                onTimePickerClick(); return;
            case R.id.etToTime:
                fromTime=false;
                onTimePickerClick(); return;
        }
    }

    private void onTimePickerClick() {
        // Each opening starts at the current hour and minute in 12-hour mode; the final false
        // argument sets that mode.
        calendar =Calendar.getInstance();
        mHour=calendar.get(Calendar.HOUR_OF_DAY);
        mMinutes=calendar.get(Calendar.MINUTE);
        timePickerDialog=new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                // Confirming the picker routes through onTimeChanged, so checking and formatting
                // happen in one place.
                onTimeChanged(timePicker,i,i1);
            }
        },mHour,mMinutes,false);
        timePickerDialog.show();
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Accepts 11:00 through 17:00 inclusive: any minute in hours 11 to 16, and only minute 0
        // at hour 17. For example, 17:00 passes, while 17:01 and 10:59 fail.
        boolean isBetweenFrom11To5 = (hourOfDay >= 11 && (hourOfDay != 11 || minute >= 0)) && (hourOfDay <= 17 && (hourOfDay != 17 || minute <= 0));
        if(isBetweenFrom11To5 == false){
            // A rejected time reopens the picker and shows a toast with the allowed range; the
            // text field keeps its previous value.
            onTimePickerClick();
            Toast.makeText(this,"Please select time between 11 AM - 5 PM",Toast.LENGTH_LONG).show();
            return;
        }
        boolean isAm=true;
        // Converts to 12-hour form: hours 13 to 17 become 1 to 5 PM, 12 stays 12 PM and 11 stays
        // AM. For example, 14:05 becomes "2:05 PM".
        if(hourOfDay>12){
            hourOfDay-=12;isAm=false;
        }
        else if(hourOfDay==0){
            hourOfDay+=12;
        }
        else if(hourOfDay==12){
            isAm=false;
        }
        String minutesstring;
        // Pads single-digit minutes, so 7 becomes "07".
        if(minute<10){
            minutesstring="0"+minute;
        }
        else{
            minutesstring= String.valueOf(minute);
        }
        String aMpM="AM";
        if(!isAm){
            aMpM="PM";
        }
        // The same handler serves both fields, so only the flag set in onClick decides which one
        // receives the text.
        if(fromTime){
            etFromTime.setText(hourOfDay+":"+minutesstring+" "+aMpM);
        }else if(!fromTime){
            etToTime.setText(hourOfDay+":"+minutesstring+" "+aMpM);
        }


    }

    private void showPdf(){
        // Hands the document address to whichever installed app handles a VIEW intent for it.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(supporting_document)));
    }

    private void onDatePickerClick(final TextView etSubmissionDate) {
        // The dialog opens on the last picked date, or on today if a time picker has since
        // replaced calendar.
        if(calendar == null) {
            calendar = Calendar.getInstance();
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, as Calendar.MONTH is, so it is set without
                        // adjustment.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        final String date = dateFormat.format(calendar.getTime());
                        apidate = apiDateFormat.format(calendar.getTime());
                        etSubmissionDate.setText(date);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Disables days before the current moment, so only today or later can be chosen.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    public void onSubmitClick(View view) {
        // Validation runs first, and a failure only shows a dialog that closes through OK; nothing
        // is saved or sent.
        String fieldsError = checkFields();
        if(!fieldsError.isEmpty()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(fieldsError).setPositiveButton(getString(R.string.ok), null);
            builder.create().show();
            return;
        }
        saveData();
        registerForNewLicense();
    }

    private void registerForNewLicense(){
        task = new NewLicenseApplyTask(this, getString(R.string.submitting_data_msg),
                new NetworkTask.NetworkTaskListener() {
                    @Override
                    public void OnTaskCompleted(boolean success, boolean cancelled) {
                        // A cancelled task shows nothing.
                        if(cancelled) return;
                        SimpleResult result = task.getResult();
                        // On success the server's message is shown. OK finishes the first screen
                        // through its static instance, if that screen is still alive, and then
                        // finishes this one, so the user returns past both.
                        if (success) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewTradeLicenseFirmDetailActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(result.getMessage())
                                    .setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            if(NewTradeLicenseActivity.newTradeLicenseActivityInstance != null){
                                                NewTradeLicenseActivity.newTradeLicenseActivityInstance.finish();
                                            }
                                            finish();
                                        }
                                    });
                            builder.create().show();
                        } else {
                            // Only error code 104 gets a dialog that closes both screens. Other
                            // failures, or a null result, show no dialog here, so the user stays
                            // on this screen.
                            if(result != null && result.getError() != null){
                                if (result.getError().getCode() == 104){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(NewTradeLicenseFirmDetailActivity.this);
                                    builder.setCancelable(false);
                                    builder.setMessage(result.getError().getMessage())
                                            .setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                    if(NewTradeLicenseActivity.newTradeLicenseActivityInstance != null){
                                                        NewTradeLicenseActivity.newTradeLicenseActivityInstance.finish();
                                                    }
                                                    finish();
                                                }
                                            });
                                    builder.create().show();
                                }
                            }
                        }
                    }
                }, true);

        // Sends the shared record that holds both pages' fields, so saveData must have run before
        // this.
        task.setDetails(NewTradeLicenseActivity.licenseDetails);
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void saveData(){
        // Writes into the same static object the first screen filled, adding the firm fields to
        // the applicant fields already there.
        NewTradeLicenseActivity.licenseDetails.setFirmName(etFirmName.getText().toString().trim());
        NewTradeLicenseActivity.licenseDetails.setFirmType(spFirmType.getSelectedItem().toString());
        NewTradeLicenseActivity.licenseDetails.setHouseNumber(etHouseNumber.getText().toString().trim());
        NewTradeLicenseActivity.licenseDetails.setStreet(etStreet.getText().toString().trim());
        NewTradeLicenseActivity.licenseDetails.setPinCode(etPincode.getText().toString().trim());
        NewTradeLicenseActivity.licenseDetails.setPartnerName(etpartner.getText().toString().trim());
        NewTradeLicenseActivity.licenseDetails.setSubmissionDate(etSubmissionDate.getText().toString().trim());
        NewTradeLicenseActivity.licenseDetails.setSubmissionDateApi(apidate);
        NewTradeLicenseActivity.licenseDetails.setAppointmentFromTime(etFromTime.getText().toString().trim());
        NewTradeLicenseActivity.licenseDetails.setAppointmentToTime(etToTime.getText().toString().trim());
        // This is always true when called from onSubmitClick, because checkFields rejects an
        // unchecked box.
        NewTradeLicenseActivity.licenseDetails.setDeclaration(declarationCheckbox.isChecked());
    }

    private String checkFields(){

        // Checks stop at the first failure and return its message, in field order. Partner name is
        // not checked, and an empty string means every check passed.
        if(TextUtils.isEmpty(etFirmName.getText().toString().trim())){
            return getResources().getString(R.string.firm_name_alert);
        }
        // Position 0 of the firm type spinner counts as no choice made.
        if(spFirmType.getSelectedItemPosition() == 0){
            return getResources().getString(R.string.firm_type_alert);
        }
        if(TextUtils.isEmpty(etHouseNumber.getText().toString().trim())){
            return getResources().getString(R.string.house_number_alert);
        }
        if(TextUtils.isEmpty(etStreet.getText().toString().trim())){
            return getResources().getString(R.string.street_alert);
        }
        if(TextUtils.isEmpty(etPincode.getText().toString().trim())){
            return getResources().getString(R.string.pincode_alert);
        }
        // The submission date and both times are filled only through picker dialogs, so these
        // checks pass only after the user has used each picker.
        if(TextUtils.isEmpty(etSubmissionDate.getText().toString().trim())){
            return getResources().getString(R.string.submission_date_alert);
        }
        if(TextUtils.isEmpty(etFromTime.getText().toString().trim())){
            return "Please provide appointment start time";
        }
        if(TextUtils.isEmpty(etToTime.getText().toString().trim())){
            return "Please provide appointment end time";
        }
        if(!declarationCheckbox.isChecked()){
            return getResources().getString(R.string.declaration_alert);
        }
        return "";
    }
}
