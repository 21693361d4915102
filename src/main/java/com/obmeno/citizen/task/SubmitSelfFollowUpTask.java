package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;

import org.json.JSONObject;

/**
 * Sends a self follow-up (the JSON the screen builds); the result is the server's answer as text.
 */
public class SubmitSelfFollowUpTask extends NetworkTask {
	private String result;
	private JSONObject jsonObject;

	public SubmitSelfFollowUpTask(Context context, NetworkTaskListener listener,
			String message, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		try {
			result = new WebService().submitSelfFollowUp(jsonObject);
			return result != null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getResult() {
		return result;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}
}
