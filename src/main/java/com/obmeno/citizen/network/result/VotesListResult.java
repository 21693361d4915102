/*
 * Holds a complaint's votes as Gson reads them: success and error give the outcome, and votes
 * lists each vote with its time, the voter's complaint count and the voter's details. Callers
 * check isSuccess before reading getVotes, which is null when the key is absent.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every vote on one complaint: who voted, when, and how many complaints the voter has made.
 */
public class VotesListResult {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("error")
    private InnerError error;
    @Expose
    @SerializedName("votes")
    private List<VotesBean> votes;

    public boolean isSuccess() {
        return success;
    }

    public InnerError getError() {
        return error;
    }

    public List<VotesBean> getVotes() {
        return votes;
    }

    public static class VotesBean {
        /**
         * created_at is read as an int, so the time value the server sends must fit in 32 bits.
         */
        @Expose
        @SerializedName("created_at")
        private int created_at;
        @Expose
        @SerializedName("total_complaints")
        private int total_complaints;
        /**
         * Reuses the user shape of NewIssueDetailResult, so a change to that class changes what
         * this field parses.
         */
        @Expose
        @SerializedName("user_info")
        private NewIssueDetailResult.UserBean user_info;

        public int getCreated_at() {
            return created_at;
        }

        public int getTotal_complaints() {
            return total_complaints;
        }

        public NewIssueDetailResult.UserBean getUser_info() {
            return user_info;
        }
    }
}
