/*
 * Holds static values shared across the app: a mutable latitude and longitude pair, string keys
 * for passing extras, and a set of parking-detail strings. Any class can read or overwrite them,
 * and no synchronization guards them.
 */
package com.obmeno.citizen.smartparking.utility;

public class Config {


    public static double latitude;
    public static double longitude;
    public static String ARG_IS_QUARANTINE_PATIENT = "is_quarantine_patient";
    public static final String removeURL = "http://cdn.example/";

    /**
     * These start as empty strings, not null, so readers get "" until something assigns them.
     */
    public static String PARKING_NAME = "";
    public static String PARKING_ADDRESS = "";
    public static String CAPACITY_CAR_SLOT = "";
    public static String CAPACITY_BIKE_SLOT = "";
    public static String AVIALABLE_CAR_SLOT = "";
    public static String AVIALABLE_BIKE_SLOT = "";
    public static String IMAGE_URL = "";
    public static String REACH_LATTITUDE = "";
    public static String REACH_LONGITUDE = "";
    public static String CAR_CHARGES = "";
    public static String BIKE_CHARGES = "";


    public static final String EXTRA_LOCATION = "extra.location";
    public static final String EXTRA_FROM_SECURITY = "extra_from_security";
}
