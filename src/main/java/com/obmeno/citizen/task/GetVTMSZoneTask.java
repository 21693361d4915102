/*
 * Loads the full zone list as a JSON array from WebService, taking no input. It succeeds only when
 * a non-null array comes back, so an empty list still counts as success. Network and other
 * exceptions are printed and leave the outcome false.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;

import org.json.JSONArray;

public class GetVTMSZoneTask extends NetworkTask {

	private JSONArray result;

	public GetVTMSZoneTask(Context context,
			NetworkTaskListener listener, String message,
			boolean isCancelable) {
		super(context, message, listener, isCancelable);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean returnVal = false;
		try {
			WebService webService = new WebService();
			result = webService.getVTMSZoneList();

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
}
