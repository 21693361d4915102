/*
 * Runs one parking call on the shared AsyncTask thread pool, parses the reply as JSON and picks
 * one listener method for it: onSuccess, onFailure or onNetworkFailure. It then posts that choice
 * to the main looper. A listener must be set through setBaseRequestListner before the answer
 * arrives, or the answer is dropped. getDataList then turns the data array into typed objects with
 * Gson.
 */
package com.obmeno.citizen.smartparking.retrofit;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One call to the smart parking server, made off the main thread. The answer is
 * {"status": true|false, "message": ..., "data": [...]}; the listener hears of it on the main
 * thread, with data as a JSONArray.
 */
public class BaseRequest {

    private final Activity activity;
    private RequestReciever requestReciever;

    public BaseRequest(Activity activity) {
        this.activity = activity;
    }

    public void setBaseRequestListner(RequestReciever requestReciever) {
        this.requestReciever = requestReciever;
    }

    public void callAPIPost(final int requestCode, final JsonObject jsonObject, final String methodName) {
        // Created on the calling thread but bound to the main looper, so the listener runs on the
        // UI thread whichever thread called.
        final Handler handler = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Runnable answer;
                try {
                    // A blocking call, so it stays inside this background runnable.
                    final JSONObject response = new JSONObject(new WebService().smartParking(methodName, jsonObject));
                    final String message = response.optString("message");
                    // optBoolean gives false when "status" is missing or not a boolean, so such
                    // answers go to onFailure with the server's message.
                    if (response.optBoolean("status")) {
                        answer = () -> requestReciever.onSuccess(requestCode, message, response.optJSONArray("data"));
                    } else {
                        // The server names no field, so fieldName is passed empty.
                        answer = () -> requestReciever.onFailure(requestCode, "", message);
                    }
                } catch (NetworkException | JSONException e) {
                    final String message = e.getMessage();
                    answer = () -> requestReciever.onNetworkFailure(requestCode, message);
                }
                // The lambda needs an effectively final copy, because answer is assigned in
                // several branches.
                final Runnable deliver = answer;
                handler.post(() -> {
                    // The listener is checked at delivery time, not at call time, and nothing is
                    // delivered once the activity is finishing.
                    if (requestReciever != null && !activity.isFinishing()) {
                        deliver.run();
                    }
                });
            }
        });
    }

    /** Each object of jsonArray read into clazz. */
    public <T> ArrayList<T> getDataList(JSONArray jsonArray, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        Gson gson = new Gson();
        // A null array gives an empty list instead of failing.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(gson.fromJson(jsonArray.optJSONObject(i).toString(), clazz));
        }
        return list;
    }
}
