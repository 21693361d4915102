/*
 * Wraps one page of an issue-list response decoded by Gson. It pairs the InnerIssue list with
 * paging counters and with either the success flag or an InnerError, all read through plain
 * accessors with no checks between them.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IssuesResult {

    @Expose
    @SerializedName("success")
    private boolean success;
    /**
     * The list is null when the response has no "issues" key.
     */
    @Expose
    @SerializedName("issues")
    private List<InnerIssue> issues;
    /**
     * The paging counters are primitive ints, so any missing key reads as 0. Their values are
     * stored as received and are not checked against each other or against the list size.
     */
    @Expose
    @SerializedName("total_count")
    private int total_count;
    @Expose
    @SerializedName("page")
    private int page;
    @Expose
    @SerializedName("per_page")
    private int per_page;
    @Expose
    @SerializedName("total_pages")
    private int total_pages;
    @Expose
    @SerializedName("error")
    private InnerError error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<InnerIssue> getIssues() {
        return issues;
    }

    public void setIssues(List<InnerIssue> issues) {
        this.issues = issues;
    }

    public int getTotalCount() {
        return total_count;
    }

    public void setTotalCount(int total_count) {
        this.total_count = total_count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPerPage() {
        return per_page;
    }

    public void setPerPage(int per_page) {
        this.per_page = per_page;
    }

    public int getTotalPages() {
        return total_pages;
    }

    public void setTotalPages(int total_pages) {
        this.total_pages = total_pages;
    }

    public InnerError getError() {
        return error;
    }

    public void setError(InnerError error) {
        this.error = error;
    }
}
