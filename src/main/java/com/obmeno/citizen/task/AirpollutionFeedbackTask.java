/*
 * Submits an air-pollution feedback form made of name, content, number, area, feedback type and an
 * optional photo file. Callers assign the form values directly to the public fields before the
 * task runs.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;

import java.io.File;

public class AirpollutionFeedbackTask extends NetworkTask {

    public String content;
    public File photo;
    public String name;
    public String number;
    public String area;
    public String feedback_type;
    private SimpleResult result;

    public AirpollutionFeedbackTask(Context context, NetworkTaskListener networkTaskListener,
                                    String dialogMessage, boolean showProgressDialog) {
        // dialogMessage fills the constructor slot that the other tasks fill with their tag.
        super(context, dialogMessage, networkTaskListener, showProgressDialog);
    }

    /**
     * Overwrites the inherited listener field that the constructor set.
     */
    public void setListener(NetworkTaskListener networkTakListener) {
        this.networkTaskListener = networkTakListener;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            result = new WebService().airpollutionfeedback(
                    name, content, number, area, feedback_type, photo);

            // A null reply throws here; that exception is caught below and becomes false, as does
            // any network failure.
            return result.isSuccess();
        } catch (NetworkException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Stays null if the call threw before anything was assigned.
     */
    public SimpleResult getResult() {
        return result;
    }
}
