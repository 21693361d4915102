/*
 * Carries one menu subtopic, filled by Gson from keys such as "_id", "name", "is_map" and "tags",
 * and passed between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor copy the same ten fields in the same order, and CREATOR is the entry point Android
 * uses to rebuild an instance. The tags field stays a raw JSON string until getTags decodes it
 * into AccessMenuTags on each call.
 */
package com.obmeno.citizen.network.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.obmeno.citizen.model.AccessMenuTags;
import com.obmeno.citizen.utils.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Represent inner subtopic data
 */
public class InnerSubTopic implements Parcelable  {

    @Expose
    @SerializedName("_id")
    private String _id;
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("name_hi")
    private String name_hi;

    /**
     * Both version bounds are kept as strings exactly as received; nothing in this class compares
     * them.
     */
    @Expose
    @SerializedName("min_version_300")
    private String min_version_300;

    @Expose
    @SerializedName("max_version_300")
    private String max_version_300 ;

    @Expose
    @SerializedName("is_map")
    private boolean is_map;

    @Expose
    @SerializedName("icon_url")
    private String iconUrl;

    @Expose
    @SerializedName("authenticated")
    private boolean authenticated;

    @Expose
    @SerializedName("disclaimer_link")
    private String disclaimerLink;

    @Expose
    @SerializedName("tags")
    private String tags;

    public String getName_hi() {
        return name_hi;
    }

    public void setName_hi(String name_hi) {
        this.name_hi = name_hi;
    }

    /**
     * getId and getTopicId read the same _id field, and their setters write it, so either pair can
     * be used.
     */
    public String getId() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public String getMaxVersion() {
        return max_version_300;
    }

    public void setMaxVersion(String max_version_300) {
        this.max_version_300 = max_version_300;
    }

    public String getMinVersion() {
        return min_version_300;
    }

    public void setMinVersion(String min_version_300) {
        this.min_version_300 = min_version_300;
    }

    public String getTopicId() {
        return _id;
    }

    public void setTopicId(String topic_id) {
        this._id = topic_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public String getDisclaimerLink() {
        return disclaimerLink;
    }

    public void setDisclaimerLink(String disclaimerLink) {
        this.disclaimerLink = disclaimerLink;
    }

    /**
     * Decodes the stored tags JSON through JsonParser.unmarshall on every call rather than caching
     * it; any exception thrown there is caught and printed, and null is returned in that case.
     */
    public AccessMenuTags getTags() {
        AccessMenuTags tagsList = null;
        try {
            tagsList = JsonParser.unmarshall(tags, AccessMenuTags.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (tagsList!=null)?tagsList:null;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the private Parcel constructor exactly, because Parcel
     * values are read back by position; adding or reordering a field on one side without the other
     * shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(max_version_300);
        dest.writeString(min_version_300);
        dest.writeString(name);
        // Each boolean is stored as one byte, 1 for true and 0 for false, and read back as true
        // for any non-zero byte.
        dest.writeByte((byte) (is_map ? 1 : 0));
        dest.writeString(iconUrl);
        dest.writeByte((byte) (authenticated ? 1 : 0));
        dest.writeString(disclaimerLink);
        dest.writeString(tags);
        dest.writeString(name_hi);

    }

    /**
     * Android looks up this public static CREATOR field by name to recreate InnerSubTopic objects
     * and arrays from a Parcel, including when InnerTopic reads back its subtopic list.
     */
    public static final Parcelable.Creator<InnerSubTopic> CREATOR = new Parcelable.Creator<InnerSubTopic>() {
        public InnerSubTopic createFromParcel(Parcel in) {
            return new InnerSubTopic(in);
        }

        public InnerSubTopic[] newArray(int size) {
            return new InnerSubTopic[size];
        }
    };

    private InnerSubTopic(Parcel in) {
        _id = in.readString();
        max_version_300 = in.readString();
        min_version_300 = in.readString();
        name = in.readString();
        is_map = in.readByte() != 0;
        iconUrl = in.readString();
        authenticated = in.readByte() != 0;
        disclaimerLink = in.readString();
        tags = in.readString();
        name_hi = in.readString();
    }


    /**
     * isShowMap and setShowMap expose the is_map flag read from JSON under a different name.
     */
    public boolean isShowMap() {
        return is_map;
    }

    public void setShowMap(boolean is_map) {
        this.is_map = is_map;
    }


}
