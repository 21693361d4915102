/*
 * Fetches the tracking information for a property request by registration number through
 * WebService and reports success from the result's isSuccess flag. The registration number is
 * taken from its setter, not from the execute parameters.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.TrackStatusPropertyInformation;

public class GetPropertyRequestInformationTask  extends NetworkTask{

	private TrackStatusPropertyInformation result;
	/**
	 * Set with setRegistrationNumber before the task runs; it is the only input to the request.
	 */
	private String registrationNumber;
	
	public GetPropertyRequestInformationTask(Context context, String message,
			NetworkTaskListener listener, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		WebService webservice = new WebService ();
		result = webservice.getPropertyInformation(registrationNumber);
		return result.isSuccess();
	}

	
	public TrackStatusPropertyInformation getResult() {
		return result;
	}

	public void setResult(TrackStatusPropertyInformation result) {
		this.result = result;
	}

	public String getRegistrationNumber() {
		return registrationNumber;
	}

	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
	}
}
