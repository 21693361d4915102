/*
 * Loads parking sites near a latitude and longitude, both kept as strings, on a worker thread and
 * reports the result's success flag to the listener.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.ParkingInfoResult;

/**
 * Fetches the parking sites around the set position. The constructor passes no listener, so call
 * setListener before executing.
 */
public class GetParkingInfoTask extends NetworkTask {
    private ParkingInfoResult result;
    /**
     * Coordinates left unset are passed as null.
     */
    private String latitude;
    private String longitude;

    public GetParkingInfoTask(Context context, String message, boolean isCancelable) {
        super(context, message, null, isCancelable);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            result = new WebService().getParkingInfo(latitude, longitude);
            return result.isSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            // After any failure that throws, including a null answer whose isSuccess call throws,
            // result is replaced by an empty ParkingInfoResult, so getResult is non-null once that
            // path has run, while false still reaches the listener.
            result = new ParkingInfoResult();
        }
        return false;
    }

    public void setListener(NetworkTask.NetworkTaskListener networkTaskListener) {
        this.networkTaskListener = networkTaskListener;
    }

    public ParkingInfoResult getResult() {
        return result;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
