/*
 * Loads the vehicle list for the ward ID set with setWardID, and reports success when the
 * response's success text equals "true" in any letter case.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.model.ISWMVehiclesList;
import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;

public class GetISWMVehicleTask extends NetworkTask {

	private String WardID;
	private ISWMVehiclesList result;

	public String getWardID() {
		return WardID;
	}

	public void setWardID(String wardId) {
		WardID = wardId;
	}

	public GetISWMVehicleTask(Context context, NetworkTaskListener listener, String message, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			WebService ws = new WebService();
			result = ws.getISWMVehicleList(WardID);
			// Success is a string here, so "TRUE" passes but "1" does not; a null value throws and
			// is caught below as failure.
			return result.getSuccess().equalsIgnoreCase("true");
		}catch(NetworkException ne){
			ne.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}

	public ISWMVehiclesList getResult() {
		return result;
	}
}
