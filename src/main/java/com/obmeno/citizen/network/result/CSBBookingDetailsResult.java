/*
 * Holds a parsed CSB appointment lookup: a success flag, a message, an error object and the
 * appointment itself. Gson fills the private fields by reflection from the JSON keys named in each
 * @SerializedName, and the getters only read them back, so none of these classes changes its own
 * state after parsing.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One CSB appointment, found by its token number; error on failure.
 */
public class CSBBookingDetailsResult {

    /**
     * A primitive, so it is false when the key is absent, and an answer without it looks like a
     * failure to isSuccess().
     */
    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("error")
    private InnerError error;

    /**
     * Null when the answer holds no csb_appointment object, so check it before calling the nested
     * getters.
     */
    @Expose
    @SerializedName("csb_appointment")
    private CsbAppointment csbAppointment;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public InnerError getError() {
        return error;
    }

    public CsbAppointment getCsbAppointment() {
        return csbAppointment;
    }

    public static class CsbAppointment {

        @Expose
        @SerializedName("status")
        private String status;

        @Expose
        @SerializedName("token_no")
        private String tokenNo;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("zone_name")
        private String zoneName;

        /**
         * Seconds since the epoch.
         */
        @Expose
        @SerializedName("appointment_date")
        private long appointmentDate;

        @Expose
        @SerializedName("time_slot")
        private String timeSlot;

        public String getStatus() {
            return status;
        }

        public String getTokenNo() {
            return tokenNo;
        }

        public String getName() {
            return name;
        }

        public String getZoneName() {
            return zoneName;
        }

        /**
         * Returns 0 when appointment_date is missing, as a primitive long cannot be null. Taking
         * the value as seconds, multiply by 1000 for the milliseconds java.util.Date expects:
         * 1600000000 becomes 1600000000000.
         */
        public long getAppointmentDate() {
            return appointmentDate;
        }

        public String getTimeSlot() {
            return timeSlot;
        }
    }
}
