/*
 * Requests the water connections linked to the mobile ID set with setMobID and keeps the raw
 * response string. Any non-null string, including an empty one, counts as success; the content is
 * not checked here.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;

public class GetLinkWaterConnectionTask extends NetworkTask {

	private String mobID;
	private String result;
	
	public GetLinkWaterConnectionTask(Context context, String message,NetworkTaskListener listener, boolean showProgress) {
		super(context, message, listener,showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		
		WebService webService = new WebService();
		result = webService.getLinkedWaterConnection(mobID);
		
		return result!=null;
	}

	public String getMobID() {
		return mobID;
	}

	public void setMobID(String mobID) {
		this.mobID = mobID;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
