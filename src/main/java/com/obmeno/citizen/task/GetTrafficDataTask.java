/*
 * Requests traffic data for a device identifier through WebService and keeps the response. The
 * constructor passes no listener, so setListener must be called for the caller to hear the
 * outcome, and the imei must be set before the task runs.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.TrafficResult;

public class GetTrafficDataTask extends NetworkTask {
    private TrafficResult result;

    private String imei;

    public GetTrafficDataTask(Context context, String message, boolean isCancelable) {
        super(context, message, null, isCancelable);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean returnVal = false;
        try {
            WebService webService = new WebService();
            result = webService.getTrafficData(imei);
            // The server status is lowercased before comparing, so "Success" and "SUCCESS" both
            // count. A null result is checked before getStatus is read.
            if (result == null || !result.getStatus().toLowerCase().equals("success")) {
                returnVal = false;
            }else{
                returnVal = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnVal;
    }

    /**
     * Assigns the inherited listener field, which the constructor leaves null.
     */
    public void setListener(NetworkTask.NetworkTaskListener networkTaskListener) {
        this.networkTaskListener = networkTaskListener;

    }

    public TrafficResult getResult() {
        return result;
    }

    public void setResult(TrafficResult result) {
        this.result = result;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
