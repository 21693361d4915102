/*
 * Sends the six set booking values to the server on the task's background thread, keeps the answer
 * in result and returns its success flag. The setters must run before execution, since the fields
 * are read only in doInBackground and any left unset go as null. After a refusal, result still
 * holds the server's message and error.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;

/**
 * Books a CSB appointment for the signed-in user; success is the server's flag, and its message
 * gives the token number.
 */
public class CSBAppointmentBookingTask extends NetworkTask {

    private SimpleResult result;

    private String name, zoneId, zoneName, purpose, appointmentDate, timeSlot;

    public CSBAppointmentBookingTask(Context context, String tag, NetworkTask.NetworkTaskListener NetworkTaskListener, boolean showProgressDialog) {
        super(context, tag, NetworkTaskListener, showProgressDialog);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // Arguments go in the order bookCSBAppointment expects, so reordering the fields here
            // would misfile values.
            result = new WebService().bookCSBAppointment(name, zoneId, zoneName, purpose,
                    appointmentDate, timeSlot);
            return result.isSuccess();
        } catch (NetworkException e) {
            // On a network failure the stack trace is printed and false returned, leaving result
            // null.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Null after a network failure; after a refusal it still holds the server's message and error.
     */
    public SimpleResult getResult() {
        return result;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }
}
