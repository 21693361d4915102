// Stand-in for Google Maps' Polygon: a polygon held in a GoogleMap's memory; nothing is drawn
// (no Play services host here).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polygon {
    private final List<LatLng> points;
    private int fillColor;
    private Object tag;

    /** Made by GoogleMap.addPolygon. */
    public Polygon(PolygonOptions options) {
        this.points = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
        this.fillColor = options.getFillColor();
    }

    /** The outline, for a test to check what the app drew. */
    public List<LatLng> getPoints() {
        return points;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** For a test to check what the app drew. */
    public Object getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "Polygon{points=" + points.size() + ", fillColor=" + fillColor + ", tag=" + tag + "}";
    }
}
