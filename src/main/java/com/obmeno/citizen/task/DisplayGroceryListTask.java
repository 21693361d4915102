/*
 * Fetches the grocery list for the mobile number set through setMobileNo and keeps the server's
 * reply as a raw string for getResult.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;

public class DisplayGroceryListTask extends NetworkTask {

    private String result;

    private String mobileNo;


    public DisplayGroceryListTask(Context context, String tag, NetworkTask.NetworkTaskListener NetworkTaskListener, boolean showProgressDialog) {
        super(context, tag, NetworkTaskListener, showProgressDialog);
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            result = new WebService().displayGroceryList(
                    mobileNo);
            // Returns true whenever no NetworkException is thrown, even if the reply string is
            // null or reports a failure; parsing and checks are left to the caller.
            return true;

        } catch (NetworkException e) {
            e.printStackTrace();
        }

        return false;
    }


    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
