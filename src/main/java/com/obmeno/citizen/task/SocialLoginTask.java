/*
 * Sends a social sign-in with the account and device fields set beforehand. On a successful answer
 * it saves the answer as the login in the app preferences, then records the provider and marks the
 * session as social. The setters only fill fields, which stay null if unset and are passed to
 * WebService.socialLogin in their declared order. doInBackground is the one place those fields are
 * read.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.LoginResult;

/**
 * Signs in with a Google or Facebook account: the server finds or creates the user for the
 * account and answers as a login, which is stored in app preferences like LoginTask's.
 */
public class SocialLoginTask extends NetworkTask {

	private String provider;
	private String email;
	private String name;
	private String surname;
	private String uid;
	private String token;
	private String avatar_url;
	private String gender;
	private String deviceToken;
	private String appVersion;
	private String platform;
	private String OSVersion;
	private String devicemModel;
	/**
	 * These four upgrade values are sent as strings along with the rest, with no parsing here.
	 */
	private String categoryUpgradeCount, zoneUpgradeCount, citizenAclUpgrade, issueStatusUpgrade;
	private LoginResult result;

	public SocialLoginTask(Context context, NetworkTaskListener networkTaskListener,
						   String progressMessage, boolean showProgressDialog) {
		super(context, progressMessage, networkTaskListener, showProgressDialog);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			result = new WebService().socialLogin(provider, email, name, surname, uid, token, avatar_url, gender,
					deviceToken, appVersion, platform, OSVersion, devicemModel, categoryUpgradeCount,
					zoneUpgradeCount, citizenAclUpgrade, issueStatusUpgrade);
			// Preferences are written only on success, so a failed sign-in writes nothing to the
			// stored login.
			if (result.isSuccess()) {
				UMApp.getApp().setPreferenceValue(result);
				UMApp.getApp().getPrefs().setUserProvider(provider);
				UMApp.getApp().getPrefs().setSocialLogged(true);
			}
			// A null answer makes the isSuccess call above throw, and the catch below turns that
			// into false.
			return result.isSuccess();
		} catch (NetworkException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Null until an answer has come back.
	 */
	public LoginResult getResult() {
		return result;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOSVersion(String OSVersion) {
		this.OSVersion = OSVersion;
	}

	public void setDevicemModel(String devicemModel) {
		this.devicemModel = devicemModel;
	}

	public void setCategoryUpgradeCount(String categoryUpgradeCount) {
		this.categoryUpgradeCount = categoryUpgradeCount;
	}

	public void setZoneUpgradeCount(String zoneUpgradeCount) {
		this.zoneUpgradeCount = zoneUpgradeCount;
	}

	public void setCitizenAclUpgrade(String citizenAclUpgrade) {
		this.citizenAclUpgrade = citizenAclUpgrade;
	}

	public void setIssueStatusUpgrade(String issueStatusUpgrade) {
		this.issueStatusUpgrade = issueStatusUpgrade;
	}
}
