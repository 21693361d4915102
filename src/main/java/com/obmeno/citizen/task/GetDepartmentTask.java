/*
 * Loads the department list from WebService with no input and reports success from the result's
 * isSuccess flag; getResult then returns the parsed departments.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.GetDepartmentsResult;

public class GetDepartmentTask extends NetworkTask {

	private GetDepartmentsResult result;
	
	private boolean isReport = false;
	private int status_code=0;

	public GetDepartmentTask(Context context,
			NetworkTaskListener networkTaskListener, String message,
			boolean showProgress) {
		super(context, message, networkTaskListener, showProgress);
	}


	@Override
	protected Boolean doInBackground(String... params) {
		try {
			WebService ws = new WebService();
			result = ws.getDepartments();
			return result.isSuccess();
		}catch(NetworkException ne){
			ne.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Both catch blocks only print the trace and end here, so network and other failures look
		// the same to the caller: false, with result left as it was.
		return false;
	}


	public GetDepartmentsResult getResult() {
		return result;
	}

}
