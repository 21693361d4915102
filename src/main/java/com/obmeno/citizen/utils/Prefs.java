/*
 * Keeps the app's persisted settings, session data, user profile, feature flags, sync counters,
 * SOS contacts and follow-up details in one SharedPreferences store handed in by the caller. Each
 * setter opens an editor, puts a single value under a fixed key and commits synchronously. Each
 * getter reads that key back with a built-in default. The access-menu list is the one value
 * converted to JSON with Gson on the way in and parsed back on the way out. One flag lives only in
 * this object's memory and is never written to the store.
 */
package com.obmeno.citizen.utils;

import android.content.SharedPreferences;

import com.obmeno.citizen.network.result.InnerAccessMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Holds no cached copies of stored values: every getter reads the SharedPreferences object
 * directly, so a value written through any other holder of the same store is seen on the next
 * read.
 */
@SuppressWarnings("unused")
public class Prefs {
    /**
     * The backing store for every accessor; getPrefs() returns this same reference, so methods
     * that use getPrefs() and methods that use the field directly read and write the same data.
     */
    private SharedPreferences prefs;
    /**
     * Each key string below is the name the value is stored under on disk; changing any of these
     * strings leaves earlier data unreachable, and the matching getter falls back to its default.
     */
    private String LANGUAGE = "language";
    private final String FIRST_LAUNCH_KEY = "first_launch";
    private final String IS_LOGGED = "is_logged";
    private final String IS_SOCIAL_LOGGED = "is_social_logged";
    private final String WELCOME_SCREEN_FLAG = "welcome_screen";
    private final String SESSION_ID = "session_id";
    private final String APP_MASTER_ID = "app_master_id";
    private final String USER_FIRSTNAME = "user_firstname";
    private final String USER_LASTNAME = "user_lastname";
    private final String USER_GENDER = "user_gender";
    private final String USER_AVATAR = "user_avatar";
    private final String USER_EMAIL = "user_email";
    private final String USER_ADDRESS = "user_address";
    private final String USER_ZONE_NAME = "user_zonename";
    private final String USER_WARD_NAME = "user_wardname";
    private final String USER_ZONE_ID = "user_zoneid";
    private final String USER_WARD_ID = "user_wardid";
    private final String USER_PROVIDER = "user_provider";
    private final String USER_ID = "user_id";
    private final String USER_ROLE = "user_role";
    private final String USER_RWA_VERIFIED = "user_rwa_verified";
    private final String USER_RWA_OFFICE_ID = "user_rwa_office_id";
    private final String USER_SWACHH_FEEDBACK = "user_swachh_feedback";
    private final String LAST_QUERIED_PAGE = "last_queried_page";
    private final String LAST_RECEIVED_PAGE = "last_received_page";
    private final String PAGES_COUNT = "pages_count";
    private final String LAST_UPDATED = "last_updated";
    private final String SAVED_TITLE = "saved_title";
    private final String SAVED_DESCRIPTION = "saved_description";
    private final String NO_ISSUES_DISPLAY = "no_issues_display";
    private final String TUTORIAL_SHOWN = "tutorial_shown";
    private final String GCM_REG_ID = "gcm_reg_id";
    private final String PROPERTY_APP_VERSION = "app_version";
    private final String LAST_UPGRADE_CALL = "last_upgrade_call";
    private final String LAST_RATING_CALL = "last_rating_call";
    private final String IS_APPLICATION_RATED = "is_application_rated";
    private final String IS_GPS_ATTENDANCE_ENABLE = "is_gps_attendance_enable";
    private final String PROFILE_MISSING_ALERT_ENABLE = "profile_missing_alert_enable";
    private final String IS_PHOTO_REQUIRED_CEATE_ISSUE = "is_photo_required_create_issue";
    private final String IS_ROAD_CHECKING_ENABLE = "is_road_checking_enable";
    private final String VIDEO_FOR_CITIZEN_ISSUE = "video_for_citizen_issue";
    private final String VIDEO_FOR_FIELD_REPORT = "video_for_field_report";
    private final String VIDEO_FOR_RCF = "video_for_rcf";
    private final String CATEGORY_UPGRADE_COUNT = "category_upgrade_count";
    private final String ISSUE_STATUS_UPGRADE_COUNT = "issue_status_upgrade_count";
    private final String DEPT_UPGRADE_COUNT = "department_upgrade_count";
    private final String ZONE_UPGRADE_COUNT = "zone_upgrade_count";
    private final String OFFICE_UPGRADE_COUNT = "office_upgrade_count";
    private final String CITIZEN_ACL_UPGRADE_COUNT = "citizen_acl_upgrade_count";
    private final String CHANNEL_UPGRADE_COUNT = "channel_upgrade_count";
    private final String RWA_OFFICE_UPGRADE_COUNT = "rwa_office_upgrade_count";
    private final String CHECKLIST_UPGRADE = "checklist_upgrade";
    private final String SWACHHSURVEKSHAN_UPGRADE = "swachta_que_upgrade";
    private final String JURISDICTION_UPGRADE = "juridiction_upgrade";
    /**
     * The trailing space is part of the stored key, so trimming it would make a previously stored
     * value unreadable and the getter would return 0.
     */
    private final String LICENSE_TYPE_UPGRADE = "license_type_upgrade ";
    /**
     * Stored as an opaque string; unlike the menu list, no JSON conversion happens here, so the
     * caller builds and parses the text.
     */
    private final String JURISDICTION_LIST = "juridiction_list";
    private final String TUTORIAL_POINT2_SHOWN = "tutorial_point2_shown";
    /**
     * Holds the Gson-serialised JSON of a List<InnerAccessMenu>; only getMenuList and setMenuList
     * touch this key.
     */
    private String MENU_LIST = "access_menu_list";

