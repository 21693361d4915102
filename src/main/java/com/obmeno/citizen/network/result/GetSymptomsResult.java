/*
 * Maps the symptom list from JSON: a success flag, an error object and a list of id and name
 * pairs.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The symptoms a follow-up asks about.
 */
public class GetSymptomsResult {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("error")
    private InnerError error;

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
     * Lower-case like the person record class, but unrelated to it and not Serializable.
     */
    public static class data {

        /**
         * Read from the JSON key "_id".
         */
        @Expose
        @SerializedName("_id")
        private String id;

        @Expose
        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
