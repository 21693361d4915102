/*
 * Models the reply of an upgrade check as Gson fields: a success flag and error, a nested
 * UpgradeUser with per-area int values and feature switches, a top-level citizen ACL value, an
 * access menu list and a places switch. UpgradeUser in turn holds an UpgradeAndroid block with
 * priority, latest version, release notes and reminder days. Getter names mix camelCase and
 * snake_case, so each must be called by its exact name. Absent keys leave ints at 0, booleans
 * false and objects null.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckUpgradeResult {

    @Expose
    @SerializedName("user")
    private UpgradeUser user;

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("error")
    private InnerError error;

    /**
     * Separate from UpgradeUser.citizen_acl_upgrade: this one is read from the top level of the
     * reply, the other from inside "user".
     */
    @Expose
    @SerializedName("server_citizen_acl_upgrade")
    private int server_citizen_acl_upgrade;

    /**
     * Null when the key is absent; the elements are InnerAccessMenu objects built by Gson.
     */
    @Expose
    @SerializedName("access_menu_list")
    private List<InnerAccessMenu> access_menu_list;

    @Expose
    @SerializedName("is_places_enabled")
    private boolean is_places_enabled;

    /**
     * The getter carries a doubled Is because its name is derived from the field name
     * is_places_enabled.
     */
    public boolean isIs_places_enabled() {
        return is_places_enabled;
    }

    public void setIs_places_enabled(boolean is_places_enabled) {
        this.is_places_enabled = is_places_enabled;
    }

    public UpgradeUser getUser() {
        return user;
    }

    public void setUser(UpgradeUser user) {
        this.user = user;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public InnerError getError() {
        return error;
    }

    public void setError(InnerError error) {
        this.error = error;
    }

    public int getServerCitizenAclUpgrade() {
        return server_citizen_acl_upgrade;
    }

    public void setServerCitizenAclUpgrade(int server_citizen_acl_upgrade) {
        this.server_citizen_acl_upgrade = server_citizen_acl_upgrade;
    }

    public List<InnerAccessMenu> getAccessMenuList() {
        return access_menu_list;
    }

    public void setAccessMenuList(List<InnerAccessMenu> access_menu_list) {
        this.access_menu_list = access_menu_list;
    }

    // region Inner classes
    public class UpgradeAndroid {

        /**
         * UpgradeAndroid is a non-static inner class, so code outside CheckUpgradeResult can only
         * create it with an enclosing instance, as outer.new UpgradeAndroid(); priority stays a
         * raw string with no check on its value.
         */
        @Expose
        @SerializedName("priority")
        private String priority;

        /**
         * latest_version and reminder_days are ints, so a missing key reads as 0 and a fractional
         * JSON number fails to parse.
         */
        @Expose
        @SerializedName("latest_version")
        private int latest_version;

        @Expose
        @SerializedName("release_notes")
        private String release_notes;

        @Expose
        @SerializedName("reminder_days")
        private int reminder_days;

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public int getLatest_version() {
            return latest_version;
        }

        public void setLatest_version(int latest_version) {
            this.latest_version = latest_version;
        }

        public String getRelease_notes() {
            return release_notes;
        }

        public void setRelease_notes(String release_notes) {
            this.release_notes = release_notes;
        }

        public int getReminder_days() {
            return reminder_days;
        }

        public void setReminder_days(int reminder_days) {
            this.reminder_days = reminder_days;
        }
    }

    /**
     * Also a non-static inner class, read from the "user" key; it holds twelve int values, seven
     * boolean switches and the nested upgrade_300 block.
     */
    public class UpgradeUser {

        @Expose
        @SerializedName("category_upgrade")
        private int category_upgrade;

        @Expose
        @SerializedName("zone_upgrade")
        private int zone_upgrade;

        /**
         * Stays null when the reply has no "upgrade_300" object, so getUpgrade_300() must be
         * null-checked before its fields are read.
         */
        @Expose
        @SerializedName("upgrade_300")
        private UpgradeAndroid upgrade_300;

        @Expose
        @SerializedName("office_upgrade")
        private int office_upgrade;

        /**
         * Each boolean switch in UpgradeUser reads as false when its key is missing, so an absent
         * key and an explicit false look the same.
         */
        @Expose
        @SerializedName("is_gps_attendance_enable")
        private boolean is_gps_attendance_enable;

        @Expose
        @SerializedName("is_road_checking_enable")
        private boolean is_road_checking_enable;

        @Expose
        @SerializedName("video_for_citizen_issue")
        private boolean video_for_citizen_issue;

        /**
         * Like the other int values this defaults to 0 when absent; this class only stores them
         * and compares nothing.
         */
        @Expose
        @SerializedName("swachta_que_upgrade")
        private int swachta_que_upgrade;

        @Expose
        @SerializedName("video_for_field_report")
        private boolean video_for_field_report;

        @Expose
        @SerializedName("video_for_rcf")
        private boolean video_for_rcf;

        @Expose
        @SerializedName("checklist_upgrade")
        private int checklist_upgrade;

        @Expose
        @SerializedName("citizen_acl_upgrade")
        private int citizen_acl_upgrade;

        @Expose
        @SerializedName("channel_upgrade")
        private int channel_upgrade;

        @Expose
        @SerializedName("department_upgrade")
        private int department_upgrade;

        @Expose
        @SerializedName("rwa_office_upgrade")
        private int rwa_office_upgrade;

        /**
         * Renaming the Java field is harmless only while the annotation keeps the server's exact
         * key.
         */
        @Expose
        @SerializedName("juridiction_upgrade")
        private int juridiction_upgrade;

        @Expose
        @SerializedName("issuestatus_upgrade")
        private int issuestatus_upgrade;

        /**
         * Setters for these switches only change the in-memory object; nothing here sends values
         * back.
         */
        @Expose
        @SerializedName("profile_missing_alert")
        private boolean profile_missing_alert;

        @Expose
        @SerializedName("is_photo_required_create_issue")
        private boolean is_photo_required_create_issue;

        @Expose
        @SerializedName("license_type_upgrade")
        private int license_type_upgrade;

        /**
         * Getter names are mixed, for example getChecklist_upgrade beside getCategoryUpgrade and
         * isGpsAttendanceEnable for is_gps_attendance_enable, so look up the accessor by its
         * field.
         */
        public int getChecklist_upgrade() {
            return checklist_upgrade;
        }

        public void setChecklist_upgrade(int checklist_upgrade) {
            this.checklist_upgrade = checklist_upgrade;
        }

        public int getSwachta_que_upgrade() {
            return swachta_que_upgrade;
        }

        public void setSwachta_que_upgrade(int swachta_que_upgrade) {
            this.swachta_que_upgrade = swachta_que_upgrade;
        }

        public int getCategoryUpgrade() {
            return category_upgrade;
        }

        public void setCategoryUpgrade(int category_upgrade) {
            this.category_upgrade = category_upgrade;
        }

        public UpgradeAndroid getUpgrade_300() {
            return upgrade_300;
        }

        public void setUpgrade_300(UpgradeAndroid upgrade_300) {
            this.upgrade_300 = upgrade_300;
        }

        public int getZoneUpgrade() {
            return zone_upgrade;
        }

        public void setZoneUpgrade(int zone_upgrade) {
            this.zone_upgrade = zone_upgrade;
        }

        public int getOfficeUpgrade() {
            return office_upgrade;
        }

        public void setOfficeUpgrade(int office_upgrade) {
            this.office_upgrade = office_upgrade;
        }

        public boolean isGpsAttendanceEnable() {
            return is_gps_attendance_enable;
        }

        public void setGpsAttendanceEnable(boolean is_gps_attendance_enable) {
            this.is_gps_attendance_enable = is_gps_attendance_enable;
        }

        public boolean isRoadCheckingEnable() {
            return is_road_checking_enable;
        }

        public void setRoadCheckingEnable(boolean is_road_checking_enable) {
            this.is_road_checking_enable = is_road_checking_enable;
        }

        public boolean isVideoForCitizenIssue() {
            return video_for_citizen_issue;
        }

        public void setVideoForCitizenIssue(boolean video_for_citizen_issue) {
            this.video_for_citizen_issue = video_for_citizen_issue;
        }

        public boolean isVideoForFieldReport() {
            return video_for_field_report;
        }

        public void setVideoForFieldReport(boolean video_for_field_report) {
            this.video_for_field_report = video_for_field_report;
        }

        public boolean isVideoForRcf() {
            return video_for_rcf;
        }

        public void setVideoForRcf(boolean video_for_rcf) {
            this.video_for_rcf = video_for_rcf;
        }

        public int getCitizenAclUpgrade() {
            return citizen_acl_upgrade;
        }

        public void setCitizenAclUpgrade(int citizen_acl_upgrade) {
            this.citizen_acl_upgrade = citizen_acl_upgrade;
        }

        public int getChannelUpgrade() {
            return channel_upgrade;
        }

        public void setChannelUpgrade(int channel_upgrade) {
            this.channel_upgrade = channel_upgrade;
        }

        public int getRwaOfficeUpgrade() {
            return rwa_office_upgrade;
        }

        public void setRwaOfficeUpgrade(int rwa_office_upgrade) {
            this.rwa_office_upgrade = rwa_office_upgrade;
        }

        public int getJuridiction_upgrade() {
            return juridiction_upgrade;
        }

        public void setJuridiction_upgrade(int juridiction_upgrade) {
            this.juridiction_upgrade = juridiction_upgrade;
        }

        public int getIssueStatusUpgrade() {
            return issuestatus_upgrade;
        }

        public void setIssueStatusUpgrade(int issuestatus_upgrade) {
            this.issuestatus_upgrade = issuestatus_upgrade;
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

        public int getDepartmentUpgrade() {
            return department_upgrade;
        }

        public void setDepartmentUpgrade(int department_upgrade) {
            this.department_upgrade = department_upgrade;
        }

        public int getLicense_type_upgrade() {
            return license_type_upgrade;
        }

        public void setLicense_type_upgrade(int license_type_upgrade) {
            this.license_type_upgrade = license_type_upgrade;
        }
    }
    // endregion
}
