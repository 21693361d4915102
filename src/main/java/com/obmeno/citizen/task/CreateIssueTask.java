/*
 * Creates a new issue report through WebService, optionally with a media file. Most of the report
 * data is set through setters beforehand: category, location, geocoder results, device details,
 * channel ids, zone and ward. The media path, description and crowd channel ids arrive as the
 * three execute parameters instead. The outcome is true only when the reply reports success, and
 * the reply is kept for getResult.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.Geocoder;
import com.obmeno.citizen.network.result.IssueDetailsResult;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;

public class CreateIssueTask extends NetworkTask {


    /**
     * Passed to WebService alongside the file; stays false unless setVideoPost(true) is called.
     */
    private boolean isVideoPost = false;
    private IssueDetailsResult result;
    private String date;
    private LatLng location;
    /**
     * category and subCategory default to 0 when never set, and 0 is then sent.
     */
    private int category;
    private int subCategory;
    private Geocoder.GeocoderResults geoResults;
    private String address;
    private String appVersion;
    private String OSVersion;
    private String devicemModel;
    private String manualAddress;
    private String channelIds;
    /**
     * These three are public and can also be assigned directly, unlike the other fields.
     */
    public String menuName;
    public String statutary_authority;
    public String assigned_user_id;
    private String zoneId;
    private String wardId;
    private String zoneName;
    private String wardName;

    public CreateIssueTask(Context context, NetworkTask.NetworkTaskListener networkTaskListener, String tag, boolean showProgressDialog) {
        super(context, tag, networkTaskListener, showProgressDialog);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The task must run with at least three parameters in this order: media path, description,
        // crowd channel ids. Fewer parameters throw ArrayIndexOutOfBoundsException here, before
        // the try.
        String imagePath = params[0];
        String description = params[1];
        String crowdChannelIds = params[2];

        try {
            File file = null;
            // A null path sends the issue with no file.
            if (imagePath != null)
                file = new File(imagePath);
            // The argument order must match WebService.createIssue; the zone and ward values go in
            // id, name, id, name order, not in field order.
            result = new WebService().createIssue(file, description, crowdChannelIds,
                    category, subCategory, location, geoResults, address, isVideoPost,
                    appVersion, OSVersion, devicemModel, date, manualAddress, channelIds,
                    menuName, statutary_authority, assigned_user_id, zoneId, zoneName, wardId, wardName);

            // A null reply and an unsuccessful reply both give false; exceptions are printed and
            // also give false.
            if (result != null && result.isSuccess()) {

                return true;
            }

            return false;
        } catch (NetworkException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public IssueDetailsResult getResult() {
        return result;
    }

    public boolean isVideoPost() {
        return isVideoPost;
    }

    public void setVideoPost(boolean videoPost) {
        isVideoPost = videoPost;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setSubCategory(int subCategory) {
        this.subCategory = subCategory;
    }

    public void setGeoResults(Geocoder.GeocoderResults geoResults) {
        this.geoResults = geoResults;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public void setDevicemModel(String devicemModel) {
        this.devicemModel = devicemModel;
    }

    public String getManualAddress() {
        return manualAddress;
    }

    public void setManualAddress(String manualAddress) {
        this.manualAddress = manualAddress;
    }

    public String getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(String channelIds) {
        this.channelIds = channelIds;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getStatutary_authority() {
        return statutary_authority;
    }

    public void setStatutary_authority(String statutary_authority) {
        this.statutary_authority = statutary_authority;
    }

    public String getAssigned_user_id() {
        return assigned_user_id;
    }

    public void setAssigned_user_id(String assigned_user_id) {
        this.assigned_user_id = assigned_user_id;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getWardId() {
        return wardId;
    }

    public void setWardId(String wardId) {
        this.wardId = wardId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }
}
