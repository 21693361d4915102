/*
 * Maps the zone and ward lookup from JSON: a success flag, an error object and one ZoneWard with
 * ids and names, all held as strings. ZoneWard is Serializable, so it can be passed on whole.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The zone and ward a position lies in.
 */
public class GetZoneWardDetailsResult {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("error")
    private InnerError error;

    /**
     * A single object, not a list; null when "data" is absent.
     */
    @Expose
    @SerializedName("data")
    private ZoneWard data;

    public boolean isSuccess() {
        return success;
    }

    public InnerError getError() {
        return error;
    }

    public ZoneWard getData() {
        return data;
    }

    /**
     * Serializable, as it is handed on to the elected members screen under the "data" extra.
     */
    public static class ZoneWard implements Serializable {

        /**
         * Parsed and serialized along with the other fields, though it has no getter.
         */
        @Expose
        @SerializedName("zone_id")
        private String zone_id;

        @Expose
        @SerializedName("zone_name")
        private String zone_name;

        @Expose
        @SerializedName("ward_id")
        private String ward_id;

        @Expose
        @SerializedName("ward_name")
        private String ward_name;

        public String getZoneName() {
            return zone_name;
        }

        /**
         * The ward id is a String, so compare it with equals rather than ==.
         */
        public String getWardId() {
            return ward_id;
        }

        public String getWardName() {
            return ward_name;
        }
    }
}
