/*
 * Maps the positive cases for a mobile number from JSON: a success flag, an error object and a
 * list of person records. Each record keeps every value, age and dates included, as a String with
 * no parsing or checking here. Each record is also Serializable, so it can travel between screens
 * as one object.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The covid-19 positive cases registered under a mobile number.
 */
public class GetPostivecaseByMobileResult {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("error")
    private InnerError error;

    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<data> dataList;

    public boolean isSuccess() {
        return success;
    }

    public InnerError getError() {
        return error;
    }

    public ArrayList<data> getDataList() {
        return dataList;
    }

    /**
     * One positive case (or a contact of one): passed between screens as the "data" extra.
     */
    public static class data implements Serializable {

        /**
         * Read from the JSON key _id and exposed as getId().
         */
        @Expose
        @SerializedName("_id")
        private String id;

        @Expose
        @SerializedName("name")
        private String name;

        /**
         * A String, not a number, so comparing ages needs parsing first.
         */
        @Expose
        @SerializedName("age")
        private String age;

        @Expose
        @SerializedName("gender")
        private String gender;

        @Expose
        @SerializedName("contact_number")
        private String contact_number;

        @Expose
        @SerializedName("address")
        private String address;

        /**
         * Both dates stay text; any formatting or comparison is up to the reader.
         */
        @Expose
        @SerializedName("sample_collection_date")
        private String sample_collection_date;

        @Expose
        @SerializedName("next_sample_date")
        private String next_sample_date;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAge() {
            return age;
        }

        public String getGender() {
            return gender;
        }

        /**
         * The underscored getter names follow the field names rather than camel case, so bean
         * introspection sees a property named contact_number, not contactNumber.
         */
        public String getContact_number() {
            return contact_number;
        }

        public String getAddress() {
            return address;
        }

        public String getSample_collection_date() {
            return sample_collection_date;
        }

        public String getNext_sample_date() {
            return next_sample_date;
        }
    }
}
