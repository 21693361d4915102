// Stand-in for Google Maps' Projection: converts between positions and map view pixels for the
// camera at the time it was taken (no Play services host here; Web Mercator, no tilt or bearing).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        double scale = Mercator.scale(camera.zoom);
        double x = (Mercator.x(location.longitude) - Mercator.x(camera.target.longitude)) * scale + width / 2.0;
        double y = (Mercator.y(location.latitude) - Mercator.y(camera.target.latitude)) * scale + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = Mercator.scale(camera.zoom);
        double x = Mercator.x(camera.target.longitude) + (point.x - width / 2.0) / scale;
        double y = Mercator.y(camera.target.latitude) + (point.y - height / 2.0) / scale;
        return new LatLng(Mercator.latitude(y), Mercator.longitude(x));
    }
}
