/*
 * Deletes a batch of notifications in one call by sending the list given to setNotificationList to
 * the list form of WebService.deleteNotification. The list must be set before the task runs;
 * execute parameters are ignored. Success needs a non-null reply that reports success.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.InnerNewsFeed;
import com.obmeno.citizen.network.result.SimpleResult;

import java.util.ArrayList;
import java.util.List;

public class DeleteNotificationsTask extends NetworkTask {

    private SimpleResult result;

    /**
     * Null until setNotificationList runs; if it is still null when the task runs, null is passed
     * on.
     */
    private List<InnerNewsFeed> notificationList;

    public DeleteNotificationsTask(Context context, String tag,
                                  boolean showProgressDialog) {
        super(context, tag, null, showProgressDialog);
    }

    public void setListener(NetworkTaskListener networkTakListener) {
        this.networkTaskListener = networkTakListener;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            // Reads the copied list, so changes to the caller's list after setNotificationList do
            // not change what is sent.
            result = new WebService().deleteNotification(notificationList);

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

    /**
     * Returns the internal copy, not the list the caller passed in.
     */
    public List<InnerNewsFeed> getNotificationList() {
        return notificationList;
    }

    /**
     * Keeps a copy: the caller's selection is cleared by the list's rows while the call runs.
     */
    public void setNotificationList(List<InnerNewsFeed> notificationList) {
        // Passing null throws NullPointerException from the ArrayList constructor.
        this.notificationList = new ArrayList<>(notificationList);
    }
}
