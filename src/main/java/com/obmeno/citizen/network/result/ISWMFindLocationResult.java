package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The waste collection area at a position: its outline, lane and the routes that serve it. Passed
 * whole to the map screen, so it is Serializable. An error list that is not empty means failure.
 */
public class ISWMFindLocationResult implements Serializable {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("error")
    private List<InnerError> error;
    @Expose
    @SerializedName("data")
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<InnerError> getError() {
        return error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("region_name")
        private String region_name;
        @Expose
        @SerializedName("lane")
        private String lane;
        @Expose
        @SerializedName("geometry")
        private ISWMGeometry geometry;
        @Expose
        @SerializedName("routes")
        private List<ISWMRoutesResult.DataBean> routes;

        public String getRegion_name() {
            return region_name;
        }

        public String getLane() {
            return lane;
        }

        public ISWMGeometry getGeometry() {
            return geometry;
        }

        public List<ISWMRoutesResult.DataBean> getRoutes() {
            return routes;
        }
    }
}
