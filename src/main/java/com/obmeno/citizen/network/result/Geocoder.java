package com.obmeno.citizen.network.result;

/**
 * Reverse geocoding answer. GeocoderTask hands back its results and CreateIssueTask passes them
 * on; no code reads a member of them yet.
 */
public class Geocoder {

    public static class GeocoderResults {
    }
}
