/*
 * Posts a toilet rating and comment on a worker thread; as with the feedback fetch, success
 * requires the returned result's code to be the string "200", and the same result type serves both
 * calls.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.NearByToiletFeedbackResult;

/**
 * Sends one user's rating and comment for a toilet; the answer carries the toilet's feedback with
 * the new comment.
 */
public class NearByToiletSubmitFeedbackTask extends NetworkTask {

    private NearByToiletFeedbackResult result;
    private String userId;
    private String toiletId;
    /**
     * The rating is kept and sent as a string; this task applies no range check to it.
     */
    private String rating;
    private String comment;

    public NearByToiletSubmitFeedbackTask(Context context, String message, NetworkTaskListener listener, boolean showProgress) {
        super(context, message, listener, showProgress);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            result = new WebService().submitNearByToiletFeedback(userId, toiletId, rating, comment);
            // The code is compared with the literal first, so a null code gives false; a null
            // result throws and is caught below as false.
            return "200".equals(result.getCode());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public NearByToiletFeedbackResult getResult() {
        return result;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToiletId(String toiletId) {
        this.toiletId = toiletId;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
