/*
 * Submits a drainage request on a worker thread from six text fields set beforehand plus an
 * optional photo file, and reports the result's success flag to the listener.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;

import java.io.File;

/**
 * Sends a drainage request; the photo's path is the first argument given to execute.
 */
public class SendDrainageRequestTask extends NetworkTask {
	private SimpleResult result;
	private String name, middlename, address, mobileNumber, requestDate, sitePlan;

	public SendDrainageRequestTask(Context context, NetworkTaskListener listener,
			String message, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// A missing or null first argument means no photo: execute() with no arguments passes
			// null instead of failing on params[0], while execute(path) sends the file at that
			// path.
			File photo = params.length > 0 && params[0] != null ? new File(params[0]) : null;
			result = new WebService().sendDrainageRequest(name, middlename, address, mobileNumber,
					requestDate, sitePlan, photo);
			return result.isSuccess();
		} catch (Exception e) {
			// Any exception, a null answer included, becomes false; result may then still be null,
			// so a caller reading getResult after a failure has to allow for null.
			e.printStackTrace();
		}
		return false;
	}

	public SimpleResult getResult() {
		return result;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMiddlename(String middlename) {
		this.middlename = middlename;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
	}

	public void setSitePlan(String sitePlan) {
		this.sitePlan = sitePlan;
	}
}
