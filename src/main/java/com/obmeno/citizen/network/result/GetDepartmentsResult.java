/*
 * Maps the department list from JSON into the app's Department model, with a success flag and an
 * error object beside it.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmeno.citizen.model.Department;

import java.util.List;

/**
 * The departments, each with its sub-departments.
 */
public class GetDepartmentsResult {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("error")
    private InnerError error;

    /**
     * Parsed straight into com.obmeno.citizen.model.Department, so that class's own field mapping
     * decides what each entry holds.
     */
    @Expose
    @SerializedName("departments")
    private List<Department> departments;

    public boolean isSuccess() {
        return success;
    }

    public InnerError getError() {
        return error;
    }

    public List<Department> getDepartmentsList() {
        return departments;
    }
}
