/*
 * Reports whether the user is a quarantine patient, with an optional file, through
 * WebService.quarantine. The LoginResult it returns is kept for getResult, and its success flag is
 * the task's outcome.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.LoginResult;
import com.obmeno.citizen.utils.LogTag;

import java.io.File;

public class QuarantineTask extends NetworkTask {

	/**
	 * Null until a call completes.
	 */
	private LoginResult result = null;
	private boolean isQuarantinePatient;
	/**
	 * Optional file path; when null no File is built and null is sent.
	 */
	private String path;
	
	public QuarantineTask(Context context, NetworkTaskListener networkTaskListener,
			String progressMessage, boolean showProgressDialog) {
		super(context, progressMessage, networkTaskListener, showProgressDialog);

	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		try {
			File file = null;
			if(path != null)
				file = new File(path);
			result = new WebService().quarantine(isQuarantinePatient,file);
			return result.isSuccess();
		} catch (NetworkException e) {
			// NetworkException only prints its stack trace, while any other exception is logged
			// through LogTag with a fixed "Submit Clicked" prefix; both paths end in false.
			e.printStackTrace();
		}catch (Exception e) {
			LogTag.e("Submit Clicked" + e.toString());
		}
		return false;
	}

	public LoginResult getResult() {
		return result;
	}

	public boolean isQuarantinePatient() {
		return isQuarantinePatient;
	}

	public void setQuarantinePatient(boolean isQuarantinePatient) {
		this.isQuarantinePatient = isQuarantinePatient;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	

	
}
