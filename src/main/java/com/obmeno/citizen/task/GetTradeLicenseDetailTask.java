/*
 * Looks up trade license details for one registration number through WebService and stores the
 * response, which getResult returns. The registration number must be set before the task runs,
 * because doInBackground reads that field and ignores its parameters.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.TradeLicenseResult;

public class GetTradeLicenseDetailTask extends NetworkTask {

    private TradeLicenseResult result;

    private String registrationNumber;

    public GetTradeLicenseDetailTask(Context context, String message, NetworkTask.NetworkTaskListener listener, boolean isCancelable) {
        super(context, message, listener, isCancelable);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        WebService ws = new WebService();
        result = ws.getTradeLicenseDetails(this.registrationNumber);
        // The outcome comes from the response's own success flag. A response that arrives but
        // reports failure yields false, and the object stays readable through getResult.
        return ((result.isSuccess()) ? true : false);
    }

    public TradeLicenseResult getResult() {
        return result;
    }

    public void setResult(TradeLicenseResult result) {
        this.result = result;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

}
