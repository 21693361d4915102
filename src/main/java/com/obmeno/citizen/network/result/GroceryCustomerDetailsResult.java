/*
 * Maps a grocery customer lookup: a single "data" object with the name, address and mobile number
 * as strings. There is no success flag or error field here.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The grocery customer found by mobile number; data is null when there is none.
 */
public class GroceryCustomerDetailsResult {

    @Expose
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("address")
        private String address;

        /**
         * A String, so leading zeros or a plus sign in the value are kept.
         */
        @Expose
        @SerializedName("mobile_no")
        private String mobileNo;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getMobileNo() {
            return mobileNo;
        }
    }
}
