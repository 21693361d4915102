/*
 * Loads a grocery order's items on a worker thread; the listener sees success when the service
 * returned a non-null string, which the caller then reads from getResult.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;

/**
 * Fetches the line items of the grocery order orderId as a raw string, read through getResult.
 */
public class GetGroceryOrderDetailTask extends NetworkTask {

    private String result;

    /**
     * Must be set through setOrderId before execute; otherwise the int default of 0 is sent.
     */
    private int orderId;

    public GetGroceryOrderDetailTask(Context context, String tag, NetworkTask.NetworkTaskListener NetworkTaskListener, boolean showProgressDialog) {
        super(context, tag, NetworkTaskListener, showProgressDialog);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            result = new WebService().getGroceryOrderDetail(orderId);
        } catch (NetworkException e) {
            e.printStackTrace();
        }
        // After a caught NetworkException result is still null, so this returns false.
        return result != null;
    }

    public String getResult() {
        return result;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
