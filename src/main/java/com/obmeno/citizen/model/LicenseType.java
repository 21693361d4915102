/*
 * Describes one license type as received in JSON through Gson and kept as an ORMLite table row,
 * with English and Hindi names and a charge. A record may name a parent through parentId or carry
 * a list of sub-entities. That list has no database annotation, so it travels only in JSON, and a
 * row read back from the table holds the empty list it is initialised with. toString picks which
 * name to show from the app's language preference.
 */
package com.obmeno.citizen.model;

import com.obmeno.citizen.UMApp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable
public class LicenseType implements Serializable {

    /**
     * The server's string key, stored in a column named after the field; it is kept apart from the
     * local numeric id below.
     */
    @Expose
    @SerializedName("_id")
    @DatabaseField
    private String _id;

    /**
     * Local key that the database generates when a row is created, so it is not the same value as
     * _id.
     */
    @Expose
    @SerializedName("id")
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @Expose
    @SerializedName("app_master_id")
    @DatabaseField(columnName = "app_master_id")
    private String appMasterId;

    //=====for child======
    @Expose
    @SerializedName("parent_id")
    @DatabaseField(columnName = "parent_id")
    private String parentId;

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

    //====for parent=====
    @Expose
    @SerializedName("sub_entities")
    private ArrayList<SubEntitiesLicenseType> subEntities = new ArrayList<>();


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAppMasterId() {
        return appMasterId;
    }

    public void setAppMasterId(String appMasterId) {
        this.appMasterId = appMasterId;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public ArrayList<SubEntitiesLicenseType> getSubEntities() {
        return subEntities;
    }

    public void setSubEntities(ArrayList<SubEntitiesLicenseType> subEntities) {
        this.subEntities = subEntities;
    }

    /**
     * Returns nameHi when the saved language equals "hi" ignoring case, so "HI" also matches, and
     * name for any other value; the chosen field is null if it was never filled.
     */
    @Override
    public String toString() {
        return UMApp.getApp().getPrefs().getLanguage().equalsIgnoreCase("hi") ?
                nameHi : name;
    }
}
