/*
 * Sends the five lot values set through the setters to the web service on a worker thread and
 * keeps the raw answer for getResult; any non-null answer counts as success.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;

/**
 * Creates a property tax payment lot; the result is the server's XML entry naming the lot.
 */
public class CreateLotTask extends NetworkTask {

	private String user, amount, year, partner, total;
	private String result;

	public CreateLotTask(Context context, String message, NetworkTaskListener listener, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// The fields are read here on the worker thread, so every setter must run before
			// execute; an unset one is passed as null.
			result = new WebService().createLot(user, amount, year, partner, total);
			return result != null;
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getResult() {
		return result;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
