/*
 * Asks the service for one parking site's details on a worker thread and reports the result's
 * success flag to the listener; getResult is null when the call threw.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.MultiLevelParkingResult;

/**
 * Fetches the vacant places of multi-level parking site parkingNo. The constructor passes no
 * listener, so call setListener before executing.
 */
public class GetMultiLevelParkingDetailsTask extends NetworkTask {
    private MultiLevelParkingResult result;
    /**
     * The int default of 0 is sent if setParkingNo is not called before execute.
     */
    private int parkingNo;

    public GetMultiLevelParkingDetailsTask(Context context, String message, boolean isCancelable) {
        super(context, message, null, isCancelable);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            result = new WebService().getMultiLevelParkingDetails(parkingNo);
            // Every exception, including the NullPointerException from a null answer, is caught
            // below and reported as false.
            return result.isSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setListener(NetworkTask.NetworkTaskListener networkTaskListener) {
        this.networkTaskListener = networkTaskListener;
    }

    public MultiLevelParkingResult getResult() {
        return result;
    }

    public void setParkingNo(int parkingNo) {
        this.parkingNo = parkingNo;
    }
}
