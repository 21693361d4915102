/*
 * Maps one nested record from a JSON reply, found under the key license_permission, and lets that
 * record move between Android components as a Parcelable. Gson fills the outer result and the
 * nested bean by matching each @SerializedName key to a field, so a missing key leaves an int at 0
 * and a String or image at null. For parcelling, writeToParcel flattens the bean's twenty-two
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. A new field therefore needs a key and a matching position in both Parcel
 * methods.
 */
package com.obmeno.citizen.network.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills the fields inherited from SimpleResult and licensePermission from the same top-level
 * JSON object.
 */
public class LicensePermissionResult extends SimpleResult {


    /**
     * Null when the reply lacks license_permission or sends it as JSON null, so callers must check
     * what getLicensePermission returns before reading from it.
     */
    @SerializedName("license_permission")
    private LicensePermissionBean licensePermission;

    public LicensePermissionBean getLicensePermission() {
        return licensePermission;
    }

    public void setLicensePermission(LicensePermissionBean licensePermission) {
        this.licensePermission = licensePermission;
    }

    /**
     * Gson cannot use the Parcel constructor, and there is no no-argument one, so Gson allocates
     * beans without running any constructor and sets their fields reflectively.
     */
    public static class LicensePermissionBean implements Parcelable {
        @SerializedName("address")
        private String address;
        /**
         * The money and count fields are plain int. Gson rejects a JSON number that is fractional
         * or outside the int range instead of rounding it, so a value like 150.5 fails the whole
         * parse.
         */
        @SerializedName("charge")
        private int charge;
        @SerializedName("father_name")
        private String fatherName;
        @SerializedName("financial_year")
        private int financialYear;
        @SerializedName("firm_address")
        private String firmAddress;
        @SerializedName("last_receipt_year")
        private int lastReceiptYear;
        @SerializedName("late_fee_charges")
        private int lateFeeCharges;
        @SerializedName("license_subtype")
        private String licenseSubtype;
        @SerializedName("license_type")
        private String licenseType;
        @SerializedName("name")
        private String name;
        @SerializedName("previous_year_charges")
        private int previousYearCharges;
        @SerializedName("reg_number")
        private String regNumber;
        @SerializedName("total_charges")
        private int totalCharges;
        @SerializedName("total_mini_bus")
        private int totalMiniBus;
        @SerializedName("total_private_bus")
        private int totalPrivateBus;
        /**
         * Stored as int like the other numbers, so the largest value it can take from the reply is
         * 2147483647.
         */
        @SerializedName("created_at")
        private int createdAt;
        /**
         * The six upload slots are independent and each may be null. They must be Parcelable
         * InnerImage values because they pass through readParcelable and writeParcelable.
         */
        @SerializedName("upload1")
        private InnerImage upload1;
        @SerializedName("upload2")
        private InnerImage upload2;
        @SerializedName("upload3")
        private InnerImage upload3;
        @SerializedName("upload4")
        private InnerImage upload4;
        @SerializedName("upload5")
        private InnerImage upload5;
        @SerializedName("upload6")
        private InnerImage upload6;

        /**
         * Reads in exactly the order writeToParcel writes. Parcel keeps no field names, so reading
         * fatherName before charge would take the int written for charge as a string and shift
         * every later value.
         */
        protected LicensePermissionBean(Parcel in) {
            address = in.readString();
            charge = in.readInt();
            fatherName = in.readString();
            financialYear = in.readInt();
            firmAddress = in.readString();
            lastReceiptYear = in.readInt();
            lateFeeCharges = in.readInt();
            licenseSubtype = in.readString();
            licenseType = in.readString();
            name = in.readString();
            previousYearCharges = in.readInt();
            regNumber = in.readString();
            totalCharges = in.readInt();
            totalMiniBus = in.readInt();
            totalPrivateBus = in.readInt();
            createdAt = in.readInt();
            // The InnerImage class loader lets the Parcel resolve the concrete class named in the
            // data. A slot written as null comes back as null.
            upload1 = in.readParcelable(InnerImage.class.getClassLoader());
            upload2 = in.readParcelable(InnerImage.class.getClassLoader());
            upload3 = in.readParcelable(InnerImage.class.getClassLoader());
            upload4 = in.readParcelable(InnerImage.class.getClassLoader());
            upload5 = in.readParcelable(InnerImage.class.getClassLoader());
            upload6 = in.readParcelable(InnerImage.class.getClassLoader());
        }

        /**
         * The framework looks up this static field, named CREATOR, to rebuild beans: single beans
         * through createFromParcel and arrays through newArray.
         */
        public static final Creator<LicensePermissionBean> CREATOR = new Creator<LicensePermissionBean>() {
            @Override
            public LicensePermissionBean createFromParcel(Parcel in) {
                // Each call builds a new bean from the Parcel's current read position, so the
                // Parcel must be positioned at the bean's first slot.
                return new LicensePermissionBean(in);
            }

            @Override
            public LicensePermissionBean[] newArray(int size) {
                return new LicensePermissionBean[size];
            }
        };

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getCharge() {
            return charge;
        }

