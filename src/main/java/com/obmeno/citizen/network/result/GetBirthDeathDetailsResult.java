/*
 * Holds the parsed reply of a certificate-details request: a success flag, a message, an optional
 * error object, and one CertificateBean whose fields cover birth, death and marriage records in a
 * single flat shape. Gson fills each field from the JSON key named in its @SerializedName, so Java
 * names and wire names can differ. Any key missing from the reply leaves its field at the Java
 * default: null for objects and boxed types, false or 0 for primitives. Callers read values
 * through the getters after parsing, and the setters let code build or change an instance by hand.
 * No value is checked, converted or combined here, so each one reaches callers exactly as Gson
 * decoded it.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetBirthDeathDetailsResult {

    /**
     * Primitive, so a reply without this key reads as false rather than null, and callers cannot
     * tell a missing flag from an explicit false.
     */
    @SerializedName("success")
    private boolean success;
    /**
     * Free text from the server, passed through untouched; null when the key is absent.
     */
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply has no certificate key. Nothing here ties it to success, so check it for
     * null before reading nested fields.
     */
    @SerializedName("certificate")
    private CertificateBean certificate;
    @Expose
    @SerializedName("error")
    private InnerError error;

    /**
     * Returns false both for an explicit false and for a missing key.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CertificateBean getCertificate() {
        return certificate;
    }

    public void setCertificate(CertificateBean certificate) {
        this.certificate = certificate;
    }

    public InnerError getError() {
        return error;
    }

    public void setError(InnerError error) {
        this.error = error;
    }

    /**
     * One flat record shared by all certificate kinds: birth fields (birth_date, parents' names),
     * death fields (death_date, cremation_place), marriage fields (groom_*, bride_*, marriage_*)
     * and common ones such as name, address, district and appointment. Nothing here enforces which
     * group is filled. Fields the reply leaves out stay null, except the primitive deathDate,
     * which stays 0.
     */
    public static class CertificateBean {
        @Expose
        @SerializedName("_id")
        private String _id;


        @Expose
        @SerializedName("gender")
        private String gender;

        /**
         * Document images arrive as nested JSON objects and decode into InnerImage instances; a
         * missing key leaves the field null, so check each image before use.
         */
        @SerializedName("aadhar_card")
        private InnerImage aadharCard;
        @SerializedName("certificate_receipt")
        private InnerImage certificate_receipt;
        @SerializedName("hospital_acknowledgment")
        private InnerImage hospitalAcknowledgment;
        /**
         * Kept as the raw number from the reply; no date parsing or time-zone handling happens in
         * this class. Boxed, so an absent key gives null.
         */
        @Expose
        @SerializedName("appointment_date")
        private Integer appointmentDate;
        /**
         * Boxed and may be null, but getCertificateType returns int and unboxes it, so a null
         * value there throws NullPointerException.
         */
        @Expose
        @SerializedName("certificate_type")
        private Integer certificateType;
        /**
         * Boxed Boolean with three states: null when absent, otherwise true or false.
         * getDeclaration returns it boxed, so callers must handle null.
         */
        @Expose
        @SerializedName("declaration")
        private Boolean declaration;
        @Expose
        @SerializedName("district")
        private String district;
        @Expose
        @SerializedName("groom_address")
        private String groomAddress;
        @Expose
        @SerializedName("groom_age")
        private String groomAge;
        @Expose
        @SerializedName("groom_district")
        private String groomDistrict;
        /**
         * Raw numeric value as sent, like the other boxed date fields; null when groom_dob is
         * missing.
         */
        @Expose
        @SerializedName("groom_dob")
        private Integer groomDob;
        @Expose
        @SerializedName("groom_father_name")
        private String groomFatherName;
        @Expose
        @SerializedName("groom_marital_status")
        private String groomMaritalStatus;
        @Expose
        @SerializedName("groom_name")
        private String groomName;
        @Expose
        @SerializedName("groom_pincode")
        private String groomPincode;
        @Expose
        @SerializedName("groom_police_station")
        private String groomPoliceStation;
        @Expose
        @SerializedName("groom_village")
        private String groomVillage;
        /**
         * The field name starts with "is", but its accessors are getMarriageRegistered and
         * setMarriageRegistered, and both use the boxed type, so null can flow through.
         */
        @Expose
        @SerializedName("is_marriage_registered")
        private Boolean isMarriageRegistered;
        @Expose
        @SerializedName("marriage_date")
        private Integer marriageDate;
        @Expose
        @SerializedName("marriage_kind")
        private String marriageKind;
        @Expose
        @SerializedName("pincode")
        private String pincode;
        @Expose
        @SerializedName("police_station")
        private String policeStation;
        @Expose
        @SerializedName("village")
        private String village;


        @Expose
        @SerializedName("address")
        private String address;
        /**
         * Appointment times are strings, while appointmentDate is numeric. The two are stored
         * separately and never merged here.
         */
        @SerializedName("appointment_from_time")
        private String appointment_from_time;
        @SerializedName("appointment_to_time")
        private String appointment_to_time;
        @SerializedName("samagra_id")
        private String samagra_id;
        @SerializedName("marriage_place_address")
        private String marriage_place_address;

        @Expose
        @SerializedName("name")
        private String name;
        /**
         * Another nested image object, null when the reply omits reporter_aadhar_card.
         */
        @SerializedName("reporter_aadhar_card")
        private InnerImage reporter_aadhar_card;
        @SerializedName("aadhar_card_mother")
        private InnerImage aadharCardMother;

        /**
         * Snake_case accessor names follow the field names rather than the camelCase style used
         * elsewhere in this class.
         */
        public String getSamagra_id() {
            return samagra_id;
        }

        public void setSamagra_id(String samagra_id) {
            this.samagra_id = samagra_id;
        }

        public InnerImage getAadharCardMother() {
            return aadharCardMother;
        }

        public void setAadharCardMother(InnerImage aadharCardMother) {
            this.aadharCardMother = aadharCardMother;
        }

        public InnerImage getReporter_aadhar_card() {
            return reporter_aadhar_card;
        }

        public void setReporter_aadhar_card(InnerImage reporter_aadhar_card) {
            this.reporter_aadhar_card = reporter_aadhar_card;
        }



        @Expose
        @SerializedName("cremation_place")
        private String cremationPlace;
        /**
         * A primitive int, unlike the other date fields, so a reply without death_date yields 0
         * instead of null. Callers cannot tell an absent date from a real 0.
         */
        @Expose
        @SerializedName("death_date")
        private int deathDate;
        @Expose
        @SerializedName("father_name")
        private String fatherName;
        @Expose
        @SerializedName("mother_name")
        private String motherName;


        /**
         * Second-language copy of the name, independent of name; either can be null without the
         * other.
         */
        @Expose
        @SerializedName("name_hi")
        private String nameHi;
        @Expose
        @SerializedName("place")
        private String place;
        @Expose
        @SerializedName("reg_number")
        private String regNumber;
        @Expose
        @SerializedName("status_name")
        private String statusName;

        @SerializedName("bride_age")
        @Expose
        private String brideAge;
        @SerializedName("bride_district")
        @Expose
        private String brideDistrict;
        @SerializedName("bride_image")
        @Expose
        private InnerImage brideImage;
        @SerializedName("bride_marital_status")
        @Expose
        private String brideMaritalStatus;
        @SerializedName("bride_pincode")
        @Expose
        private String bridePincode;
        @SerializedName("bride_police_station")
        @Expose
        private String bridePoliceStation;
        @SerializedName("bride_village")
        @Expose
        private String brideVillage;

        /**
         * Boxed, but read through getBirthDate, which returns int.
         */
        @SerializedName("birth_date")
        @Expose
        private Integer birthDate;
        @SerializedName("groom_image")
        @Expose
        private InnerImage groomImage;
        @SerializedName("marriage_registered_proof")
        @Expose
        private InnerImage marriageRegisteredProof;

        public String getAppointment_from_time() {
            return appointment_from_time;
        }

        public void setAppointment_from_time(String appointment_from_time) {
            this.appointment_from_time = appointment_from_time;
        }

        public String getAppointment_to_time() {
            return appointment_to_time;
        }

        public void setAppointment_to_time(String appointment_to_time) {
            this.appointment_to_time = appointment_to_time;
        }

        public String getMarriage_place_address() {
            return marriage_place_address;
        }

        public void setMarriage_place_address(String marriage_place_address) {
            this.marriage_place_address = marriage_place_address;
        }


        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Unboxes the Integer field. Call it only after birth_date was present in the reply or set
         * through a setter; on a null field the unboxing throws NullPointerException.
         */
        public int getBirthDate() {
            return birthDate;
        }

        /**
         * Overloaded with setBirthDate(Integer) further down. A call with an int argument such as
         * setBirthDate(5) binds here by exact match and boxes 5 into the field; only an Integer
         * argument or null selects the other overload.
         */
        public void setBirthDate(int birthDate) {
            this.birthDate = birthDate;
        }

        /**
         * Unboxes certificateType like getBirthDate does, so a null field throws
         * NullPointerException instead of returning a default.
         */
        public int getCertificateType() {
            return certificateType;
        }

        /**
         * int overload. The value is boxed on assignment, so after this call the getter can no
         * longer fail on null.
         */
        public void setCertificateType(int certificateType) {
            this.certificateType = certificateType;
        }

        public String getCremationPlace() {
            return cremationPlace;
        }

        public void setCremationPlace(String cremationPlace) {
            this.cremationPlace = cremationPlace;
        }

        /**
         * Returns 0 when death_date was absent, because the field is primitive.
         */
        public int getDeathDate() {
            return deathDate;
        }

        public void setDeathDate(int deathDate) {
            this.deathDate = deathDate;
        }

        public String getFatherName() {
            return fatherName;
        }

        public void setFatherName(String fatherName) {
            this.fatherName = fatherName;
        }

        public String getMotherName() {
            return motherName;
        }

        public void setMotherName(String motherName) {
            this.motherName = motherName;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameHi() {
            return nameHi;
        }

        public void setNameHi(String nameHi) {
            this.nameHi = nameHi;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getRegNumber() {
            return regNumber;
        }

        public void setRegNumber(String regNumber) {
            this.regNumber = regNumber;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public InnerImage getAadharCard() {
            return aadharCard;
        }

        public void setAadharCard(InnerImage aadharCard) {
            this.aadharCard = aadharCard;
        }

        public InnerImage getHospitalAcknowledgment() {
            return hospitalAcknowledgment;
        }

        public void setHospitalAcknowledgment(InnerImage hospitalAcknowledgment) {
            this.hospitalAcknowledgment = hospitalAcknowledgment;
        }

        public InnerImage getCertificate_receipt() {
            return certificate_receipt;
        }

        public void setCertificate_receipt(InnerImage certificate_receipt) {
            this.certificate_receipt = certificate_receipt;
        }

        /**
         * Returns the boxed value, so null passes through to the caller, unlike getBirthDate,
         * which unboxes.
         */
        public Integer getAppointmentDate() {
            return appointmentDate;
        }

        public void setAppointmentDate(Integer appointmentDate) {
            this.appointmentDate = appointmentDate;
        }



        /**
         * Integer overload of setBirthDate. Passing null clears the field, after which
         * getBirthDate() throws on unboxing.
         */
        public void setBirthDate(Integer birthDate) {
            this.birthDate = birthDate;
        }

        public String getBrideAge() {
            return brideAge;
        }

        public void setBrideAge(String brideAge) {
            this.brideAge = brideAge;
        }

        public String getBrideDistrict() {
            return brideDistrict;
        }

        public void setBrideDistrict(String brideDistrict) {
            this.brideDistrict = brideDistrict;
        }


        public String getBrideMaritalStatus() {
            return brideMaritalStatus;
        }

        public void setBrideMaritalStatus(String brideMaritalStatus) {
            this.brideMaritalStatus = brideMaritalStatus;
        }

        public String getBridePincode() {
            return bridePincode;
        }

        public void setBridePincode(String bridePincode) {
            this.bridePincode = bridePincode;
        }

        public String getBridePoliceStation() {
            return bridePoliceStation;
        }

        public void setBridePoliceStation(String bridePoliceStation) {
            this.bridePoliceStation = bridePoliceStation;
        }

        public String getBrideVillage() {
            return brideVillage;
        }

        public void setBrideVillage(String brideVillage) {
            this.brideVillage = brideVillage;
        }

        /**
         * Integer overload. setCertificateType(null) stores null, and a later getCertificateType()
         * then throws on unboxing.
         */
        public void setCertificateType(Integer certificateType) {
            this.certificateType = certificateType;
        }

        /**
         * Can return null as well as true or false.
         */
        public Boolean getDeclaration() {
            return declaration;
        }

        public void setDeclaration(Boolean declaration) {
            this.declaration = declaration;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getGroomAddress() {
            return groomAddress;
        }

        public void setGroomAddress(String groomAddress) {
            this.groomAddress = groomAddress;
        }

        public String getGroomAge() {
            return groomAge;
        }

        public void setGroomAge(String groomAge) {
            this.groomAge = groomAge;
        }

        public String getGroomDistrict() {
            return groomDistrict;
        }

        public void setGroomDistrict(String groomDistrict) {
            this.groomDistrict = groomDistrict;
        }

        /**
         * Boxed return, so null when groom_dob was absent; no unboxing happens here.
         */
        public Integer getGroomDob() {
            return groomDob;
        }

        public void setGroomDob(Integer groomDob) {
            this.groomDob = groomDob;
        }

        public String getGroomFatherName() {
            return groomFatherName;
        }

        public void setGroomFatherName(String groomFatherName) {
            this.groomFatherName = groomFatherName;
        }


        public String getGroomMaritalStatus() {
            return groomMaritalStatus;
        }

        public void setGroomMaritalStatus(String groomMaritalStatus) {
            this.groomMaritalStatus = groomMaritalStatus;
        }

        public String getGroomName() {
            return groomName;
        }

        public void setGroomName(String groomName) {
            this.groomName = groomName;
        }

        public String getGroomPincode() {
            return groomPincode;
        }

        public void setGroomPincode(String groomPincode) {
            this.groomPincode = groomPincode;
        }

        public String getGroomPoliceStation() {
            return groomPoliceStation;
        }

        public void setGroomPoliceStation(String groomPoliceStation) {
            this.groomPoliceStation = groomPoliceStation;
        }

        public String getGroomVillage() {
            return groomVillage;
        }

        public void setGroomVillage(String groomVillage) {
            this.groomVillage = groomVillage;
        }

        /**
         * Returns the boxed field, which is null when is_marriage_registered was missing from the
         * reply.
         */
        public Boolean getMarriageRegistered() {
            return isMarriageRegistered;
        }

        /**
         * No "this." is needed because the parameter name differs from the field
         * isMarriageRegistered.
         */
        public void setMarriageRegistered(Boolean marriageRegistered) {
            isMarriageRegistered = marriageRegistered;
        }

        public Integer getMarriageDate() {
            return marriageDate;
        }

        public void setMarriageDate(Integer marriageDate) {
            this.marriageDate = marriageDate;
        }

        public String getMarriageKind() {
            return marriageKind;
        }

        public void setMarriageKind(String marriageKind) {
            this.marriageKind = marriageKind;
        }


        public String getPincode() {
            return pincode;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }

        public String getPoliceStation() {
            return policeStation;
        }

        public void setPoliceStation(String policeStation) {
            this.policeStation = policeStation;
        }

        public String getVillage() {
            return village;
        }

        public void setVillage(String village) {
            this.village = village;
        }

        /**
         * Null unless the reply held a bride_image object or a caller set one.
         */
        public InnerImage getBrideImage() {
            return brideImage;
        }

        public void setBrideImage(InnerImage brideImage) {
            this.brideImage = brideImage;
        }

        public InnerImage getGroomImage() {
            return groomImage;
        }

        public void setGroomImage(InnerImage groomImage) {
            this.groomImage = groomImage;
        }

        /**
         * Same nested InnerImage shape as the other document fields; null when
         * marriage_registered_proof is absent.
         */
        public InnerImage getMarriageRegisteredProof() {
            return marriageRegisteredProof;
        }

        public void setMarriageRegisteredProof(InnerImage marriageRegisteredProof) {
            this.marriageRegisteredProof = marriageRegisteredProof;
        }
    }
}
