/*
 * Sends a reminder request for an email address or mobile number through WebService's remind call
 * and reports success from the returned result. The value must be set with setEmailOrMobileNo
 * before the task runs, because the execute parameters are ignored.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;

public class ForgotPasswordTask extends NetworkTask {

	private String emailOrMobileNo;
	
	private SimpleResult result;

	public ForgotPasswordTask(Context context,
			NetworkTaskListener networkTaskListener, String message,
			boolean showProgress) {
		super(context, message, networkTaskListener, showProgress);
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		try {
			WebService ws = new WebService();
			result = ws.remind(emailOrMobileNo);
			return result.isSuccess();
		}catch(NetworkException ne){
			ne.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Either catch ends here, so a failed call leaves result as it was before the run.
		return false;
	}

	public SimpleResult getResult() {
		return result;
	}

	public String getEmailOrMobileNo() {
		return emailOrMobileNo;
	}

	public void setEmailOrMobileNo(String emailOrMobileNo) {
		this.emailOrMobileNo = emailOrMobileNo;
	}
	
	

}
