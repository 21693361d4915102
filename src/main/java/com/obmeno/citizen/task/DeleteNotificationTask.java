/*
 * Deletes the single notification identified by the first execute parameter and reports the
 * reply's success flag. The constructor passes a null listener, so setListener attaches one.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;

public class DeleteNotificationTask extends NetworkTask {

    private SimpleResult result;

    public DeleteNotificationTask(Context context, String tag,
                                  boolean showProgressDialog) {
        super(context, tag, null, showProgressDialog);
    }

    public void setListener(NetworkTaskListener networkTakListener) {
        this.networkTaskListener = networkTakListener;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            // This uses the single-string form of deleteNotification. With no parameters,
            // params[0] throws inside the try, and the task returns false.
            result = new WebService().deleteNotification(
                    params[0]);

            // A null reply and an unsuccessful reply are treated alike.
            if (result != null && result.isSuccess()) {

                return true;
            }

            return false;
        } catch (NetworkException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public SimpleResult getResult() {
        return result;
    }

    public void setResult(SimpleResult result) {
        this.result = result;
    }
}
