/*
 * Gson maps a zone list response into this class: the status fields report success or failure, and
 * data holds DataBean entries of a zone id and its region name.
 */
package com.obmeno.citizen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmeno.citizen.network.result.InnerError;

import java.util.List;

/**
 * The waste collection (ISWM) zones. On failure status_code and message tell what went wrong.
 */
public class ISWMZoneList {

    /**
     * False when the key is missing, since a primitive boolean cannot be null.
     */
    @Expose
    @SerializedName("success")
    private boolean success;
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
     * Null if the response carries no data key.
     */
    @Expose
    @SerializedName("data")
    private List<DataBean> data;

    public boolean isSuccess() {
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
        @SerializedName("region_name")
        private String region_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        /** What the zone spinner shows. */
        @Override
        public String toString() {
            // Returns null when region_name was absent. There is no getter for the name, so this
            // is the only way to read it.
            return region_name;
        }
    }
}
