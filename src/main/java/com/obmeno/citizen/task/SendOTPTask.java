/*
 * Asks the server, through WebService.sendOTP, for a one-time password to the number given to
 * setMobileNumber, and keeps the answer for getResult.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;

/**
 * Asks the server to send a one-time password to mobileNumber.
 */
public class SendOTPTask extends NetworkTask {
	private SimpleResult result;
	private String mobileNumber;

	public SendOTPTask(Context context, NetworkTaskListener listener,
			String message, boolean showProgress) {
		// The super call takes the message before the listener.
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		try {
			result = new WebService().sendOTP(mobileNumber);
			// A null answer throws here, and the catch below turns that into false.
			return result.isSuccess();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public SimpleResult getResult() {
		return result;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
}
