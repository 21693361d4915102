/*
 * Holds a water tax payer search answer as Gson reads it: the top "d" object wraps a "results"
 * list of connections. Callers go through getD() and then getResults(); a missing key leaves that
 * step null, so each needs a null check. An empty "results" list means no connection matched.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Water tax payers (connections) matching a search, under "d" and its "results" list.
 */
public class WatertaxPayerResult {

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

        /**
         * One connection: CustNo is its number, followed by the holder's name, address, city and
         * pincode. Each is kept as a string, exactly as the server's key carries it.
         */
        public static class ResultsBean {

            @Expose
            @SerializedName("CustNo")
            private String CustNo;
            @Expose
            @SerializedName("CustName")
            private String CustName;
            @Expose
            @SerializedName("CustAddr")
            private String CustAddr;
            @Expose
            @SerializedName("CustCity")
            private String CustCity;
            @Expose
            @SerializedName("CustPincode")
            private String CustPincode;

            public String getCustNo() {
                return CustNo;
            }

            public String getCustName() {
                return CustName;
            }

            public String getCustAddr() {
                return CustAddr;
            }

            public String getCustCity() {
                return CustCity;
            }

            public String getCustPincode() {
                return CustPincode;
            }
        }
    }
}
