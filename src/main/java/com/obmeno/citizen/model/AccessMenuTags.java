package com.obmeno.citizen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The tags of a menu item, topic or subtopic. The server sends them as a JSON string, which
 * getTags parses into this class on every call. Every key is optional and reads as null, or false
 * for is_complain, when absent.
 */
public class AccessMenuTags {

    /**
     * Marks an item that opens the complaint flow. Gson also accepts the string "true".
     */
    @Expose
    @SerializedName("is_complain")
    private boolean is_complain;

    /**
     * Passed to the complaint screen as the "extra.compain" extra.
     */
    @Expose
    @SerializedName("complain")
    private String complain;

    /**
     * Comma-separated channel ids, such as "3,7", that limit the categories offered.
     */
    @Expose
    @SerializedName("channel_ids")
    private String channel_ids;

    /**
     * "open_app" opens the app named by android_package_name.
     */
    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("android_package_name")
    private String android_package_name;

    @Expose
    @SerializedName("emails")
    private String emails;

    /**
     * Sort order for the topic's content search.
     */
    @Expose
    @SerializedName("sort_by")
    private String sort_by;

    /**
     * Icon URL for the menu row.
     */
    @Expose
    @SerializedName("icon")
    private String icon;

    public boolean isComplain() {
        return is_complain;
    }

    public String getComplain() {
        return complain;
    }

    public String getChannelIds() {
        return channel_ids;
    }

    public String getAction() {
        return action;
    }

    public String getAndroidPackageName() {
        return android_package_name;
    }

    public String getEmails() {
        return emails;
    }

    public String getSortBy() {
        return sort_by;
    }

    public String getIcon() {
        return icon;
    }
}
