// Stand-in for Google Maps' CameraUpdateFactory: camera moves to a position, a zoom level or a
// bounding box (no Play services host here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, current.zoom, current.tilt);
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, Mercator.clampZoom(zoom), current.tilt);
            }
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, Mercator.clampZoom(zoom), current.tilt);
            }
        });
    }

    /**
     * Centres the bounds and zooms so they fit the map view less padding on each side. Before the
     * map view has a size, only the centre changes.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                return fit(bounds, width, height, padding, current);
            }
        });
    }

    /** Like newLatLngBounds(bounds, padding), for an area of width x height pixels. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight) {
                return fit(bounds, width, height, padding, current);
            }
        });
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, CameraPosition current) {
        double west = Mercator.x(bounds.southwest.longitude);
        double east = Mercator.x(bounds.northeast.longitude);
        double north = Mercator.y(bounds.northeast.latitude);
        double south = Mercator.y(bounds.southwest.latitude);
        LatLng center = new LatLng(Mercator.latitude((north + south) / 2), Mercator.longitude((west + east) / 2));
        // With no size, only the centre moves; Google Maps instead throws IllegalStateException
        // when newLatLngBounds(bounds, padding) is applied before the map has been laid out.
        if (width <= 0 || height <= 0) {
            return new CameraPosition(center, current.zoom, current.tilt);
        }
        double availableWidth = Math.max(1, width - 2 * padding);
        double availableHeight = Math.max(1, height - 2 * padding);
        double zoom = Mercator.MAX_ZOOM;
        if (east > west) {
            zoom = Math.min(zoom, log2(availableWidth / Mercator.scale(0) / (east - west)));
        }
        if (south > north) {
            zoom = Math.min(zoom, log2(availableHeight / Mercator.scale(0) / (south - north)));
        }
        return new CameraPosition(center, Mercator.clampZoom((float) zoom), current.tilt);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
