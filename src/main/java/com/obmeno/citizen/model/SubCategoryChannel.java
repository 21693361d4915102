package com.obmeno.citizen.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Links a subcategory to one channel id, one row per id in SubCategory's comma-separated channel
 * list. Built locally, never read from JSON. The foreign subcategory lets a SubCategory query join
 * this table.
 */
@DatabaseTable
public class SubCategoryChannel {
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /**
     * Stores the subcategory's local id, so the subcategory must be saved first.
     */
    @DatabaseField(columnName = "sub_category_id", foreign = true)
    private SubCategory subCategory;

    @DatabaseField(columnName = "channel_id")
    private String channel_id;

    public void setSubCategory(SubCategory subCategory) {
        this.subCategory = subCategory;
    }

    public void setChannelId(String channel_id) {
        this.channel_id = channel_id;
    }
}