    private String USER_MOBILE_NUMBER_VERIFIED = "user_mobile_number_verified";
    private String USER_NEW_MOBILE_NUMBER = "user_new_mobile_number";
    private String USER_MOBILE_NUMBER_EDITED_VERIFIED = "user_mobile_number_edited_verified";
    private String USER_MOBILE_NUMBER = "user_mobile_number";
    /**
     * The three weather keys together form a small cache: a call time as a long, plus the
     * temperature and city name as strings.
     */
    private String LAST_WEATHER_API_TIMESTAMP = "lastweathercalltime";
    private String LAST_WEATHER_API_TEMP = "lastweatherTemp";
    private String LAST_WEATHER_API_CityName = "lastweatherCityName";

    private final String FACEID = "face_id";

    private final String SELF_FOLLOW_UP_ID = "self_follow_up_id";
    private final String SELF_FOLLOW_UP_NAME = "self_follow_up_name";
    private final String SELF_FOLLOW_UP_GENDER = "self_follow_up_gender";
    private final String SELF_FOLLOW_UP_AGE = "self_follow_up_age";
    private final String SELF_FOLLOW_UP_DATE = "self_follow_up_date";
    private final String SELF_FOLLOW_UP_NEXT_SAMPLE_DATE = "next_sample_date";
    private final String SELF_FOLLOW_UP_ADDRESS = "self_follow_up_address";

    /**
     * The uppercase string is the exact stored key and has to stay as written to keep reading
     * earlier values.
     */
    private final String ISQUARANTINEPATIENT = "IS_QUARANTINE_PATIENT";
    private final String IS_PLACES_ENABLED = "is_places_enabled";
    private final String HOME_QUARANTINE = "home_quarantine";

    private String CONTACT1_SOS = "contact1_sos";
    private String CONTACT2_SOS = "contact2_sos";
    private String CONTACT3_SOS = "contact3_sos";
    private String CONTACT4_SOS = "contact4_sos";
    private String SECURITY_CODE = "security_code";
    /**
     * Static, unlike the other keys, but it is used like the rest: as a plain key name for an int
     * value.
     */
    private static final String ISSUE_SORT_TYPE = "issue_sort_type";


    /**
     * Lives only in memory; each new Prefs instance starts at false, and the value is neither
     * persisted nor shared with other instances.
     */
    private boolean isLocationPermissionDeniedBefore = false;


    /**
     * Stores the given reference without checking it; with a null store, every accessor except the
     * location-permission pair throws NullPointerException.
     */
    public Prefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Exposes the underlying store, so callers can read or edit keys this class has no accessor
     * for.
     */
    public SharedPreferences getPrefs() {
        return prefs;
    }


    /**
     * Returns the empty string when nothing has been stored under this key.
     */
    public String getAPP_MASTER_ID() {
        return getPrefs().getString(APP_MASTER_ID, "");
    }

    /**
     * commit() writes synchronously before returning; its boolean success result is not passed
     * back, and every setter in this class follows the same pattern.
     */
    public void setAPP_MASTER_ID(String value) {
        getPrefs().edit().putString(APP_MASTER_ID, value).commit();
    }

