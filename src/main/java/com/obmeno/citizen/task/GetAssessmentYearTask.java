/*
 * Loads the assessment years from WebService and treats any non-null result as success, without
 * consulting a success flag on it. The listener is handed to the base constructor, and callers
 * read the years with getResult.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.GetAssessmentYearResult;

public class GetAssessmentYearTask extends NetworkTask{

	private GetAssessmentYearResult result;
	
	public GetAssessmentYearTask(Context context, String message,NetworkTaskListener listener, boolean showProgress) {
		super(context, message, listener,showProgress);
		
	}

	@Override
	protected Boolean doInBackground(String... params) {
		
		WebService webService = new WebService();
		result = webService.getAssessmentYears();
		
		return result!=null;
	}

	public GetAssessmentYearResult getResult() {
		return result;
	}

	public void setResult(GetAssessmentYearResult result) {
		this.result = result;
	}
	
	

}
