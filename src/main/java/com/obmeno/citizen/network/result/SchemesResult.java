/*
 * Gson fills success, error and the welfare_schemes list; each scheme has a name and three lists
 * whose element types are left open. No page number or total is read here, so this class alone
 * cannot tell whether more pages follow.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of welfare schemes.
 */
public class SchemesResult {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("error")
    private InnerError error;

    @Expose
    @SerializedName("welfare_schemes")
    private List<WelfareSchemesBean> welfare_schemes;

    public boolean isSuccess() {
        return success;
    }

    public InnerError getError() {
        return error;
    }

    public List<WelfareSchemesBean> getWelfare_schemes() {
        return welfare_schemes;
    }

    public static class WelfareSchemesBean {

        @Expose
        @SerializedName("name")
        private String name;

        /**
         * Declared List<Object>, so Gson picks each element's type from the JSON: strings stay
         * String, numbers become Double (3 reads as 3.0), and objects become maps of their keys.
         */
        @Expose
        @SerializedName("contacted_officers")
        private List<Object> contacted_officers;

        @Expose
        @SerializedName("document_required")
        private List<Object> document_required;

        @Expose
        @SerializedName("eligibility")
        private List<Object> eligibility;

        public String getName() {
            return name;
        }

        public List<Object> getContacted_officers() {
            return contacted_officers;
        }

        public List<Object> getDocument_required() {
            return document_required;
        }

        public List<Object> getEligibility() {
            return eligibility;
        }
    }
}
