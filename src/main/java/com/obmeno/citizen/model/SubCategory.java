/*
 * Holds one subcategory record read from JSON by Gson and kept as an ORMLite row. It points to its
 * parent through parent_cat_id, which SearchFilter.loadSubCategories matches against each parent's
 * category id. Its filtered flag, true by default, marks whether it is selected in the search
 * filter. Version bounds are kept as strings in the min_version_300 and max_version_300 columns.
 */
package com.obmeno.citizen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class SubCategory {
    @DatabaseField(columnName = "id", generatedId = true)
    @SerializedName("id")
    @Expose
    private int id;

    @DatabaseField(columnName = "cat_id")
    @SerializedName("cat_id")
    @Expose
    private int cat_id;

    @DatabaseField(columnName = "name")
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Has no column annotation, so a row loaded from the table leaves it null until setName_hi is
     * called.
     */
    private String name_hi;

    @DatabaseField(columnName = "min_version_300")
    @SerializedName("min_version_300")
    @Expose
    private String min_version_300;

    @DatabaseField(columnName = "max_version_300")
    @SerializedName("max_version_300")
    @Expose
    private String max_version_300;

    @DatabaseField(columnName = "filtered")
    @SerializedName("filtered")
    @Expose
    private boolean filtered = true;

    @DatabaseField(columnName = "parent_cat_id")
    @SerializedName("parent_cat_id")
    @Expose
    private int parent_cat_id;

    /**
     * Stays false unless the JSON or the stored column sets it.
     */
    @DatabaseField(columnName = "is_road_checking_enable")
    @SerializedName("is_road_checking_enable")
    @Expose
    private boolean is_road_checking_enable = false;

    /**
     * Mapped to the column and JSON key channel_id and held as a single string.
     */
    @DatabaseField(columnName = "channel_id")
    @SerializedName("channel_id")
    @Expose
    private String channel_ids;

    public String getName_hi() {
        return name_hi;
    }

    public void setName_hi(String name_hi) {
        this.name_hi = name_hi;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns cat_id; the parent link is read through getCategoryId instead.
     */
    public int getSubCategoryId() {
        return cat_id;
    }

    public void setSubCategoryId(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    /**
     * Returns parent_cat_id, the value loadSubCategories compares with a category's id.
     */
    public int getCategoryId() {
        return parent_cat_id;
    }

    public void setCategoryId(int parent_cat_id) {
        this.parent_cat_id = parent_cat_id;
    }

    public boolean isRoadCheckingEnable() {
        return is_road_checking_enable;
    }

    public void setIsRoadCheckingEnable(boolean is_road_checking_enable) {
        this.is_road_checking_enable = is_road_checking_enable;
    }

    public String getChannelIds() {
        return channel_ids;
    }

    public void setChannelIds(String channel_ids) {
        this.channel_ids = channel_ids;
    }


    /**
     * Both bounds are returned as the stored strings; nothing is parsed here.
     */
    public String getMaxVersion() {
        return max_version_300;
    }

    public void setMaxVersion(String max_version_300) {
        this.max_version_300 = max_version_300;
    }

    public String getMinVersion() {
        return min_version_300;
    }

    public void setMinVersion(String min_version_300) {
        this.min_version_300 = min_version_300;
    }
}
