package com.obmeno.citizen.model;

import com.google.android.gms.maps.model.LatLng;
import com.obmeno.citizen.network.result.Shop;

/**
 * A shop as a point on the map: its position, name and average rating.
 */
public class ClusterItemJob {

    private final LatLng position;
    private final String title;
    private final double rating;

    public ClusterItemJob(Shop shop) {
        position = new LatLng(shop.getLatitude(), shop.getLongitude());
        title = shop.getShopName();
        rating = shop.getAvgRatings() == null ? 0 : shop.getAvgRatings();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public double getRating() {
        return rating;
    }
}