    /**
     * Falls back to "en" until setLanguage has stored a value.
     */
    public String getLanguage() {
        return getPrefs().getString(LANGUAGE, "en");
    }

    public void setLanguage(String value) {
        getPrefs().edit().putString(LANGUAGE, value).commit();
    }

    /**
     * Defaults to true, so this reads as set until setWelcomeScreenFlag(false) is stored.
     */
    public boolean getWelcomeScreenFlag() {
        return prefs.getBoolean(WELCOME_SCREEN_FLAG, true);
    }

    public void setWelcomeScreenFlag(boolean value) {
        prefs.edit().putBoolean(WELCOME_SCREEN_FLAG, value).commit();
    }

    /**
     * Defaults to true on a fresh store; it only becomes false after setFirstLaunch(false).
     */
    public boolean isFirstLaunch() {
        return prefs.getBoolean(FIRST_LAUNCH_KEY, true);
    }

    public void setFirstLaunch(boolean value) {
        prefs.edit().putBoolean(FIRST_LAUNCH_KEY, value).commit();
    }

    /**
     * This and the video, GPS-attendance and profile-alert flags below all default to false until
     * a value is stored.
     */
    public boolean isRoadCheckingEnable() {
        return prefs.getBoolean(IS_ROAD_CHECKING_ENABLE, false);
    }

    public void setRoadCheckingEnable(boolean value) {
        prefs.edit().putBoolean(IS_ROAD_CHECKING_ENABLE, value).commit();
    }

    public boolean isVideo_for_rcf() {
        return prefs.getBoolean(VIDEO_FOR_RCF, false);
    }

    public void setVideo_for_rcf(boolean value) {
        prefs.edit().putBoolean(VIDEO_FOR_RCF, value).commit();
    }

    public boolean isVideo_for_field_report() {
        return prefs.getBoolean(VIDEO_FOR_FIELD_REPORT, false);
    }

    public void setVideo_for_field_report(boolean value) {
        prefs.edit().putBoolean(VIDEO_FOR_FIELD_REPORT, value).commit();
    }

    public boolean isVideo_for_citizen_issue() {
        return prefs.getBoolean(VIDEO_FOR_CITIZEN_ISSUE, false);
    }

    public void setVideo_for_citizen_issue(boolean value) {
        prefs.edit().putBoolean(VIDEO_FOR_CITIZEN_ISSUE, value).commit();
    }


    public boolean isGpsAttendanceEnable() {
        return prefs.getBoolean(IS_GPS_ATTENDANCE_ENABLE, false);
    }

    public void setGpsAttendanceEnable(boolean value) {
        prefs.edit().putBoolean(IS_GPS_ATTENDANCE_ENABLE, value).commit();
    }

    public boolean isProfileMissingAlertEnable() {
        return prefs.getBoolean(PROFILE_MISSING_ALERT_ENABLE, false);
    }

    public void setProfileMissingAlertEnable(boolean value) {
        prefs.edit().putBoolean(PROFILE_MISSING_ALERT_ENABLE, value).commit();
    }

    /**
     * Defaults to true, unlike the neighbouring feature flags, so a photo counts as required until
     * false is stored.
     */
    public boolean isPhotoRequiredCreateIssue() {
        return prefs.getBoolean(IS_PHOTO_REQUIRED_CEATE_ISSUE, true);
    }

    public void setIsPhotoRequiredCreateIssue(boolean value) {
        prefs.edit().putBoolean(IS_PHOTO_REQUIRED_CEATE_ISSUE, value).commit();
    }

    /**
     * Returns true when the key was never written, so only an explicit setApplicationRated(false)
     * makes this false.
     */
    public boolean isApplicationRated() {
        return prefs.getBoolean(IS_APPLICATION_RATED, true);
    }

    public void setApplicationRated(boolean value) {
        prefs.edit().putBoolean(IS_APPLICATION_RATED, value).commit();
    }

    /**
     * Defaults to false; stored independently of the session id, so the two can disagree if only
     * one is updated.
     */
    public boolean isLogged() {
        return prefs.getBoolean(IS_LOGGED, false);
    }

    public void setLogged(boolean value) {
        prefs.edit().putBoolean(IS_LOGGED, value).commit();
    }

    public boolean isSocialLogged() {
        return prefs.getBoolean(IS_SOCIAL_LOGGED, false);
    }

    public void setSocialLogged(boolean value) {
        prefs.edit().putBoolean(IS_SOCIAL_LOGGED, value).commit();
    }

