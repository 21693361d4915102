/*
 * Maps home quarantine entries from JSON. Each entry holds two person records of the same shape as
 * GetPostivecaseByMobileResult.data, plus a pending flag. Reusing that class lets either record be
 * passed on wherever that Serializable type is expected.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The people under home quarantine for a mobile number: each is a positive case or a contact of
 * one, with whether a follow-up is pending.
 */
public class GetHomeQuarantineResult {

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
     * The lower-case class name matches the one in GetPostivecaseByMobileResult, but the two are
     * different types.
     */
    public static class data {

        /**
         * Null when the entry has no positive_case object; an entry may hold either record, so
         * check both before use.
         */
        @Expose
        @SerializedName("positive_case")
        private GetPostivecaseByMobileResult.data positiveCase;

        @Expose
        @SerializedName("positive_case_contact")
        private GetPostivecaseByMobileResult.data positiveCaseContact;

        /**
         * False when the key is missing.
         */
        @Expose
        @SerializedName("is_followup_pending")
        private boolean is_followup_pending;

        public GetPostivecaseByMobileResult.data getPositiveCase() {
            return positiveCase;
        }

        public GetPostivecaseByMobileResult.data getPositiveCaseContact() {
            return positiveCaseContact;
        }

        public boolean isIs_followup_pending() {
            return is_followup_pending;
        }
    }
}
