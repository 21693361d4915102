/*
 * Holds one parking-site record decoded by Gson from JSON keys such as "Capacity_2WH" and
 * "Status_4WH", with every value kept as a raw String, including coordinates and counts. Getters
 * and setters expose the fields unchanged. getVacant_2WH and getVacant_4WH parse the capacity and
 * status strings on each call to build a display value for two-wheeler and four-wheeler slots. No
 * state is shared beyond the fields, and no call order is needed.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *  Represent inner parking data
 */
public class InnerParking {

    public InnerParking() {
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    @Expose
    @SerializedName("Address")
    private String Address;
    @Expose
    @SerializedName("Latitude")
    private String Latitude;
    @Expose
    @SerializedName("Longitude")
    private String Longitude;
    @Expose
    @SerializedName("Capacity_2WH")
    private String Capacity_2WH;
    @Expose
    @SerializedName("Capacity_4WH")
    private String Capacity_4WH;
    @Expose
    @SerializedName("Status_2WH")
    private String Status_2WH;
    @Expose
    @SerializedName("Status_4WH")
    private String Status_4WH;
    @Expose
    @SerializedName("Fare_2WH")
    private String Fare_2WH;
    @Expose
    @SerializedName("Fare_4WH")
    private String Fare_4WH;
    @Expose
    @SerializedName("LastUpdate")
    private String LastUpdate;
    @Expose
    @SerializedName("Reg_Status")
    private String Reg_Status;

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getCapacity_2WH() {
        return Capacity_2WH;
    }

    public void setCapacity_2WH(String capacity_2WH) {
        Capacity_2WH = capacity_2WH;
    }

    public String getCapacity_4WH() {
        return Capacity_4WH;
    }

    public void setCapacity_4WH(String capacity_4WH) {
        Capacity_4WH = capacity_4WH;
    }

    public String getStatus_2WH() {
        return Status_2WH;
    }

    public void setStatus_2WH(String status_2WH) {
        Status_2WH = status_2WH;
    }

    public String getStatus_4WH() {
        return Status_4WH;
    }

    public void setStatus_4WH(String status_4WH) {
        Status_4WH = status_4WH;
    }

    public String getFare_2WH() {
        return Fare_2WH;
    }

    public void setFare_2WH(String fare_2WH) {
        Fare_2WH = fare_2WH;
    }

    public String getFare_4WH() {
        return Fare_4WH;
    }

    public void setFare_4WH(String fare_4WH) {
        Fare_4WH = fare_4WH;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        LastUpdate = lastUpdate;
    }

    public String getReg_Status() {
        return Reg_Status;
    }

    public void setReg_Status(String reg_Status) {
        Reg_Status = reg_Status;
    }

    public String getVacant_2WH(){
        // Capacity_2WH becomes 0 when it is null, empty or the literal text "null"; any other text
        // goes to Integer.parseInt, so a value like "12.5" throws NumberFormatException out of
        // this method.
        int vacant_2WH =
                (Capacity_2WH!=null && !Capacity_2WH.equals("") && !Capacity_2WH.equals("null"))?Integer.parseInt(Capacity_2WH):0;
        int occupied_2WH =
                (Status_2WH!=null && !Status_2WH.equals("") && !Status_2WH.equals("null"))?Integer.parseInt(Status_2WH):0;
        // If either count is 0 the result is "--"; otherwise it is the parsed Status_2WH count as
        // text. For example, Capacity "40" with Status "12" gives "12", and Capacity "40" with
        // Status "" gives "--".
        return (occupied_2WH==0)?"--":(vacant_2WH==0)?"--":""+occupied_2WH;
    }

    /**
     * Applies the getVacant_2WH rules to the four-wheeler fields: a null, empty or "null" string
     * counts as 0, a 0 on either side returns "--", and otherwise the Status_4WH number is
     * returned as text.
     */
    public String getVacant_4WH(){
        int vacant_4WH =
                (Capacity_4WH!=null && !Capacity_4WH.equals("") && !Capacity_4WH.equals("null"))?Integer.parseInt(Capacity_4WH):0;
        int occupied_4WH =
                (Status_4WH!=null && !Status_4WH.equals("") && !Status_4WH.equals("null"))?Integer.parseInt(Status_4WH):0;
        return (occupied_4WH==0)?"--":(vacant_4WH==0)?"--":""+occupied_4WH;
    }
}
