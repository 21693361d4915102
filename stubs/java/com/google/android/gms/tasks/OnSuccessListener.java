// Stand-in for Google Play services' OnSuccessListener: called with a Task's result
// (no Play services host here).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
