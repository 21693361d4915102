package com.obmeno.citizen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Subdepartment, stored as an ORMLite table and read from a department's "subdepartments" list
 * through Gson.
 */
@DatabaseTable
public class SubDepartment {
    /**
     * Local key generated on insert. getId returns the server's _id instead.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    @SerializedName("id")
    @Expose
    private int id;

    @DatabaseField(columnName = "_id")
    @SerializedName("_id")
    @Expose
    private String _id;

    @DatabaseField(columnName = "name")
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * The _id of the parent department.
     */
    @DatabaseField(columnName = "parent_id")
    @SerializedName("parent_id")
    @Expose
    private String parent_id;

    @DatabaseField(columnName = "filtered")
    @SerializedName("filtered")
    @Expose
    private boolean filtered = true;

    public String getId() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }
}
