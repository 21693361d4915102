/*
 * Fetches vehicle information for one ward as a JSON array through WebService. The ward name must
 * be set before the task runs, and the parameters of doInBackground are ignored. Any exception is
 * printed and reported as false.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;

import org.json.JSONArray;

public class GetVTMSVehicleInformationTask extends NetworkTask {

    private JSONArray result;
    private String wardName;

    public GetVTMSVehicleInformationTask(Context context, NetworkTaskListener listener, String message, boolean isCancelable) {
        super(context, message, listener, isCancelable);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean returnVal = false;
        try {
            WebService webService = new WebService();
            result = webService.getVTMSVehicleInformation(wardName);


            // Only null counts as failure, so an empty array still yields true.
            if (result != null)
                returnVal = true;
            else
                returnVal = false;


        } catch (Exception e) {
            returnVal = false;
            e.printStackTrace();
        }
        return returnVal;
    }

    public JSONArray getResult() {
        return result;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }
}
