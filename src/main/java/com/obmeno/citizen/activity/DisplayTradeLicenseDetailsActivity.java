/*
 * Shows the details of one trade license application, fetched by its registration number. onCreate
 * reads the title and the registration number from the launching intent. initControls then binds
 * the views and calls getData, which runs GetTradeLicenseDetailTask on the thread-pool executor.
 * The task's listener fills the screen on success and finishes the activity when the task is
 * cancelled. On failure it shows a blocking dialog whose OK button also finishes the activity. The
 * request_status in the result decides which of two field panels is shown and filled: the
 * new-license panel or the renewal panel.
 */
package com.obmeno.citizen.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.InnerImage;
import com.obmeno.citizen.network.result.TradeLicenseResult;
import com.obmeno.citizen.task.GetTradeLicenseDetailTask;
import com.obmeno.citizen.task.NetworkTask;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class DisplayTradeLicenseDetailsActivity extends AppCompatActivity {

    /**
     * Toolbar text taken from the "title" intent extra; it stays null when the extra is absent.
     */
    private String title;
    /**
     * Registration number from the intent, handed to the task as the lookup key.
     */
    private String regisrationNumber;
    /**
     * Kept in a field so the completion listener can read task.getResult() after the task
     * finishes.
     */
    private GetTradeLicenseDetailTask task;

    private TextView tvActionBarTitle;
    private TextView downloadCertificate;
    private TextView legacyNumberValue;
    private TextView tradeTypeValue;
    private TextView zoneValue;
    private TextView wardValue;
    private TextView applicantFirstNameValue;
    private TextView applicantLastNameValue;
    private TextView fatherFirstNameValue;
    private TextView fatherLastNameValue;
    private TextView mobileValue;
    private TextView mailValue;
    private TextView propertyIdValue;
    private TextView firmNameValue;
    private TextView firmTypeValue;
    private TextView houseNoValue;
    private TextView streetValue;
    private TextView pincodeValue;
    private TextView partnerNameValue;
    private TextView tvFromTime;
    private TextView tvToTime;
    private LinearLayout llNewTradeLicense;
    private LinearLayout llRenewalLicense;
    private TextView renewalYearValue;
    private TextView shopRegNumValue;
    private TextView shopNameValue;
    private TextView fullAddressValue;
    private TextView renewMobileValue;
    private TextView ownershipValue;
    private TextView propertyTaxValue;
    private TextView waterTaxValue;
    private TextView businessArea;
    private TextView floorNumber;
    private ImageView licensePhoto;
/**
 * Receipt image taken from the result when the license carries one; it is set at the same point
 * that the download link is made visible.
 */
private InnerImage licenseImage;

    /**
     * Views filled for both license kinds, whichever panel is shown.
     */
    private TextView statusValue, registrationValue, submissionDateValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_trade_license_details);

        // Extras are optional, and each key is checked separately; a missing "registrationNumber"
        // means the task is given a null registration number.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }
            if (extras.containsKey("registrationNumber")) {
                regisrationNumber = extras.getString("registrationNumber");
            }
        }

        initControls();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Assumes an action bar exists once the toolbar has been installed by setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden because the custom tvActionBarTitle view inside the toolbar
        // displays it instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(title);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        downloadCertificate = findViewById(R.id.downloadCertificate);
        legacyNumberValue = findViewById(R.id.legacyNumberValue);
        tradeTypeValue = findViewById(R.id.tradeTypeValue);
        zoneValue = findViewById(R.id.zoneValue);
        wardValue = findViewById(R.id.wardValue);
        applicantFirstNameValue = findViewById(R.id.applicantFirstNameValue);
        applicantLastNameValue = findViewById(R.id.applicantLastNameValue);
        fatherFirstNameValue = findViewById(R.id.fatherFirstNameValue);
        fatherLastNameValue = findViewById(R.id.fatherLastNameValue);
        mobileValue = findViewById(R.id.mobileValue);
        mailValue = findViewById(R.id.mailValue);
        propertyIdValue = findViewById(R.id.propertyIdValue);
        firmNameValue = findViewById(R.id.firmNameValue);
        firmTypeValue = findViewById(R.id.firmTypeValue);
        houseNoValue = findViewById(R.id.houseNoValue);
        streetValue = findViewById(R.id.streetValue);
        pincodeValue = findViewById(R.id.pincodeValue);
        partnerNameValue = findViewById(R.id.partnerNameValue);
        submissionDateValue = findViewById(R.id.submissionDateValue);
        registrationValue = findViewById(R.id.registrationValue);
        statusValue = findViewById(R.id.statusValue);
        tvFromTime = findViewById(R.id.tvFromTime);
        tvToTime = findViewById(R.id.tvToTime);
        llNewTradeLicense = findViewById(R.id.llNewTradeLicense);
        llRenewalLicense = findViewById(R.id.llRenewalLicense);
        renewalYearValue = findViewById(R.id.renewalYearValue);
        shopRegNumValue = findViewById(R.id.shopRegNumValue);
        shopNameValue = findViewById(R.id.shopNameValue);
        fullAddressValue = findViewById(R.id.fullAddressValue);
        renewMobileValue = findViewById(R.id.renewMobileValue);
        ownershipValue = findViewById(R.id.ownershipValue);
        propertyTaxValue = findViewById(R.id.propertyTaxValue);
        waterTaxValue = findViewById(R.id.waterTaxValue);
        businessArea = findViewById(R.id.businessArea);
        floorNumber = findViewById(R.id.floorNumber);
        licensePhoto = findViewById(R.id.licensePhoto);


        // The fetch starts only after every view has been bound, because the completion listener
        // writes straight into these fields.
        getData(regisrationNumber);

    }

    /**
     * Builds the detail task with a progress message and a listener that maps the result onto the
     * views, then sets the lookup number and starts the task.
     */
    private void getData(String registrationNumber) {
        task = new GetTradeLicenseDetailTask(DisplayTradeLicenseDetailsActivity.this, getString(R.string.details_progress_msg),
                new NetworkTask.NetworkTaskListener() {
                    @Override
                    public void OnTaskCompleted(boolean success, boolean cancelled) {
                        // A cancelled task closes the screen without touching any view or showing
                        // a dialog.
                        if (cancelled) {
                            finish();
                        } else {
                            // The result is read before the success check because the failure
                            // branch also uses it for its message.
                            TradeLicenseResult result = task.getResult();
                            if (success) {
                                if (result != null) {
// The download link is made visible only when the license includes a receipt.
if(result.getTradeLicense().getLicense_receipt()!=null){
    downloadCertificate.setVisibility(View.VISIBLE);
    licenseImage=result.getTradeLicense().getLicense_receipt();
}
                                    statusValue.setText(result.getTradeLicense().getStatusName());

                                    registrationValue.setText(result.getTradeLicense().getRegNumber());

                                    // request_status 1 shows the new-license panel and 2 shows the
                                    // renewal panel; this code makes neither visible for any other
                                    // value, and then only the common fields below are filled.
                                    if (result.getTradeLicense().getRequest_status().intValue() == 1) {
                                        llNewTradeLicense.setVisibility(View.VISIBLE);
                                    }
                                    if (result.getTradeLicense().getRequest_status().intValue() == 2) {
                                        llRenewalLicense.setVisibility(View.VISIBLE);
                                    }

                                    // The if/else-if fills only one panel; the new-license panel
                                    // is checked first, so it wins if both panels are visible.
                                    if (llNewTradeLicense.getVisibility() == View.VISIBLE) {
                                        legacyNumberValue.setText(result.getTradeLicense().getLegacyNumber());
                                        tradeTypeValue.setText(result.getTradeLicense().getTradeType());
                                        zoneValue.setText(result.getTradeLicense().getZoneName());
                                        wardValue.setText(result.getTradeLicense().getWardName());
                                        applicantFirstNameValue.setText(result.getTradeLicense().getFirstName());
                                        applicantLastNameValue.setText(result.getTradeLicense().getLastName());
                                        fatherFirstNameValue.setText(result.getTradeLicense().getFatherFirstName());
                                        fatherLastNameValue.setText(result.getTradeLicense().getFatherLastName());
                                        mobileValue.setText(result.getTradeLicense().getMobileNumber());
                                        mailValue.setText(result.getTradeLicense().getEmail());
                                        propertyIdValue.setText(result.getTradeLicense().getPropertyId());
                                        firmNameValue.setText(result.getTradeLicense().getFirmName());
                                        firmTypeValue.setText(result.getTradeLicense().getFirmType());
                                        houseNoValue.setText(result.getTradeLicense().getHouseNumber());
                                        streetValue.setText(result.getTradeLicense().getFirmStreet());
                                        pincodeValue.setText(result.getTradeLicense().getFirmPincode());
                                        partnerNameValue.setText(result.getTradeLicense().getFirmPartnerName());
                                    } else if (llRenewalLicense.getVisibility() == View.VISIBLE) {
                                        renewalYearValue.setText(result.getTradeLicense().getRenewalYear());
                                        // The shop registration number shown here comes from the
                                        // property registration number in the result.
                                        shopRegNumValue.setText(result.getTradeLicense().getPropertyRegNo());
                                        // The renewal panel reuses the firm name and mobile number
                                        // that the new-license panel also shows, but writes them
                                        // into its own views.
                                        shopNameValue.setText(result.getTradeLicense().getFirmName());
                                        fullAddressValue.setText(result.getTradeLicense().getFirmAddress());
                                        renewMobileValue.setText(result.getTradeLicense().getMobileNumber());
                                        ownershipValue.setText(result.getTradeLicense().getOwnership());
                                        propertyTaxValue.setText(result.getTradeLicense().getPropertyTaxAcInfo());
                                        waterTaxValue.setText(result.getTradeLicense().getWaterTaxAcInfo());
                                        businessArea.setText(result.getTradeLicense().getBusinessArea());
                                        floorNumber.setText(result.getTradeLicense().getFloorNum());
                                        // The old license photo is loaded only when old_license
                                        // and its original image are both non-null. Picasso scales
                                        // and center-crops the image into licensePhoto and shows
                                        // img_placeholder4 while it loads.
                                        if (result.getTradeLicense().getOld_license() != null) {
                                            if (result.getTradeLicense().getOld_license().getOriginal() != null) {
                                                Picasso.with(DisplayTradeLicenseDetailsActivity.this)
                                                        .load(result.getTradeLicense().getOld_license().getOriginal())
                                                        .fit()
                                                        .centerCrop()
                                                        .placeholder(R.drawable.img_placeholder4)
                                                        .into(licensePhoto);
                                            }
                                        }
                                    }
                                    // The appointment date is in seconds and Date expects
                                    // milliseconds, so it is multiplied by 1000L, which also keeps
                                    // the product in long arithmetic. For example, 1,000 seconds
                                    // becomes 1,000,000 ms.
                                    String submissionDate = UMApp.getApp().getStandardDate(new Date((result.getTradeLicense().getAppointmentDate() * 1000L)), true);
                                    // Only the text before the first line break is shown; if the
                                    // formatted string has no line break, date[0] is the whole
                                    // string.
                                    String[] date = submissionDate.split("\n");
                                    submissionDateValue.setText(date[0]);
                                    // The appointment start and end times are displayed exactly as
                                    // the result provides them, without formatting.
                                    tvFromTime.setText(result.getTradeLicense().getAppointmentFromTime());
                                    tvToTime.setText(result.getTradeLicense().getAppointmentToTime());

                                }
                            }
                            else {
                                // The message comes from the result's error object when one is
                                // present, and otherwise from the result's own message.
                                if (result.getError() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(DisplayTradeLicenseDetailsActivity.this);
                                    // The dialog cannot be dismissed by back or by tapping outside
                                    // it, so the screen is left only through OK, which finishes
                                    // the activity.
                                    builder.setCancelable(false);
                                    builder.setMessage(result.getError().getMessage())
                                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            });
                                    builder.create().show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(DisplayTradeLicenseDetailsActivity.this);
                                    builder.setCancelable(false);
                                    builder.setMessage(result.getMessage())
                                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            });
                                    builder.create().show();
                                }
                            }
                        }
                    }
                }, true);
        // The registration number must be set before the task executes, because the task reads it
        // while running.
        task.setRegistrationNumber(registrationNumber);
        // Runs on AsyncTask's thread pool instead of the default serial executor, so other queued
        // AsyncTasks do not hold up this fetch.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
