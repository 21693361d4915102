/*
 * Logs a user in through WebService.login, using credential, device and upgrade values that the
 * caller sets through the setters before execution. doInBackground sends those values. On success
 * it hands the LoginResult to UMApp to store as preferences. It then resets the user provider
 * preference and returns the success flag. Any exception, including one raised by a null result,
 * is printed and yields false. getResult exposes the last LoginResult for the caller to read
 * afterwards.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.LoginResult;

public class LoginTask extends NetworkTask {

	private String email;
	private String password;
	private String deviceToken;
	private String appVersion;
	private String platform;
	private String devicemModel;
	private String OSVersion;
	private String zoneUpgradeCount, categoryUpgradeCount,citizenAclUpgrade,issueStatusUpgrade;
	private String jurisdiction_upgrade;
	private LoginResult result;

	public LoginTask(Context context, NetworkTaskListener networkTaskListener,
					 String progressMessage, boolean showProgressDialog) {
		super(context, progressMessage, networkTaskListener,
				showProgressDialog);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// Arguments are passed in this exact order, which differs from the field declarations:
			// OS version comes before device model, and category count before zone count.
			// Reordering them changes which value lands in each parameter of login.
			result = new WebService().login(email, password, deviceToken, appVersion, platform, OSVersion, devicemModel, categoryUpgradeCount, zoneUpgradeCount,citizenAclUpgrade,issueStatusUpgrade);
			if (result.isSuccess()) {
				// Preferences are written only when the server reports success, so a failed login
				// leaves any stored values untouched.
				UMApp.getApp().setPreferenceValue(result);
			}
			
			// Runs after both successful and failed responses; only an exception earlier in the
			// block skips it.
			UMApp.getApp().getPrefs().setUserProvider("");
			
			return result.isSuccess();
		} catch (NetworkException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public LoginResult getResult() {
		return result;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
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

	public String getCitizenAclUpgrade() {
		return citizenAclUpgrade;
	}

	public void setCitizenAclUpgrade(String citizenAclUpgrade) {
		this.citizenAclUpgrade = citizenAclUpgrade;
	}

	public void setIssueStatusUpgrade(String issueStatusUpgrade) {
		this.issueStatusUpgrade = issueStatusUpgrade;
	}

	public String getJurisdiction_upgrade() {
		return jurisdiction_upgrade;
	}

	public void setJurisdiction_upgrade(String jurisdiction_upgrade) {
		this.jurisdiction_upgrade = jurisdiction_upgrade;
	}
}
