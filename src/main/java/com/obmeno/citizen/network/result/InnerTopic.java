/*
 * Carries one top-level menu topic with its nested InnerSubTopic list, filled by Gson from JSON
 * keys such as "subtopics", "sort_order" and "tags", and moved between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor copy twelve values in one fixed
 * order. The subtopic list is written through writeList, so each InnerSubTopic is written by its
 * own Parcelable code. getTags decodes the raw tags string into AccessMenuTags on demand, and
 * getId and getTopicId are two names for the same _id value.
 */
package com.obmeno.citizen.network.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.obmeno.citizen.model.AccessMenuTags;
import com.obmeno.citizen.utils.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Represent inner topic data
 *
 */
public class InnerTopic implements Parcelable {
    @Expose
    @SerializedName("_id")
    private String _id;
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("name_hi")
    private String name_hi;

    @Expose
    @SerializedName("min_version_300")
    private String min_version_300;

    @Expose
    @SerializedName("max_version_300")
    private String max_version_300 ;

    /**
     * Gson builds this list from the "subtopics" JSON array; when that key is absent the list
     * stays null, though a topic rebuilt from a Parcel always gets a list.
     */
    @Expose
    @SerializedName("subtopics")
    private List<InnerSubTopic> subtopics;

    @Expose
    @SerializedName("is_map")
    private boolean is_map;

    /**
     * This is a primitive int, so a missing "sort_order" key leaves it at 0.
     */
    @Expose
    @SerializedName("sort_order")
    private int sortOrder;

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

    public List<InnerSubTopic> getSubtopics() {
        return subtopics;
    }

    public void setSubtopics(List<InnerSubTopic> subtopics) {
        this.subtopics = subtopics;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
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
     * Decodes tags the same way as InnerSubTopic.getTags: the string is parsed on every call
     * through JsonParser.unmarshall, and any exception is printed and turned into a null result.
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
     * The write order below is the read order in the private constructor. Both sides must change
     * together, because Parcel values are read back by position alone.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(max_version_300);
        dest.writeString(min_version_300);
        dest.writeString(name);
        // writeList stores each InnerSubTopic with its class name followed by its own
        // writeToParcel output, which is why the reader needs InnerSubTopic's class loader.
        dest.writeList(subtopics);
        dest.writeByte((byte) (is_map ? 1 : 0));
        dest.writeInt(sortOrder);
        dest.writeString(iconUrl);
        dest.writeByte((byte) (authenticated ? 1 : 0));
        dest.writeString(disclaimerLink);
        dest.writeString(tags);
        dest.writeString(name_hi);
    }

    public static final Parcelable.Creator<InnerTopic> CREATOR = new Parcelable.Creator<InnerTopic>() {
        public InnerTopic createFromParcel(Parcel in) {
            return new InnerTopic(in);
        }

        public InnerTopic[] newArray(int size) {
            return new InnerTopic[size];
        }
    };

    private InnerTopic(Parcel in) {
        _id = in.readString();
        max_version_300 = in.readString();
        min_version_300 = in.readString();
        name = in.readString();
        // The list is created before readList fills it, so a topic rebuilt from a Parcel always
        // has a non-null, possibly empty, subtopics list.
        subtopics = new ArrayList<>();
        in.readList(subtopics, InnerSubTopic.class.getClassLoader());
        is_map = in.readByte() != 0;
        // sortOrder is read between the is_map byte and the iconUrl string, mirroring
        // writeToParcel; reading it at any other point would misalign every later field.
        sortOrder = in.readInt();
        iconUrl = in.readString();
        authenticated = in.readByte() != 0;
        disclaimerLink = in.readString();
        tags = in.readString();
        name_hi = in.readString();

    }


    public boolean isShowMap() {
        return is_map;
    }

    public void setShowMap(boolean is_map) {
        this.is_map = is_map;
    }



}
