/*
 * Loads the ward list for one zone as a JSON array from WebService. setZoneId must be called
 * before the task runs, and getResult returns the array afterwards.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;

import org.json.JSONArray;

public class GetVTMSWardTask extends NetworkTask {
	private JSONArray result;
	private String zoneId;

	public GetVTMSWardTask(Context context,
			NetworkTaskListener listener, String message,
			boolean isCancelable) {
		super(context, message, listener, isCancelable);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Stays false unless a non-null array arrives. Both catch blocks only print the trace, so
		// either kind of exception reports failure. An empty array counts as success.
		boolean returnVal = false;
		try {
			WebService webService = new WebService();
			result = webService.getVTMSWardList(zoneId);

			if (result != null)
				returnVal = true;
			else
				returnVal = false;

		} catch (NetworkException nex) {
			nex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnVal;
	}

	public JSONArray getResult() {
		return result;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}
}
