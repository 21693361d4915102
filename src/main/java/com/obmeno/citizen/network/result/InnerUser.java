/*
 * Holds a user's profile as decoded by Gson from keys such as "first_name", "auth_token",
 * "ward_id" and "avatar_url", and passes part of it between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor move eighteen values in a fixed order,
 * including two nested InnerImage objects. Fields outside that set, such as phone, gender, title
 * and the ward and zone ids, come back at their Java defaults after a parcel round trip.
 * getAuthorName builds a display name from the first and last names, with placeholder text for
 * missing parts.
 */
package com.obmeno.citizen.network.result;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obmeno.citizen.UMApp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Represent inner user data
 *
 */

public class InnerUser implements Parcelable {

    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("_id")
    private String _id;
    @Expose
    @SerializedName("first_name")
    private String first_name;
    @Expose
    @SerializedName("last_name")
    private String last_name;
    @Expose
    @SerializedName("auth_token")
    private String auth_token;
    @Expose
    @SerializedName("mobile_number")
    private String mobile_number;

    @Expose
    @SerializedName("new_mobile_number")
    private String new_mobile_number;

    @Expose
    @SerializedName("is_phone_verified")
    private boolean is_phone_verified;

    @Expose
    @SerializedName("phone_edited_verified")
    private boolean phone_edited_verified;
    @Expose
    @SerializedName("rwa_office_id")
    private String rwa_office_id;

    /**
     * The role is an int, so a missing "user_role" key reads as 0; this class does not interpret
     * role values.
     */
    @Expose
    @SerializedName("user_role")
    private int user_role;
    @Expose
    @SerializedName("rwa_varified")
    private boolean rwa_varified;
    /**
     * Stored as an InnerImage rather than a String and parcelled through writeParcelable, so
     * InnerImage must itself implement Parcelable.
     */
    @Expose
    @SerializedName("avatar_url")
    private InnerImage avatar_url;
    @Expose
    @SerializedName("app_master_id")
    private String app_master_id;
    @Expose
    @SerializedName("gender")
    private String gender;

    /**
     * phone is a separate JSON field from mobile_number and new_mobile_number; of the three, only
     * mobile_number is carried through the Parcel.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Expose
    @SerializedName("phone")
    private String phone;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("designation")
    private String designation;

    @Expose
    @SerializedName("ward_id")
    private String wardId;

    @Expose
    @SerializedName("zone_id")
    private String zoneId;

    /**
     * The ward and zone names have getters only; they are set by Gson from "ward_name" and
     * "zone_name" or by the Parcel constructor.
     */
    public String getWardName() {
        return wardName;
    }

    public String getZoneName() {
        return zoneName;
    }

    @Expose
    @SerializedName("zone_name")
    private String zoneName;

    @Expose
    @SerializedName("ward_name")
    private String wardName;

    @Expose
    @SerializedName("security_pin")
    private String security_pin;

