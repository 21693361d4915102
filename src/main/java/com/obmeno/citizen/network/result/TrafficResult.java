package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Traffic on the city's roads: status is "success" when data holds the road points.
 */
public class TrafficResult {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("data")
    private List<TrafficPoint> data;

    public String getStatus() {
        return status;
    }

    public List<TrafficPoint> getData() {
        return data;
    }

    /** A point on a road with its traffic level: "low", "medium" or "high". */
    public static class TrafficPoint {

        @Expose
        @SerializedName("road")
        private String road;

        @Expose
        @SerializedName("latitude")
        private double latitude;

        @Expose
        @SerializedName("longitude")
        private double longitude;

        @Expose
        @SerializedName("level")
        private String level;

        @Expose
        @SerializedName("speed")
        private String speed;

        public String getRoad() {
            return road;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getLevel() {
            return level;
        }

        public String getSpeed() {
            return speed;
        }
    }
}
