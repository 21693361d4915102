/*
 * Fetches the details of one issue through WebService and reports success from the result's
 * isSuccess flag. The issue ID and the issue type arrive as the first two execute parameters.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.IssueDetailsResult;

public class GetIssueDetailsTask extends NetworkTask{

	private IssueDetailsResult result;
	
	public GetIssueDetailsTask(Context context,NetworkTaskListener networkTaskListener, String message, boolean showProgress) {
		super(context, message, networkTaskListener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		
		// These reads sit outside the try, so fewer than two parameters throws here instead of
		// returning false.
		String issueId = params[0];
		String issueType = params[1];
		
		try {
			WebService ws = new WebService();
			result = ws.getIssueDetails(issueId, issueType);
			return result.isSuccess();
		}catch(NetworkException ne){
			ne.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}

	public IssueDetailsResult getResult() {
		return result;
	}

}
