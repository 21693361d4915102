/*
 * Submits feedback text about a certificate, identified by its id and type, through WebService.
 * Callers set the three values through the setters before the task runs, and the listener reads
 * the reply from getResult.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.utils.LogTag;

public class CertificateFeedbackTask extends NetworkTask {

    private SimpleResult result;
    private String certificateType;
    private String feedbackContent;
    private String certificateId;

    public CertificateFeedbackTask(Context context, String tag, NetworkTask.NetworkTaskListener NetworkTaskListener, boolean showProgressDialog) {
        super(context, tag, NetworkTaskListener, showProgressDialog);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // The arguments go in the order content, id, type, which is not the order the fields
            // are declared in.
            result = new WebService().submitCertificateFeedback(feedbackContent, certificateId, certificateType);

            return result.isSuccess();
        } catch (Exception e) {
            LogTag.e("Submit Clicked" + e.toString());
            return false;
        }
    }

    public SimpleResult getResult() {
        return result;
    }

    public void setResult(SimpleResult result) {
        this.result = result;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }


    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }
}
