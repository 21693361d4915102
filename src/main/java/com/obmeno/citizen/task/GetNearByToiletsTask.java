/*
 * Asks WebService for toilets near the LatLng set with setLocation, and reports success only when
 * the result's code is the string "200". getResult returns the response either way, so a caller
 * can still inspect a non-200 reply.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.NearByToiletResult;
import com.google.android.gms.maps.model.LatLng;

public class GetNearByToiletsTask extends NetworkTask {

	private NearByToiletResult result;
	private LatLng location;
	public GetNearByToiletsTask(Context context, String message,NetworkTaskListener listener, boolean showProgress) {
		super(context, message, listener, showProgress);
	}
	
	@Override
	protected Boolean doInBackground(String... params) {

		try {
			WebService ws = new WebService();
			result = ws.getNearByToilets(location);
			// A null code throws inside the try and ends as false.
			if (result.getCode().equals("200")){
				return true;
			}
			else {
				return false;
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return false;
	}
	
	public NearByToiletResult getResult() {
		return result;
	}

	public void setResult(NearByToiletResult result) {
		this.result = result;
	}

	public LatLng getLocation() {
		return location;
	}

	public void setLocation(LatLng location) {
		this.location = location;
	}

}
