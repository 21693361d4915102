/*
 * Looks up positive-case records for a contact number through WebService and reports success from
 * the result's isSuccess flag. The number comes only from setContact_number, not from the execute
 * parameters, so it must be set first; getResult and setResult expose the stored response.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.GetPostivecaseByMobileResult;

public class GetPostivecaseByMobileTask extends NetworkTask {

	private String contact_number;
	private GetPostivecaseByMobileResult result;

	public String getContact_number() {
		return contact_number;
	}

	public void setContact_number(String contact_number) {
		this.contact_number = contact_number;
	}

	public GetPostivecaseByMobileResult getResult() {
		return result;
	}

	public void setResult(GetPostivecaseByMobileResult result) {
		this.result = result;
	}

	public GetPostivecaseByMobileTask(Context context, NetworkTaskListener listener, String message, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			WebService ws = new WebService();
			result = ws.getPositivecaseByMobile(contact_number);
			return result.isSuccess();
		}catch(NetworkException ne){
			ne.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Reached after either caught exception, leaving result as it was before the call.
		return false;
	}

}
