/*
 * Sends a registration application through WebService. It carries text fields for names, gender,
 * places, dates, certificate type and samagraId, plus up to five document images given as file
 * paths. Values can be set directly on the public fields or through the setters before the task
 * runs. doInBackground turns each non-null path into a File, reports the reply's success flag and
 * keeps the reply for getResult.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.utils.LogTag;

import java.io.File;

public class BirthRegistrationApplyTask extends NetworkTask {

    /**
     * Null until doInBackground gets a reply, and it stays null when the call throws.
     */
    private SimpleResult result;
    public String name;
    public String nameHindi;
    public String gender;
    public String place;
    public String address;
    public String cremation_place;
    public String birth_date;
    public String death_date;
    public String mother_name;
    public String father_name;
    public String certificate_type;
    /**
     * The two *_path fields and the three *AdharImage fields all hold file paths, not image data;
     * each is wrapped in a File before upload.
     */
    public String aadhar_card_path;
    public String hospital_acknowledgment_path;
    public String fatherAdharImage;
    public String motherAdharImage;
    public String reporterAdharImage;
    public String samagraId;

    public BirthRegistrationApplyTask(Context context, String tag, NetworkTask.NetworkTaskListener NetworkTaskListener, boolean showProgressDialog) {
        super(context, tag, NetworkTaskListener, showProgressDialog);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // Each File stays null when its path is null, so WebService receives null for any
            // document that was not supplied.
            File motherAadharCard = null;
            File aadharCard = null;
            File hospitalAcknowledgment = null;
            File reporterAadharCard = null;
            File fatherAadharCard = null;
            if (fatherAdharImage != null)
                fatherAadharCard = new File(fatherAdharImage);

            if (motherAdharImage != null)
                motherAadharCard = new File(motherAdharImage);

            if (reporterAdharImage != null)
                reporterAadharCard = new File(reporterAdharImage);

            if (aadhar_card_path != null)
                aadharCard = new File(aadhar_card_path);

            if (hospital_acknowledgment_path != null)
                hospitalAcknowledgment = new File(hospital_acknowledgment_path);

            // The argument order differs from the field order. aadharCard and
            // hospitalAcknowledgment come before nameHindi and gender, and samagraId sits between
            // the mother's card and the reporter's card. Keep this order matched to the WebService
            // signature when adding fields.
            result = new WebService().birthRegistration(
                    name, place, address, cremation_place, birth_date, death_date,
                    mother_name, father_name, certificate_type, aadharCard, hospitalAcknowledgment, nameHindi, gender,
                    fatherAadharCard, motherAadharCard,samagraId,reporterAadharCard);


            // A null reply throws here and is caught below, so it reports false like any other
            // failure.
            return result.isSuccess();

        } catch (Exception e) {
            // Every exception is only logged. The listener then sees false, and getResult may
            // still be null.
            LogTag.e("Submit Clicked" + e.toString());
            return false;
        }

    }

    public SimpleResult getResult() {
        return result;
    }

    public void setResult(SimpleResult result) {
        this.result = result;
    }

    /**
     * The getters and setters touch the same public fields, so both styles of access change the
     * same state.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getNameHindi() {
        return nameHindi;
    }

    public void setNameHindi(String nameHindi) {
        this.nameHindi = nameHindi;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCremation_place() {
        return cremation_place;
    }

    public void setCremation_place(String cremation_place) {
        this.cremation_place = cremation_place;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getDeath_date() {
        return death_date;
    }

    public void setDeath_date(String death_date) {
        this.death_date = death_date;
    }

    public String getMother_name() {
        return mother_name;
    }

    public void setMother_name(String mother_name) {
        this.mother_name = mother_name;
    }

    public String getFather_name() {
        return father_name;
    }

    public void setFather_name(String father_name) {
        this.father_name = father_name;
    }

    public String getCertificate_type() {
        return certificate_type;
    }

    public void setCertificate_type(String certificate_type) {
        this.certificate_type = certificate_type;
    }

    public String getAadhar_card_path() {
        return aadhar_card_path;
    }

    public void setAadhar_card_path(String aadhar_card_path) {
        this.aadhar_card_path = aadhar_card_path;
    }

    public String getHospital_acknowledgment_path() {
        return hospital_acknowledgment_path;
    }

    public void setHospital_acknowledgment_path(String hospital_acknowledgment_path) {
        this.hospital_acknowledgment_path = hospital_acknowledgment_path;
    }


    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFatherAdharImage() {
        return fatherAdharImage;
    }

    public void setFatherAdharImage(String fatherAdharImage) {
        this.fatherAdharImage = fatherAdharImage;
    }
    public String getMotherAdharImage() {
        return motherAdharImage;
    }

    public void setMotherAdharImage(String motherAdharImage) {
        this.motherAdharImage = motherAdharImage;
    }


    public String getReporterAdharImage() {
        return reporterAdharImage;
    }

    public void setReporterAdharImage(String reporterAdharImage) {
        this.reporterAdharImage = reporterAdharImage;
    }


    public String getSamagraId() {
        return samagraId;
    }

    public void setSamagraId(String samagraId) {
        this.samagraId = samagraId;
    }
}
