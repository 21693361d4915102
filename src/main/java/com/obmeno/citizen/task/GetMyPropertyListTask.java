/*
 * Fetches a user's property list on a worker thread; any non-null result counts as success,
 * without looking at what the result holds.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.MyPropertyListResult;

/**
 * Fetches the properties linked to user (a mobile number) with the given link type.
 */
public class GetMyPropertyListTask extends NetworkTask {

	private String user, type;
	private MyPropertyListResult result;

	public GetMyPropertyListTask(Context context, String message, NetworkTaskListener listener, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// user and type are read here, so both setters must run before execute; either one
			// left unset is passed as null.
			result = new WebService().getMyPropertyList(user, type);
			return result != null;
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		return false;
	}

	public MyPropertyListResult getResult() {
		return result;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setType(String type) {
		this.type = type;
	}
}
