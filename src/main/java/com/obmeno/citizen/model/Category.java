package com.obmeno.citizen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * Complaint category, stored as an ORMLite table and read from JSON through Gson. SubCategory rows
 * point to it through parent_cat_id, which holds this category's cat_id.
 */
@DatabaseTable
public class Category {
    @DatabaseField(columnName = "id", generatedId = true)
    @SerializedName("id")
    @Expose
    private int id;

    /**
     * The server's category id, exposed as getCategoryId.
     */
    @DatabaseField(columnName = "cat_id")
    @SerializedName("cat_id")
    @Expose
    private int cat_id;

    @DatabaseField(columnName = "name")
    @SerializedName("name")
    @Expose
    private String name;

    @DatabaseField(columnName = "name_hi")
    @SerializedName("name_hi")
    @Expose
    private String name_hi;

    @DatabaseField(columnName = "main_url")
    @SerializedName("main_url")
    @Expose
    private String main_url;

    /**
     * Inclusive version-code bounds, as in SubCategory.
     */
    @DatabaseField(columnName = "min_version_300")
    @SerializedName("min_version_300")
    @Expose
    private String min_version_300;

    @DatabaseField(columnName = "max_version_300")
    @SerializedName("max_version_300")
    @Expose
    private String max_version_300;

    /**
     * Roles allowed to use the category, comma-separated with a comma at each end, such as
     * ",6,7,". Queries match a role with LIKE "%,6,%".
     */
    @DatabaseField(columnName = "user_role_str")
    @SerializedName("user_role_str")
    @Expose
    private String user_role_str;

    /**
     * true means selected. New rows start selected.
     */
    @DatabaseField(columnName = "filtered")
    @SerializedName("filtered")
    @Expose
    private boolean filtered = true;

    /**
     * Not a DatabaseField: the subcategories are stored in their own table.
     */
    @SerializedName("subcategories")
    @Expose
    private List<SubCategory> subcategories;

    public int getCategoryId() {
        return cat_id;
    }

    public String getName() {
        return name;
    }

    public String getName_hi() {
        return name_hi;
    }

    public String getMainUrl() {
        return main_url;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public List<SubCategory> getSubcategories() {
        return subcategories;
    }
}
