/*
 * Sends an up-vote for one issue through WebService.sendVoteUp, keeping the SimpleResult for
 * getResult and returning its success flag. Exceptions are printed and turn into false.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;

public class SendVoteTask extends NetworkTask{
	
	private SimpleResult result;
	/**
	 * The only input of the call; it is passed unchanged, null included, so set it before the task
	 * runs.
	 */
	private String issueId;
	
	public SendVoteTask(Context context, NetworkTaskListener networkTaskListener,
			String progressMessage, boolean showProgressDialog) {
		super(context, progressMessage, networkTaskListener, showProgressDialog);

	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		try {
			result = new WebService().sendVoteUp(issueId);
			return result.isSuccess();
		} catch (NetworkException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public SimpleResult getResult() {
		return result;
	}

	public String getIssueId() {
		return issueId;
	}

	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}
	


	
}
