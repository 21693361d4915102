// Stand-in for Google Maps' BitmapDescriptor: names a marker image; nothing is drawn
// (no Play services host here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final String description;

    BitmapDescriptor(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{" + description + "}";
    }
}
