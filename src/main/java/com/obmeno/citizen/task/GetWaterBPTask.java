/*
 * Runs the water tax payer search on a worker thread with the five criteria set beforehand and
 * keeps the result for getResult.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.WatertaxPayerResult;

/**
 * Searches water tax payers by the criteria set through the setters (a null one is not sent).
 */
public class GetWaterBPTask extends NetworkTask {

	/**
	 * Each criterion stays null until its setter runs, and is passed as null if it never does.
	 */
	private String name, pincode, address, customerNo, city;
	private WatertaxPayerResult result;

	public GetWaterBPTask(Context context, String message, NetworkTaskListener listener, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			result = new WebService().searchWaterTaxPayer(name, pincode, address, customerNo, city);
			// Success means only that getD returned non-null; nothing inside it is checked here,
			// so a present d is reported as success whatever it holds.
			return result.getD() != null;
		} catch (NetworkException e) {
			// Only NetworkException is caught here; it leaves result null, and the false that
			// follows reaches the listener as a failed search.
			e.printStackTrace();
		}
		return false;
	}

	public WatertaxPayerResult getResult() {
		return result;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
