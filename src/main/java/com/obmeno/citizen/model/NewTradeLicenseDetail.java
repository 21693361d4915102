/*
 * A mutable, Serializable holder for a trade licence application, filled by setters and read back
 * by getters. Every value except the declaration flag is a String, including ids, the pin code and
 * the mobile number. Nothing is parsed, trimmed or checked here, and unset fields are null. Since
 * it holds only Strings and one boolean, serializing it carries the whole form in one object.
 */
package com.obmeno.citizen.model;

import java.io.Serializable;

/**
 * A new trade licence application: the applicant, zone and ward from NewTradeLicenseActivity,
 * then the firm, its address, the appointment and the declaration from
 * NewTradeLicenseFirmDetailActivity.
 */
public class NewTradeLicenseDetail implements Serializable {

    /**
     * No serialVersionUID is declared, so the runtime derives one from the fields. Changing the
     * field list changes it, and copies serialized earlier stop reading back.
     */
    private String legacyNumber;
    private String tradeType;
    /**
     * Zone and ward are each held as an id and a name set by separate calls. Keep each pair in
     * step, since nothing here ties them together.
     */
    private String zoneId;
    private String zoneName;
    private String wardId;
    private String wardName;
    /**
     * Applicant and father names are split into first and last parts; joining them into a full
     * name is left to the reader.
     */
    private String applicantFirstName;
    private String applicantLastName;
    private String applicantFatherFirstName;
    private String applicantFatherLastName;
    /**
     * Kept as text, so leading zeros and a plus sign survive; length and digits are not checked.
     */
    private String mobileNumber;
    private String mail;
    private String propertyId;
    private String firmName;
    private String firmType;
    private String houseNumber;
    private String street;
    /**
     * Also text, so a code with a leading zero keeps it.
     */
    private String pinCode;
    private String partnerName;
    /**
     * Kept apart from submissionDateApi. The two are set by separate calls, and nothing here
     * converts one into the other.
     */
    private String submissionDate;
    private String submissionDateApi;
    /**
     * The appointment window is two free-text times, and no order between them is enforced.
     */
    private String appointmentFromTime;
    private String appointmentToTime;
    /**
     * False until setDeclaration(true) is called.
     */
    private boolean declaration;

    public String getLegacyNumber() {
        return legacyNumber;
    }

    public void setLegacyNumber(String legacyNumber) {
        this.legacyNumber = legacyNumber;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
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

    public String getApplicantFirstName() {
        return applicantFirstName;
    }

    public void setApplicantFirstName(String applicantFirstName) {
        this.applicantFirstName = applicantFirstName;
    }

    public String getApplicantLastName() {
        return applicantLastName;
    }

    public void setApplicantLastName(String applicantLastName) {
        this.applicantLastName = applicantLastName;
    }

    public String getApplicantFatherFirstName() {
        return applicantFatherFirstName;
    }

    public void setApplicantFatherFirstName(String applicantFatherFirstName) {
        this.applicantFatherFirstName = applicantFatherFirstName;
    }

    public String getApplicantFatherLastName() {
        return applicantFatherLastName;
    }

    public void setApplicantFatherLastName(String applicantFatherLastName) {
        this.applicantFatherLastName = applicantFatherLastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getFirmType() {
        return firmType;
    }

    public void setFirmType(String firmType) {
        this.firmType = firmType;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }

    public void setSubmissionDate(String submissionDate) {
        this.submissionDate = submissionDate;
    }

    public String getSubmissionDateApi() {
        return submissionDateApi;
    }

    public void setSubmissionDateApi(String submissionDateApi) {
        this.submissionDateApi = submissionDateApi;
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

    public boolean isDeclaration() {
        return declaration;
    }

    public void setDeclaration(boolean declaration) {
        this.declaration = declaration;
    }
}
