/*
 * Submits a new trade licence application by passing the NewTradeLicenseDetail stored through
 * setDetails to WebService.newLicenseRegistration, then returns the server's success flag. Any
 * exception is logged through LogTag and reported as false, and result stays unchanged when the
 * call itself threw.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.model.NewTradeLicenseDetail;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.utils.LogTag;

public class NewLicenseApplyTask extends NetworkTask {

    private NewTradeLicenseDetail licenseDetails;
    private SimpleResult result;

    public NewLicenseApplyTask(Context context, String progressMessage, NetworkTaskListener networkTaskListener, boolean showProgressDialog) {
        super(context, progressMessage, networkTaskListener, showProgressDialog);
    }


    @Override
    protected Boolean doInBackground(String... params) {

        try {
            result = new WebService().newLicenseRegistration(licenseDetails);

            return result.isSuccess();
        } catch (Exception e) {
            LogTag.e("Submit Clicked" + e.toString());
        }
        return false;
    }

    public SimpleResult getResult() {
        return result;
    }

    public void setResult(SimpleResult result) {
        this.result = result;
    }

    public NewTradeLicenseDetail getDetails() {
        return licenseDetails;
    }

    /**
     * Must be called before execution; the object is passed to the service without a null check.
     */
    public void setDetails(NewTradeLicenseDetail licenseDetails) {
        this.licenseDetails = licenseDetails;
    }
}
