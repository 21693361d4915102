/*
 * Describes a zone both as a row stored through ORMLite and as an object mapped to and from JSON
 * by Gson, keeping a local generated key apart from the server's _id string. Only id, _id, name
 * and filtered carry @DatabaseField, so wards, zone_id, zone_name and subCategoryFiltered are not
 * stored as columns.
 */
package com.obmeno.citizen.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class Zone implements Serializable {

    /**
     * Filled in by ORMLite on insert; it is the local row key and is unrelated to the server's
     * _id.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    @Expose
    @SerializedName("id")
    private int id;

    @DatabaseField(columnName = "_id")
    @Expose
    @SerializedName("_id")
    public String _id;

    @DatabaseField(columnName = "name")
    @Expose
    @SerializedName("name")
    private String name;

    @SerializedName("wards")
    @Expose
    private List<Ward> wards;

    public String getZoneId() {
        return _id;
    }

    public void setZoneId(String _id) {
        this._id = _id;
    }

    /**
     * Starts true, so a new Zone, or JSON that omits this key, counts as filtered until
     * setFiltered(false) is called.
     */
    @DatabaseField(columnName = "filtered")
    @Expose
    @SerializedName("filtered")
    private boolean filtered = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Ward> getWards() {
        return wards;
    }


    public void setWards(List<Ward> wards) {
        this.wards = wards;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public String zone_id;
    public String zone_name;

    public String getZone_id() {
        return zone_id;
    }

    /**
     * Returns name as is, so a zone with no name gives null here.
     */
    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Null and empty zone_name both fall back: zone_name "" returns "00-Other", while "North"
     * returns "North".
     */
    public String getZone_name() {
        if (zone_name != null && !TextUtils.isEmpty(zone_name))
            return zone_name;
        else
            return "00-Other";
    }


    //Whether the sub-category is filtered or not

    private boolean subCategoryFiltered;

    /**
     * Not a column and not annotated, so it starts false on every object and is lost when the zone
     * is stored and reloaded.
     */
    public boolean isSubCategoryFiltered() {
        return subCategoryFiltered;
    }

    public void setSubCategoryFiltered(boolean subCategoryFiltered) {
        this.subCategoryFiltered = subCategoryFiltered;
    }
}
