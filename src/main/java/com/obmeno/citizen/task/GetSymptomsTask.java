/*
 * Loads the symptom list from WebService with no input and reports success from the result's
 * isSuccess flag. It differs from the home-quarantine symptom task only in the WebService method
 * it calls; both hold a GetSymptomsResult.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.GetSymptomsResult;

public class GetSymptomsTask extends NetworkTask {

	private GetSymptomsResult result;

	public GetSymptomsResult getResult() {
		return result;
	}

	public void setResult(GetSymptomsResult result) {
		this.result = result;
	}

	public GetSymptomsTask(Context context, NetworkTaskListener listener, String message, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			WebService ws = new WebService();
			result = ws.getSymptoms();
			return result.isSuccess();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}

}
