/*
 * Gson fills code, message and data; since code is a String, callers compare it with the text
 * "200", and a numeric 200 in the JSON also arrives as "200". data then gives the rating and the
 * comment list.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One toilet's comments and its overall rating. code is "200" on success.
 */
public class NearByToiletFeedbackResult {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A float primitive: a missing or null rating reads as 0.0, the same as a real zero
         * rating.
         */
        @Expose
        @SerializedName("rating")
        private float rating;

        @Expose
        @SerializedName("comments")
        private List<CommentsBean> comments;

        public float getRating() {
            return rating;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        public static class CommentsBean {

            @Expose
            @SerializedName("comment")
            private String comment;

            /**
             * Kept as the server's text; this class does no date parsing or formatting.
             */
            @Expose
            @SerializedName("created_at")
            private String createdAt;

            public String getComment() {
                return comment;
            }

            public String getCreatedAt() {
                return createdAt;
            }
        }
    }
}
