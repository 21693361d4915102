/*
 * Collects a new water connection application as strings and submits them in one
 * WebService.newWaterConnection call. The strings cover the applicant's name and mobile number,
 * the connection address with zone and ward, connection and rate types, a same-address value, a
 * billing address and a declaration. Callers fill the fields through the setters before execution,
 * and the getters return what was stored, or null if never set. doInBackground returns the
 * server's success flag, and any exception is logged through LogTag and reported as false.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.utils.LogTag;

public class NewWaterConnectionTask extends NetworkTask {

    /**
     * Applicant and connection-address fields; each is sent exactly as stored, with no trimming or
     * validation in this class.
     */
    private String fullName;
    private String fullNameHindi;
    private String mobileNumber;
    private String buildingName;
    private String houseNumber;
    private String floorNumber;
    private String street;
    private String locallity;
    /**
     * Zone and ward are each carried both as an id and as a name, and both forms are sent.
     */
    private String zone_id;
    private String ward_id;
    private String zoneName;
    private String wardName;
    private String propertyId;
    private String shopId;
    private String pincode;
    private String connectionType;
    private String rateType;
    /**
     * This class neither reads this value nor copies the connection address into the billing
     * fields; the caller fills the billing fields itself.
     */
    private String sameConnAdd;
    /**
     * The billing-address fields mirror the connection-address ones, each with its own setter.
     */
    private String billingFloorNum;
    private String billingStreet;
    private String billingLocallity;
    private String billingZoneId;
    private String billingWardId;
    private String billingZoneName;
    private String billingWardName;
    private String billingPropertyId;
    private String billingShopId;
    private String billingPincode;
    private String declaration;
    /**
     * Declared after declaration and passed as the final two arguments, matching this field order.
     */
    private String billingBuildingName;
    private String billingHouseNo;

    private SimpleResult result;

    public NewWaterConnectionTask(Context context, String progressMessage, NetworkTaskListener networkTaskListener, boolean showProgressDialog) {
        super(context, progressMessage, networkTaskListener, showProgressDialog);
    }


    @Override
    protected Boolean doInBackground(String... params) {

        try {
            // Arguments follow the field declaration order one for one. With 31 positional strings
            // of the same type, a swapped pair still compiles, so a new field has to go in at the
            // matching place in both lists.
            result = new WebService().newWaterConnection(fullName,fullNameHindi,mobileNumber,buildingName,houseNumber,floorNumber,street,locallity,zone_id,ward_id,zoneName,wardName,propertyId,shopId,pincode,connectionType,rateType,sameConnAdd,
                    billingFloorNum,billingStreet,billingLocallity,billingZoneId,billingWardId,billingZoneName,billingWardName,billingPropertyId,billingShopId,billingPincode,declaration,
                    billingBuildingName,billingHouseNo);
            return result.isSuccess();
        } catch (Exception e) {
            LogTag.e("Submit Clicked" + e.toString());
        }
        return false;
    }

    /**
     * Null until a call completes or setResult is used; it keeps its earlier value when
     * newWaterConnection throws.
     */
    public SimpleResult getResult() {
        return result;
    }

    /**
     * doInBackground overwrites this whenever the service call returns.
     */
    public void setResult(SimpleResult result) {
        this.result = result;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFullNameHindi() {
        return fullNameHindi;
    }

    /**
     * Held and sent separately from fullName; this class derives neither from the other.
     */
    public void setFullNameHindi(String fullNameHindi) {
        this.fullNameHindi = fullNameHindi;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * Kept as a String, so leading zeros or a plus sign reach the service unchanged.
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    /**
     * Stored as a String, so no numeric parsing or range check happens here.
     */
    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLocallity() {
        return locallity;
    }

    public void setLocallity(String locallity) {
        this.locallity = locallity;
    }

    public String getZone_id() {
        return zone_id;
    }

    /**
     * Set this together with setZoneName; the class does not look one up from the other, so a
     * mismatched id and name are sent as given.
     */
    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getWard_id() {
        return ward_id;
    }

    /**
     * The same pairing applies to the ward: the ward name is set separately through setWardName.
     */
    public void setWard_id(String ward_id) {
        this.ward_id = ward_id;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getPincode() {
        return pincode;
    }

    /**
     * No length or digit check happens here.
     */
    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getRateType() {
        return rateType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public String getSameConnAdd() {
        return sameConnAdd;
    }

    /**
     * Only stored and forwarded; nothing in this class branches on it.
     */
    public void setSameConnAdd(String sameConnAdd) {
        this.sameConnAdd = sameConnAdd;
    }

    public String getBillingFloorNum() {
        return billingFloorNum;
    }

    public void setBillingFloorNum(String billingFloorNum) {
        this.billingFloorNum = billingFloorNum;
    }

    public String getBillingStreet() {
        return billingStreet;
    }

    public void setBillingStreet(String billingStreet) {
        this.billingStreet = billingStreet;
    }

    public String getBillingLocallity() {
        return billingLocallity;
    }

    public void setBillingLocallity(String billingLocallity) {
        this.billingLocallity = billingLocallity;
    }

    public String getBillingZoneId() {
        return billingZoneId;
    }

    /**
     * Pairs with setBillingZoneName in the same way the connection zone id pairs with its name.
     */
    public void setBillingZoneId(String billingZoneId) {
        this.billingZoneId = billingZoneId;
    }

    public String getBillingWardId() {
        return billingWardId;
    }

    public void setBillingWardId(String billingWardId) {
        this.billingWardId = billingWardId;
    }

    public String getBillingZoneName() {
        return billingZoneName;
    }

    public void setBillingZoneName(String billingZoneName) {
        this.billingZoneName = billingZoneName;
    }

    public String getBillingWardName() {
        return billingWardName;
    }

    public void setBillingWardName(String billingWardName) {
        this.billingWardName = billingWardName;
    }

    public String getBillingPropertyId() {
        return billingPropertyId;
    }

    public void setBillingPropertyId(String billingPropertyId) {
        this.billingPropertyId = billingPropertyId;
    }

    public String getBillingShopId() {
        return billingShopId;
    }

    public void setBillingShopId(String billingShopId) {
        this.billingShopId = billingShopId;
    }

    public String getBillingPincode() {
        return billingPincode;
    }

    /**
     * Like pincode, stored as text without checks.
     */
    public void setBillingPincode(String billingPincode) {
        this.billingPincode = billingPincode;
    }

    public String getDeclaration() {
        return declaration;
    }

    /**
     * Forwarded as the twenty-ninth argument; nothing here checks that it was set before
     * submission.
     */
    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public String getBillingBuildingName() {
        return billingBuildingName;
    }

    public void setBillingBuildingName(String billingBuildingName) {
        this.billingBuildingName = billingBuildingName;
    }

    public String getBillingHouseNo() {
        return billingHouseNo;
    }

    /**
     * Last of the 31 values passed to newWaterConnection; a null here is forwarded unchanged.
     */
    public void setBillingHouseNo(String billingHouseNo) {
        this.billingHouseNo = billingHouseNo;
    }
}
