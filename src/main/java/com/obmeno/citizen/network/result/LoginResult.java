/*
 * Holds a reply carrying a success flag, an optional InnerError and message, an InnerUser, a set
 * of boolean switches, and the same kinds of model lists LocalResult carries, most of them beside
 * an int read from a server_*_upgrade key. Gson fills every field by its @SerializedName key, so
 * declaration order has no effect here, unlike the positional Parcel layout of
 * LicensePermissionBean. Absent booleans read as false, absent ints as 0, and absent lists or
 * objects as null. The class only stores values and compares or acts on none of them.
 */
package com.obmeno.citizen.network.result;

import com.obmeno.citizen.model.Category;
import com.obmeno.citizen.model.Checklist;
import com.obmeno.citizen.model.Department;
import com.obmeno.citizen.model.IssueChannel;
import com.obmeno.citizen.model.IssueStatus;
import com.obmeno.citizen.model.LicenseType;
import com.obmeno.citizen.model.RWAOffice;
import com.obmeno.citizen.model.SwachhQuestions;
import com.obmeno.citizen.model.Zone;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginResult {

    @Expose
    @SerializedName("success")
    private boolean success;
    /**
     * user is null whenever the reply omits the key, so check it before use.
     */
    @Expose
    @SerializedName("user")
    private InnerUser user;
    @Expose
    @SerializedName("error")
    private InnerError error;
    @Expose
    @SerializedName("categories")
    private List<Category> categories;
    /**
     * Each of the lists categories, zones, channels, issuestatus, departments, rwa_offices,
     * checklists, swachta_que_upgrade and license_type_upgrade has an int partner under a
     * server_*_upgrade key. Gson fills each half on its own, so a reply that sends the number
     * without the list leaves the list null while the number is set.
     */
    @Expose
    @SerializedName("server_category_upgrade")
    private int server_category_upgrade;
    @Expose
    @SerializedName("zones")
    private List<Zone> zones;
    @Expose
    @SerializedName("server_zone_upgrade")
    private int server_zone_upgrade;

    /**
     * Only a getter exists for server_channel_upgrade. The channels list it pairs with is declared
     * further down.
     */
    @Expose
    @SerializedName("server_channel_upgrade")
    private int server_channel_upgrade;

    /**
     * Each switch reads false unless the server sends true, since a missing boolean key leaves the
     * default. For example, a reply without is_gps_attendance_enable makes isGpsAttendanceEnable
     * return false.
     */
    @Expose
    @SerializedName("is_gps_attendance_enable")
    private boolean is_gps_attendance_enable;
    @Expose
    @SerializedName("is_places_enabled")
    private boolean is_places_enabled;
    @Expose
    @SerializedName("is_road_checking_enable")
    private boolean is_road_checking_enable;
    @Expose
    @SerializedName("video_for_citizen_issue")
    private boolean video_for_citizen_issue;

    @Expose
    @SerializedName("video_for_field_report")
    private boolean video_for_field_report;

    @Expose
    @SerializedName("is_phone_verified")
    private boolean is_phone_verified;

    /**
     * message is separate from error, and nothing here requires one or the other.
     */
    @Expose
    @SerializedName("message")
    private String message;

    /**
     * No list in this class uses a citizen_acl key, so this number stands alone.
     */
    @Expose
    @SerializedName("server_citizen_acl_upgrade")
    private int server_citizen_acl_upgrade;

    @Expose
    @SerializedName("server_issuestatus_upgrade")
    private int server_issuestatus_upgrade;

    @Expose
    @SerializedName("access_menu_list")
    private List<InnerAccessMenu> access_menu_list;

    @Expose
    @SerializedName("issuestatus")
    private List<IssueStatus> issuestatus;


    /**
     * profile_missing_alert and is_photo_required_create_issue follow the same rule: false unless
     * the reply sends true.
     */
    @Expose
    @SerializedName("profile_missing_alert")
    private boolean profile_missing_alert;

    @Expose
    @SerializedName("is_photo_required_create_issue")
    private boolean is_photo_required_create_issue;

    /**
     * Here the key is departments, while LocalResult reads the same model list from
     * departments_list. The setter name setDepartmentList does not change the key.
     */
    @Expose
    @SerializedName("departments")
    private List<Department> departments;

    @Expose
    @SerializedName("server_department_upgrade")
    private int server_department_upgrade;

    /**
     * The accessor names differ from the field: getDepartmentUpgrade and setDepartmentUpgrade read
     * and write server_department_upgrade.
     */
    public int getDepartmentUpgrade() {
        return server_department_upgrade;
    }

    public void setDepartmentUpgrade(int department_upgrade) {
        this.server_department_upgrade = department_upgrade;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    public void setDepartmentList(List<Department> department) {
        this.departments = department;
    }

    public boolean isProfileMissingAlert() {
        return profile_missing_alert;
    }

    public void setProfileMissingAlert(boolean profile_missing_alert) {
        this.profile_missing_alert = profile_missing_alert;
    }


    public boolean isPhotoRequiredCreateIssue() {
        return is_photo_required_create_issue;
    }

    public void setPhotoRequiredCreateIssue(boolean is_photo_required_create_issue) {
        this.is_photo_required_create_issue = is_photo_required_create_issue;
    }

    public List<IssueStatus> getIssuestatus() {
        return issuestatus;
    }


    /**
     * Declared between methods. Neither Java nor Gson cares where a field sits, so moving it
     * changes nothing.
     */
    @Expose
    @SerializedName("juridictions")
    private List<String> juridictions;

    public List<String> getJuridictions() {
        return juridictions;
    }

    public void setJuridictions(List<String> juridictions) {
        this.juridictions = juridictions;
    }


    public void setIssuestatus(List<IssueStatus> issuestatus) {
        this.issuestatus = issuestatus;
    }


    public int getServerIssueStatusUpgrade() {
        return server_issuestatus_upgrade;
    }

    public void setServerIssueStatusUpgrade(int issueStatus_upgrade) {
        this.server_issuestatus_upgrade = issueStatus_upgrade;
    }


    public List<InnerAccessMenu> getAccessMenuList() {
        return access_menu_list;
    }

    public void setAccessMenuList(List<InnerAccessMenu> access_menu_list) {
        this.access_menu_list = access_menu_list;
    }

    public int getServerCitizenAclUpgrade() {
        return server_citizen_acl_upgrade;
    }

    public void setServerCitizenAclUpgrade(int upgrade) {
        this.server_citizen_acl_upgrade = upgrade;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isPhoneVerified() {
        return is_phone_verified;
    }

    public void setPhoneVerified(boolean is_phone_verified) {
        this.is_phone_verified = is_phone_verified;
    }

    public boolean isVideoForFieldReport() {
        return video_for_field_report;
    }

    public void setVideoForFieldReport(boolean video_for_field_report) {
        this.video_for_field_report = video_for_field_report;
    }

    public boolean isVideoForCitizenIssue() {
        return video_for_citizen_issue;
    }

    public void setVideoForCitizenIssue(boolean video_for_citizen_issue) {
        this.video_for_citizen_issue = video_for_citizen_issue;
    }

    public boolean isRoadCheckingEnable() {
        return is_road_checking_enable;
    }

    public void setRoadCheckingEnable(boolean is_road_checking_enable) {
        this.is_road_checking_enable = is_road_checking_enable;
    }

    public boolean isIs_places_enabled() {
        return is_places_enabled;
    }

    /**
     * isIs_places_enabled and setIs_places_enabled keep the field name as is. Gson reads and
     * writes fields, not accessors, so renaming them does not change parsing.
     */
    public void setIs_places_enabled(boolean is_places_enabled) {
        this.is_places_enabled = is_places_enabled;
    }

    public List<Zone> getZones() {
        return zones;
    }

    public void setZones(List<Zone> zones) {
        this.zones = zones;
    }

    public int getServerZoneUpgrade() {
        return server_zone_upgrade;
    }

    public void setServerZoneUpgrade(int zoneUpgrade) {
        this.server_zone_upgrade = zoneUpgrade;
    }

    /**
     * success defaults to false when missing, so a reply without the key looks like a failure to
     * isSuccess.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public InnerUser getUser() {
        return user;
    }

    public void setUser(InnerUser user) {
        this.user = user;
    }

    public InnerError getError() {
        return error;
    }

    public void setError(InnerError error) {
        this.error = error;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public int getServerCategoryUpgrade() {
        return server_category_upgrade;
    }

    public void setServerCategoryUpgrade(int categoryUpgrade) {
        this.server_category_upgrade = categoryUpgrade;
    }

    public boolean isGpsAttendanceEnable() {
        return is_gps_attendance_enable;
    }

    public void setGpsAttendanceEnable(boolean is_gps_attendance_enable) {
        this.is_gps_attendance_enable = is_gps_attendance_enable;
    }

    public int getServerChannelUpgrade() {
        return server_channel_upgrade;
    }

    public boolean isVideoForRcf() {
        return video_for_rcf;
    }

    public void setVideoForRcf(boolean video_for_rcf) {
        this.video_for_rcf = video_for_rcf;
    }

    /**
     * Declared after its accessors, which Java allows because instance fields are visible
     * throughout the class body.
     */
    @Expose
    @SerializedName("video_for_rcf")
    private boolean video_for_rcf;

    @Expose
    @SerializedName("channels")
    private List<IssueChannel> channels;

    public List<IssueChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<IssueChannel> channels) {
        this.channels = channels;
    }

    /**
     * The getter and setter for server_rwa_office_upgrade use different naming styles, so search
     * by the field name when renaming.
     */
    public int getServerRwaOfficeUpgrade() {
        return server_rwa_office_upgrade;
    }

    public void setServer_rwa_office_upgrade(int s_rwa_office_upgrade) {
        this.server_rwa_office_upgrade = s_rwa_office_upgrade;
    }

    public List<RWAOffice> getRwaOffices() {
        return rwa_offices;
    }

    public void setRwa_offices(List<RWAOffice> rwa_offices) {
        this.rwa_offices = rwa_offices;
    }

    /**
     * rwa_offices is the same key LocalResult maps, and both classes use RWAOffice for its
     * entries.
     */
    @Expose
    @SerializedName("rwa_offices")
    private List<RWAOffice> rwa_offices;

    @Expose
    @SerializedName("server_rwa_office_upgrade")
    private int server_rwa_office_upgrade;

    public int getServer_checklist_upgrade() {
        return server_checklist_upgrade;
    }

    public void setServer_checklist_upgrade(int server_checklist_upgrade) {
        this.server_checklist_upgrade = server_checklist_upgrade;
    }

    public int getServer_swachta_que_upgrade() {
        return server_swachta_que_upgrade;
    }

    public void setServer_swachta_que_upgrade(int server_swachta_que_upgrade) {
        this.server_swachta_que_upgrade = server_swachta_que_upgrade;
    }

    public List<Checklist> getChecklists() {
        return checklists;
    }

    public void setChecklists(List<Checklist> checklists) {
        this.checklists = checklists;
    }

    /**
     * Named differently from LocalResult's getSwachta_que_upgrade, although both read the key
     * swachta_que_upgrade.
     */
    public List<SwachhQuestions> getSwachtaqueupgrade() {
        return swachtaqueupgrade;
    }

    public void setSwachtaqueupgrade(List<SwachhQuestions> swachtaqueupgrade) {
        this.swachtaqueupgrade = swachtaqueupgrade;
    }

    @Expose
    @SerializedName("checklists")
    private List<Checklist> checklists;

    @Expose
    @SerializedName("server_checklist_upgrade")
    private int server_checklist_upgrade;

    /**
     * Declared next to its int partner server_swachta_que_upgrade. The list holds SwachhQuestions
     * entries.
     */
    @Expose
    @SerializedName("swachta_que_upgrade")
    private List<SwachhQuestions> swachtaqueupgrade;

    @Expose
    @SerializedName("server_swachta_que_upgrade")
    private int server_swachta_que_upgrade;

    /**
     * Both license_type_upgrade and its int partner server_license_type_upgrade are optional, and
     * either may arrive without the other.
     */
    @Expose
    @SerializedName("license_type_upgrade")
    private List<LicenseType> license_type_upgrade;

    @Expose
    @SerializedName("server_license_type_upgrade")
    private int server_license_type_upgrade;

    public int getServer_license_type_upgrade() {
        return server_license_type_upgrade;
    }

    public void setServer_license_type_upgrade(int server_license_type_upgrade) {
        this.server_license_type_upgrade = server_license_type_upgrade;
    }

    public List<LicenseType> getLicense_type_upgrade() {
        return license_type_upgrade;
    }

    public void setLicense_type_upgrade(List<LicenseType> license_type_upgrade) {
        this.license_type_upgrade = license_type_upgrade;
    }
}
