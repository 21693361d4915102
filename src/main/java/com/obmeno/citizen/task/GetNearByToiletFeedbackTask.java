/*
 * Fetches the feedback recorded for one toilet on a worker thread; success means the result's code
 * equals the string "200", while any other code, a null result or a thrown exception gives false.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.NearByToiletFeedbackResult;

public class GetNearByToiletFeedbackTask extends NetworkTask {

    private NearByToiletFeedbackResult result;
    private String toiletId;

    public GetNearByToiletFeedbackTask(Context context, String message, NetworkTaskListener listener, boolean showProgress) {
        super(context, message, listener, showProgress);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            result = new WebService().getNearByToiletFeedback(toiletId);
            // Putting the literal first keeps a null code from throwing; a null result still
            // throws and is caught below.
            return "200".equals(result.getCode());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public NearByToiletFeedbackResult getResult() {
        return result;
    }

    public void setToiletId(String toiletId) {
        this.toiletId = toiletId;
    }
}
