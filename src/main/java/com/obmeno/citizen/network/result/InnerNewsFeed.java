/*
 * Models one activity-feed entry that Gson parses from JSON, carrying its author, a nested content
 * payload and the ids of a parent and a source item. Apart from isChecked, which has no
 * annotations, every field maps to the JSON key named in its @SerializedName. Each accessor only
 * reads or writes a field.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InnerNewsFeed {
    private boolean isChecked;

    @SerializedName("_id")
    @Expose
    private String _id;
    @SerializedName("created_at")
    @Expose
    private int created_at;
    @SerializedName("activity_type")
    @Expose
    private String activity_type;
    @SerializedName("user_info")
    @Expose
    private InnerUser user_info;
    @SerializedName("data")
    @Expose
    private InnerData data;
    @SerializedName("parent_type")
    @Expose
    private String parent_type;
    @SerializedName("parent_id")
    @Expose
    private String parent_id;
    @SerializedName("source_id")
    @Expose
    private String source_id;
    /**
     * Primitive boolean, so an entry without this key reads as unread (false).
     */
    @SerializedName("is_read")
    @Expose
    private boolean is_read;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }


    public int getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(int createAt) {
        this.created_at = createAt;
    }

    public String getActivityType() {
        return activity_type;
    }

    public void setActivityType(String activityType) {
        this.activity_type = activityType;
    }

    public InnerUser getUser() {
        return user_info;
    }

    public void setUser(InnerUser userInfo) {
        this.user_info = userInfo;
    }

    public boolean IsRead() {
        return is_read;
    }

    public void setIsRead(boolean isRead) {
        this.is_read = isRead;
    }

    public String getParentId() {
        return parent_id;
    }

    public void setParentId(String parentId) {
        this.parent_id = parentId;
    }

    public String getParentType() {
        return parent_type;
    }

    public void setParentType(String parentType) {
        this.parent_type = parentType;
    }

    public String getSourceId() {
        return source_id;
    }

    public void setSourceId(String sourceId) {
        this.source_id = sourceId;
    }

    public InnerData getData() {
        return data;
    }

    public void setData(InnerData data) {
        this.data = data;
    }


    /**
     * Non-static inner class: each instance is tied to an enclosing InnerNewsFeed, so code outside
     * it needs outer.new InnerData() to create one.
     */
    public class InnerData {
        @SerializedName("content")
        @Expose
        private String content;
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * Primitive boolean, so it is false when the payload omits the key.
         */
        @SerializedName("is_notification")
        @Expose
        private boolean is_notification;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isNotification() {
            return is_notification;
        }

        public void setIsNotification(boolean isnotification) {
            this.is_notification = isnotification;
        }
    }
}