    /**
     * Returns the empty string when no session id has been stored.
     */
    public String getSessionId() {
        return prefs.getString(SESSION_ID, "");
    }

    public void setSessionId(String value) {
        prefs.edit().putString(SESSION_ID, value).commit();
    }

    /**
     * Lowercases before storing, so "Male" is saved as "male" and getUserGender never returns the
     * original casing; a null value throws at toLowerCase before anything is written.
     */
    public void setUserGender(String value) {
        prefs.edit().putString(USER_GENDER, value.toLowerCase()).commit();
    }

    public String getUserGender() {
        return prefs.getString(USER_GENDER, "");
    }

    public void setUserFirstname(String value) {
        prefs.edit().putString(USER_FIRSTNAME, value).commit();
    }

    public String getUserFirstname() {
        return prefs.getString(USER_FIRSTNAME, "");
    }

    public void setUserLastname(String value) {
        prefs.edit().putString(USER_LASTNAME, value).commit();
    }

    public String getUserLastname() {
        return prefs.getString(USER_LASTNAME, "");
    }

    public void setUserAvatar(String value) {
        prefs.edit().putString(USER_AVATAR, value).commit();
    }

    public String getUserAvatar() {
        return prefs.getString(USER_AVATAR, "");
    }

    public void setUserEmail(String value) {
        prefs.edit().putString(USER_EMAIL, value).commit();
    }

    /**
     * Returns the empty string until setUserProvider has stored a non-null value.
     */
    public String getUserProvider() {
        return prefs.getString(USER_PROVIDER, "");
    }

    public void setUserAddress(String value) {
        prefs.edit().putString(USER_ADDRESS, value).commit();
    }

    public String getUserAddress() {
        return prefs.getString(USER_ADDRESS, "");
    }

    public void setUserZoneName(String value) {
        prefs.edit().putString(USER_ZONE_NAME, value).commit();
    }

    public String getUserZoneName() {
        return prefs.getString(USER_ZONE_NAME, "");
    }

    public void setUserZoneId(String value) {
        prefs.edit().putString(USER_ZONE_ID, value).commit();
    }

    public String getUserZoneId() {
        return prefs.getString(USER_ZONE_ID, "");
    }

    public void setUserWardId(String value) {
        prefs.edit().putString(USER_WARD_ID, value).commit();
    }

    public String getUserWardId() {
        return prefs.getString(USER_WARD_ID, "");
    }

    public void setUserWardName(String value) {
        prefs.edit().putString(USER_WARD_NAME, value).commit();
    }

    public String getUserWardName() {
        return prefs.getString(USER_WARD_NAME, "");
    }

    /**
     * A null value is skipped and the previous provider stays stored; in the other string setters,
     * putString with null removes the key, so their getters return the empty-string default again.
     */
    public void setUserProvider(String value) {
        if (value != null) {
            prefs.edit().putString(USER_PROVIDER, value).commit();
        }
    }

    public String getUserEmail() {
        return prefs.getString(USER_EMAIL, "");
    }

    public void setUserID(String value) {
        prefs.edit().putString(USER_ID, value).commit();
    }

    public String getUserID() {
        return prefs.getString(USER_ID, "");
    }

    /**
     * The upgrade counters here and below are separate int keys, each defaulting to 0 before its
     * first write.
     */
    public void setCategoryUpgradeCount(int value) {
        prefs.edit().putInt(CATEGORY_UPGRADE_COUNT, value).commit();
    }

    public int getCategoryUpgradeCount() {
        return prefs.getInt(CATEGORY_UPGRADE_COUNT, 0);
    }

    public void setIssueStatusUpgradeCount(int value) {
        prefs.edit().putInt(ISSUE_STATUS_UPGRADE_COUNT, value).commit();
    }

    public int getIssueStatusUpgradeCount() {
        return prefs.getInt(ISSUE_STATUS_UPGRADE_COUNT, 0);
    }

    public void setZoneUpgradeCount(int value) {
        prefs.edit().putInt(ZONE_UPGRADE_COUNT, value).commit();
    }

    public int getZoneUpgradeCount() {
        return prefs.getInt(ZONE_UPGRADE_COUNT, 0);
    }

    public void setOfficeUpgradeCount(int value) {
        prefs.edit().putInt(OFFICE_UPGRADE_COUNT, value).commit();
    }

    public int getOfficeUpgradeCount() {
        return prefs.getInt(OFFICE_UPGRADE_COUNT, 0);
    }

