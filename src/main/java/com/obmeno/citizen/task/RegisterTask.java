/*
 * Registers a user on a worker thread from the name, email, mobile number and password set
 * beforehand, and reports the result's success flag to the listener.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;

/**
 * Creates a new account on the server from the values set before executing.
 */
public class RegisterTask extends NetworkTask {

	private String firstName, lastName, email, mobileNumber, password;

	private SimpleResult result;

	public RegisterTask(Context context, NetworkTaskListener networkTaskListener, String message,
			boolean showProgress) {
		super(context, message, networkTaskListener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// The fields are read here, so every setter must have run before execute; an unset one
			// is passed as null.
			result = new WebService().register(firstName, lastName, email, mobileNumber, password);
			return result.isSuccess();
		} catch (NetworkException ne) {
			ne.printStackTrace();
		} catch (Exception ex) {
			// This general catch also covers a null answer, whose isSuccess call throws; either
			// way false is returned and result may stay null.
			ex.printStackTrace();
		}
		return false;
	}

	public SimpleResult getResult() {
		return result;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
