/*
 * Verifies a one-time code by sending the SMS code and the security code to the web service; both
 * are set through setters before running. The login reply is kept for getResult, and its success
 * flag becomes the task outcome.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.LoginResult;

public class VerifyOTPTask extends NetworkTask {
	private LoginResult result;
	private String smsCode;
	private String securityCode;

	public VerifyOTPTask(Context context, NetworkTaskListener listener,
			String message, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		// Starts false, so any exception, including a null reply failing the check below, reports
		// failure.
		boolean success = false;
		try {
			WebService webService = new WebService();
			result = webService.verifyOTP(smsCode, securityCode);
			if (result.isSuccess()) {
				success = true;
			}
		} catch (NetworkException e) {
			e.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return success;
	}

	public LoginResult getResult() {
		return result;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}
}
