/*
 * Sends the four set values to the server on the task's background thread and returns the answer's
 * success flag. Setters must run before execution; a value never set goes as null.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;

/**
 * Links a water connection (waterUser, with its name and address) to the user's mobile number.
 */
public class AddWaterConnectionTask extends NetworkTask {

	private String mobileNumber, waterUser, name, address;
	private SimpleResult result;

	public AddWaterConnectionTask(Context context, String message, NetworkTaskListener listener, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			result = new WebService().addWaterConnection(mobileNumber, waterUser, name, address);
			return result.isSuccess();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setWaterUser(String waterUser) {
		this.waterUser = waterUser;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
