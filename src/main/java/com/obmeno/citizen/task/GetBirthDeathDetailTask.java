/*
 * Fetches birth or death certificate details from WebService using a registration number and a
 * certificate type, and reports success from the result's isSuccess flag. Both inputs must be set
 * before the task runs: the registration number through its setter, and the type through
 * setCertificate_type or the public field directly.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.GetBirthDeathDetailsResult;

public class GetBirthDeathDetailTask extends NetworkTask{

	private GetBirthDeathDetailsResult result;
	private String registrationNumber;
	public String certificate_type;
	
	
	public GetBirthDeathDetailTask(Context context, String message,
			NetworkTaskListener listener, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		WebService webservice = new WebService ();
		// The execute parameters are ignored; only these two fields feed the request.
		result = webservice.getBirthDeathDetail(registrationNumber,certificate_type);
		return result.isSuccess();
	}

	
	public GetBirthDeathDetailsResult getResult() {
		return result;
	}

	public void setResult(GetBirthDeathDetailsResult result) {
		this.result = result;
	}

	public String getRegistrationNumber() {
		return registrationNumber;
	}

	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
	}
	
	public String getCertificate_type() {
		return certificate_type;
	}

	public void setCertificate_type(String certificate_type) {
		this.certificate_type = certificate_type;
	}

}