        public void setCharge(int charge) {
            this.charge = charge;
        }

        public String getFatherName() {
            return fatherName;
        }

        public void setFatherName(String fatherName) {
            this.fatherName = fatherName;
        }

        public int getFinancialYear() {
            return financialYear;
        }

        public void setFinancialYear(int financialYear) {
            this.financialYear = financialYear;
        }

        public String getFirmAddress() {
            return firmAddress;
        }

        public void setFirmAddress(String firmAddress) {
            this.firmAddress = firmAddress;
        }

        public int getLastReceiptYear() {
            return lastReceiptYear;
        }

        public void setLastReceiptYear(int lastReceiptYear) {
            this.lastReceiptYear = lastReceiptYear;
        }

        public int getLateFeeCharges() {
            return lateFeeCharges;
        }

        public void setLateFeeCharges(int lateFeeCharges) {
            this.lateFeeCharges = lateFeeCharges;
        }

        public String getLicenseSubtype() {
            return licenseSubtype;
        }

        public void setLicenseSubtype(String licenseSubtype) {
            this.licenseSubtype = licenseSubtype;
        }

        public String getLicenseType() {
            return licenseType;
        }

        public void setLicenseType(String licenseType) {
            this.licenseType = licenseType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPreviousYearCharges() {
            return previousYearCharges;
        }

        public void setPreviousYearCharges(int previousYearCharges) {
            this.previousYearCharges = previousYearCharges;
        }

        public String getRegNumber() {
            return regNumber;
        }

        public void setRegNumber(String regNumber) {
            this.regNumber = regNumber;
        }

        public int getTotalCharges() {
            return totalCharges;
        }

        public void setTotalCharges(int totalCharges) {
            this.totalCharges = totalCharges;
        }

        public int getTotalMiniBus() {
            return totalMiniBus;
        }

        public void setTotalMiniBus(int totalMiniBus) {
            this.totalMiniBus = totalMiniBus;
        }

        public int getTotalPrivateBus() {
            return totalPrivateBus;
        }

        public void setTotalPrivateBus(int totalPrivateBus) {
            this.totalPrivateBus = totalPrivateBus;
        }

        public int getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(int createdAt) {
            this.createdAt = createdAt;
        }

        public InnerImage getUpload1() {
            return upload1;
        }

        public void setUpload1(InnerImage upload1) {
            this.upload1 = upload1;
        }

        public InnerImage getUpload2() {
            return upload2;
        }

        public void setUpload2(InnerImage upload2) {
            this.upload2 = upload2;
        }

        public InnerImage getUpload3() {
            return upload3;
        }

        public void setUpload3(InnerImage upload3) {
            this.upload3 = upload3;
        }

        public InnerImage getUpload4() {
            return upload4;
        }

        public void setUpload4(InnerImage upload4) {
            this.upload4 = upload4;
        }

        public InnerImage getUpload5() {
            return upload5;
        }

        public void setUpload5(InnerImage upload5) {
            this.upload5 = upload5;
        }

        public InnerImage getUpload6() {
            return upload6;
        }

        public void setUpload6(InnerImage upload6) {
            this.upload6 = upload6;
        }

        @Override
        public int describeContents() {
            // Zero declares that the flattened bean holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Sixteen string or int slots come first, then six nested images. writeString accepts
            // null, so null text survives the trip, while each int slot always carries a value, 0
            // when the JSON key was missing.
            dest.writeString(address);
            dest.writeInt(charge);
            dest.writeString(fatherName);
            dest.writeInt(financialYear);
            dest.writeString(firmAddress);
            dest.writeInt(lastReceiptYear);
            dest.writeInt(lateFeeCharges);
            dest.writeString(licenseSubtype);
            dest.writeString(licenseType);
            dest.writeString(name);
            dest.writeInt(previousYearCharges);
            dest.writeString(regNumber);
            dest.writeInt(totalCharges);
            dest.writeInt(totalMiniBus);
            dest.writeInt(totalPrivateBus);
            dest.writeInt(createdAt);
            // writeParcelable records the image's class name before its data, or a null marker
            // when the slot is empty. The flags value is passed through so nested images see the
            // same write context.
            dest.writeParcelable(upload1, flags);
            dest.writeParcelable(upload2, flags);
            dest.writeParcelable(upload3, flags);
            dest.writeParcelable(upload4, flags);
            dest.writeParcelable(upload5, flags);
            dest.writeParcelable(upload6, flags);
        }
    }
}
