package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Vacant places of one multi-level parking site, by vehicle kind, as text.
 */
public class MultiLevelParkingResult extends SimpleResult {

    @Expose
    @SerializedName("sedan_count")
    private String sedanCount;

    @Expose
    @SerializedName("suv_count")
    private String suvCount;

    public String getSedanCount() {
        return sedanCount;
    }

    public String getSUVCount() {
        return suvCount;
    }
}
