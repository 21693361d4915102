/*
 * Loads the full zone list from WebService with no input and reports success from the result's
 * isSuccess flag. A failed call is printed and reported as false, and getResult then returns
 * whatever was stored before.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.model.ISWMZoneList;
import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;

public class GetISWMZoneTask extends NetworkTask {
	private ISWMZoneList result;

	public GetISWMZoneTask(Context context, NetworkTaskListener listener, String message, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			WebService ws = new WebService();
			result = ws.getISWMZoneList();
			return result.isSuccess();
		}catch(NetworkException ne){
			ne.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}
	
	public ISWMZoneList getResult() {
		return result;
	}

}
