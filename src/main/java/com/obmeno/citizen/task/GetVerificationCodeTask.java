/*
 * Asks the web service for a verification code for one mobile number and keeps the SimpleResult
 * reply. setMobileNo must be called before the task runs, because doInBackground reads that field
 * and ignores its parameters.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;

public class GetVerificationCodeTask extends NetworkTask {

    private SimpleResult result;

    private String mobileNo;


    public GetVerificationCodeTask(Context context, NetworkTaskListener listener, String message, boolean isCancelable) {
        super(context, message, listener, isCancelable);
    }


    @Override
    protected Boolean doInBackground(String... params) {
        boolean returnVal = false;
        try {
            WebService webService = new WebService();
            result = webService.getVerificationCode(mobileNo);

            // The reply's own success flag decides the outcome. An unsuccessful reply is still
            // stored, so the caller can read its details through getResult. Any exception is
            // printed and leaves the outcome false.
            if (result.isSuccess())
                returnVal = true;
            else
                returnVal = false;

        } catch (NetworkException nex) {
            nex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnVal;
    }

    public SimpleResult getResult() {
        return result;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

}
