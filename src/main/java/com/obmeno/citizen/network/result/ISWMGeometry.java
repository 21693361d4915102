package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The outline of a waste collection region (ward or route) as the ISWM server sends it: a GeoJSON
 * feature collection under "geometry_json". The map screen gets a feature's geometry as an extra.
 */
public class ISWMGeometry implements Serializable {

    @Expose
    @SerializedName("geometry_json")
    private GeometryJson geometry_json;

    public GeometryJson getGeometry_json() {
        return geometry_json;
    }

    public static class GeometryJson implements Serializable {
        @Expose
        @SerializedName("features")
        private List<Feature> features;

        public List<Feature> getFeatures() {
            return features;
        }
    }

    public static class Feature implements Serializable {
        @Expose
        @SerializedName("geometry")
        private Shape geometry;

        public Shape getGeometry() {
            return geometry;
        }
    }

    /**
     * A GeoJSON polygon: rings of [longitude, latitude] pairs, the outer ring first.
     */
    public static class Shape implements Serializable {
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("coordinates")
        private List<List<List<Double>>> coordinates;

        public List<List<List<Double>>> getCoordinates() {
            return coordinates;
        }
    }
}
