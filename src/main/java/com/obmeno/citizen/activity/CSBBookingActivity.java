/*
 * Collects an appointment booking (zone, name, purpose, date and time slot) and sends it to a
 * server through CSBAppointmentBookingTask. onCreate reads an optional title and calls iniViews,
 * which wires the views, fills in the user's name from stored prefs, and loads the zone spinner
 * from the local database behind a placeholder entry. Clicks on the date field open a picker, and
 * clicks on the save button run checkFields and then submitData. When the picked date is today,
 * compareDates disables the time slots that have already started. selectedZone is set by the
 * spinner callback and apidate by the date picker, and submitData reads both.
 */
package com.obmeno.citizen.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.Zone;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.CSBAppointmentBookingTask;
import com.obmeno.citizen.task.NetworkTask;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own listener for spinner selections and for clicks, so both callbacks tell their
 * sources apart by view id.
 */
public class CSBBookingActivity extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    private String title;
    private TextView tvActionBarTitle;
    private Spinner spZones, spPurpose, spTime;
    private EditText etName;
    private RadioGroup rgPurpose, rgTimeslots;
    private RadioButton rbSlot1, rbSlot2, rbSlot3, rbSlot4, rbSlot5;
    private TextView etAppointmentDate;
    private Button btnSave;
    /**
     * Index 0 is always the placeholder zone, so a spinner position maps straight to an index in
     * this list.
     */
    private List<Zone> zoneList = new ArrayList<Zone>();
    private ArrayAdapter<Zone> adapterZone;
    private ArrayAdapter<String> adapterPurpose, adapterTime;
    /**
     * Written only by onItemSelected and dereferenced in submitData.
     */
    private Zone selectedZone = null;
    private Calendar calendar;
    private DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    /**
     * Holds the yyyy-MM-dd form that is sent to the server and compared against today's date.
     */
    private DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Null before any date is picked, and reset to an empty string by compareDates when no slot is
     * left for today.
     */
    private String apidate;
    private CSBAppointmentBookingTask task;
    /**
     * hh is the 12-hour hour and a is the AM/PM marker, and Locale.US makes "AM" and "PM" parse. A
     * full string needs both a date and a time, for example apidate plus " 01:00 PM".
     */
    public static final String inputFormat = "yyyy-MM-dd hh:mm a";
    SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_csbbooking);
        Bundle b = getIntent().getExtras();
        // When there are no extras, title stays null and the toolbar title shows empty.
        if (b != null) title = b.getString("title");
        iniViews();
    }


    private void iniViews() {
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(title);
        spZones = findViewById(R.id.spZones);
        etName = findViewById(R.id.etName);
        rgPurpose = findViewById(R.id.rgPurpose);
        etAppointmentDate = findViewById(R.id.etAppointmentDate);
        rgTimeslots = findViewById(R.id.rgTimeslots);
        rbSlot1 = findViewById(R.id.rbSlot1);
        rbSlot2 = findViewById(R.id.rbSlot2);
        rbSlot3 = findViewById(R.id.rbSlot3);
        rbSlot4 = findViewById(R.id.rbSlot4);
        rbSlot5 = findViewById(R.id.rbSlot5);
        btnSave = findViewById(R.id.btnSave);
        // Prefilled but still editable; checkFields trims it and rejects it if blank.
        etName.setText(UMApp.getApp().getPrefs().getUserFirstname() + " " + UMApp.getApp().getPrefs().getUserLastname());
        Zone defaultZone = new Zone();
        defaultZone.setName("Select Zone");
        defaultZone.setZoneId("0");
        // Placeholder with id "0" at position 0; checkFields rejects this position, so a real zone
        // must be chosen.
        zoneList.add(0, defaultZone);
        try {
            // If the query throws, the list keeps only the placeholder and the form can never pass
            // validation.
            zoneList.addAll(UMApp.getApp().getDbHelper().getAll(Zone.class));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        spZones.setOnItemSelectedListener(this);
        // ArrayAdapter shows each Zone through its toString() in the tv_item text view.
        adapterZone = new ArrayAdapter<Zone>(this, R.layout.item_spinner_dropdown, R.id.tv_item, zoneList);
        adapterZone.setDropDownViewResource(R.layout.item_spinner);
        spZones.setAdapter(adapterZone);
        btnSave.setOnClickListener(this);
        etAppointmentDate.setOnClickListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the zone spinner is registered here; the check guards against other AdapterViews
        // sharing this listener.
        if (parent.getId() == R.id.spZones) {
            selectedZone = zoneList.get(position);
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                String msg = checkFields();
                // An empty message means every check passed.
                if (!msg.isEmpty()) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                    builder1.setCancelable(false);
                    builder1.setMessage(msg)
                            .setPositiveButton(getString(R.string.ok), null);
                    AlertDialog alert = builder1.create();
                    alert.show();
                    return;
                }
                submitData();
                break;
            case R.id.etAppointmentDate:
                onDatePickerClick(etAppointmentDate);
                break;
        }
    }

    private void submitData() {
        task = new CSBAppointmentBookingTask(this, "Please wait...", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean isSuccess, boolean isCanceled) {
                // The task may finish after the user has left, so no dialog is shown on a
                // finishing activity or after a cancel.
                if (isFinishing()) {
                    return;
                }
                if (isCanceled) {
                    return;
                }
                // On success, pressing OK closes the screen. On failure, the dialog leaves the
                // form open for another try, and nothing is shown when the error or its message is
                // null.
                SimpleResult result = task.getResult();
                if (isSuccess) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(CSBBookingActivity.this);
                    builder1.setCancelable(false);
                    builder1.setMessage(result.getMessage())
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                    AlertDialog alert = builder1.create();
                    alert.show();
                } else {
                    if (result.getError() != null && result.getError().getMessage() != null) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(CSBBookingActivity.this);
                        builder1.setCancelable(false);
                        builder1.setMessage(result.getError().getMessage())
                                .setPositiveButton(getString(R.string.ok), null);
                        AlertDialog alert = builder1.create();
                        alert.show();
                    }
                }
            }
        }, true);
        task.setName(etName.getText().toString().trim());
        // Relies on checkFields having rejected the placeholder, so this is a zone loaded from the
        // database.
        task.setZoneId(selectedZone.getZoneId());
        task.setZoneName(selectedZone.getName());
        // checkFields guarantees a checked id here, so the lookup finds a button. Its label text
        // is the purpose value sent to the server.
        RadioButton selectediologyPurpose = findViewById(rgPurpose.getCheckedRadioButtonId());
        task.setPurpose(selectediologyPurpose.getText().toString());
        task.setAppointmentDate(apidate);
        RadioButton selectediologyTimeslot = findViewById(rgTimeslots.getCheckedRadioButtonId());
        // The slot's visible label, such as "11:00 AM" text in the layout, is what the server
        // receives.
        task.setTimeSlot(selectediologyTimeslot.getText().toString());
        // Runs on the shared thread pool with no parameters, because all inputs were set through
        // the setters above.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
    }

    public void onDatePickerClick(View v) {
        // After a pick, calendar holds that date, so the dialog reopens on the last chosen day.
        if (calendar == null) calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Resets all five slots before re-evaluating, so disabled or grey states from a
                // previous "today" pick do not carry over to a later date.
                rbSlot1.setChecked(false);
                rbSlot2.setChecked(false);
                rbSlot3.setChecked(false);
                rbSlot4.setChecked(false);
                rbSlot5.setChecked(false);
                rbSlot1.setEnabled(true);
                rbSlot2.setEnabled(true);
                rbSlot3.setEnabled(true);
                rbSlot4.setEnabled(true);
                rbSlot5.setEnabled(true);
                rbSlot1.setTextColor(getResources().getColor(R.color.black));
                rbSlot2.setTextColor(getResources().getColor(R.color.black));
                rbSlot3.setTextColor(getResources().getColor(R.color.black));
                rbSlot4.setTextColor(getResources().getColor(R.color.black));
                rbSlot5.setTextColor(getResources().getColor(R.color.black));
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String date = dateFormat.format(calendar.getTime());
                apidate = apiDateFormat.format(calendar.getTime());
                etAppointmentDate.setText(date);
                String currentdate = apiDateFormat.format(Calendar.getInstance().getTime());
                // Slot times are checked only when the picked day equals today's yyyy-MM-dd; any
                // later day leaves all slots open.
                if (apidate.equals(currentdate)) {
                    compareDates();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Replaced with "now" after the dialog has taken its initial values, both to set the
        // minimum date and as the instance that onDateSet writes into.
        calendar = Calendar.getInstance();
        // Subtracting one second keeps today selectable while blocking earlier days.
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis() - 1000);
        datePickerDialog.show();
    }


    //check if current time is before the list time
    private void compareDates() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR);
        int minute = cal.get(Calendar.MINUTE);
        String time = hour + ":" + minute;
        Date currentDate = parseDate(time);
        String zone1Time = "10:00 AM";
        Date date1 = parseDate(zone1Time);
        // Slots 1 to 5 start at 11 AM, 12 PM, 1 PM, 2 PM and 3 PM on the picked day. Each full
        // string parses to that moment, so it can be compared with the current time.
        Date date1String = parseDate(apidate + " " + "11:00 AM");
        String zone1Timeupdated = "11:00 AM";
        Date date1Stringupdated = parseDate(zone1Timeupdated);
        Date date2String = parseDate(apidate + " " + "12:00 PM");
        String zone2Time = "12:00 PM";
        Date date2 = parseDate(zone2Time);
        Date date3String = parseDate(apidate + " " + "01:00 PM");
        String zone3Time = "01:00 PM";
        Date date3 = parseDate(zone3Time);
        Date date4String = parseDate(apidate + " " + "02:00 PM");
        String zone4Time = "02:00 PM";
        Date date4 = parseDate(zone4Time);
        Date date5String = parseDate(apidate + " " + "03:00 PM");
        Date date5 = parseDate(apidate + " " + "03:00 PM");
        // A negative compareTo means the slot start is before now. For example, at 12:30 PM slots
        // 1 and 2 are disabled, unchecked and greyed, while slots 3 to 5 stay open.
        if (date1String.compareTo(new Date()) < 0) {
            // slot time has already passed
            rbSlot1.setEnabled(false);
            rbSlot1.setChecked(false);
            rbSlot1.setTextColor(getResources().getColor(R.color.gray_d1));

        }
        if (date2String.compareTo(new Date()) < 0) {
            // slot time has already passed
            rbSlot2.setEnabled(false);
            rbSlot2.setChecked(false);
            rbSlot2.setTextColor(getResources().getColor(R.color.gray_d1));
        }
        if (date3String.compareTo(new Date()) < 0) {
            // slot time has already passed
            rbSlot3.setEnabled(false);
            rbSlot3.setChecked(false);
            rbSlot3.setTextColor(getResources().getColor(R.color.gray_d1));
        }
        if (date4String.compareTo(new Date()) < 0) {
            // slot time has already passed
            rbSlot4.setEnabled(false);
            rbSlot4.setChecked(false);
            rbSlot4.setTextColor(getResources().getColor(R.color.gray_d1));
        }
        if (date5String.compareTo(new Date()) < 0) {
            // slot time has already passed
            rbSlot5.setEnabled(false);
            rbSlot5.setChecked(false);
            rbSlot5.setTextColor(getResources().getColor(R.color.gray_d1));
        }

        // Once 3 PM has passed, no slot is left for today. The buttons are re-enabled and the date
        // is cleared, so checkFields asks for a new date.
        if (date5.compareTo(new Date()) < 0) {
            Toast.makeText(CSBBookingActivity.this, "Please select future date.", Toast.LENGTH_LONG).show();
            rbSlot1.setEnabled(true);
            rbSlot2.setEnabled(true);
            rbSlot3.setEnabled(true);
            rbSlot4.setEnabled(true);
            rbSlot5.setEnabled(true);
            apidate = "";
            etAppointmentDate.setText(apidate);

        }
    }

    /**
     * Returns the epoch instead of throwing on a parse failure, so such a value always compares as
     * earlier than now.
     */
    private Date parseDate(String date) {
        try {
            return inputParser.parse(date);
        } catch (ParseException e) {
            return new Date(0);
        }
    }


    /**
     * Checks run in form order and return the first failing message, so only one problem is
     * reported at a time.
     */
    private String checkFields() {
        if (spZones.getSelectedItemPosition() == 0) {
            return "Please select Zone.";
        } else if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            return "Please enter name.";
        } else if (rgPurpose.getCheckedRadioButtonId() == -1) {
            return "Pleae select Purpose.";
        } else if (TextUtils.isEmpty(etAppointmentDate.getText().toString().trim())) {
            return "Please select appointment date.";
        } else if (rgTimeslots.getCheckedRadioButtonId() == -1) {
            return " please select time slot.";
        } else {
            return "";
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in iniViews, behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
