/*
 * Sends a licence's registration number and amount to the payment service on a worker thread and
 * reports the returned result's success flag.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.utils.LogTag;

/**
 * Asks the payment service to collect the charges of one licence application, identified by its
 * registration number. Set it before executing; params are ignored.
 */
public class LicensePaymentTask extends NetworkTask {

    private SimpleResult result;
    private String registrationNumber;
    /**
     * Passed as a string exactly as set through setAmount; if setAmount is never called it is
     * null.
     */
    private String amount;

    public LicensePaymentTask(Context context, String progressMessage, NetworkTaskListener networkTaskListener, boolean showProgressDialog) {
        super(context, progressMessage, networkTaskListener, showProgressDialog);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            result = new WebService().payLicense(registrationNumber, amount);
            return result.isSuccess();
        } catch (Exception e) {
            // Every exception ends here, including a null answer that makes isSuccess throw: it is
            // logged with its text and reported as false, and result can then still be null.
            LogTag.e("Payment failed " + e.toString());
            return false;
        }
    }

    public SimpleResult getResult() {
        return result;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
