/*
 * Gson fills this object from the subscribed-routes response; callers check isSuccess, read
 * getError on failure and otherwise walk getRoutes, where each entry pairs a route's ids and title
 * with a position. Unlike the other ISWM results here it is not Serializable, so it cannot go
 * whole into an Intent extra.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The waste collection routes the signed-in user has subscribed to, each with the position it was
 * subscribed for.
 */
public class ISWMSubscribedRouteResult {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("error")
    private InnerError error;
    @Expose
    @SerializedName("routes")
    private List<RoutesBean> routes;

    public boolean isSuccess() {
        return success;
    }

    public InnerError getError() {
        return error;
    }

    public List<RoutesBean> getRoutes() {
        return routes;
    }

    public static class RoutesBean {
        /**
         * Both _id and route_id are kept as text, even if the JSON sends a number.
         */
        @Expose
        @SerializedName("_id")
        private String _id;
        @Expose
        @SerializedName("route_id")
        private String route_id;
        @Expose
        @SerializedName("title")
        private String title;
        /**
         * Primitive doubles: a missing or null key leaves 0.0, so an entry without a position
         * reads as latitude 0, longitude 0.
         */
        @Expose
        @SerializedName("latitude")
        private double latitude;
        @Expose
        @SerializedName("longitude")
        private double longitude;

        public String get_id() {
            return _id;
        }

        public String getRoute_id() {
            return route_id;
        }

        public String getTitle() {
            return title;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
