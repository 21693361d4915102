/*
 * Gson builds a vehicle list from the response: each DataBean carries its registration number and
 * GPS devices, and each device carries its list of GpsdatumBean positions. success, status_code
 * and message sit beside data, so a caller checks isSuccess before walking it. The outer class is
 * not Serializable, but the three nested beans are, because ISWMRoutesResult.DataBean holds
 * vehicles and is passed whole.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One ISWM vehicle with its GPS devices and their recorded positions, oldest first. On failure
 * status_code and message tell what went wrong.
 */
public class ISWMVehicleInformationResult {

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

    public List<DataBean> getData() {
        return data;
    }

    /** A vehicle; passed to the map screen as extra.vehicle.info. */
    public static class DataBean implements Serializable {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("registration_no")
        private String registration_no;
        /**
         * ISWMRoutesResult.DataBean.hasGpsData calls isEmpty on this list, so it needs the key
         * present; a vehicle sent without gps_devices is left null by Gson and fails there.
         */
        @Expose
        @SerializedName("gps_devices")
        private List<GpsDevicesBean> gps_devices;

        public int getId() {
            return id;
        }

        public String getRegistration_no() {
            return registration_no;
        }

        public List<GpsDevicesBean> getGps_devices() {
            return gps_devices;
        }
    }

    /**
     * Must stay Serializable: serializing a DataBean writes its gps_devices list, and a
     * non-Serializable element would throw NotSerializableException; GpsdatumBean follows the same
     * rule for the same reason.
     */
    public static class GpsDevicesBean implements Serializable {
        @Expose
        @SerializedName("imei")
        private String imei;
        @Expose
        @SerializedName("gpsdatum")
        private List<GpsdatumBean> gpsdatum;

        public List<GpsdatumBean> getGpsdatum() {
            return gpsdatum;
        }
    }

    public static class GpsdatumBean implements Serializable {
        @Expose
        @SerializedName("latitude")
        private double latitude;
        @Expose
        @SerializedName("longitude")
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
