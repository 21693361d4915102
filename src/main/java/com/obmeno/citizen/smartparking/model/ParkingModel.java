/*
 * Holds one parking place as received in JSON. Gson maps each field by its @SerializedName key,
 * and every field, including numbers and coordinates, is kept as a String. The adapter parses the
 * capacity and available-slot strings with Integer.parseInt and shows name, address, distance and
 * image as they are. Implementing Serializable lets a whole place be written with Java
 * serialization, for example into an Intent extra.
 */
package com.obmeno.citizen.smartparking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParkingModel implements Serializable {


    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class,
     * instead of failing on a recomputed id.
     */
    private static final long serialVersionUID = 3948840575095340799L;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("manager_id")
    @Expose
    private String manager_id;
    @SerializedName("p_name")
    @Expose
    private String p_name;
    @SerializedName("p_address")
    @Expose
    private String p_address;
    @SerializedName("p_city")
    @Expose
    private String p_city;
    /**
     * Coordinates are kept as text, so any arithmetic on them needs parsing first.
     */
    @SerializedName("p_latitude")
    @Expose
    private String p_latitude;
    @SerializedName("p_longitude")
    @Expose
    private String p_longitude;
    @SerializedName("p_opentime")
    @Expose
    private String p_opentime;
    @SerializedName("p_closetime")
    @Expose
    private String p_closetime;
    @SerializedName("p_work_hours")
    @Expose
    private String p_work_hours;
    /**
     * Car capacity and the slot counts below must hold whole-number text, since the adapter parses
     * them on every bind.
     */
    @SerializedName("p_capacity_car")
    @Expose
    private String p_capacity_car;
    @SerializedName("p_charge_bike")
    @Expose
    private String p_charge_bike;
    /**
     * The SerializedName value has to match the JSON key exactly as spelt. The Java field name can
     * change without affecting parsing.
     */
    @SerializedName("availabel_slot_bike")
    @Expose
    private String availabel_slot_bike;
    @SerializedName("p_capacity_bike")
    @Expose
    private String p_capacity_bike;
    @SerializedName("availabel_slot_car")
    @Expose
    private String availabel_slot_car;
    @SerializedName("p_charge_car")
    @Expose
    private String p_charge_car;
    /**
     * Passed straight to Glide's load, so it holds whatever string Glide can resolve, such as a
     * URL.
     */
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("p_status")
    @Expose
    private String p_status;
    /**
     * Shown in the list as received; nothing in the model computes it.
     */
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("duration")
    @Expose
    private String duration;

    /**
     * Each getter returns null for a key absent from the JSON, because Gson leaves missing fields
     * at their default.
     */
    public String getP_status() {
        return p_status;
    }

    public void setP_status(String p_status) {
        this.p_status = p_status;
    }

    public String getP_work_hours() {
        return p_work_hours;
    }

    public void setP_work_hours(String p_work_hours) {
        this.p_work_hours = p_work_hours;
    }

    /**
     * Returned as the raw string; callers that need a number parse it themselves, as the adapter
     * does.
     */
    public String getP_capacity_car() {
        return p_capacity_car;
    }

    public void setP_capacity_car(String p_capacity_car) {
        this.p_capacity_car = p_capacity_car;
    }

    public String getP_charge_bike() {
        return p_charge_bike;
    }

    public void setP_charge_bike(String p_charge_bike) {
        this.p_charge_bike = p_charge_bike;
    }

    public String getAvailabel_slot_bike() {
        return availabel_slot_bike;
    }

    public void setAvailabel_slot_bike(String availabel_slot_bike) {
        this.availabel_slot_bike = availabel_slot_bike;
    }

    public String getP_capacity_bike() {
        return p_capacity_bike;
    }

    public void setP_capacity_bike(String p_capacity_bike) {
        this.p_capacity_bike = p_capacity_bike;
    }

    public String getP_opentime() {
        return p_opentime;
    }

    public void setP_opentime(String p_opentime) {
        this.p_opentime = p_opentime;
    }

    public String getP_latitude() {
        return p_latitude;
    }

    public void setP_latitude(String p_latitude) {
        this.p_latitude = p_latitude;
    }

    public String getP_closetime() {
        return p_closetime;
    }

    public void setP_closetime(String p_closetime) {
        this.p_closetime = p_closetime;
    }

    /**
     * Available car slots as text. The adapter divides this by the car capacity to pick the text
     * colour.
     */
    public String getAvailabel_slot_car() {
        return availabel_slot_car;
    }

    public void setAvailabel_slot_car(String availabel_slot_car) {
        this.availabel_slot_car = availabel_slot_car;
    }

    public String getP_city() {
        return p_city;
    }

    public void setP_city(String p_city) {
        this.p_city = p_city;
    }

    public String getP_address() {
        return p_address;
    }

    public void setP_address(String p_address) {
        this.p_address = p_address;
    }

    public String getManager_id() {
        return manager_id;
    }

    public void setManager_id(String manager_id) {
        this.manager_id = manager_id;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getP_charge_car() {
        return p_charge_car;
    }

    public void setP_charge_car(String p_charge_car) {
        this.p_charge_car = p_charge_car;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getP_longitude() {
        return p_longitude;
    }

    public void setP_longitude(String p_longitude) {
        this.p_longitude = p_longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
