/*
 * Runs the property search on a worker thread with the six criteria set beforehand; getResult then
 * holds the returned result.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SearchPropertyResult;

/**
 * Searches properties by the criteria set through the setters (a null criterion is not sent).
 * Succeeds when the server answers with a list.
 */
public class SearchPropertyTask extends NetworkTask {

	/**
	 * Each criterion stays null until its setter runs.
	 */
	private String ownerName, email, mobileNo, pincode, propertyId, ward;
	private SearchPropertyResult result;

	public SearchPropertyTask(Context context, String message, NetworkTaskListener listener, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			result = new WebService().searchProperty(ownerName, email, mobileNo, pincode, propertyId, ward);
			// A result whose d is null counts as a failed search even though the call itself went
			// through; nothing inside d is checked here.
			return result.getD() != null;
		} catch (NetworkException e) {
			// Only NetworkException is caught; it leaves result null and reports false.
			e.printStackTrace();
		}
		return false;
	}

	public SearchPropertyResult getResult() {
		return result;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}

	public void setWard(String ward) {
		this.ward = ward;
	}
}