    public void setCitizenAclUpgradeCount(int value) {
        prefs.edit().putInt(CITIZEN_ACL_UPGRADE_COUNT, value).commit();
    }

    public int getCitizenAclUpgradeCount() {
        return prefs.getInt(CITIZEN_ACL_UPGRADE_COUNT, 0);
    }

    /**
     * Same int-with-default-0 pattern as the other upgrade counters, under its own key.
     */
    public void setCHECKLIST_UPGRADE(int value) {
        prefs.edit().putInt(CHECKLIST_UPGRADE, value).commit();
    }

    public int getCHECKLIST_UPGRADE() {
        return prefs.getInt(CHECKLIST_UPGRADE, 0);
    }

    public void setSWACHHSURVEKSHAN_UPGRADE(int value) {
        prefs.edit().putInt(SWACHHSURVEKSHAN_UPGRADE, value).commit();
    }

    public int getSWACHHSURVEKSHAN_UPGRADE() {
        return prefs.getInt(SWACHHSURVEKSHAN_UPGRADE, 0);
    }

    public void setJurisdictionUpgrade(int value) {
        prefs.edit().putInt(JURISDICTION_UPGRADE, value).commit();
    }

    public int getJurisdictionUpgrade() {
        return prefs.getInt(JURISDICTION_UPGRADE, 0);
    }

    public void setLicenseTypeUpgrade(int value) {
        prefs.edit().putInt(LICENSE_TYPE_UPGRADE, value).commit();
    }

    public int getLicenseTypeUpgrade() {
        return prefs.getInt(LICENSE_TYPE_UPGRADE, 0);
    }

    /**
     * Stores the text exactly as given; a null removes the key, so getJurisdictionList returns ""
     * afterwards.
     */
    public void setJurisdictionList(String value) {
        prefs.edit().putString(JURISDICTION_LIST, value).commit();
    }

    public String getJurisdictionList() {
        return prefs.getString(JURISDICTION_LIST, "");
    }

    /**
     * Defaults to 0 when no role has been stored.
     */
    public void setUserRole(int value) {
        prefs.edit().putInt(USER_ROLE, value).commit();
    }

    public int getUserRole() {
        return prefs.getInt(USER_ROLE, 0);
    }

    public void setLastQueriedPage(int value) {
        prefs.edit().putInt(LAST_QUERIED_PAGE, value).commit();
    }

    /**
     * Defaults to 1, while the last received page defaults to 0, so on a fresh store the queried
     * page is one ahead of the received page.
     */
    public int getLastQueriedPage() {
        return prefs.getInt(LAST_QUERIED_PAGE, 1);
    }

    public void setLastReceivedPage(int value) {
        prefs.edit().putInt(LAST_RECEIVED_PAGE, value).commit();
    }

    public int getLastReceivedPage() {
        return prefs.getInt(LAST_RECEIVED_PAGE, 0);
    }

    public void setPagesCount(int value) {
        prefs.edit().putInt(PAGES_COUNT, value).commit();
    }

    public int getPagesCount() {
        return prefs.getInt(PAGES_COUNT, 0);
    }

    /**
     * Stored as an int, not a long, and defaults to 0.
     */
    public void setLastUpdated(int value) {
        prefs.edit().putInt(LAST_UPDATED, value).commit();
    }

    public int getLastUpdated() {
        return prefs.getInt(LAST_UPDATED, 0);
    }

    public void setSavedTitle(String value) {
        prefs.edit().putString(SAVED_TITLE, value).commit();
    }

    public String getSavedTitle() {
        return prefs.getString(SAVED_TITLE, "");
    }

    /**
     * Returns 0 when no version has been stored yet.
     */
    public int getAppVersion() {
        return prefs.getInt(PROPERTY_APP_VERSION, 0);
    }

    public void setAppVersion(int value) {
        prefs.edit().putInt(PROPERTY_APP_VERSION, value).commit();
    }

    /**
     * This and the rating-call value are longs that default to 0 when never written.
     */
    public long getLastUpgradeCall() {
        return prefs.getLong(LAST_UPGRADE_CALL, 0);
    }

    public void setLastUpgradeCall(long value) {
        prefs.edit().putLong(LAST_UPGRADE_CALL, value).commit();
    }

    public long getLastRatingCall() {
        return prefs.getLong(LAST_RATING_CALL, 0);
    }

    public void setLastRatingCall(long value) {
        prefs.edit().putLong(LAST_RATING_CALL, value).commit();
    }

