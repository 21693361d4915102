/*
 * Cancels one grocery order on a worker thread; the listener gets success when the service
 * returned any non-null string, whatever that string says.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;

/**
 * Cancels the grocery order orderId. The answer is read as a raw string through getResult.
 */
public class DeleteGroceryItemTask extends NetworkTask {

    private String result;

    /**
     * Defaults to 0 when setOrderId is not called before execute, and 0 is then sent as the order
     * id.
     */
    private int orderId;

    public DeleteGroceryItemTask(Context context, String tag, NetworkTask.NetworkTaskListener NetworkTaskListener, boolean showProgressDialog) {
        super(context, tag, NetworkTaskListener, showProgressDialog);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            result = new WebService().cancelGroceryOrder(orderId);
        } catch (NetworkException e) {
            e.printStackTrace();
        }
        // Also reached after a caught NetworkException, where result is still null, so that path
        // reports false.
        return result != null;
    }

    public String getResult() {
        return result;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
