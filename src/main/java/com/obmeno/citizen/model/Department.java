package com.obmeno.citizen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * Department, stored as an ORMLite table and read from JSON through Gson. SubDepartment rows point
 * to it through parent_id, which holds this department's _id.
 */
@DatabaseTable
public class Department {
    @DatabaseField(columnName = "id", generatedId = true)
    @SerializedName("id")
    @Expose
    private int id;

    /**
     * The server's department id, exposed as getDepartmentId.
     */
    @DatabaseField(columnName = "_id")
    @SerializedName("_id")
    @Expose
    private String _id;

    @DatabaseField(columnName = "name")
    @SerializedName("name")
    @Expose
    private String name;

    @DatabaseField(columnName = "filtered")
    @SerializedName("filtered")
    @Expose
    private boolean filtered = true;

    /**
     * Not a DatabaseField: the subdepartments are stored in their own table.
     */
    @SerializedName("subdepartments")
    @Expose
    private List<SubDepartment> subdepartments;

    public String getDepartmentId() {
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

    public List<SubDepartment> getSubdepartments() {
        return subdepartments;
    }
}
