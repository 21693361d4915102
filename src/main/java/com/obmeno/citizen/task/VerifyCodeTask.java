/*
 * Sends the code given to setVerificationCode to WebService.verifyCode and keeps the answer for
 * getResult. Nothing is stored locally here.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.LoginResult;

/**
 * Sends the SMS code typed in for the signed-in user's mobile number; set it with
 * setVerificationCode before executing.
 */
public class VerifyCodeTask extends NetworkTask {

	private String verificationCode;

	private LoginResult result;

	public VerifyCodeTask(Context context, NetworkTaskListener networkTaskListener, String message,
			boolean showProgress) {
		super(context, message, networkTaskListener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			result = new WebService().verifyCode(verificationCode);
			// A null answer throws here. The catches below only print, and they turn this into
			// false, as they do for any network failure.
			return result.isSuccess();
		} catch (NetworkException ne) {
			ne.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Null until an answer has come back.
	 */
	public LoginResult getResult() {
		return result;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}
}
