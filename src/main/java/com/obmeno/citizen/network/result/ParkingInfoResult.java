package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parking sites around a position, nearest first; message tells why when there are none.
 */
public class ParkingInfoResult extends SimpleResult {

    @Expose
    @SerializedName("parkings")
    private List<InnerParking> parkings;

    public List<InnerParking> getParkings() {
        return parkings;
    }
}
