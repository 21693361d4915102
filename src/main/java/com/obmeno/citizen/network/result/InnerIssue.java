/*
 * Models one reported issue that Gson fills from JSON and that Android components pass around as a
 * Parcelable. Gson writes the annotated fields by key, while writeToParcel and the private
 * constructor copy a fixed subset of them in one shared order. CREATOR is the entry the platform
 * uses to rebuild an instance from a Parcel. A few accessors do more than return a field: popular
 * is stored as an int and exposed as a Boolean, zone and ward names fall back to app string
 * resources, and isClosed unboxes a nullable Boolean. Image, user and feedback travel inside the
 * same Parcel, so their types must themselves be Parcelable.
 */
package com.obmeno.citizen.network.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.IssueFeedback;
import com.obmeno.citizen.utils.LogTag;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InnerIssue implements Parcelable {

    @SerializedName("_id")
    @Expose
    private String _id;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("created_at")
    @Expose
    private int created_at;
    /**
     * Boxed, so it is null when the JSON lacks the key. writeToParcel unboxes it through
     * writeDouble, so both coordinates must be set before the instance is parcelled.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("status_code")
    @Expose
    private int status_code;
    @SerializedName("status_name")
    @Expose
    private String status_name;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("cat_name")
    @Expose
    private String cat_name;
    @SerializedName("subcat_name")
    @Expose
    private String subcat_name;
    @SerializedName("cat_id")
    @Expose
    private int cat_id;
    @SerializedName("subcat_id")
    @Expose
    private int subcat_id;
    @SerializedName("zone_name")
    @Expose
    private String zone_name;
    @SerializedName("ward_name")
    @Expose
    private String ward_name;
    @SerializedName("issue_number")
    @Expose
    private String issue_number;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("statutary_authority")
    @Expose
    private String statutary_authority;
    @SerializedName("image_url")
    @Expose
    private InnerImage image_url;
    @SerializedName("user")
    @Expose
    private InnerUser user;
    @SerializedName("comments_count")
    @Expose
    private int comments_count;
    @SerializedName("notifications_count")
    @Expose
    private int notifications_count;
    @SerializedName("comments")
    @Expose
    private List<InnerComment> comments;
    @SerializedName("notifications")
    @Expose
    private List<InnerComment> notifications;
    /**
     * Stored as the server's int; getPopular reads any non-zero value as popular.
     */
    @SerializedName("popular")
    @Expose
    private int popular;
    /**
     * Boxed so that a missing key stays distinguishable as null, unlike the primitive fields
     * around it.
     */
    @SerializedName("closed")
    @Expose
    private Boolean closed;
    //category image
    @SerializedName("cat_main_image")
    @Expose
    private String cat_main_image;
    @SerializedName("cat_pin_image")
    @Expose
    private String cat_pin_image;
    @SerializedName("cat_info_image")
    @Expose
    private String cat_info_image;
    @SerializedName("feedback")
    @Expose
    private IssueFeedback feedback;

    public String getId() {
        return _id;
    }

    public void set_id(String id) {
        this._id = id;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(int createAt) {
        this.created_at = createAt;
    }

    /**
     * Treats any non-zero value as true, so 2 gives true and 0 gives false; it never returns null
     * despite the boxed return type.
     */
    public Boolean getPopular() {
        return !(popular == 0);
    }

    public void setPopular(Boolean popular) {

        // Unboxes the argument, so passing null throws NullPointerException. true stores 1 and
        // false stores 0, while the int overload further down stores any other number as given.
        this.popular = popular ? 1 : 0;
    }

    public InnerImage getImageUrl() {
        return image_url;
    }

    public void setImageUrl(InnerImage imageUrl) {
        this.image_url = imageUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Unboxes closed, so it throws NullPointerException while closed is null. That happens when
     * the JSON lacked the key.
     */
    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setPopular(int popular) {
        this.popular = popular;
    }

    public InnerUser getUser() {
        return user;
    }

    public void setUser(InnerUser user) {
        this.user = user;
    }

    public String getCategoryName() {
        return cat_name;
    }

    public void setCategoryName(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getSubCategoryName() {
        return subcat_name;
    }

    public void setSubCategoryName(String sub_cat_name) {
        this.subcat_name = sub_cat_name;
    }

    public int getCatId() {
        return cat_id;
    }

    public void setCatId(int catId) {
        this.cat_id = catId;
    }

    public int getSubCatId() {
        return subcat_id;
    }

    public void setSubCatId(int subcatId) {
        this.subcat_id = subcatId;
    }


    public String getCatMainImage() {
        return cat_main_image;
    }

    public void setCatMainImage(String cat_main_image) {
        this.cat_main_image = cat_main_image;
    }

    public String getCatPinImage() {
        return cat_pin_image;
    }

    public void setCatPinImage(String cat_pin_image) {
        this.cat_pin_image = cat_pin_image;
    }

    public String getCatInfoImage() {
        return cat_info_image;
    }

    public void setCatInfoImage(String cat_info_image) {
        this.cat_info_image = cat_info_image;
    }

    /**
     * When no zone name is stored, returns the app's zone_null string, looked up through the
     * application resources on each call rather than cached.
     */
    public String getZoneName() {
        return null == zone_name ?
                UMApp.getApp().getResources().getString(R.string.zone_null) :
                zone_name;
    }

    public void setZoneName(String zone_name) {
        // Also treats the literal text "null" as missing and stores the fallback string itself, so
        // after this setter the getter never sees null. Gson fills the field directly without
        // calling this setter, so a "null" string arriving in JSON stays as text.
        if (zone_name == null || zone_name.equals("null"))
            this.zone_name = UMApp.getApp().getResources().getString(R.string.zone_null);
        else this.zone_name = zone_name;
    }

    public String getWardName() {
        return ward_name == null ?
                UMApp.getApp().getResources().getString(R.string.ward_null) :
                ward_name;
    }

    public void setWardName(String ward_name) {
        // Logs every incoming ward name, null included, before the check runs.
        LogTag.v("setWardName " + ward_name);
        // Same rule as setZoneName: null or the text "null" becomes the ward_null fallback string.
        if (ward_name == null || ward_name.equals("null"))
            this.ward_name = UMApp.getApp().getResources().getString(R.string.ward_null);
        else this.ward_name = ward_name;
    }

    public int getStatusCode() {
        return status_code;
    }

    public void setStatusCode(int status_code) {
        this.status_code = status_code;
    }

    public String getIssueNumber() {
        return issue_number;
    }

    public void setIssueNumber(String issue_number) {
        this.issue_number = issue_number;
    }

    public String getStatusName() {
        return status_name;
    }

    public void setStatusName(String status_name) {
        this.status_name = status_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatutary_authority() {
        return statutary_authority;
    }

    public void setStatutary_authority(String statutary_authority) {
        this.statutary_authority = statutary_authority;
    }

    /**
     * Required by the Parcelable contract. createFromParcel hands the Parcel to the private
     * constructor, which must read values in exactly the order writeToParcel wrote them.
     */
    public static final Creator<InnerIssue> CREATOR = new Creator<InnerIssue>() {
        @Override
        public InnerIssue createFromParcel(Parcel in) {
            return new InnerIssue(in);
        }

        @Override
        public InnerIssue[] newArray(int size) {
            return new InnerIssue[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcelled data holds no file descriptors.
        return 0;
    }

    /**
     * The write order is a contract with the private constructor, which reads the same sequence.
     * Adding, removing or reordering a write here without the matching read shifts every later
     * value. comments, notifications, popular and the three category images are not
     * written, so a rebuilt instance has null or 0 there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeInt(created_at);
        // writeDouble takes a primitive, so a null latitude or longitude throws
        // NullPointerException here.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(status_code);
        dest.writeString(status_name);
        dest.writeString(title);
        dest.writeString(cat_name);
        dest.writeString(subcat_name);
        dest.writeInt(cat_id);
        dest.writeInt(subcat_id);
        dest.writeString(zone_name);
        dest.writeString(ward_name);
        dest.writeString(issue_number);
        // Writes status_name a second time. The constructor reads this copy at the matching slot,
        // so removing this write means removing that read too.
        dest.writeString(status_name);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(statutary_authority);
        // Nested objects are written by their own writeToParcel with the same flags passed
        // through; a null reference is recorded and reads back as null.
        dest.writeParcelable(image_url, flags);
        dest.writeParcelable(user, flags);
        dest.writeInt(comments_count);
        dest.writeInt(notifications_count);
        dest.writeParcelable(feedback, flags);
        // writeValue, unlike writeInt, records a type tag, so a null closed survives the trip and
        // reads back as null.
        dest.writeValue(closed);
    }

    /**
     * Only CREATOR calls this. Each read consumes the next value in write order, so its sequence
     * must mirror writeToParcel exactly.
     */
    private InnerIssue(Parcel in) {
        _id = in.readString();
        address = in.readString();
        description = in.readString();
        created_at = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        status_code = in.readInt();
        status_name = in.readString();
        title = in.readString();
        cat_name = in.readString();
        subcat_name = in.readString();
        cat_id = in.readInt();
        subcat_id = in.readInt();
        zone_name = in.readString();
        ward_name = in.readString();
        issue_number = in.readString();
        // Overwrites status_name with its second written copy, which holds the same value.
        status_name = in.readString();
        date = in.readString();
        time = in.readString();
        statutary_authority = in.readString();
        // Each nested type's class loader is passed so the Parcel can load that class by name when
        // rebuilding it.
        image_url = in.readParcelable(InnerImage.class.getClassLoader());
        user = in.readParcelable(InnerUser.class.getClassLoader());
        comments_count = in.readInt();
        notifications_count = in.readInt();
        feedback = in.readParcelable(IssueFeedback.class.getClassLoader());
        // readValue returns Object, which is cast back to Boolean; it stays null when null was
        // written.
        closed = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public int getCommentsCount() {
        return comments_count;
    }

    public void setCommentsCount(int comments_count) {
        this.comments_count = comments_count;
    }

    public int getNotificationsCount() {
        return notifications_count;
    }

    public void setNotificationsCount(int notifications_count) {
        this.notifications_count = notifications_count;
    }

    public List<InnerComment> getComments() {
        return comments;
    }

    public void setComments(List<InnerComment> comments) {
        this.comments = comments;
    }

    public List<InnerComment> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<InnerComment> notifications) {
        this.notifications = notifications;
    }

    public IssueFeedback getFeedback() {
        return feedback;
    }

    public void setFeedback(IssueFeedback feedback) {
        this.feedback = feedback;
    }
}
