/*
 * Runs the route lookup on a worker thread and reports the result's own success flag to the
 * listener; getResult keeps the result even when that flag is false, and stays null when the call
 * threw.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.ISWMRoutesResult;

/**
 * Fetches one waste collection route with its regions and vehicles. Set the route through
 * setRouteID before executing.
 */
public class GetISWMRoutesTask extends NetworkTask {

	private String routeID;
	private ISWMRoutesResult result;

	public GetISWMRoutesTask(Context context, NetworkTaskListener listener, String message, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	public void setRouteID(String routeID) {
		this.routeID = routeID;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			WebService ws = new WebService();
			result = ws.getISWMRoutes(routeID);
			// A null answer makes this call throw a NullPointerException, which the general catch
			// below turns into false.
			return result.isSuccess();
		}catch(NetworkException ne){
			ne.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}

	public ISWMRoutesResult getResult() {
		return result;
	}
}
