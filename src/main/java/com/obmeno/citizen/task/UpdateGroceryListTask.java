package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;

import org.json.JSONObject;

/**
 * Replaces the lines of the grocery order orderId with the "order" array of data. The answer is
 * read as a raw string through getResult.
 */
public class UpdateGroceryListTask extends NetworkTask {

    private String result;

    private int orderId;

    private JSONObject data;

    public UpdateGroceryListTask(Context context, String tag, NetworkTask.NetworkTaskListener NetworkTaskListener, boolean showProgressDialog) {
        super(context, tag, NetworkTaskListener, showProgressDialog);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            result = new WebService().updateGroceryList(orderId, data);
        } catch (NetworkException e) {
            e.printStackTrace();
        }
        return result != null;
    }

    public String getResult() {
        return result;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
