package com.obmeno.citizen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Issue channel, stored as an ORMLite table and read from the "channels" list through Gson. The
 * search filter keeps the rows whose filtered column is true.
 */
@DatabaseTable
public class IssueChannel {
    @DatabaseField(columnName = "id", generatedId = true)
    @SerializedName("id")
    @Expose
    private int id;

    /**
     * true means selected. New rows start selected.
     */
    @DatabaseField(columnName = "filtered")
    @SerializedName("filtered")
    @Expose
    private boolean filtered = true;

    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }
}
