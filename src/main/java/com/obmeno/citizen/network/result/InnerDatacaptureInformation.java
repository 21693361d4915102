/*
 * Holds one data-capture record that Gson builds from JSON, matching each field to the key named
 * in its @SerializedName. The outer class carries location (coordinates, ward and zone), the
 * submitting user, a description, a timestamp and an attachment object. The nested bean carries
 * free-text attributes keyed by human-readable labels. No logic runs here: getters and setters
 * only read and write fields, so any key absent from the JSON leaves its field at the Java
 * default, null for objects and 0 for numbers.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InnerDatacaptureInformation {
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("data_capture_entity_code")
    @Expose
    private int dataCaptureEntityCode;
    @SerializedName("data_capture_entity_name")
    @Expose
    private String dataCaptureEntityName;
    /**
     * Typed as Object, so Gson fills it with whatever shape the JSON holds: a String, a Double for
     * any number, a map, a list or null. Callers must check the runtime type before casting.
     */
    @SerializedName("data_capture_entity_sub_code")
    @Expose
    private Object dataCaptureEntitySubCode;
    /**
     * Object for the same reason as the sub-code above, and the two can arrive with different
     * runtime types.
     */
    @SerializedName("data_capture_entity_sub_name")
    @Expose
    private Object dataCaptureEntitySubName;
    /**
     * Nested object of labelled values; null when the key is absent or the JSON holds null.
     */
    @SerializedName("data_capture_entity_values")
    @Expose
    private DataCaptureEntityValuesBean dataCaptureEntityValues;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Primitive double, so a record without coordinates reads as 0.0, which cannot be told apart
     * from a real zero; the same holds for longitude.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    /**
     * Kept as text, unlike the numeric coordinates, so a caller has to parse it before any
     * arithmetic.
     */
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_info")
    @Expose
    private InnerUser userInfo;
    @SerializedName("ward_id")
    @Expose
    private String wardId;
    @SerializedName("ward_name")
    @Expose
    private String wardName;
    @SerializedName("zone_id")
    @Expose
    private String zoneId;
    @SerializedName("zone_name")
    @Expose
    private String zoneName;
    /**
     * Primitive int: a missing key gives 0, and a JSON number that is not a whole value within int
     * range makes Gson fail the whole parse.
     */
    @SerializedName("created_at")
    @Expose
    private int createdAt;
    /**
     * A single InnerImage object rather than a list.
     */
    @SerializedName("attachments")
    @Expose
    private InnerImage attachments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDataCaptureEntityCode() {
        return dataCaptureEntityCode;
    }

    public void setDataCaptureEntityCode(int dataCaptureEntityCode) {
        this.dataCaptureEntityCode = dataCaptureEntityCode;
    }

    public String getDataCaptureEntityName() {
        return dataCaptureEntityName;
    }

    public void setDataCaptureEntityName(String dataCaptureEntityName) {
        this.dataCaptureEntityName = dataCaptureEntityName;
    }

    public Object getDataCaptureEntitySubCode() {
        return dataCaptureEntitySubCode;
    }

    public void setDataCaptureEntitySubCode(Object dataCaptureEntitySubCode) {
        this.dataCaptureEntitySubCode = dataCaptureEntitySubCode;
    }

    public Object getDataCaptureEntitySubName() {
        return dataCaptureEntitySubName;
    }

    public void setDataCaptureEntitySubName(Object dataCaptureEntitySubName) {
        this.dataCaptureEntitySubName = dataCaptureEntitySubName;
    }

    public DataCaptureEntityValuesBean getDataCaptureEntityValues() {
        return dataCaptureEntityValues;
    }

    public void setDataCaptureEntityValues(DataCaptureEntityValuesBean dataCaptureEntityValues) {
        this.dataCaptureEntityValues = dataCaptureEntityValues;
    }

    /**
     * Static nested class, so it can be created without an outer instance. Its JSON keys are
     * display labels containing spaces, dots and slashes, and each must match the server's key
     * exactly, case included.
     */
    public static class DataCaptureEntityValuesBean {

        /**
         * Matches only the full key with the slash; the shorter "Cluster No" key below maps to a
         * separate field, so a record can carry either, both or neither.
         */
        @SerializedName("Cluster No. / Individual Unipole")
        @Expose
        private String clusterNoOrUnipole;
        @SerializedName("Cluster No")
        @Expose
        private String cluseterNo;
        @SerializedName("Unique Unipole No")
        @Expose
        private String UniqueUnipoleNo;

        @SerializedName("Agency Name")
        @Expose
        private String AgencyName;

        /**
         * Dates are kept as raw strings and nothing here parses them, so their format is whatever
         * the server sends.
         */
        @SerializedName("Date of Allotment")
        @Expose
        private String DateOfAllotment;

        @SerializedName("Date of Expiry")
        @Expose
        private String DateOfExpiry;

        @SerializedName("Name of Parking")
        @Expose
        private String NameOfParking;

        @SerializedName("Contractor Name")
        @Expose
        private String ContractorName;

        /**
         * The fee is text, so an empty or non-numeric value reaches callers unchanged and must be
         * checked before conversion.
         */
        @SerializedName("Monthly License fee")
        @Expose
        private String MonthlyLicenseFee;

        @SerializedName("Start date")
        @Expose
        private String StartDate;

        @SerializedName("End Date")
        @Expose
        private String EndDate;

        /**
         * Capacities are strings too, so a value such as "" or "N/A" is passed through as-is.
         */
        @SerializedName("Capacity Number of 4 wheeler")
        @Expose
        private String CapacityNumberof4wheeler;

        @SerializedName("Capacity Number of 2 wheeler")
        @Expose
        private String CapacityNumberof2wheeler;

        @SerializedName("Capacity of Buses")
        @Expose
        private String CapacityofBuses;

        public String getClusterNoOrUnipole() {
            return clusterNoOrUnipole;
        }

        public void setClusterNoOrUnipole(String clusterNoOrUnipole) {
            this.clusterNoOrUnipole = clusterNoOrUnipole;
        }

        public String getCluseterNo() {
            return cluseterNo;
        }

        public void setCluseterNo(String cluseterNo) {
            this.cluseterNo = cluseterNo;
        }

        public String getUniqueUnipoleNo() {
            return UniqueUnipoleNo;
        }

        public void setUniqueUnipoleNo(String uniqueUnipoleNo) {
            // The field name differs from the parameter only in case, so the assignment needs no
            // this prefix; the setters below follow the same pattern.
            UniqueUnipoleNo = uniqueUnipoleNo;
        }

        public String getAgencyName() {
            return AgencyName;
        }

        public void setAgencyName(String agencyName) {
            AgencyName = agencyName;
        }

        public String getDateOfAllotment() {
            return DateOfAllotment;
        }

        public void setDateOfAllotment(String dateOfAllotment) {
            DateOfAllotment = dateOfAllotment;
        }

        public String getDateOfExpiry() {
            return DateOfExpiry;
        }

        public void setDateOfExpiry(String dateOfExpiry) {
            DateOfExpiry = dateOfExpiry;
        }

        public String getNameOfParking() {
            return NameOfParking;
        }

        public void setNameOfParking(String nameOfParking) {
            NameOfParking = nameOfParking;
        }

        public String getContractorName() {
            return ContractorName;
        }

        public void setContractorName(String contractorName) {
            ContractorName = contractorName;
        }

        public String getMonthlyLicenseFee() {
            return MonthlyLicenseFee;
        }

        public void setMonthlyLicenseFee(String monthlyLicenseFee) {
            MonthlyLicenseFee = monthlyLicenseFee;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String startDate) {
            StartDate = startDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String endDate) {
            EndDate = endDate;
        }

        public String getCapacityNumberof4wheeler() {
            return CapacityNumberof4wheeler;
        }

        public void setCapacityNumberof4wheeler(String capacityNumberof4wheeler) {
            CapacityNumberof4wheeler = capacityNumberof4wheeler;
        }

        public String getCapacityNumberof2wheeler() {
            return CapacityNumberof2wheeler;
        }

        public void setCapacityNumberof2wheeler(String capacityNumberof2wheeler) {
            CapacityNumberof2wheeler = capacityNumberof2wheeler;
        }

        public String getCapacityofBuses() {
            return CapacityofBuses;
        }

        public void setCapacityofBuses(String capacityofBuses) {
            CapacityofBuses = capacityofBuses;
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public InnerUser getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(InnerUser userInfo) {
        this.userInfo = userInfo;
    }

    public String getWardId() {
        return wardId;
    }

    public void setWardId(String wardId) {
        this.wardId = wardId;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /**
     * Returns the raw int from JSON; no unit or time-zone conversion happens here.
     */
    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public InnerImage getAttachments() {
        return attachments;
    }

    public void setAttachments(InnerImage attachments) {
        this.attachments = attachments;
    }
}