    /**
     * Returns the empty string when no registration id has been stored.
     */
    public String getGCMRegistrationID() {
        return prefs.getString(GCM_REG_ID, "");
    }

    public void setGCMRegistrationID(String value) {
        prefs.edit().putString(GCM_REG_ID, value).commit();
    }

    public void setSavedDescription(String value) {
        prefs.edit().putString(SAVED_DESCRIPTION, value).commit();
    }

    public String getSavedDescription() {
        return prefs.getString(SAVED_DESCRIPTION, "");
    }

    public boolean isNoIssuesDisplay() {
        return prefs.getBoolean(NO_ISSUES_DISPLAY, false);
    }

    public void setNoIssuesDisplay(boolean value) {
        prefs.edit().putBoolean(NO_ISSUES_DISPLAY, value).commit();
    }

    public boolean isTutorialShown() {
        return prefs.getBoolean(TUTORIAL_SHOWN, false);
    }

    public void setTutorialShown(boolean value) {
        prefs.edit().putBoolean(TUTORIAL_SHOWN, value).commit();
    }


    /**
     * True when the stored counter is a multiple of 4, including 0 when never set: 0 and 4 give
     * true, while 1, 2 and 3 give false. Java's remainder keeps the sign, so -4 gives true and -1
     * gives false. Reads the same key as getTutorialPoint2Shown.
     */
    public boolean isTutorialPoint2Shown() {
        return prefs.getLong(TUTORIAL_POINT2_SHOWN, 0) % 4 == 0;
    }


    /**
     * Stores the raw counter as given; nothing here increments it. A caller that stores get plus
     * one each time makes isTutorialPoint2Shown true on every fourth value.
     */
    public void setTutorialPoint2Shown(long value) {
        prefs.edit().putLong(TUTORIAL_POINT2_SHOWN, value).commit();
    }

    public long getTutorialPoint2Shown() {
        return prefs.getLong(TUTORIAL_POINT2_SHOWN, 0);
    }

    /**
     * The current mobile number; a pending replacement is kept separately under the
     * new-mobile-number key.
     */
    public void setUserMobileNumber(String value) {
        prefs.edit().putString(USER_MOBILE_NUMBER, value).commit();
    }

    public String getUserMobileNumber() {
        return prefs.getString(USER_MOBILE_NUMBER, "");
    }

    /**
     * Verification of the current number and of an edited number are separate flags, and both
     * default to false.
     */
    public void setUserMobileNumberVerified(boolean value) {
        prefs.edit().putBoolean(USER_MOBILE_NUMBER_VERIFIED, value).commit();
    }

    public boolean isUserMobileNumberVerified() {
        return prefs.getBoolean(USER_MOBILE_NUMBER_VERIFIED, false);
    }

    public void setUserNewMobileNumber(String value) {
        prefs.edit().putString(USER_NEW_MOBILE_NUMBER, value).commit();
    }

    public String getUserNewMobileNumber() {
        return prefs.getString(USER_NEW_MOBILE_NUMBER, "");
    }

    public void setUserMobileNumberEditedVerified(boolean value) {
        getPrefs().edit().putBoolean(USER_MOBILE_NUMBER_EDITED_VERIFIED, value).commit();
    }

    public boolean isUserMobileNumberEditedVerified() {
        return getPrefs().getBoolean(USER_MOBILE_NUMBER_EDITED_VERIFIED, false);
    }

    /**
     * Returns 0 when no weather call time has been stored; the temperature and city getters below
     * return "" in the same case.
     */
    public long getLastWeatherApiTime() {
        return prefs.getLong(LAST_WEATHER_API_TIMESTAMP, 0);
    }

    public void setLastWeatherApiTime(long value) {
        prefs.edit().putLong(LAST_WEATHER_API_TIMESTAMP, value).commit();
    }

    public String getLastWeatherApiTemp() {
        return prefs.getString(LAST_WEATHER_API_TEMP, "");
    }

    public void setLastWeatherApiTemp(String value) {
        prefs.edit().putString(LAST_WEATHER_API_TEMP, value).commit();
    }

    public String getLastWeatherApiCity() {
        return prefs.getString(LAST_WEATHER_API_CityName, "");
    }

    public void setLastWeatherApiCity(String value) {
        prefs.edit().putString(LAST_WEATHER_API_CityName, value).commit();
    }

    /**
     * Reads the in-memory field only, so it returns false again in any fresh Prefs instance.
     */
    public boolean isLocationPermissionDeniedBefore() {
        return isLocationPermissionDeniedBefore;
    }

