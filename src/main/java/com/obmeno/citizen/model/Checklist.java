package com.obmeno.citizen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Feedback checklist item, stored as an ORMLite table and read from the "checklists" list through
 * Gson. inspection_area_name groups the items, such as "FeedbackNeutral" or "FeedbackDisatisfied".
 */
@DatabaseTable
public class Checklist {
    @DatabaseField(columnName = "id", generatedId = true)
    @SerializedName("id")
    @Expose
    private int id;

    @DatabaseField(columnName = "inspection_area_name")
    @SerializedName("inspection_area_name")
    @Expose
    private String inspection_area_name;

    @DatabaseField(columnName = "name")
    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
