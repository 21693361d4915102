/*
 * Holds a property search answer as Gson reads it: the top object's "d" member wraps a "results"
 * list, and each entry gives a property's id, name and address. Callers go through getD() and then
 * getResults() before reading each ResultsBean. A missing "d" or "results" key leaves that getter
 * null, so the chain needs null checks.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Properties matching a search, under "d" and its "results" list.
 */
public class SearchPropertyResult {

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
             * Each field keeps the exact capitalised key the server uses, so a renamed key only
             * needs its SerializedName changed.
             */
            @Expose
            @SerializedName("Propid")
            private String Propid;
            @Expose
            @SerializedName("Name")
            private String Name;
            @Expose
            @SerializedName("Address")
            private String Address;

            public String getPropid() {
                return Propid;
            }

            public String getName() {
                return Name;
            }

            public String getAddress() {
                return Address;
            }
        }
    }
}
