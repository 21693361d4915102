package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of an issue's "comments" or "notifications" list: its text.
 */
public class InnerComment {

    @Expose
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
