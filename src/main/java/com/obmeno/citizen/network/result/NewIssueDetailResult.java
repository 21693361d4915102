/*
 * Gson fills one issue response: success and error give the outcome, and issue holds the
 * complaint, its image, its author as a UserBean, the votes list and a CommentsBean list whose
 * entries each carry their own UserBean. UserBean is reused by NewIssuesResult for list entries,
 * so a change to it affects both. Nothing here is Serializable or Parcelable, so the result cannot
 * go whole into an Intent, though the InnerImage fields it holds are Parcelable on their own.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One complaint with its votes and comments, as the detail screen and the comment list show it.
 */
public class NewIssueDetailResult {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("error")
    private InnerError error;
    @Expose
    @SerializedName("issue")
    private IssueBean issue;

    public boolean isSuccess() {
        return success;
    }

    public InnerError getError() {
        return error;
    }

    public IssueBean getIssue() {
        return issue;
    }

    /** The complainer, a voter or a commenter. */
    public static class UserBean {
        @Expose
        @SerializedName("_id")
        private String _id;
        @Expose
        @SerializedName("first_name")
        private String first_name;
        @Expose
        @SerializedName("last_name")
        private String last_name;
        /**
         * Holds an InnerImage object with original, medium and thumb URLs; the key must carry a
         * JSON object, since a plain string here makes Gson fail the parse.
         */
        @Expose
        @SerializedName("avatar_url")
        private InnerImage avatar_url;

        public String get_id() {
            return _id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public InnerImage getAvatar_url() {
            return avatar_url;
        }
    }

    public static class IssueBean {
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
        /**
         * Kept apart from address and landmark; this class does not merge the three, so a caller
         * picks which one to show.
         */
        @Expose
        @SerializedName("manual_address")
        private String manual_address;
        @Expose
        @SerializedName("status_code")
        private int status_code;
        @Expose
        @SerializedName("status_name")
        private String status_name;
        /**
         * Parsed as int: a number past 2147483647 makes Gson throw and the whole response fail to
         * parse, while NewIssuesResult reads the same key as long.
         */
        @Expose
        @SerializedName("created_at")
        private int created_at;
        /**
         * votes_count and comments_count are read on their own, and nothing here ties them to the
         * sizes of the votes and comments lists.
         */
        @Expose
        @SerializedName("votes_count")
        private int votes_count;
        @Expose
        @SerializedName("comments_count")
        private int comments_count;
        /**
         * Primitive boolean: an absent or null key means false, so such an issue shows as not
         * voted.
         */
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
        private UserBean user;
        @Expose
        @SerializedName("votes")
        private List<VotesListResult.VotesBean> votes;
        /**
         * A missing key leaves this list null rather than empty, so a caller iterating it checks
         * for null first.
         */
        @Expose
        @SerializedName("comments")
        private List<CommentsBean> comments;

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

        public String getManual_address() {
            return manual_address;
        }

        public int getStatus_code() {
            return status_code;
        }

        public String getStatus_name() {
            return status_name;
        }

        public int getCreated_at() {
            return created_at;
        }

        public int getVotes_count() {
            return votes_count;
        }

        public int getComments_count() {
            return comments_count;
        }

        public boolean isIs_voted() {
            return is_voted;
        }

        public String getFeedback_type() {
            return feedback_type;
        }

        public InnerImage getImage_url() {
            return image_url;
        }

        public UserBean getUser() {
            return user;
        }

        public List<VotesListResult.VotesBean> getVotes() {
            return votes;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        /**
         * Unlike InnerComment, which holds only content, each comment here also carries its time
         * and its author.
         */
        public static class CommentsBean {
            @Expose
            @SerializedName("content")
            private String content;
            /**
             * Same int reading as the issue's created_at, with the same range limit.
             */
            @Expose
            @SerializedName("created_at")
            private int created_at;
            @Expose
            @SerializedName("user")
            private UserBean user;

            public String getContent() {
                return content;
            }

            public int getCreated_at() {
                return created_at;
            }

            public UserBean getUser() {
                return user;
            }
        }
    }
}
