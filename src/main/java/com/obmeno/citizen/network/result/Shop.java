package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One shop of the 56 Dukan street: its place (0, 0 when not located), picture, main item and
 * average rating. Serializable, as it travels in an Intent to the details screen.
 */
public class Shop implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("shop_name")
    private String shopName;

    @Expose
    @SerializedName("image_name")
    private String imageName;

    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    @Expose
    @SerializedName("avg_ratings")
    private Double avgRatings;

    @Expose
    @SerializedName("items")
    private Items items;

    public String getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public String getImageName() {
        return imageName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Double getAvgRatings() {
        return avgRatings;
    }

    public Items getItems() {
        return items;
    }
}
