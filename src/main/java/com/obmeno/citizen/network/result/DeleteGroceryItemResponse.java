package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer to cancelling a grocery order: a message, or the error messages.
 */
public class DeleteGroceryItemResponse {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("error")
    private List<InnerError> error;

    public String getMessage() {
        return message;
    }

    public List<InnerError> getError() {
        return error;
    }
}
