/*
 * Fetches the statutory officers for a property type through WebService and reports success from
 * the result's isSuccess flag. Any exception, including the one raised by calling isSuccess on a
 * null result, turns into false.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.StatutoryOfficersResult;

public class GetStatutoryOfficersTask extends NetworkTask {

	private StatutoryOfficersResult result;
	private String property_type;

	public GetStatutoryOfficersTask(Context context, NetworkTaskListener listener, String message, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			WebService ws = new WebService();
			result = ws.getStatutoryOfficers(property_type);
			return result.isSuccess();				
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Overwrites the listener that the constructor handed to the base task, so a caller can swap
	 * it after construction.
	 */
	public void setListener(NetworkTaskListener networkTaskListener) {
		this.networkTaskListener = networkTaskListener;
	}

	public StatutoryOfficersResult getResult() {
		return result;
	}

	public void setResult(StatutoryOfficersResult result) {
		this.result = result;
	}

	public String getProperty_type() {
		return property_type;
	}

	public void setProperty_type(String property_type) {
		this.property_type = property_type;
	}
}
