/*
 * Holds a success flag, an error object and a list of attendance records for one attendance-list
 * reply.
 */
package com.obmeno.citizen.network.result;

import java.util.List;

public class AttendanceListResult {
    private boolean success;
    private InnerError error;
    private List<InnerAttendance> attendances;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public InnerError getError() {
        return error;
    }

    public void setError(InnerError error) {
        this.error = error;
    }

    public List<InnerAttendance> getAttendances() {
        return attendances;
    }

    public void setAttendances(List<InnerAttendance> attendances) {
        this.attendances = attendances;
    }
}
