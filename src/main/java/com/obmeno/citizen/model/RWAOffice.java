/*
 * Holds one office record with its address, code and map coordinates, read from JSON by Gson and
 * stored as an ORMLite row. The local generated id and the server's string _id are kept apart, and
 * getServerId and setServerId are the accessors for the latter. The code, latitude and longitude
 * have getters only, so outside Gson and ORMLite this class reads them but never changes them.
 */
package com.obmeno.citizen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class RWAOffice implements Serializable {

    @Expose
    @SerializedName("id")
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @Expose
    @SerializedName("_id")
    @DatabaseField(columnName = "_id")
    private String _id;

    @Expose
    @SerializedName("address")
    @DatabaseField
    private String address;

    @Expose
    @SerializedName("rwa_office_code")
    @DatabaseField(columnName = "rwa_office_code")
    private String rwa_office_code;

    /**
     * Coordinates are primitive doubles, so an office whose JSON omits them keeps 0.0 rather than
     * null.
     */
    @Expose
    @SerializedName("latitude")
    @DatabaseField(columnName = "latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    @DatabaseField(columnName = "longitude")
    private double longitude;

    /**
     * New objects start out filtered; the stored column value replaces this default when a row is
     * loaded.
     */
    @Expose
    @SerializedName("filtered")
    @DatabaseField(columnName = "filtered")
    private boolean filtered = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServerId() {
        return _id;
    }

    public void setServerId(String _id) {
        this._id = _id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRwaOfficeCode() {
        return rwa_office_code;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }
}
