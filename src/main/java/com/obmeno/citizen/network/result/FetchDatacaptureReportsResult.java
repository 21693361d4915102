/*
 * Maps one page of data capture reports from JSON: a success flag, an error object, the reports as
 * InnerDatacaptureInformation entries, and the page count. No current page number is kept, so the
 * page that was asked for is known only to the caller.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of data capture reports.
 */
public class FetchDatacaptureReportsResult {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("error")
    private InnerError error;

    @Expose
    @SerializedName("reports")
    private List<InnerDatacaptureInformation> reports;

    /**
     * A primitive int, so it is 0 when the key is missing.
     */
    @Expose
    @SerializedName("total_pages")
    private int total_pages;

    public boolean isSuccess() {
        return success;
    }

    public InnerError getError() {
        return error;
    }

    public List<InnerDatacaptureInformation> getReports() {
        return reports;
    }

    public int getTotalPages() {
        return total_pages;
    }
}
