package com.obmeno.citizen.model;

import com.obmeno.citizen.UMApp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Sub type of a LicenseType, read from its "sub_entities" list through Gson and stored as an
 * ORMLite table. parent_id holds the parent type's _id.
 */
@DatabaseTable
public class SubEntitiesLicenseType implements Serializable {

    @Expose
    @SerializedName("_id")
    @DatabaseField
    private String _id;

    /**
     * Row key assigned by the database on insert. It is separate from the _id string.
     */
    @Expose
    @SerializedName("id")
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @Expose
    @SerializedName("parent_id")
    @DatabaseField(columnName = "parent_id")
    private String parentId;

    /**
     * Left at 0 when the JSON has no "charge" key.
     */
    @Expose
    @SerializedName("charge")
    @DatabaseField
    private int charge;

    @Expose
    @SerializedName("name")
    @DatabaseField
    private String name;

    @Expose
    @SerializedName("name_hi")
    @DatabaseField(columnName = "name_hi")
    private String nameHi;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getCharge() {
        return charge;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameHi() {
        return nameHi;
    }

    public void setNameHi(String nameHi) {
        this.nameHi = nameHi;
    }

    /**
     * Spinner text: the Hindi name when the saved language is "hi" (case ignored), otherwise name.
     */
    @Override
    public String toString() {
        return UMApp.getApp().getPrefs().getLanguage().equalsIgnoreCase("hi") ?
                nameHi : name;
    }
}
