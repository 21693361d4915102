/*
 * Sends the face id set through setFace_id to the web service and keeps the reply; the task
 * succeeds when that reply reports success.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;

public class UpdateFaceIdTask extends NetworkTask {
	private SimpleResult result;
	private String face_id;

	public UpdateFaceIdTask(Context context,
			NetworkTaskListener listener, String message,
			boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		try{
			WebService webService = new WebService();
			result = webService.updateFaceId(face_id);
			// A null reply throws here and is caught below, so it counts as failure.
			return result.isSuccess();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public SimpleResult getResult() {
		return result;
	}

	public void setResult(SimpleResult result) {
		this.result = result;
	}

	public String getFace_id() {
		return face_id;
	}

	public void setFace_id(String face_id) {
		this.face_id = face_id;
	}
	
}
