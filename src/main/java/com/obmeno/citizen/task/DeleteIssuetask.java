/*
 * Deletes the issue identified by the first execute parameter and reports whether the server
 * confirmed it. The constructor passes a null listener, so a listener must be attached with
 * setListener.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.IssueDetailsResult;

public class DeleteIssuetask extends NetworkTask {

    private IssueDetailsResult result;

    public DeleteIssuetask(Context context, String tag,
                           boolean showProgressDialog) {
        super(context, tag, null, showProgressDialog);
    }

    public void setListener(NetworkTaskListener networkTakListener) {
        this.networkTaskListener = networkTakListener;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            // The task must run with at least one parameter. With none, params[0] throws inside
            // the try, and the task returns false.
            result = new WebService().deleteissue(
                    params[0]);

            // A null reply and a reply without success both give false.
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


    public IssueDetailsResult getResult() {
        return result;
    }

    public void setResult(IssueDetailsResult result) {
        this.result = result;
    }
}
