/*
 * Collects the marriage's own details and appointment, checks them, and writes them into a fresh
 * MarriageCertificateDetails held in a static field for the next screen. onCreate publishes this
 * screen and the new details object through static fields, and onDestroy clears the screen
 * reference only if it still points here. The date pickers fill both the displayed text and the
 * yyyy-MM-dd values sent on; the marriage picker also records the year. A gallery photo is shown
 * at once and copied to the cache on a background thread. Next validates the fields, copies every
 * one into details and opens the groom screen.
 */
package com.obmeno.citizen.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.model.MarriageCertificateDetails;
import com.obmeno.citizen.utils.BmpUtils;
import com.obmeno.citizen.utils.FileCache;
import com.obmeno.citizen.utils.LogTag;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * First step of the marriage registration: the marriage itself (date, place, kind), the
 * appointment for submitting the documents and, when the marriage is already registered
 * elsewhere, a photo of that proof. Next hands on to MarriageCertificateGroomDetailsActivity,
 * which adds the groom and bride and submits the whole application; it reads the shared details,
 * the marriage year (to check the groom's age) and this screen (to close it) from here.
 */
public class MarriageCertificateOtherDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared with the next step of the form; it is replaced with an empty object each time this
     * screen is created.
     */
    public static MarriageCertificateDetails details;
    /**
     * Lets the later step close this screen; it is null once this screen has been destroyed.
     */
    public static Activity instanceOtherDetail;
    /**
     * Stays 0 until a marriage date is picked in this process, and onCreate does not reset it.
     */
    public static int marriageYear;

    /**
     * Request code matched in onActivityResult for the gallery pick.
     */
    private final int RC_IMAGE_GALLARY = 194;

    private TextView etMarriageDate, etAppointmentDate;
    private EditText etMarriagePlace, etMarriagePlaceAddress, etDistrict, etMarriageKind, etFromTime, etToTime;
    private CheckBox marriageCheckbox;
    private ImageView ivProof;
    /**
     * Set from a background thread once the picked photo is written to the cache. It is null until
     * then, which checkFields reports as a missing photo.
     */
    private String proofImagePath;
    /**
     * Server-format copies of the picked dates; the text views show the readable form.
     */
    private String apiMarriageDate, apiAppointmentDate;
    /**
     * Display format of three-letter month, two-digit day and four-digit year. Locale.US keeps the
     * month names in English whatever the device language.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    /**
     * Format sent on to the server; the same calendar instant is formatted both ways.
     */
    private DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marriage_certificate_other_details);
        instanceOtherDetail = this;
        details = new MarriageCertificateDetails();
        initControls();
    }

    @Override
    protected void onDestroy() {
        // The shared reference is cleared only while it still points here, so a newer instance
        // that has already replaced it keeps its own.
        if (instanceOtherDetail == this) {
            instanceOtherDetail = null;
        }
        super.onDestroy();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title view is looked up inside the toolbar.
        TextView tvTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        tvTitle.setText(getString(R.string.other_title));

        etMarriageDate = findViewById(R.id.etMarriageDate);
        etMarriagePlace = findViewById(R.id.etMarriagePlace);
        etMarriagePlaceAddress = findViewById(R.id.etMarriagePlaceAddress);
        etDistrict = findViewById(R.id.etDistrict);
        etMarriageKind = findViewById(R.id.etMarriageKind);
        etAppointmentDate = findViewById(R.id.etAppointmentDate);
        etFromTime = findViewById(R.id.etFromTime);
        etToTime = findViewById(R.id.etToTime);
        marriageCheckbox = findViewById(R.id.marriageCheckbox);
        ivProof = findViewById(R.id.ivProof);

        etMarriageDate.setOnClickListener(this);
        etAppointmentDate.setOnClickListener(this);
        ivProof.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etMarriageDate:
                pickDate(etMarriageDate, false);
                break;
            case R.id.etAppointmentDate:
                pickDate(etAppointmentDate, true);
                break;
            case R.id.ivProof:
                // Opens the system image picker; the choice comes back in onActivityResult under
                // RC_IMAGE_GALLARY.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RC_IMAGE_GALLARY);
                break;
        }
    }

    /**
     * The marriage date lies in the past, the appointment date from today on.
     */
    private void pickDate(final TextView field, final boolean appointment) {
        // The picker opens on today's date, and the same Calendar is reused to build the chosen
        // date.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month is 0-based in both DatePicker and Calendar, so it passes through
                // unchanged.
                calendar.set(year, month, dayOfMonth);
                field.setText(dateFormat.format(calendar.getTime()));
                if (appointment) {
                    apiAppointmentDate = apiDateFormat.format(calendar.getTime());
                } else {
                    apiMarriageDate = apiDateFormat.format(calendar.getTime());
                    // Only the marriage date records the year; picking an appointment leaves it as
                    // it was.
                    marriageYear = year;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (appointment) {
            // The minimum is set one second before the current time, so today is still within
            // range.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        } else {
            // An upper bound of now forbids future marriage dates while still allowing today.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RC_IMAGE_GALLARY && data != null && data.getData() != null) {
            // The picked image is read through BmpUtils with 800 as its resampling argument before
            // it is shown and cached.
            final Bitmap bitmap = BmpUtils.getResampledBitmap(getContentResolver(), data.getData(), 800);
            ivProof.setImageBitmap(bitmap);
            // Caching writes a file, so it runs off the main thread. If Next is pressed before it
            // finishes, proofImagePath is still null and a ticked box triggers the photo alert.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        proofImagePath = new FileCache(MarriageCertificateOtherDetailsActivity.this).cacheBitmap(bitmap);
                    } catch (IOException e) {
                        // A failed write is only logged; the path keeps its previous value, which
                        // is null if no earlier photo was cached.
                        LogTag.e(e.getMessage());
                    }
                }
            });
        }
    }

    public void onNextClick(View view) {
        String message = checkFields();
        // An empty string means every check passed; any other value is the message from the first
        // failing check.
        if (!message.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The alert can only be dismissed with OK.
            builder.setCancelable(false);
            builder.setMessage(message).setPositiveButton(getString(R.string.ok), null);
            builder.create().show();
            return;
        }
        details.setMarriageDate(apiMarriageDate);
        details.setMarriagePlace(etMarriagePlace.getText().toString().trim());
        details.setMarriagePlaceAddress(etMarriagePlaceAddress.getText().toString().trim());
        details.setDistrict(etDistrict.getText().toString().trim());
        details.setMarriageKind(etMarriageKind.getText().toString().trim());
        details.setAppointmentDate(apiAppointmentDate);
        details.setAppointmentFromTime(etFromTime.getText().toString().trim());
        details.setAppointmentToTime(etToTime.getText().toString().trim());
        details.setMarriageRegistered(marriageCheckbox.isChecked());
        // The proof path is sent only for a marriage already registered; otherwise it is cleared,
        // even if a photo was picked.
        details.setMarriageCertificatePath(marriageCheckbox.isChecked() ? proofImagePath : null);
        // The groom screen completes the application using the filled details.
        startActivity(new Intent(this, MarriageCertificateGroomDetailsActivity.class));
    }

    /**
     * Returns the message for the first missing item, checked in this order: marriage date, place,
     * appointment date, then the proof photo when the box is ticked. Returns "" when nothing is
     * missing; address, district, kind and times are optional.
     */
    private String checkFields() {
        if (TextUtils.isEmpty(etMarriageDate.getText().toString().trim())) {
            return getString(R.string.marriage_date_alert);
        }
        if (TextUtils.isEmpty(etMarriagePlace.getText().toString().trim())) {
            // Only the place field takes focus; the date fields are picker-driven text views.
            etMarriagePlace.requestFocus();
            return getString(R.string.marriage_place_alert);
        }
        if (TextUtils.isEmpty(etAppointmentDate.getText().toString().trim())) {
            return getString(R.string.appointment_date_alert);
        }
        if (marriageCheckbox.isChecked() && proofImagePath == null) {
            return getString(R.string.photo_alert);
        }
        return "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
