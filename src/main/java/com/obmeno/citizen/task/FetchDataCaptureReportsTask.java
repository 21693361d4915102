/*
 * Loads one page of data-capture reports, filtered by zone and entity code, sorted by distance and
 * sent with an optional location. After a reply arrives, the total page count and the page just
 * fetched are saved in the app's shared Prefs for other code to read. The task's outcome is the
 * reply's success flag.
 */
package com.obmeno.citizen.task;

import android.content.Context;
import android.location.Location;

import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.FetchDatacaptureReportsResult;
import com.obmeno.citizen.utils.Prefs;

public class FetchDataCaptureReportsTask extends NetworkTask {

    private String zoneId;
    private String sort;
    private String data_capture_entity_code;
    /**
     * Pages start at 1; set the wanted page with setPage before each run.
     */
    private int page = 1;

    private FetchDatacaptureReportsResult result;

    private Location location;

    public FetchDataCaptureReportsTask(Context context, String tag,
                                       NetworkTaskListener NetworkTaskListener, boolean showProgressDialog) {
        super(context, tag, NetworkTaskListener, showProgressDialog);

        // The sort order is always "distance", because no setter changes it.
        sort = "distance";
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            result = new WebService().getCaptureReports(sort, zoneId, data_capture_entity_code, page, location);

        } catch (NetworkException e) {
            e.printStackTrace();
        }

        // nothing to store when the request failed
        if (result == null) {
            return false;
        }

        // Prefs are written before isSuccess is checked, so an unsuccessful reply still overwrites
        // the saved page count and last page.
        Prefs prefs = UMApp.getApp().getPrefs();

        prefs.setPagesCount(result.getTotalPages());
        // For example, fetching page 2 of a reply whose total is 5 stores a pages count of 5 and a
        // last received page of 2.
        prefs.setLastReceivedPage(page);

        return result.isSuccess();
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getData_capture_entity_code() {
        return data_capture_entity_code;
    }

    public void setData_capture_entity_code(String data_capture_entity_code) {
        this.data_capture_entity_code = data_capture_entity_code;
    }

    public FetchDatacaptureReportsResult getResult() {
        return result;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
