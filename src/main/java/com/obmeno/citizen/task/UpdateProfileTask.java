/*
 * Sends the five profile fields to the server. When the server accepts them, it copies the user in
 * the answer into the shared Prefs so the rest of the app sees the new profile. getResult gives
 * the whole answer either way.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.InnerUser;
import com.obmeno.citizen.network.result.LoginResult;
import com.obmeno.citizen.utils.Prefs;

/**
 * Saves the signed-in user's profile on the server and, when the server accepts it, stores the
 * user it answers with in the app preferences.
 */
public class UpdateProfileTask extends NetworkTask {

	/**
	 * Each field stays null until its setter is called and is sent as it stands.
	 */
	private String firstName, lastName, address, gender, mobileNumber;

	private LoginResult result;

	public UpdateProfileTask(Context context, NetworkTaskListener networkTaskListener, String message,
			boolean showProgress) {
		super(context, message, networkTaskListener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			result = new WebService().updateProfile(firstName, lastName, address, gender, mobileNumber);
			// Only a successful answer touches the preferences. If the answer is null, this line
			// throws and the catch below returns false with nothing written.
			if (result.isSuccess()) {
				InnerUser user = result.getUser();
				Prefs prefs = UMApp.getApp().getPrefs();
				prefs.setUserFirstname(user.getFirstName());
				prefs.setUserLastname(user.getLastName());
				prefs.setUserAddress(user.getAddress());
				// A missing gender is stored as an empty string, while the other values are copied
				// as they come.
				prefs.setUserGender(user.getGender() == null ? "" : user.getGender());
				prefs.setUserMobileNumber(user.getMobileNumber());
				prefs.setUserMobileNumberVerified(user.isPhoneVerified());
			}
			return result.isSuccess();
		} catch (NetworkException ne) {
			ne.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public LoginResult getResult() {
		return result;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
}
