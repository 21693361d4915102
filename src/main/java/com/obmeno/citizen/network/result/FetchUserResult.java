/*
 * Maps the officers list answer from JSON: a success flag, an error object, the officers as
 * InnerUser entries, and the zone and ward names as plain strings. Gson fills the fields; the
 * getters only read them.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The officers serving a position (optionally of one department), with the zone and ward found
 * for it.
 */
public class FetchUserResult {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("error")
    private InnerError error;

    @Expose
    @SerializedName("users")
    private List<InnerUser> users;

    @Expose
    @SerializedName("zone_name")
    private String zone_name;

    @Expose
    @SerializedName("ward_name")
    private String ward_name;

    public boolean isSuccess() {
        return success;
    }

    public InnerError getError() {
        return error;
    }

    /**
     * Despite the singular name, returns the whole users list, which is null when the key is
     * absent.
     */
    public List<InnerUser> getUser() {
        return users;
    }

    public String getZoneName() {
        return zone_name;
    }

    public String getWardName() {
        return ward_name;
    }
}
