/*
 * Sends a grocery request that the caller builds as a JSONObject and sets through setData, and
 * keeps the parsed reply for getResult.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.GroceryResquestResult;

import org.json.JSONObject;

public class CreateGroceryRequestTask extends NetworkTask {

    private GroceryResquestResult result;

    private JSONObject data;

    public CreateGroceryRequestTask(Context context, String tag, NetworkTask.NetworkTaskListener NetworkTaskListener, boolean showProgressDialog) {
        super(context, tag, NetworkTaskListener, showProgressDialog);
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // The JSON object is passed on as is; this class neither builds nor checks it.
        result = new WebService().sendGroceryRequest(data);

        // True means a reply was parsed, not that the request was accepted; callers inspect
        // getResult for that.
        if (result == null) return false;

        return true;
    }

    public GroceryResquestResult getResult() {
        return result;
    }

    public void setResult(GroceryResquestResult result) {
        this.result = result;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
