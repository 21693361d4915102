/*
 * Loads the ward list for the zone ID set with setZoneId through WebService and reports success
 * from the result's isSuccess flag; getResult returns the list afterwards.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.model.ISWMWardList;
import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;

public class GetISWMWardTask extends NetworkTask {

	private String ZoneId;
	private ISWMWardList result;

	public String getZoneId() {
		return ZoneId;
	}

	public void setZoneId(String zoneId) {
		ZoneId = zoneId;
	}

	public GetISWMWardTask(Context context, NetworkTaskListener listener, String message, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			WebService ws = new WebService();
			result = ws.getISWMWardList(ZoneId);
			return result.isSuccess();
		}catch(NetworkException ne){
			ne.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Both catches end here, so any failure reports false.
		return false;
	}
	
	public ISWMWardList getResult() {
		return result;
	}

}
