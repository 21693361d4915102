// Stand-in for Google Play services' PendingResult: a result that is already there and is handed to
// the callback as soon as one is set (no Play services host here).
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