    public void setIsLocationPermissionDeniedBefore(boolean isLocationPermissionDeniedBefore) {
        this.isLocationPermissionDeniedBefore = isLocationPermissionDeniedBefore;
    }

    /**
     * Uses getPrefs() rather than the field, which is the same store, so the behaviour is
     * identical to the other counters.
     */
    public void setDepartmentUpgradeCount(int value) {
        getPrefs().edit().putInt(DEPT_UPGRADE_COUNT, value).commit();
    }

    public int getDepartmentUpgradeCount() {
        return getPrefs().getInt(DEPT_UPGRADE_COUNT, 0);
    }

    /**
     * The getter for this counter appears further down, after the RWA office counter pair.
     */
    public void setChannelUpgradeCount(int value) {
        getPrefs().edit().putInt(CHANNEL_UPGRADE_COUNT, value).commit();
    }


    public void setRwaOfficeUpgradeCount(int value) {
        getPrefs().edit().putInt(RWA_OFFICE_UPGRADE_COUNT, value).commit();
    }

    public int getRwaOfficeUpgradeCount() {
        return getPrefs().getInt(RWA_OFFICE_UPGRADE_COUNT, 0);
    }


    public int getChannelUpgradeCount() {
        return getPrefs().getInt(CHANNEL_UPGRADE_COUNT, 0);
    }


    /**
     * Defaults to false; stored independently of the RWA office id below.
     */
    public void setUserRWAVerified(boolean value) {
        prefs.edit().putBoolean(USER_RWA_VERIFIED, value).commit();
    }

    public boolean isUserRWAVerified() {
        return prefs.getBoolean(USER_RWA_VERIFIED, false);
    }


    /**
     * The getter is isUserSwachhFeedbackDone and defaults to false.
     */
    public void setUserSwachhFeedback(boolean value) {
        prefs.edit().putBoolean(USER_SWACHH_FEEDBACK, value).commit();
    }

    public boolean isUserSwachhFeedbackDone() {
        return prefs.getBoolean(USER_SWACHH_FEEDBACK, false);
    }


    /**
     * Returns the empty string when no office id has been stored.
     */
    public String getUserRWAOfficeId() {
        return prefs.getString(USER_RWA_OFFICE_ID, "");
    }


    public void setUserRWAOfficeId(String value) {
        prefs.edit().putString(USER_RWA_OFFICE_ID, value).commit();
    }


    /**
     * Returns null when the key is absent, either never stored or cleared by setMenuList(null). An
     * empty stored list "[]" comes back as an empty list instead. Each call parses afresh into a
     * new list, so edits to the result persist only through setMenuList. Malformed JSON makes Gson
     * throw JsonSyntaxException.
     */
    public List<InnerAccessMenu> getMenuList() {
        Gson gson = new Gson();

        String json = prefs.getString(MENU_LIST, null);

        if (json == null) {
            return null;
        }

        // The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
        // builds InnerAccessMenu objects rather than generic maps.
        Type type = new TypeToken<List<InnerAccessMenu>>() {
        }.getType();

        return gson.fromJson(json, type);
    }

    /**
     * A null list writes null, which removes the key and makes getMenuList return null. Any other
     * list is fully serialised, replacing the previous JSON.
     */
    public void setMenuList(List<InnerAccessMenu> list) {
        if (list == null) {
            prefs.edit().putString(MENU_LIST, null).commit();
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            prefs.edit().putString(MENU_LIST, json).commit();
        }
    }


    /**
     * Four independent contact slots, each under its own key; storing null in a slot removes it,
     * so its getter returns "".
     */
    public void setSOSMobileNumber1(String value) {
        prefs.edit().putString(CONTACT1_SOS, value).commit();
    }

    public void setSOSMobileNumber2(String value) {
        prefs.edit().putString(CONTACT2_SOS, value).commit();
    }

    public void setSOSMobileNumber3(String value) {
        prefs.edit().putString(CONTACT3_SOS, value).commit();
    }

    public void setSOSMobileNumber4(String value) {
        prefs.edit().putString(CONTACT4_SOS, value).commit();
    }


    public String getSOSMobileNumber1() {
        return prefs.getString(CONTACT1_SOS, "");
    }

    public String getSOSMobileNumber2() {
        return prefs.getString(CONTACT2_SOS, "");
    }

    public String getSOSMobileNumber3() {
        return prefs.getString(CONTACT3_SOS, "");
    }

