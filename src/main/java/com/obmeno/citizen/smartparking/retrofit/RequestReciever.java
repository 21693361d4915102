package com.obmeno.citizen.smartparking.retrofit;

/**
 * What a BaseRequest hands back on the main thread: the data of a successful answer, the
 * server's refusal, or a call that never reached the server.
 */
public interface RequestReciever {
    void onSuccess(int requestCode, String message, Object data);

    void onFailure(int requestCode, String fieldName, String errorMessage);

    void onNetworkFailure(int requestCode, String errorMessage);
}
