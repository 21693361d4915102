/*
 * Mutable holder of one marriage registration form: plain fields with getters and setters, filled
 * step by step. Nothing is validated, ages and dates are kept as text, and unset fields stay null
 * or false. Unlike the licence holders it is not Serializable, so it cannot travel as a
 * Serializable Intent extra and must be shared between screens some other way.
 */
package com.obmeno.citizen.model;

/**
 * One marriage registration while it is being filled in: the other details (marriage date, place,
 * appointment, proof) from the first step, the groom and bride from the second. Image fields hold
 * paths of cached files, uploaded with the application.
 */
public class MarriageCertificateDetails {

    /**
     * Dates and times are free text with no enforced format, so whoever writes a value and whoever
     * reads it must agree on one.
     */
    private String marriageDate;
    private String marriagePlace;
    private String marriagePlaceAddress;
    private String district;
    private String marriageKind;
    private String appointmentDate;
    /**
     * The from and to times are set separately; nothing checks that the start comes before the
     * end.
     */
    private String appointmentFromTime;
    private String appointmentToTime;
    /**
     * Defaults to false. marriageCertificatePath is set and read independently of this flag.
     */
    private boolean marriageRegistered;
    private String marriageCertificatePath;

    private String groomName;
    /**
     * Ages are strings, so comparisons or range checks need parsing first, and a blank entry is
     * kept as it is.
     */
    private String groomAge;
    /**
     * Stores only a path; the file it names is not read or checked here.
     */
    private String groomImagePath;
    private String brideName;
    private String brideAge;
    private String brideImagePath;
    /**
     * Starts false, so a form that never sets it reads as not declared.
     */
    private boolean declaration;

    public String getMarriageDate() {
        return marriageDate;
    }

    public void setMarriageDate(String marriageDate) {
        this.marriageDate = marriageDate;
    }

    public String getMarriagePlace() {
        return marriagePlace;
    }

    public void setMarriagePlace(String marriagePlace) {
        this.marriagePlace = marriagePlace;
    }

    public String getMarriagePlaceAddress() {
        return marriagePlaceAddress;
    }

    public void setMarriagePlaceAddress(String marriagePlaceAddress) {
        this.marriagePlaceAddress = marriagePlaceAddress;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getMarriageKind() {
        return marriageKind;
    }

    public void setMarriageKind(String marriageKind) {
        this.marriageKind = marriageKind;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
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

    public boolean isMarriageRegistered() {
        return marriageRegistered;
    }

    public void setMarriageRegistered(boolean marriageRegistered) {
        this.marriageRegistered = marriageRegistered;
    }

    public String getMarriageCertificatePath() {
        return marriageCertificatePath;
    }

    public void setMarriageCertificatePath(String marriageCertificatePath) {
        this.marriageCertificatePath = marriageCertificatePath;
    }

    public String getGroomName() {
        return groomName;
    }

    public void setGroomName(String groomName) {
        this.groomName = groomName;
    }

    public String getGroomAge() {
        return groomAge;
    }

    public void setGroomAge(String groomAge) {
        this.groomAge = groomAge;
    }

    public String getGroomImagePath() {
        return groomImagePath;
    }

    public void setGroomImagePath(String groomImagePath) {
        this.groomImagePath = groomImagePath;
    }

    public String getBrideName() {
        return brideName;
    }

    public void setBrideName(String brideName) {
        this.brideName = brideName;
    }

    public String getBrideAge() {
        return brideAge;
    }

    public void setBrideAge(String brideAge) {
        this.brideAge = brideAge;
    }

    public String getBrideImagePath() {
        return brideImagePath;
    }

    public void setBrideImagePath(String brideImagePath) {
        this.brideImagePath = brideImagePath;
    }

    public boolean isDeclaration() {
        return declaration;
    }

    public void setDeclaration(boolean declaration) {
        this.declaration = declaration;
    }
}