    public String getSOSMobileNumber4() {
        return prefs.getString(CONTACT4_SOS, "");
    }


    /**
     * Stores the code as given, with no transformation, in the same store as every other value.
     */
    public void setSecurityCode(String value) {
        prefs.edit().putString(SECURITY_CODE, value).commit();
    }

    public String getSecurityCode() {
        return prefs.getString(SECURITY_CODE, "");
    }

    /**
     * Defaults to 0 when no sort type has been stored.
     */
    public int getIssueSortType() {
        return prefs.getInt(ISSUE_SORT_TYPE, 0);
    }

    public void setIssueSortType(int value) {
        prefs.edit().putInt(ISSUE_SORT_TYPE, value).commit();
    }

    /**
     * Returns the empty string when no face id has been stored; the setter writes through the
     * field to the same store.
     */
    public String getFaceID() {
        return getPrefs().getString(FACEID, "");
    }

    public void setFaceId(String value) {
        prefs.edit().putString(FACEID, value).commit();
    }

    /**
     * Defaults to false; stored under the uppercase key declared above.
     */
    public boolean getIsQuarantinePatient() {
        return getPrefs().getBoolean(ISQUARANTINEPATIENT, false);
    }

    public void setIsQuarantinePatient(boolean value) {
        prefs.edit().putBoolean(ISQUARANTINEPATIENT, value).commit();
    }


    /**
     * The follow-up name, gender, age, dates and address are all plain strings that default to "",
     * each with a setter under the matching key.
     */
    public String getSelfFollowUpName() {
        return getPrefs().getString(SELF_FOLLOW_UP_NAME, "");
    }

    public void setgetSelfFollowUpName(String value) {
        prefs.edit().putString(SELF_FOLLOW_UP_NAME, value).commit();
    }


    public String getSelfFollowUpGender() {
        return getPrefs().getString(SELF_FOLLOW_UP_GENDER, "");
    }

    public void setgetSelfFollowUpGender(String value) {
        prefs.edit().putString(SELF_FOLLOW_UP_GENDER, value).commit();
    }

    /**
     * The age is kept as a string, so no numeric parsing or range check happens here.
     */
    public String getSelfFollowUpAge() {
        return getPrefs().getString(SELF_FOLLOW_UP_AGE, "");
    }

    public void setgetSelfFollowUpAge(String value) {
        prefs.edit().putString(SELF_FOLLOW_UP_AGE, value).commit();
    }

    public String getSelfFollowUpDate() {
        return getPrefs().getString(SELF_FOLLOW_UP_DATE, "");
    }

    public void setgetSelfFollowUpDate(String value) {
        prefs.edit().putString(SELF_FOLLOW_UP_DATE, value).commit();
    }

    /**
     * The next sample date uses a key without the self-follow-up prefix, unlike the other
     * follow-up fields.
     */
    public String getSelfFollowUpNextDate() {
        return getPrefs().getString(SELF_FOLLOW_UP_NEXT_SAMPLE_DATE, "");
    }

    public void setSelfFollowUpNextDate(String value) {
        prefs.edit().putString(SELF_FOLLOW_UP_NEXT_SAMPLE_DATE, value).commit();
    }

    public String getSelfFollowUpAddress() {
        return getPrefs().getString(SELF_FOLLOW_UP_ADDRESS, "");
    }

    public void setgetSelfFollowUpAddress(String value) {
        prefs.edit().putString(SELF_FOLLOW_UP_ADDRESS, value).commit();
    }


    /**
     * The follow-up id is an int that defaults to 0 when never stored.
     */
    public int getSelfFollowUpId() {
        return getPrefs().getInt(SELF_FOLLOW_UP_ID, 0);
    }

    public void setgetSelfFollowUpId(int value) {
        prefs.edit().putInt(SELF_FOLLOW_UP_ID, value).commit();
    }


    /**
     * An int value, not a boolean, that defaults to 0.
     */
    public int gethomeQuarantine() {
        return getPrefs().getInt(HOME_QUARANTINE, 0);
    }

    public void setHomeQuarantine(int value) {
        prefs.edit().putInt(HOME_QUARANTINE, value).commit();
    }


    /**
     * Defaults to false until setIsPlacesEnabled stores a value.
     */
    public boolean getIsPlacesEnabled() {
        return getPrefs().getBoolean(IS_PLACES_ENABLED, false);
    }

    public void setIsPlacesEnabled(boolean value) {
        prefs.edit().putBoolean(IS_PLACES_ENABLED, value).commit();
    }


}
