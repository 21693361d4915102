/*
 * Sends the text given to setFeedback to the server and keeps the server's answer for getResult.
 * The task succeeds only on a non-null answer that reports success.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;

/**
 * Sends the user's feedback about the app.
 */
public class SendFeedbackTask extends NetworkTask {

    private SimpleResult result;
    private String feedback;

    public SendFeedbackTask(Context context, NetworkTaskListener networkTaskListener, String progressMessage,
                            boolean showProgressDialog) {
        super(context, progressMessage, networkTaskListener, showProgressDialog);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            result = new WebService().sendFeedback(feedback);
            // A null answer counts as a failure here instead of throwing.
            return result != null && result.isSuccess();
        } catch (Exception e) {
            // Any failure is only printed. result then keeps whatever it held before, which is
            // null on a first run.
            e.printStackTrace();
        }
        return false;
    }

    public SimpleResult getResult() {
        return result;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
