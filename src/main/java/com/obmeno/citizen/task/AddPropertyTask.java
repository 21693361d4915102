/*
 * Sends an add-property request for the mobile user, property id and type set through the setters,
 * and keeps the parsed reply for the listener to read from getResult.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.AddPropertyResult;

public class AddPropertyTask extends NetworkTask {


    private AddPropertyResult result;

    private String mobileUser;
    private String propertyId;
    private String type;

    public AddPropertyTask(Context context, String tag, NetworkTask.NetworkTaskListener NetworkTaskListener, boolean showProgressDialog) {
        super(context, tag, NetworkTaskListener, showProgressDialog);
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // The setters must run before the task does, because the fields are read here; the params
        // are ignored.
        result = new WebService().addProperty(mobileUser, propertyId, type);

        // True means only that a reply came back, not that the server accepted it; the reply's own
        // status is left to the caller.
        if (result == null) return false;

        return true;
    }

    public AddPropertyResult getResult() {
        return result;
    }

    public void setResult(AddPropertyResult result) {
        this.result = result;
    }

    public String getMobileUser() {
        return mobileUser;
    }

    public void setMobileUser(String mobileUser) {
        this.mobileUser = mobileUser;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
