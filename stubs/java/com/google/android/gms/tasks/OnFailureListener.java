// Stand-in for Google Play services' OnFailureListener: called with a Task's failure
// (no Play services host here).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
