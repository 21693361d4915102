/*
 * Looks up one vehicle on a worker thread and passes the result's success flag to the listener;
 * getResult keeps the result whatever its flag, and stays null when the call threw.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.ISWMVehicleInformationResult;

/**
 * Fetches one ISWM vehicle with its GPS positions. Set the vehicle through setVehicleid before
 * executing.
 */
public class GetISWMVehicleInformationTask extends NetworkTask {

	private String vehicleid;
	private ISWMVehicleInformationResult result;

	public GetISWMVehicleInformationTask(Context context, NetworkTaskListener listener, String message, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	public void setVehicleid(String vehicleid) {
		this.vehicleid = vehicleid;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			WebService ws = new WebService();
			result = ws.getISWMVehicleInformation(vehicleid);
			// If the service returns null, isSuccess throws here and the Exception catch turns
			// that into false instead of letting it escape the worker thread.
			return result.isSuccess();
		}catch(NetworkException ne){
			ne.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}

	public ISWMVehicleInformationResult getResult() {
		return result;
	}
}
