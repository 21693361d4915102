package com.obmeno.citizen.smartparking.retrofit;

import com.google.gson.JsonObject;

/**
 * Builds the bodies of smart parking requests.
 */
public class Functions {

    private static final Functions client = new Functions();

    public static Functions getClient() {
        return client;
    }

    /** A JSON object of the given name, value, name, value... pairs. */
    public JsonObject getJsonMapObject(String... namesAndValues) {
        JsonObject jsonObject = new JsonObject();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            jsonObject.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
        return jsonObject;
    }
}
