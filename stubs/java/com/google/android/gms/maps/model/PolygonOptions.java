// Stand-in for Google Maps' PolygonOptions: the outline and colours of a polygon added to a
// GoogleMap (no Play services host here).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int fillColor;
    /**
     * Both default to 0 here; in Google Maps the stroke defaults to black, 10 pixels wide.
     */
    private int strokeColor;
    private float strokeWidth;
    private boolean geodesic;

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public PolygonOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    List<LatLng> getPoints() {
        return points;
    }

    int getFillColor() {
        return fillColor;
    }

    @Override
    public String toString() {
        return "PolygonOptions{points=" + points.size() + ", fillColor=" + fillColor + ", strokeColor=" + strokeColor
                + ", strokeWidth=" + strokeWidth + ", geodesic=" + geodesic + "}";
    }
}
