/*
 * Fetches a property-tax detail string from WebService for a tenement number and service name that
 * the caller sets beforehand, and counts any non-null response as success without looking at its
 * contents. The constructor takes no listener, so setListener supplies it.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;

public class GenericServiceTask extends NetworkTask {

	private String tenementNumber;

	private String serviceName;

	private String response;

	public GenericServiceTask(Context context, String message,boolean showProgress) {
		super(context, message, null, showProgress);
	}

	public void setListener(NetworkTaskListener networkTaskListener) {
		this.networkTaskListener = networkTaskListener;
	}

	

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			WebService ws = new WebService();
			response = ws.getPropertyTaxDetail(tenementNumber, serviceName);
			// An empty string is still non-null and so reports success.
			if(response==null){
				return false;
			}else{
				return true;
			}
		}catch(NetworkException ne){
			ne.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}

	public void setTenementNumber(String tenementNumber) {
		this.tenementNumber = tenementNumber;
	}


	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getResponse() {
		return response;
	}
}
