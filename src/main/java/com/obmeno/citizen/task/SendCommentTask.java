/*
 * Posts a comment on an issue, choosing between WebService.sendComment and sendCommentChecklist
 * from the hascheckList flag. Both calls share the issue id, comment text, report flag, status
 * code and satisfaction level, and the checklist variant adds the checklist string. The
 * CommentResult is kept for getResult, and its success flag is the task's outcome.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.CommentResult;

public class SendCommentTask extends NetworkTask{

	private CommentResult result;
	private boolean isReport = false;
	/**
	 * Sent as 0 unless setStatusCode is called.
	 */
	private int status_code = 0 ;
	private String issueId,comment,satisfactionLevel;
	
	private boolean hascheckList = false ;
	/**
	 * Starts empty rather than null and is sent only when hascheckList is true.
	 */
	private String checklist="";
	
	public SendCommentTask(Context context, NetworkTaskListener networkTaskListener,
			String progressMessage, boolean showProgressDialog) {
		super(context, progressMessage, networkTaskListener, showProgressDialog);
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		try {
			// When the flag is false the checklist is ignored, even if it was set.
			if(hascheckList ){
				result = new WebService().sendCommentChecklist(issueId,comment, isReport,status_code,satisfactionLevel,checklist);
				
			}else{
			  result = new WebService().sendComment(issueId,comment, isReport,status_code,satisfactionLevel);
			}
			// A null result from either call would throw here and end in a catch, giving false.
			return result.isSuccess();
			
		} catch (NetworkException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	public CommentResult getResult() {
		return result;
	}

	public boolean isReport() {
		return isReport;
	}

	public void setReport(boolean isReport) {
		this.isReport = isReport;
	}

	public int getStatusCode() {
		return status_code;
	}

	public void setStatusCode(int status_code) {
		this.status_code = status_code;
	}

	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getSatisfactionLevel() {
		return satisfactionLevel;
	}

	public void setSatisfactionLevel(String satisfactionLevel) {
		this.satisfactionLevel = satisfactionLevel;
	}

	public void setHascheckList(boolean hascheckList) {
		this.hascheckList = hascheckList;
	}

	public String getChecklist() {
		return checklist;
	}

	public void setChecklist(String checklist) {
		this.checklist = checklist;
	}

}
