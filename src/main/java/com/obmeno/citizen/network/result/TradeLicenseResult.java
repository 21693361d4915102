/*
 * Carries the parsed reply for a trade-license request. Gson maps four top-level parts from their
 * JSON keys onto these fields: a success flag, an error object, a free-text message and a nested
 * license bean. The bean holds applicant, firm, property and appointment values, two nested
 * document objects and a numeric request status, and most values are kept as Strings exactly as
 * sent. Missing keys give different results by field type: primitive fields keep Java defaults
 * (false, 0) while object fields stay null, so each kind needs its own check.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TradeLicenseResult {

    /**
     * Defaults to false when "success" is absent, so a reply lacking the key looks the same as a
     * failed one.
     */
    @SerializedName("success")
    private boolean success;
    /**
     * Null if "trade_license" is missing or JSON null. For example, a reply holding only "error"
     * and "message" leaves this null.
     */
    @SerializedName("trade_license")
    private TradeLicenseBean tradeLicense;

    @Expose
    @SerializedName("error")
    private InnerError error;

    /**
     * Free text read alongside the error object. Nothing here ties it to the success flag, so it
     * may be set whatever the outcome.
     */
    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public TradeLicenseBean getTradeLicense() {
        return tradeLicense;
    }

    public void setTradeLicense(TradeLicenseBean tradeLicense) {
        this.tradeLicense = tradeLicense;
    }

    public InnerError getError() {
        return error;
    }

    public void setError(InnerError error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * License details nested under "trade_license". Gson fills each field from its annotated key
     * and ignores unmatched keys. Getters and setters only read and write the fields, adding no
     * defaults or conversions.
     */
    public static class TradeLicenseBean {

        /**
         * Primitive int. A missing key or JSON null leaves 0, and a quoted whole number such as
         * "20" is still read as 20. A fractional value like 12.5, or an out-of-range one like
         * 3000000000, makes Gson throw JsonSyntaxException and fails the whole parse.
         */
        @SerializedName("appointment_date")
        private int appointmentDate;
        /**
         * Both bounds of the appointment window are plain text, so whatever time format the reply
         * uses passes through without any checks.
         */
        @SerializedName("appointment_from_time")
        private String appointmentFromTime;
        @SerializedName("appointment_to_time")
        private String appointmentToTime;
        @SerializedName("business_area")
        private String businessArea;
        /**
         * A missing "declaration" key reads as false, which cannot be told apart from an explicit
         * false.
         */
        @SerializedName("declaration")
        private boolean declaration;
        @SerializedName("email")
        private String email;
        @SerializedName("father_first_name")
        private String fatherFirstName;
        @SerializedName("father_last_name")
        private String fatherLastName;
        @SerializedName("firm_address")
        private String firmAddress;
        @SerializedName("firm_name")
        private String firmName;
        @SerializedName("firm_partner_name")
        private String firmPartnerName;
        /**
         * Numeric-looking values here, such as pincode and mobile number, are Strings. A JSON
         * number like 1200 is stored as the text "1200", and a quoted value keeps any leading
         * zeros it was sent with.
         */
        @SerializedName("firm_pincode")
        private String firmPincode;
        @SerializedName("firm_street")
        private String firmStreet;
        @SerializedName("firm_type")
        private String firmType;
        @SerializedName("first_name")
        private String firstName;
        @SerializedName("floor_num")
        private String floorNum;
        @SerializedName("house_number")
        private String houseNumber;
        @SerializedName("last_name")
        private String lastName;
        @SerializedName("legacy_number")
        private String legacyNumber;
        @SerializedName("mobile_number")
        private String mobileNumber;
        @SerializedName("ownership")
        private String ownership;
        @SerializedName("property_id")
        private String propertyId;
        @SerializedName("property_reg_no")
        private String propertyRegNo;
        @SerializedName("property_tax_ac_info")
        private String propertyTaxAcInfo;
        @SerializedName("reg_number")
        private String regNumber;
        /**
         * Boxed Integer, unlike appointmentDate, so it is null when "request_status" is missing or
         * JSON null. Unboxing it without a null check throws NullPointerException. Its accessors
         * sit at the end of the class under the underscore name.
         */
        @SerializedName("request_status")
        private Integer request_status;
        @SerializedName("renewal_year")
        private String renewalYear;
        /**
         * Text label read separately from request_status; nothing in this class keeps the two
         * consistent with each other.
         */
        @SerializedName("status_name")
        private String statusName;
        @SerializedName("trade_type")
        private String tradeType;
        @SerializedName("ward_name")
        private String wardName;
        @SerializedName("water_tax_ac_info")
        private String waterTaxAcInfo;
        @SerializedName("zone_name")
        private String zoneName;
        /**
         * Two nested document objects, each null when its key is absent. Both keep the snake_case
         * key as their Java name, so their accessors use underscores instead of camelCase.
         */
        @SerializedName("old_license")
        private InnerImage old_license;
        @SerializedName("license_receipt")
        private InnerImage license_receipt;

        /**
         * Returns 0 both for a reply that sent 0 and for one that omitted the key, so this cannot
         * show whether a date was sent.
         */
        public int getAppointmentDate() {
            return appointmentDate;
        }

        public void setAppointmentDate(int appointmentDate) {
            this.appointmentDate = appointmentDate;
        }

        public String getAppointmentFromTime() {
            return appointmentFromTime;
        }

        public void setAppointmentFromTime(String appointmentFromTime) {
            this.appointmentFromTime = appointmentFromTime;
        }

        public String getAppointmentToTime() {
            return appointmentToTime;
        }

        public void setAppointmentToTime(String appointmentToTime) {
            this.appointmentToTime = appointmentToTime;
        }

        public String getBusinessArea() {
            return businessArea;
        }

        public void setBusinessArea(String businessArea) {
            this.businessArea = businessArea;
        }

        public boolean isDeclaration() {
            return declaration;
        }

        public void setDeclaration(boolean declaration) {
            this.declaration = declaration;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getFatherFirstName() {
            return fatherFirstName;
        }

        public void setFatherFirstName(String fatherFirstName) {
            this.fatherFirstName = fatherFirstName;
        }

        public String getFatherLastName() {
            return fatherLastName;
        }

        public void setFatherLastName(String fatherLastName) {
            this.fatherLastName = fatherLastName;
        }

        public String getFirmAddress() {
            return firmAddress;
        }

        public void setFirmAddress(String firmAddress) {
            this.firmAddress = firmAddress;
        }

        public String getFirmName() {
            return firmName;
        }

        public void setFirmName(String firmName) {
            this.firmName = firmName;
        }

        public String getFirmPartnerName() {
            return firmPartnerName;
        }

        public void setFirmPartnerName(String firmPartnerName) {
            this.firmPartnerName = firmPartnerName;
        }

        public String getFirmPincode() {
            return firmPincode;
        }

        public void setFirmPincode(String firmPincode) {
            this.firmPincode = firmPincode;
        }

        public String getFirmStreet() {
            return firmStreet;
        }

        public void setFirmStreet(String firmStreet) {
            this.firmStreet = firmStreet;
        }

        public String getFirmType() {
            return firmType;
        }

        public void setFirmType(String firmType) {
            this.firmType = firmType;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getFloorNum() {
            return floorNum;
        }

        public void setFloorNum(String floorNum) {
            this.floorNum = floorNum;
        }

        public String getHouseNumber() {
            return houseNumber;
        }

        public void setHouseNumber(String houseNumber) {
            this.houseNumber = houseNumber;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getLegacyNumber() {
            return legacyNumber;
        }

        public void setLegacyNumber(String legacyNumber) {
            this.legacyNumber = legacyNumber;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }

        public String getOwnership() {
            return ownership;
        }

        public void setOwnership(String ownership) {
            this.ownership = ownership;
        }

        public String getPropertyId() {
            return propertyId;
        }

        public void setPropertyId(String propertyId) {
            this.propertyId = propertyId;
        }

        public String getPropertyRegNo() {
            return propertyRegNo;
        }

        public void setPropertyRegNo(String propertyRegNo) {
            this.propertyRegNo = propertyRegNo;
        }

        public String getPropertyTaxAcInfo() {
            return propertyTaxAcInfo;
        }

        public void setPropertyTaxAcInfo(String propertyTaxAcInfo) {
            this.propertyTaxAcInfo = propertyTaxAcInfo;
        }

        public String getRegNumber() {
            return regNumber;
        }

        public void setRegNumber(String regNumber) {
            this.regNumber = regNumber;
        }

        public String getRenewalYear() {
            return renewalYear;
        }

        public void setRenewalYear(String renewalYear) {
            this.renewalYear = renewalYear;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getTradeType() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public String getWardName() {
            return wardName;
        }

        public void setWardName(String wardName) {
            this.wardName = wardName;
        }

        public String getWaterTaxAcInfo() {
            return waterTaxAcInfo;
        }

        public void setWaterTaxAcInfo(String waterTaxAcInfo) {
            this.waterTaxAcInfo = waterTaxAcInfo;
        }

        public String getZoneName() {
            return zoneName;
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }

        /**
         * Returns the stored reference, possibly null, without creating an empty document on read.
         */
        public InnerImage getLicense_receipt() {
            return license_receipt;
        }

        public void setLicense_receipt(InnerImage license_receipt) {
            this.license_receipt = license_receipt;
        }

        public InnerImage getOld_license() {
            return old_license;
        }

        public void setOld_license(InnerImage old_license) {
            this.old_license = old_license;
        }

        /**
         * Returns the boxed value. Comparing it with == against another Integer compares
         * references, so use equals, or unbox after a null check.
         */
        public Integer getRequest_status() {
            return request_status;
        }

        public void setRequest_status(Integer request_status) {
            this.request_status = request_status;
        }
    }
}
