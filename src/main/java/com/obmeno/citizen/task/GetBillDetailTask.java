/*
 * Fetches one bill on a worker thread from the registration number and agency set beforehand; any
 * non-null answer counts as success, and getResult hands back the raw string.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;

/**
 * Fetches a bill by registration number from the given agency; the result is the server's XML.
 */
public class GetBillDetailTask extends NetworkTask {

	private String registerNumber, agency;
	private String result;

	public GetBillDetailTask(Context context, String message, NetworkTaskListener listener, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// Both fields are read here, after execute has started, so the setters must run first;
			// an unset one is passed as null.
			result = new WebService().getBillDetail(registerNumber, agency);
			return result != null;
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getResult() {
		return result;
	}

	public void setRegisterNumber(String registerNumber) {
		this.registerNumber = registerNumber;
	}

	public void setAgency(String agency) {
		this.agency = agency;
	}
}
