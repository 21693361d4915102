package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One attendance mark of the attendance log: where and when it was made, and whether it was made
 * at the office.
 */
public class InnerAttendance {

    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("notes")
    private String notes;

    @Expose
    @SerializedName("zone_name")
    private String zone_name;

    @Expose
    @SerializedName("ward_name")
    private String ward_name;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("time")
    private String time;

    /**
     * False when the key is absent, so such a mark counts as made elsewhere.
     */
    @Expose
    @SerializedName("is_in_office")
    private boolean is_in_office;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getNotes() {
        return notes;
    }

    public String getZoneName() {
        return zone_name;
    }

    public String getWardName() {
        return ward_name;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public boolean isInOffice() {
        return is_in_office;
    }
}
