/*
 * Holds the Gson-parsed response for a ward's vehicle list: status fields beside a data list of
 * DataBean entries, each an id and a registration number.
 */
package com.obmeno.citizen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmeno.citizen.network.result.InnerError;

import java.util.List;

/**
 * The waste collection vehicles of a ward. success comes as a string ("true" or "false").
 */
public class ISWMVehiclesList {

    /**
     * A missing key leaves this null, so compare with the constant first, as in
     * "true".equals(getSuccess()).
     */
    @Expose
    @SerializedName("success")
    private String success;
    @Expose
    @SerializedName("status_code")
    private int status_code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("error")
    private InnerError error;
    /**
     * Null rather than empty when the response has no data key, so check it before iterating.
     */
    @Expose
    @SerializedName("data")
    private List<DataBean> data;

    public String getSuccess() {
        return success;
    }

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public InnerError getError() {
        return error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("registration_no")
        private String registration_no;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRegistration_no(String registration_no) {
            this.registration_no = registration_no;
        }

        /** What the vehicle spinner shows. */
        @Override
        public String toString() {
            // Returns null when the JSON had no registration_no.
            return registration_no;
        }
    }
}
