/*
 * Takes a licence record passed as a parcelable extra and fills the read-only fields from it. When
 * Pay is pressed, it starts a LicensePaymentTask for the record's registration number and total
 * charges. The status label is set to unpaid in onCreate and switched to paid only in the task's
 * success branch. An alert with the server's message follows, and closing that alert finishes the
 * screen.
 */
package com.obmeno.citizen.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.LicensePermissionResult;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.LicensePaymentTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.AlertUtils;

/**
 * Shows the licence application the server registered ("ARG_DATA", from ElicenseActivity,
 * BusLicenseActivity or HotelHospitalLicenseActivity) with its charges, and pays them through
 * the payment service. The licence stays unpaid until that service confirms the payment.
 */
public class LicensePaymentActivity extends AppCompatActivity {

    /**
     * Read once in onCreate. onPayClick takes the registration number and the amount from it.
     */
    private LicensePermissionResult.LicensePermissionBean license;
    private TextView tvPaymentStatus;
    private LicensePaymentTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_payment);
        String title = getIntent().getStringExtra("title");
        // An absent extra gives null. The detail fields then keep their layout values, and only
        // the status label is set.
        license = getIntent().getParcelableExtra("ARG_DATA");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.tvActionBarTitle)).setText(title);

        tvPaymentStatus = findViewById(R.id.tvPaymentStatus);
        // String.valueOf turns each numeric value into text. An int passed straight to setText
        // would be read as a string resource id instead.
        if (license != null) {
            ((TextView) findViewById(R.id.tvRegNumber)).setText(license.getRegNumber());
            ((TextView) findViewById(R.id.tvLicenseType)).setText(license.getLicenseType());
            ((TextView) findViewById(R.id.tvLicenseSubtype)).setText(license.getLicenseSubtype());
            ((TextView) findViewById(R.id.tvFinancialYear)).setText(String.valueOf(license.getFinancialYear()));
            ((TextView) findViewById(R.id.tvCharge)).setText(String.valueOf(license.getCharge()));
            ((TextView) findViewById(R.id.tvPreviousYearCharges)).setText(String.valueOf(license.getPreviousYearCharges()));
            ((TextView) findViewById(R.id.tvLateFeeCharges)).setText(String.valueOf(license.getLateFeeCharges()));
            ((TextView) findViewById(R.id.tvTotalCharges)).setText(String.valueOf(license.getTotalCharges()));
        }
        // This runs whether or not license is present, so the screen always opens as unpaid.
        tvPaymentStatus.setText(getString(R.string.payment_unpaid));
    }

    public void onPayClick(View view) {
        task = new LicensePaymentTask(this, getString(R.string.msg_please_wait), new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // A closing screen or a cancelled task shows nothing and leaves the status as it
                // was.
                if (isFinishing() || cancelled) {
                    return;
                }
                // Read before branching so the success message and the error branch share it.
                SimpleResult result = task.getResult();
                if (success) {
                    tvPaymentStatus.setText(getString(R.string.payment_paid));
                    // Dismissing the confirmation alert finishes the screen and returns to the
                    // opener.
                    AlertUtils.showAlert(result.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, LicensePaymentActivity.this);
                } else if (result != null && result.getError() != null) {
                    AlertUtils.showAlert(result.getError().getMessage(), LicensePaymentActivity.this);
                }
            }
        }, true);
        task.setRegistrationNumber(license.getRegNumber());
        // The amount is the total charges in String.valueOf form, the same text shown in
        // tvTotalCharges.
        task.setAmount(String.valueOf(license.getTotalCharges()));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
