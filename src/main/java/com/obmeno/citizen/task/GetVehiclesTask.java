/*
 * Fetches the vehicle list as a JSON array from WebService. The varargs parameter named vehicleno
 * is never read, so no argument reaches the request. Success means a non-null array was returned,
 * and any exception is printed and reported as false.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;

import org.json.JSONArray;

public class GetVehiclesTask extends NetworkTask {
    private JSONArray result;

    public GetVehiclesTask(Context context, NetworkTaskListener listener, String message, boolean isCancelable) {
        super(context, message, listener, isCancelable);
    }


    @Override
    protected Boolean doInBackground(String... vehicleno) {
        boolean returnVal = false;
        try {
            WebService webService = new WebService();
            result = webService.getVehicleList();

            if (result != null)
                returnVal = true;
            else
                returnVal = false;

        } catch (Exception ex_) {
            ex_.printStackTrace();
            returnVal = false;
        }
        return returnVal;
    }

    public JSONArray getResult() {
        return result;
    }
}
