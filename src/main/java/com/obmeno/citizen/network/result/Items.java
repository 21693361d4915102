package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A food item a shop sells, with its nutrition text (lines separated by line breaks).
 */
public class Items implements Serializable {

    @Expose
    @SerializedName("item_name")
    private String itemName;

    @Expose
    @SerializedName("nutrition")
    private String nutrition;

    public String getItemName() {
        return itemName;
    }

    public String getNutrition() {
        return nutrition;
    }
}
