package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One shop's items and its average rating for each of the three rated points; message is
 * "Success" when the shop was found.
 */
public class ShopFiftySixDetailsResult {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("items")
    private List<Items> items;

    @Expose
    @SerializedName("rating_1")
    private double rating1;

    @Expose
    @SerializedName("rating_2")
    private double rating2;

    @Expose
    @SerializedName("rating_3")
    private double rating3;

    public String getMessage() {
        return message;
    }

    public List<Items> getItems() {
        return items;
    }

    public double getRating1() {
        return rating1;
    }

    public double getRating2() {
        return rating2;
    }

    public double getRating3() {
        return rating3;
    }
}
