/*
 * Fetches the booking details for the token number set through setTokenNo and keeps the reply for
 * getResult.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.CSBBookingDetailsResult;

public class CSBBookingDetailsTask extends NetworkTask {


    private CSBBookingDetailsResult result;

    /**
     * Must be set before the task runs, because it is read only in doInBackground.
     */
    private String tokenNo;

    public CSBBookingDetailsTask(Context context, String tag, NetworkTask.NetworkTaskListener NetworkTaskListener, boolean showProgressDialog) {
        super(context, tag, NetworkTaskListener, showProgressDialog);
    }

    @Override
    protected Boolean doInBackground(String... params) {

        result = new WebService().getCSBBookingDetails(tokenNo);

        // The task's outcome is the server's own success flag, not merely whether a reply arrived.
        return result.isSuccess();
    }

    public CSBBookingDetailsResult getResult() {
        return result;
    }

    public void setResult(CSBBookingDetailsResult result) {
        this.result = result;
    }

    public String getTokenNo() {
        return tokenNo;
    }

    public void setTokenNo(String tokenNo) {
        this.tokenNo = tokenNo;
    }
}
