/*
 * Looks up home-quarantine details for a contact number through WebService and reports success
 * from the result's isSuccess flag. The number must be set with setContact_number before the task
 * runs, since the execute parameters are ignored; getResult returns the response afterwards.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.GetHomeQuarantineResult;

public class GetHomeQuarantineTask extends NetworkTask {

	private String contact_number;
	private GetHomeQuarantineResult result;

	public String getContact_number() {
		return contact_number;
	}

	public void setContact_number(String contact_number) {
		this.contact_number = contact_number;
	}

	public GetHomeQuarantineResult getResult() {
		return result;
	}

	public void setResult(GetHomeQuarantineResult result) {
		this.result = result;
	}

	public GetHomeQuarantineTask(Context context, NetworkTaskListener listener, String message, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			WebService ws = new WebService();
			result = ws.getHomeQuarantine(contact_number);
			return result.isSuccess();
		}catch(NetworkException ne){
			ne.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// A thrown call leaves result unchanged, so after a failure it may still hold an earlier
		// response.
		return false;
	}

}
