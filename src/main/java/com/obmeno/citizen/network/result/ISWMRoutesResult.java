package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A waste collection route: the regions it covers and the vehicles that serve it. Passed whole to
 * the map screen, so it is Serializable. On failure status_code and message tell what went wrong.
 */
public class ISWMRoutesResult implements Serializable {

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

    /** A route. */
    public static class DataBean implements Serializable {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("regions")
        private List<RegionsBean> regions;
        @Expose
        @SerializedName("vehicles")
        private List<ISWMVehicleInformationResult.DataBean> vehicles;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<RegionsBean> getRegions() {
            return regions;
        }

        public List<ISWMVehicleInformationResult.DataBean> getVehicles() {
            return vehicles;
        }

        /** Whether this route's first vehicle has a first GPS device with any positions. */
        public boolean hasGpsData() {
            return !vehicles.isEmpty() && !vehicles.get(0).getGps_devices().isEmpty()
                    && vehicles.get(0).getGps_devices().get(0).getGpsdatum().size() > 0;
        }
    }

    public static class RegionsBean implements Serializable {
        @Expose
        @SerializedName("geometry")
        private ISWMGeometry geometry;

        public ISWMGeometry getGeometry() {
            return geometry;
        }
    }
}
