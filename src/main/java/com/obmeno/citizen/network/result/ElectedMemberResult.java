/*
 * Maps one page of elected members from JSON: a success flag, an error object, the members as
 * InnerUser entries, and the page number with the page count. Gson fills the fields; the getters
 * only read them.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of elected members.
 */
public class ElectedMemberResult {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("error")
    private InnerError error;

    @Expose
    @SerializedName("members")
    private List<InnerUser> members;

    @Expose
    @SerializedName("page")
    private int page;

    /**
     * Named total_pages after the JSON key but read through getTotalPages(); like page, it is 0
     * when missing.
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

    public List<InnerUser> getMembers() {
        return members;
    }

    public int getPage() {
        return page;
    }

    public int getTotalPages() {
        return total_pages;
    }
}
