/*
 * The list is nested two levels deep, so callers go getD() then getResults(); if "d" is absent
 * Gson leaves it null, and getD() must be checked before the second call.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The properties linked to a user, under "d" and its "results" list.
 */
public class MyPropertyListResult {

    @Expose
    @SerializedName("d")
    private DBean d;

    public DBean getD() {
        return d;
    }

    public static class DBean {

        @Expose
        @SerializedName("results")
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public static class ResultsBean {

            /**
             * Keys start with a capital letter and are matched exactly as written, so a key
             * "propid" would not fill this field.
             */
            @Expose
            @SerializedName("Propid")
            private String Propid;
            @Expose
            @SerializedName("Address")
            private String Address;
            @Expose
            @SerializedName("Ward")
            private String Ward;
            @Expose
            @SerializedName("Zone")
            private String Zone;
            /**
             * Every field is a String, so a Total sent as a JSON number still arrives as its text,
             * e.g. 1250.5 becomes "1250.5"; a caller parses it before any arithmetic.
             */
            @Expose
            @SerializedName("Total")
            private String Total;

            public String getPropid() {
                return Propid;
            }

            public String getAddress() {
                return Address;
            }

            public String getWard() {
                return Ward;
            }

            public String getZone() {
                return Zone;
            }

            public String getTotal() {
                return Total;
            }
        }
    }
}
