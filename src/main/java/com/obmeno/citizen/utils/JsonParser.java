package com.obmeno.citizen.utils;

import com.google.gson.Gson;

/**
 * Gson helper for turning a JSON string into an object.
 */
public class JsonParser {

    /**
     * Null input gives null. Text that is not valid JSON for the class throws Gson's unchecked
     * JsonSyntaxException.
     */
    public static <T> T unmarshall(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
