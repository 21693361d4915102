/*
 * A plain mutable holder in which every field is a String with a getter and a setter. Counts,
 * years, ids and the charge all travel as text, so any parsing happens outside. Nothing is
 * validated or defaulted, and unset fields stay null until a screen sets them. Because it holds
 * only Strings, the whole object survives being serialized and read back.
 */
package com.obmeno.citizen.model;

import java.io.Serializable;

/**
 * One e-licence application as ElicenseActivity fills it (applicant, type and sub-type) and the
 * bus, hotel or hospital form completes it (years, bus counts and the paths of up to six
 * documents, upload1 to upload6). Serializable, so it travels as the "ARG_DATA" extra.
 */
public class LicensePermissionModel implements Serializable {

    /**
     * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding,
     * removing or renaming a field changes it, and an object serialized by the old class can then
     * no longer be read.
     */
    private String name;
    private String fatherName;
    private String adress;
    private String firmAddress;
    private String licenseType;
    /**
     * The type's name and id are held separately; setting one does not update the other.
     */
    private String licenseTyeId;
    private String licenseSubType;
    private String subLicenseTypeId;
    /**
     * Kept as a String, although SubEntitiesLicenseType holds its charge as an int; converting
     * between them is left to the caller.
     */
    private String charge;
    private String financialYear;
    private String lastReceiptYear;
    /**
     * Bus counts are text as well, so an empty or non-numeric value is not rejected here.
     */
    private String totalMiniBus;
    private String totalPrivateBus;
    /**
     * The six upload slots are set one by one, with no check that a path exists or that the slots
     * are filled in order.
     */
    private String upload1;
    private String upload2;
    private String upload3;
    private String upload4;
    private String upload5;
    private String upload6;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getFirmAddress() {
        return firmAddress;
    }

    public void setFirmAddress(String firmAddress) {
        this.firmAddress = firmAddress;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public String getLicenseTyeId() {
        return licenseTyeId;
    }

    public void setLicenseTyeId(String licenseTyeId) {
        this.licenseTyeId = licenseTyeId;
    }

    public String getLicenseSubType() {
        return licenseSubType;
    }

    public void setLicenseSubType(String licenseSubType) {
        this.licenseSubType = licenseSubType;
    }

    public String getSubLicenseTypeId() {
        return subLicenseTypeId;
    }

    public void setSubLicenseTypeId(String subLicenseTypeId) {
        this.subLicenseTypeId = subLicenseTypeId;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getFinancialYear() {
        return financialYear;
    }

    public void setFinancialYear(String financialYear) {
        this.financialYear = financialYear;
    }

    public String getLastReceiptYear() {
        return lastReceiptYear;
    }

    public void setLastReceiptYear(String lastReceiptYear) {
        this.lastReceiptYear = lastReceiptYear;
    }

    public String getTotalMiniBus() {
        return totalMiniBus;
    }

    public void setTotalMiniBus(String totalMiniBus) {
        this.totalMiniBus = totalMiniBus;
    }

    public String getTotalPrivateBus() {
        return totalPrivateBus;
    }

    public void setTotalPrivateBus(String totalPrivateBus) {
        this.totalPrivateBus = totalPrivateBus;
    }

    public String getUpload1() {
        return upload1;
    }

    public void setUpload1(String upload1) {
        this.upload1 = upload1;
    }

    public String getUpload2() {
        return upload2;
    }

    public void setUpload2(String upload2) {
        this.upload2 = upload2;
    }

    public String getUpload3() {
        return upload3;
    }

    public void setUpload3(String upload3) {
        this.upload3 = upload3;
    }

    public String getUpload4() {
        return upload4;
    }

    public void setUpload4(String upload4) {
        this.upload4 = upload4;
    }

    public String getUpload5() {
        return upload5;
    }

    public void setUpload5(String upload5) {
        this.upload5 = upload5;
    }

    public String getUpload6() {
        return upload6;
    }

    public void setUpload6(String upload6) {
        this.upload6 = upload6;
    }
}
