/*
 * Maps an error answer nested three deep, so the text is read as
 * getError().getMessage().getValue(), and each step is null when its key is absent.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The error a payment lot answer may carry instead of "d": {"error": {"message": {"value": ...}}}.
 */
public class Error {

    @Expose
    @SerializedName("error")
    private ErrorBean error;

    public ErrorBean getError() {
        return error;
    }

    public static class ErrorBean {

        @Expose
        @SerializedName("message")
        private MessageBean message;

        public MessageBean getMessage() {
            return message;
        }
    }

    /**
     * Declared beside ErrorBean rather than inside it, but here only ErrorBean's message field
     * uses it.
     */
    public static class MessageBean {

        @Expose
        @SerializedName("value")
        private String value;

        public String getValue() {
            return value;
        }
    }
}
