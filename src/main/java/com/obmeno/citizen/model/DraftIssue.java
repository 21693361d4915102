/*
 * Maps one pending issue to an ORMLite table, with one column per field. The full constructor sets
 * every column except the key, and the getters read them back. There are no setters, so a draft's
 * values change only by building a new object.
 */
package com.obmeno.citizen.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Issue saved on the device to be sent later. The table is created and cleared, and holds what the complaint form filled in.
 */
@DatabaseTable
public class DraftIssue {
    /**
     * Assigned by the database on insert. A draft built with the full constructor reads 0 from
     * getId until it has been created in the table.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "image_path")
    private String imagePath;
    @DatabaseField(columnName = "description")
    private String description;
    @DatabaseField(columnName = "category")
    private int category;
    @DatabaseField(columnName = "sub_category")
    private int subCategory;
    @DatabaseField(columnName = "category_name")
    private String categoryName;
    @DatabaseField(columnName = "latitude")
    private double latitude;
    @DatabaseField(columnName = "longitude")
    private double longitude;
    @DatabaseField(columnName = "address")
    private String address;
    /**
     * Kept as text exactly as the caller passed it; nothing here parses or checks its format.
     */
    @DatabaseField(columnName = "date")
    private String date;

    /**
     * ORMLite needs a no-argument constructor to build objects from query rows before it fills in
     * the columns.
     */
    public DraftIssue() {
    }

    public DraftIssue(String imagePath, String description, int category, int subCategory, String categoryName,
                      double latitude, double longitude, String address, String date) {
        this.imagePath = imagePath;
        this.description = description;
        this.category = category;
        this.subCategory = subCategory;
        this.categoryName = categoryName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getDescription() {
        return description;
    }

    public int getCategory() {
        return category;
    }

    public int getSubCategory() {
        return subCategory;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }
}
