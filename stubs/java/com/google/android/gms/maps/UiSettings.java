// Stand-in for Google Maps' UiSettings: which map controls and gestures are on; kept, nothing is
// drawn (no Play services host here).
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mapToolbarEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean zoomControlsEnabled;
    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
        rotateGesturesEnabled = enabled;
    }

    @Override
    public String toString() {
        return "UiSettings{mapToolbar=" + mapToolbarEnabled + ", rotateGestures=" + rotateGesturesEnabled
                + ", zoomControls=" + zoomControlsEnabled + ", allGestures=" + allGesturesEnabled + "}";
    }
}
