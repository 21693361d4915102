/*
 * Carries a LatLng, an address and a progress flag into a task whose outcome is exposed as
 * Geocoder.GeocoderResults through getResult. The progress flag goes both to the base constructor
 * and to a local field that onPreExecute checks.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.result.Geocoder;
import com.google.android.gms.maps.model.LatLng;

public class GeocoderTask extends NetworkTask {

	private LatLng location = null;
	private String address = null;
	private boolean showProgress=true;
	
	private Geocoder.GeocoderResults result;

	
	public GeocoderTask(Context context, NetworkTaskListener networkTaskListener,
			LatLng location, String address, boolean showProgress, String progressMessage) {
		super(context, progressMessage, networkTaskListener, showProgress);
		this.location = location;
		this.address = address;
		this.showProgress = showProgress;
 	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		try {
			return false;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}
	

	public Geocoder.GeocoderResults getResult() {
		return result;
	}



	@Override
	protected void onPreExecute() {
		// With showProgress false, the base onPreExecute is skipped entirely.
		if(showProgress){
			super.onPreExecute();
		}
	}
}
