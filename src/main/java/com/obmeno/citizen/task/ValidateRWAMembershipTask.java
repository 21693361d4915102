/*
 * Checks an RWA membership with the web service, using the office id and code set through the
 * setters before running, and keeps the LoginResult reply for getResult.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.LoginResult;

public class ValidateRWAMembershipTask extends NetworkTask {
	private LoginResult result;
	private String officeId;
	private String code;

	public ValidateRWAMembershipTask(Context context, String message,
                                     boolean showProgress) {
		// No listener is given here; setListener must be called before running for the outcome to
		// reach anyone.
		super(context, message, null, showProgress);
	}

	public void setListener(NetworkTaskListener listener) {
		this.networkTaskListener = listener;
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		try {
			WebService webService = new WebService();
			result = webService.verifyRWAMemberShip(officeId, code);

			// A null reply fails without throwing; only a reply marked successful returns true.
			if (result != null && result.isSuccess()) {
				return true;
			}
		} catch (NetworkException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public LoginResult getResult() {
		return result;
	}

	public void setResult(LoginResult result) {
		this.result = result;
	}

	public void setOfficeId(String officeId) {
		this.officeId = officeId;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
