/*
 * Fetches the detail of one issue by issue id and notification id through
 * WebService.newIssuesDetail. The constructor passes no listener, so setListener must be called
 * before execution if one is wanted. The task succeeds only when a non-null result reports
 * success.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.NewIssueDetailResult;

public class NewIssuesDetailTask extends NetworkTask {

	private String issue_id, notificationId;

	private NewIssueDetailResult result;

	public NewIssuesDetailTask(Context context, String progressMessage, boolean showProgressDialog) {
		super(context, progressMessage, null, showProgressDialog);
		this.context = context;
	}

	public void setListener(NetworkTaskListener NetworkTaskListener)
	{
		this.networkTaskListener = NetworkTaskListener;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			result = new WebService().newIssuesDetail(issue_id, notificationId);
			// A null result is checked explicitly here, so it yields false without going through
			// the exception path.
			if (result != null && result.isSuccess()) {
				return true;
			}
		} catch (NetworkException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}

	public String getIssue_id() {
		return issue_id;
	}

	public void setIssue_id(String id) {
		this.issue_id = id;
	}

	public NewIssueDetailResult getResult() {
		return result;
	}

	public void setResult(NewIssueDetailResult result) {
		this.result = result;
	}
}
