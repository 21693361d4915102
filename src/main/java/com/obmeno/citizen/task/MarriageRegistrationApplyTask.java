/*
 * Submits a marriage registration. doInBackground turns the bride image, groom image and
 * certificate paths from the MarriageCertificateDetails into File objects and passes them, with
 * the details, to WebService.marriageRegistration. The server's success flag becomes the task's
 * result, and any exception is logged through LogTag and yields false. setDetails must be called
 * before execution, since details is read with no null check.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.model.MarriageCertificateDetails;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.utils.LogTag;

import java.io.File;

public class MarriageRegistrationApplyTask extends NetworkTask {

    private MarriageCertificateDetails details;
    private SimpleResult result;

    public MarriageRegistrationApplyTask(Context context, String progressMessage, NetworkTaskListener networkTaskListener, boolean showProgressDialog) {
        super(context, progressMessage, networkTaskListener, showProgressDialog);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // Each path becomes a File only when it is non-null, and a missing path is passed on
            // as null. For example, a form with only the groom photo sends null for the bride
            // image and the certificate.
            File brideImagePath = null;
            if (details.getBrideImagePath() != null) {
                brideImagePath = new File(details.getBrideImagePath());
            }
            File groomImagePath = null;
            if (details.getGroomImagePath() != null) {
                groomImagePath = new File(details.getGroomImagePath());
            }

            File marriagecertificatePath = null;
            if (details.getMarriageCertificatePath() != null) {
                marriagecertificatePath = new File(details.getMarriageCertificatePath());
            }

            result = new WebService().marriageRegistration(details, brideImagePath, groomImagePath, marriagecertificatePath);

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

    public MarriageCertificateDetails getDetails() {
        return details;
    }

    public void setDetails(MarriageCertificateDetails details) {
        this.details = details;
    }
}
