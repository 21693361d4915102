/*
 * Holds one ward record read from JSON by Gson and stored as an ORMLite row. It keeps a local
 * generated id, the server's string _id, a name, a filtered flag that starts true, and parent_id,
 * which getZoneId returns. ward_id and ward_name have no annotations and no setters, so this class
 * only reads them.
 */
package com.obmeno.citizen.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class Ward implements Serializable {
    @DatabaseField(columnName = "id", generatedId = true)
    @SerializedName("id")
    @Expose
    private int id;

    @DatabaseField(columnName = "_id")
    @SerializedName("_id")
    @Expose
    public String _id;

    private String ward_id;

    @DatabaseField(columnName = "name")
    @SerializedName("name")
    @Expose
    private String name;

    private String ward_name;

    @DatabaseField(columnName = "filtered")
    @SerializedName("filtered")
    @Expose
    private boolean filtered = true;

    @DatabaseField(columnName = "parent_id")
    @SerializedName("parent_id")
    @Expose
    private String parent_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWardId() {
        return _id;
    }

    /**
     * Overloads setId(int) but writes _id, the value getWardId returns, and leaves the generated
     * id alone.
     */
    public void setId(String ward_id) {
        this._id = ward_id;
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

    public String getZoneId() {
        return parent_id;
    }

    public void setZoneId(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getWard_id() {
        return ward_id;
    }

    /**
     * Shows the name alone, which is null if it was never set.
     */
    @Override
    public String toString() {
        return name;
    }


    /**
     * Falls back to "00-Other" when ward_name is null or empty: "" gives "00-Other", while
     * "12-North" comes back unchanged.
     */
    public String getWard_name() {
        if (ward_name == null || TextUtils.isEmpty(ward_name)) {
            return "00-Other";
        } else {
            return ward_name;
        }
    }
}
