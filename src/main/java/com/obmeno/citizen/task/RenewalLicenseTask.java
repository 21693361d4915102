/*
 * Applies for renewal of a license. Callers set the renewal year, firm, property, tax account,
 * appointment, business area and floor details plus an optional path to the old license.
 * doInBackground then sends them, together with that file, in one WebService.renewalLicenseApply
 * call. The SimpleResult it returns is stored for getResult, and its success flag is the task's
 * outcome; any exception is logged and reported as false.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.utils.LogTag;

import java.io.File;

public class RenewalLicenseTask extends NetworkTask {
	
	/**
	 * Every value travels as a string, including dates, times and the floor number; this class
	 * neither parses nor checks them. old_license_path is a local file path, not a value sent as
	 * text.
	 */
	private String renewal_year, property_reg_no,firm_name,firm_address,mobile_number,ownership,
	property_tax_ac_info,water_tax_ac_info,appointment_date,business_area,appointment_from_time,
	appointment_to_time,floor_num,declaration,old_license_path;

	/**
	 * Null until a call completes, or whatever setResult last stored.
	 */
	private SimpleResult result;

	public RenewalLicenseTask(Context context, String progressMessage,
			NetworkTaskListener networkTaskListener, boolean showProgressDialog) {
		super(context, progressMessage, networkTaskListener, showProgressDialog);
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		// The File is built outside the try; creating a File from a path does not touch the disk,
		// so a missing file is not noticed at this point.
		File file =null;
		if(old_license_path != null)
			file = new File(old_license_path);
		try {
			// Positional call: the File goes after floor_num and before declaration rather than
			// last; keep this order matched to renewalLicenseApply.
			result = new WebService().renewalLicenseApply(renewal_year, property_reg_no,firm_name,
					firm_address,mobile_number,ownership,property_tax_ac_info,water_tax_ac_info,
					appointment_date,business_area,appointment_from_time,appointment_to_time,floor_num,
					file,declaration);
			return result.isSuccess();
		} catch (Exception e) {
			// One catch covers every exception, network ones included, and logs it with the
			// "Submit Clicked" prefix.
			LogTag.e("Submit Clicked" + e.toString());
		}
		// Reached only after an exception.
		return false;
	}
	public SimpleResult getResult() {
		return result;
	}

	/**
	 * Replaces the stored response; a later run overwrites it again.
	 */
	public void setResult(SimpleResult result) {
		this.result = result;
	}

	public String getRenewal_year() {
		return renewal_year;
	}

	public void setRenewal_year(String renewal_year) {
		this.renewal_year = renewal_year;
	}

	public String getProperty_reg_no() {
		return property_reg_no;
	}

	public void setProperty_reg_no(String property_reg_no) {
		this.property_reg_no = property_reg_no;
	}

	public String getFirm_name() {
		return firm_name;
	}

	public void setFirm_name(String firm_name) {
		this.firm_name = firm_name;
	}

	public String getFirm_address() {
		return firm_address;
	}

	public void setFirm_address(String firm_address) {
		this.firm_address = firm_address;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public String getOwnership() {
		return ownership;
	}

	public void setOwnership(String ownership) {
		this.ownership = ownership;
	}

	public String getProperty_tax_ac_info() {
		return property_tax_ac_info;
	}

	public void setProperty_tax_ac_info(String property_tax_ac_info) {
		this.property_tax_ac_info = property_tax_ac_info;
	}

	public String getWater_tax_ac_info() {
		return water_tax_ac_info;
	}

	public void setWater_tax_ac_info(String water_tax_ac_info) {
		this.water_tax_ac_info = water_tax_ac_info;
	}

	public String getAppointment_date() {
		return appointment_date;
	}

	public void setAppointment_date(String appointment_date) {
		this.appointment_date = appointment_date;
	}

	public String getBusiness_area() {
		return business_area;
	}

	public void setBusiness_area(String business_area) {
		this.business_area = business_area;
	}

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

	public String getFloor_num() {
		return floor_num;
	}

	public void setFloor_num(String floor_num) {
		this.floor_num = floor_num;
	}

	public String getOld_license_path() {
		return old_license_path;
	}

	public void setOld_license_path(String old_license_path) {
		this.old_license_path = old_license_path;
	}

	public String getDeclaration() {
		return declaration;
	}

	public void setDeclaration(String declaration) {
		this.declaration = declaration;
	}
	
	
}
