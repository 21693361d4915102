/*
 * Resolves zone and ward details for a device location through WebService and keeps the reply. The
 * location starts null and must be set before the task runs. The listener can be replaced after
 * construction through setListener.
 */
package com.obmeno.citizen.task;

import android.content.Context;
import android.location.Location;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.GetZoneWardDetailsResult;

public class GetZoneWardTask extends NetworkTask {

	private Location location = null;
	private GetZoneWardDetailsResult result;

	public GetZoneWardTask(Context context, NetworkTaskListener listener, String message, boolean isCancelable) {
		super(context, message, listener, isCancelable);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean returnVal = false;
		try {
			WebService webService = new WebService();
			// The Location object itself goes to WebService. Turning it into request data happens
			// there.
			result = webService.getZoneWard(location);

			// The reply's success flag decides the outcome, and any exception is printed and
			// leaves the outcome false.
			if (result.isSuccess())
				returnVal = true;
			else
				returnVal = false;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnVal;
	}

	public void setListener(NetworkTaskListener networkTaskListener) {
		this.networkTaskListener = networkTaskListener;

	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public GetZoneWardDetailsResult getResult() {
		return result;
	}

	public void setResult(GetZoneWardDetailsResult result) {
		this.result = result;
	}
}
