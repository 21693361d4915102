/*
 * Holds the parsed JSON reply about a property-information request. Gson matches each
 * @SerializedName key to its field and fills three things: a top-level success flag, an optional
 * error object, and a nested request bean. The class never links the three, so the bean and the
 * error can both be null or both be set in the same reply. Gson writes the fields through
 * reflection, so the setters matter only when building or changing an instance by hand.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrackStatusPropertyInformation {

    /**
     * A missing "success" key leaves this false, the same as an explicit false, so a reply without
     * the key reads as failure. Gson also accepts a quoted "true" here, and any other string
     * becomes false.
     */
    @SerializedName("success")
    private boolean success;
    /**
     * Null when the reply has no "property_information_request" key or sends it as JSON null, so
     * check it before reading any of the bean's getters.
     */
    @SerializedName("property_information_request")
    private PropertyInformationRequestBean propertyInformationRequest;

    @Expose
    @SerializedName("error")
    private InnerError error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public PropertyInformationRequestBean getPropertyInformationRequest() {
        return propertyInformationRequest;
    }

    public void setPropertyInformationRequest(PropertyInformationRequestBean propertyInformationRequest) {
        this.propertyInformationRequest = propertyInformationRequest;
    }

    public InnerError getError() {
        return error;
    }

    public void setError(InnerError error) {
        this.error = error;
    }

    /**
     * Request details nested under "property_information_request". Each String field stays null
     * when its key is missing, and Gson ignores JSON keys that match no annotation. Renaming a
     * Java field keeps the mapping, because the annotated key decides which JSON value lands in
     * it, while editing an annotation's key changes the mapping.
     */
    public static class PropertyInformationRequestBean {

        @SerializedName("building_details")
        private String buildingDetails;
        @SerializedName("building_east")
        private String buildingEast;
        @SerializedName("building_no")
        private String buildingNo;
        @SerializedName("building_north")
        private String buildingNorth;
        @SerializedName("building_south")
        private String buildingSouth;
        @SerializedName("building_west")
        private String buildingWest;
        @SerializedName("colony_name")
        private String colonyName;
        @SerializedName("multi_name")
        private String multiName;
        @SerializedName("owner_name")
        private String ownerName;
        @SerializedName("request_number")
        private String requestNumber;
        @SerializedName("status_name")
        private String statusName;
        /**
         * Nested object parsed by its own type; null when "user_info" is absent or JSON null.
         */
        @SerializedName("user_info")
        private InnerUser userInfo;
        @SerializedName("ward_name")
        private String wardName;
        @SerializedName("zone_name")
        private String zoneName;
        /**
         * Unlike its camelCase siblings, this field keeps the snake_case key as its Java name, so
         * its accessors carry the underscore too. Like userInfo, it is null when the key is
         * missing.
         */
        @SerializedName("property_document")
        private InnerImage property_document;

        public String getBuildingDetails() {
            return buildingDetails;
        }

        public void setBuildingDetails(String buildingDetails) {
            this.buildingDetails = buildingDetails;
        }

        public String getBuildingEast() {
            return buildingEast;
        }

        public void setBuildingEast(String buildingEast) {
            this.buildingEast = buildingEast;
        }

        public String getBuildingNo() {
            return buildingNo;
        }

        public void setBuildingNo(String buildingNo) {
            this.buildingNo = buildingNo;
        }

        public String getBuildingNorth() {
            return buildingNorth;
        }

        public void setBuildingNorth(String buildingNorth) {
            this.buildingNorth = buildingNorth;
        }

        public String getBuildingSouth() {
            return buildingSouth;
        }

        public void setBuildingSouth(String buildingSouth) {
            this.buildingSouth = buildingSouth;
        }

        public String getBuildingWest() {
            return buildingWest;
        }

        public void setBuildingWest(String buildingWest) {
            this.buildingWest = buildingWest;
        }

        public String getColonyName() {
            return colonyName;
        }

        public void setColonyName(String colonyName) {
            this.colonyName = colonyName;
        }

        public String getMultiName() {
            return multiName;
        }

        public void setMultiName(String multiName) {
            this.multiName = multiName;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }


        public String getRequestNumber() {
            return requestNumber;
        }

        public void setRequestNumber(String requestNumber) {
            this.requestNumber = requestNumber;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public InnerUser getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(InnerUser userInfo) {
            this.userInfo = userInfo;
        }

        public String getWardName() {
            return wardName;
        }

        public void setWardName(String wardName) {
            this.wardName = wardName;
        }

        public String getZoneName() {
            return zoneName;
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }

        /**
         * Returns the stored reference as is, possibly null; no empty placeholder is made on read.
         */
        public InnerImage getProperty_document() {
            return property_document;
        }

        public void setProperty_document(InnerImage property_document) {
            this.property_document = property_document;
        }

    }
}
