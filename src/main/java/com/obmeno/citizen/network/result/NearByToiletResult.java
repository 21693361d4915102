/*
 * Gson reads code and message beside the data list; success is the text "200" in code, as in the
 * toilet feedback result. Each DataBean keeps every value, coordinates included, as a String, so
 * callers parse numbers themselves.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Public toilets near a position. code is "200" on success; data holds the toilets, nearest first.
 */
public class NearByToiletResult {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Declared ArrayList, which is itself Serializable, so with Serializable DataBean elements the
     * whole list can be stored as one Serializable extra.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /** One toilet; Serializable because the list travels to the listing screen as an extra. */
    public static class DataBean implements Serializable {

        @Expose
        @SerializedName("toilet_id")
        private String toiletId;

        @Expose
        @SerializedName("address")
        private String address;

        /**
         * Text, not a number: a caller parses it, e.g. Double.parseDouble("12.97") gives 12.97,
         * while a null or non-numeric value makes that parse throw.
         */
        @Expose
        @SerializedName("latitude")
        private String latitude;

        @Expose
        @SerializedName("longitude")
        private String longitude;

        @Expose
        @SerializedName("open_close_time")
        private String openCloseTime;

        @Expose
        @SerializedName("open_days")
        private String openDays;

        /**
         * A JSON number here arrives as its digits, since Gson reads numbers into String fields as
         * text.
         */
        @Expose
        @SerializedName("primary_phn_no")
        private String primaryPhnNo;

        public String getToiletId() {
            return toiletId;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getOpenCloseTime() {
            return openCloseTime;
        }

        public String getOpenDays() {
            return openDays;
        }

        public String getPrimaryPhnNo() {
            return primaryPhnNo;
        }
    }
}