    /**
     * designation has no setter and is filled only from JSON or from the Parcel.
     */
    public String getDesignation() {
        return designation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getApp_master_id() {
        return app_master_id;
    }

    public void setApp_master_id(String app_master_id) {
        this.app_master_id = app_master_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public String getFirstName() {
        return first_name;
    }

    public void setFirstName(String first_name) {
        this.first_name = first_name;
    }

    public String getLastName() {
        return last_name;
    }

    public void setLastName(String last_name) {
        this.last_name = last_name;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public InnerImage getAvatarUrl() {
        return avatar_url;
    }

    public void setAvatar_url(InnerImage avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public int getUserRole() {
        return user_role;
    }

    public void setUserRole(int user_role) {
        this.user_role = user_role;
    }

    public String getNewMobileNumber() {
        return new_mobile_number;
    }

    public void setNewMobileNumber(String new_mobile_number) {
        this.new_mobile_number = new_mobile_number;
    }

    public String getMobileNumber() {
        return mobile_number;
    }

    public void setMobileNumber(String mobile_number) {
        this.mobile_number = mobile_number;
    }



    public boolean isPhoneEditedVerified() {
        return phone_edited_verified;
    }

    public void setPhoneEditedVerified(boolean phoneEditedVerified) {
        this.phone_edited_verified = phoneEditedVerified;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isPhoneVerified() {
        return is_phone_verified;
    }

    public void setPhoneVerified(boolean is_phone_verified) {
        this.is_phone_verified = is_phone_verified;
    }

    public String getRwaOfficeId() {
        return rwa_office_id;
    }

    public void setRwaOfficeId(String rwaOfficeId) {
        this.rwa_office_id = rwaOfficeId;
    }

    public boolean isRwaVarified() {
        return rwa_varified;
    }

    public void setRwaVarified(boolean rwaVarified) {
        this.rwa_varified = rwaVarified;
    }


	public String getWardId() {
        return wardId;
    }

    public void setWardId(String wardId) {
        this.wardId = wardId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getSecurity_pin() {
        return security_pin;
    }

    public void setSecurity_pin(String security_pin) {
        this.security_pin = security_pin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eighteen values in the exact order the private constructor reads them; a field added
     * here must be read at the same position there, or every later value is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(_id);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(auth_token);
        dest.writeString(mobile_number);
        dest.writeString(rwa_office_id);
        dest.writeInt(user_role);
        dest.writeByte((byte) (rwa_varified ? 1 : 0));
        // The flags are passed on to InnerImage's writeToParcel; a null image is written as a null
        // marker and read back as null.
        dest.writeParcelable(avatar_url, flags);
        dest.writeParcelable(face_photo_url, flags);
        dest.writeString(designation);
        dest.writeString(zoneName);
        dest.writeString(wardName);
        dest.writeString(security_pin);
        dest.writeString(face_id);
        // is_quarantine_patient is the last value in the parcel and is encoded as 1 or 0.
        dest.writeByte((byte) (is_quarantine_patient ? 1 : 0));
    }

    public static final Parcelable.Creator<InnerUser> CREATOR = new Parcelable.Creator<InnerUser>() {
        public InnerUser createFromParcel(Parcel in) {
            return new InnerUser(in);
        }

        public InnerUser[] newArray(int size) {
            return new InnerUser[size];
        }
    };

    private InnerUser(Parcel in) {
        email = in.readString();
        address = in.readString();
        _id = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        auth_token = in.readString();
        mobile_number = in.readString();
        rwa_office_id = in.readString();
        user_role = in.readInt();
        rwa_varified = in.readByte() != 0;
        // Both images are read with InnerImage's class loader so that Android can find its
        // CREATOR.
        avatar_url = in.readParcelable(InnerImage.class.getClassLoader());
        face_photo_url = in.readParcelable(InnerImage.class.getClassLoader());
        designation = in.readString();
        zoneName = in.readString();
        wardName = in.readString();
        security_pin = in.readString();
        face_id = in.readString();
        is_quarantine_patient = in.readByte()!= 0;
    }

    private InnerImage face_photo_url;

    public InnerImage getFace_photo_url() {
        return face_photo_url;
    }

    public void setFace_photo_url(InnerImage face_photo_url) {
        this.face_photo_url = face_photo_url;
    }

    private String face_id;

    public String getFace_id() {
        return face_id;
    }

    public void setFace_id(String face_id) {
        this.face_id = face_id;
    }

    private boolean is_quarantine_patient;

    public boolean isQuarantinePatient() {
        return is_quarantine_patient;
    }

    public void setQuarantinePatient(boolean quarantine_patient) {
        this.is_quarantine_patient = quarantine_patient;
    }

    /**
     * Each name first passes through getValue, which turns null or empty text into "Other". It is
     * then capitalised by UMApp.capitalize and handed to UMApp's getDefualtValue with "Unknown-"
     * or "User" as the fallback. The two results are joined by a single space.
     */
    public String getAuthorName(){
        String firstname = UMApp.capitalize(getValue(getFirstName()));
        firstname = UMApp.getApp().getDefualtValue(firstname,"Unknown-");
        String lastname = UMApp.capitalize(getValue(getLastName()));
        lastname = UMApp.getApp().getDefualtValue(lastname,"User");
        return firstname+" "+lastname;
    }
    /**
     * Returns "Other" for null or empty input and the value unchanged otherwise; TextUtils.isEmpty
     * does not treat whitespace-only text such as " " as empty, so it is returned as is.
     */
    public String getValue(String value){
        return  (value!=null && !TextUtils.isEmpty(value))?value:"Other";
    }
}
