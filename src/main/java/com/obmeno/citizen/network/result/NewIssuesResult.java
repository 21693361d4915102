/*
 * Gson fills one page: success and error give the outcome, total_pages tells a pager how many
 * pages exist, and issues holds this page's entries. Each IssuesBean is a lighter issue than
 * NewIssueDetailResult.IssueBean, without votes, comments or manual_address, and shares its
 * UserBean. Only votes_count and is_voted have setters, so a list entry can be changed in memory
 * after parsing.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the complaint lists (Nearby, City, Yours): the issues and the page count.
 */
public class NewIssuesResult {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("error")
    private InnerError error;
    /**
     * An int primitive: a missing key reads as 0, the same value as a result with no pages at all.
     */
    @Expose
    @SerializedName("total_pages")
    private int total_pages;
    @Expose
    @SerializedName("issues")
    private List<IssuesBean> issues;

    public boolean isSuccess() {
        return success;
    }

    public InnerError getError() {
        return error;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public List<IssuesBean> getIssues() {
        return issues;
    }

    public static class IssuesBean {
        @Expose
        @SerializedName("_id")
        private String _id;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("address")
        private String address;
        @Expose
        @SerializedName("landmark")
        private String landmark;
        @Expose
        @SerializedName("status_code")
        private int status_code;
        @Expose
        @SerializedName("status_name")
        private String status_name;
        /**
         * Read as long, so values past the int range parse here, e.g. 3000000000 fits; the detail
         * result reads the same key as int.
         */
        @Expose
        @SerializedName("created_at")
        private long created_at;
        @Expose
        @SerializedName("votes_count")
        private int votes_count;
        @Expose
        @SerializedName("comments_count")
        private int comments_count;
        @Expose
        @SerializedName("is_voted")
        private boolean is_voted;
        @Expose
        @SerializedName("feedback_type")
        private String feedback_type;
        @Expose
        @SerializedName("image_url")
        private InnerImage image_url;
        @Expose
        @SerializedName("user")
        private NewIssueDetailResult.UserBean user;

        public String get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public String getLandmark() {
            return landmark;
        }

        public int getStatus_code() {
            return status_code;
        }

        public String getStatus_name() {
            return status_name;
        }

        public long getCreated_at() {
            return created_at;
        }

        public int getVotes_count() {
            return votes_count;
        }

        /**
         * The setters change only this object, and is_voted and votes_count are set separately, so
         * a caller that flips the vote adjusts the count itself, e.g. voted set to true and the
         * count from 4 to 5.
         */
        public void setVotes_count(int votes_count) {
            this.votes_count = votes_count;
        }

        public int getComments_count() {
            return comments_count;
        }

        /**
         * Named is_voted() here but isIs_voted() on the detail IssueBean, for the same JSON key.
         */
        public boolean is_voted() {
            return is_voted;
        }

        public void setIs_voted(boolean is_voted) {
            this.is_voted = is_voted;
        }

        public String getFeedback_type() {
            return feedback_type;
        }

        public InnerImage getImage_url() {
            return image_url;
        }

        public NewIssueDetailResult.UserBean getUser() {
            return user;
        }
    }
}
