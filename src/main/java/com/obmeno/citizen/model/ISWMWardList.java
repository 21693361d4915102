/*
 * Gson fills the status fields and the data list. When Gson is built to require @Expose, only the
 * fields marked with it are mapped. Each DataBean keeps a ward id, a region name and an
 * ISWMGeometry.
 */
package com.obmeno.citizen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmeno.citizen.network.result.ISWMGeometry;
import com.obmeno.citizen.network.result.InnerError;

import java.io.Serializable;
import java.util.List;

/**
 * The wards of an ISWM zone, each with its outline. On failure status_code and message tell what
 * went wrong.
 */
public class ISWMWardList {

    /**
     * Defaults to false when the key is absent, so a body without success reads as a failure.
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
     * Null rather than empty when the data key is missing.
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

    /** Passed to the map screen as extra.ward.info. */
    public static class DataBean implements Serializable {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("region_name")
        private String region_name;
        /**
         * For DataBean to serialize, ISWMGeometry and everything it holds must be Serializable
         * too; otherwise serializing the bean throws NotSerializableException.
         */
        @Expose
        @SerializedName("geometry")
        private ISWMGeometry geometry;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public ISWMGeometry getGeometry() {
            return geometry;
        }

        /** What the ward spinner shows. */
        @Override
        public String toString() {
            // Returns null when region_name was absent.
            return region_name;
        }
    }
}
