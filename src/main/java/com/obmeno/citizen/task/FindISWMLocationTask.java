/*
 * Looks up a location through WebService using the caller-set latlng string, and reports success
 * only when a result came back and its isSuccess flag is true.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.ISWMFindLocationResult;

public class FindISWMLocationTask extends NetworkTask {

	public String latlng;
	
	private ISWMFindLocationResult result;

	
	public FindISWMLocationTask(Context context, String message, boolean showProgress) {
		super(context, message, null, showProgress);
	}

	/**
	 * The constructor passes no listener to the base task, so this setter is how a caller attaches
	 * one.
	 */
	public void setListener(NetworkTaskListener networkTaskListener) {
		this.networkTaskListener = networkTaskListener;
	} 
	
	@Override
	protected Boolean doInBackground(String... params) {
		try {
			WebService ws = new WebService();
			result = ws.findISWMLocation(latlng);
			if(result==null){
				return false;
			}else{
				return result.isSuccess();
			}
		}catch(NetworkException ne){
			ne.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}

	public ISWMFindLocationResult getResult() {
		return result;
	}


}
