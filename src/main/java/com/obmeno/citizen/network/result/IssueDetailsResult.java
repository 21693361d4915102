/*
 * Wraps the JSON response for a single issue: Gson fills the InnerIssue, the success flag and an
 * InnerError from the keys "issue", "success" and "error", and callers read them through plain
 * accessors.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IssueDetailsResult {

    public InnerIssue getIssue() {
        return issue;
    }

    public void setIssue(InnerIssue issue) {
        this.issue = issue;
    }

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

    @Expose
    @SerializedName("issue")
    private InnerIssue issue;
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("error")
    private InnerError error;

}
