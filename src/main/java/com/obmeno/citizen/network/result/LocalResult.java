/*
 * Holds a reply that carries several model lists at once, among them zones, issue statuses,
 * categories, departments, channels, RWAOffice entries, checklists, SwachhQuestions and license
 * types, plus a success flag and an optional InnerError. Gson fills each field by its
 * @SerializedName key. @Expose only matters when the Gson instance excludes unmarked fields, and
 * every field here is marked. A list whose key is absent stays null rather than empty, so readers
 * must test for null before iterating.
 */
package com.obmeno.citizen.network.result;

import com.obmeno.citizen.model.Category;
import com.obmeno.citizen.model.Checklist;
import com.obmeno.citizen.model.Department;
import com.obmeno.citizen.model.IssueChannel;
import com.obmeno.citizen.model.IssueStatus;
import com.obmeno.citizen.model.LicenseType;
import com.obmeno.citizen.model.RWAOffice;
import com.obmeno.citizen.model.SwachhQuestions;
import com.obmeno.citizen.model.Zone;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocalResult {
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("zones")
    private List<Zone> zones;
    /**
     * Gson fills error independently of success, and this class does not tie the two, so a reply
     * may set either, both or neither.
     */
    @Expose
    @SerializedName("error")
    private InnerError error;
    @Expose
    @SerializedName("issuestatus")
    private List<IssueStatus> issuestatus;
    @Expose
    @SerializedName("categories")
    private List<Category> categories;
    /**
     * The JSON key is departments_list, while the accessors are getDepartments and
     * setDepartmentList. Only the key decides what Gson fills.
     */
    @Expose
    @SerializedName("departments_list")
    private List<Department> departments_list;
    /**
     * juridictions is a plain string list, not a model type.
     */
    @Expose
    @SerializedName("juridictions")
    private List<String> juridictions;
    @Expose
    @SerializedName("channels")
    private List<IssueChannel> channels;
    @Expose
    @SerializedName("rwa_offices")
    private List<RWAOffice> rwa_offices;
    @Expose
    @SerializedName("checklists")
    private List<Checklist> checklists;
    /**
     * The key swachta_que_upgrade carries a list of SwachhQuestions, not a number. LoginResult
     * maps the same key to a field named swachtaqueupgrade.
     */
    @Expose
    @SerializedName("swachta_que_upgrade")
    private List<SwachhQuestions> swachta_que_upgrade;
    @Expose
    @SerializedName("license_type_upgrade")
    private List<LicenseType> license_type_upgrade;


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<Zone> getZones() {
        return zones;
    }

    public void setZones(List<Zone> zones) {
        this.zones = zones;
    }

    public InnerError getError() {
        return error;
    }

    public void setError(InnerError error) {
        this.error = error;
    }

    public List<IssueStatus> getIssuestatus() {
        return issuestatus;
    }

    public void setIssuestatus(List<IssueStatus> issuestatus) {
        this.issuestatus = issuestatus;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }


    public List<Department> getDepartments() {
        return departments_list;
    }

    public void setDepartmentList(List<Department> departments) {
        this.departments_list = departments;
    }
    public List<String> getJuridictions() {
        return juridictions;
    }

    public void setJuridictions(List<String> juridictions) {
        this.juridictions = juridictions;
    }

    /**
     * channels has no setter in this class, so it gets its value from deserialization.
     */
    public List<IssueChannel> getChannels() {
        return channels;
    }

    public List<RWAOffice> getRwaOffices() {
        return rwa_offices;
    }

    public void setRwaOffices(List<RWAOffice> RWAOffices) {
        this.rwa_offices = RWAOffices;
    }

    public List<Checklist> getChecklists() {
        return checklists;
    }

    public void setChecklists(List<Checklist> checklists) {
        this.checklists = checklists;
    }

    public List<SwachhQuestions> getSwachta_que_upgrade() {
        return swachta_que_upgrade;
    }

    public void setSwachta_que_upgrade(List<SwachhQuestions> swachta_que_upgrade) {
        this.swachta_que_upgrade = swachta_que_upgrade;
    }

    public List<LicenseType> getLicense_type_upgrade() {
        return license_type_upgrade;
    }

    public void setLicense_type_upgrade(List<LicenseType> license_type_upgrade) {
        this.license_type_upgrade = license_type_upgrade;
    }
}
