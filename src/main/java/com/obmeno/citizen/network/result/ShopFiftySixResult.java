package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The 56 Dukan shops; message is "Success" when the list came.
 */
public class ShopFiftySixResult {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("shops")
    private List<Shop> shops;

    public String getMessage() {
        return message;
    }

    public List<Shop> getShops() {
        return shops;
    }
}
