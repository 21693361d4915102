/*
 * Holds one tracked vehicle as a plain bean filled through setters, with no Gson annotations, so
 * whatever code parses the server array sets each field by hand. Zone and ward have setters but no
 * getters, so they can be written yet not read back through this class.
 */
package com.obmeno.citizen.network.result;

import java.io.Serializable;

/**
 * A VTMS vehicle and its last known position, read from the server's JSON array by the screen;
 * passed to the map screen as extra.vehicle.info.
 */
public class VTMSVehiclesListResult implements Serializable {

    private String vehicleName;
    /**
     * A boxed Long, so it stays null until setVehicleId runs, while the double coordinates default
     * to 0.
     */
    private Long vehicleId;
    private String zone;
    private String ward;
    private String currentLocation;
    /**
     * The spelling lattitude runs through the field and both accessors, so callers must use
     * getLattitude and setLattitude.
     */
    private double lattitude;
    private double longitude;
    private String dateTime;

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setWard(String ward) {
        this.ward = ward;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
    }

    public double getLattitude() {
        return lattitude;
    }

    public void setLattitude(double lattitude) {
        this.lattitude = lattitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /** What the vehicle spinner shows. */
    @Override
    public String toString() {
        // A vehicle whose name was never set yields null here.
        return vehicleName;
    }
}
