/*
 * Fetches the vote list for one issue through WebService and keeps the VotesListResult. The issue
 * id must be set before the task runs, and the parameters of doInBackground are unused. The
 * reply's success flag decides the outcome, and a network or other exception is printed and
 * reported as false.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.VotesListResult;

public class GetVotesTask extends NetworkTask {

	private VotesListResult result;
	private String issueId;

	public GetVotesTask(Context context, NetworkTaskListener listener, String message, boolean isCancelable) {
		super(context, message, listener, isCancelable);
	}


	@Override
	protected Boolean doInBackground(String... params) {
		boolean returnVal = false;
		try {
			WebService webService = new WebService();
			result = webService.getVoteList(issueId);

			if (result.isSuccess())
				returnVal = true;
			else
				returnVal = false;

		} catch (NetworkException nex) {
			nex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnVal;
	}

	public VotesListResult getResult() {
		return result;
	}

	public String getIssueId() {
		return issueId;
	}

	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}

}
