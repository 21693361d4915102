package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.WeatherResult;
import com.google.gson.Gson;

/**
 * Fetches the current weather of the set city and keeps the answer as "weather_response", which
 * the home menu shows again for ten minutes. The constructor passes no listener, so call
 * setListener before executing.
 */
public class GetWeatherTask extends NetworkTask {
    private WeatherResult result;
    private String appId;
    private String cityId;
    private String units;

    public GetWeatherTask(Context context, String message, boolean showProgress) {
        super(context, message, null, showProgress);
    }

    public void setListener(NetworkTaskListener networkTaskListener) {
        this.networkTaskListener = networkTaskListener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            result = new WebService().getWeather(appId, cityId, units);
            if (result.getCod() == 200) {
                UMApp.getApp().getPrefs().getPrefs().edit()
                        .putString("weather_response", new Gson().toJson(result)).apply();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public WeatherResult getResult() {
        return result;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setUnits(String units) {
        this.units = units;
    }
}
