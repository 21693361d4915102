/*
 * Fetches one page of welfare schemes through WebService.getWelfareSchemes using the page number
 * set beforehand, and keeps the SchemesResult for getResult.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SchemesResult;

public class SchemesListTask extends NetworkTask{

	/**
	 * Defaults to 0 when setPage is not called; no range check is made here.
	 */
	private int page;
	private SchemesResult result;

	public SchemesListTask(Context context, NetworkTaskListener networkTaskListener, String progressMessage, boolean showProgressDialog) {
		super(context, progressMessage, networkTaskListener, showProgressDialog);
	}

	public void setListener(NetworkTaskListener networkTaskListener) {
		this.networkTaskListener = networkTaskListener;
	}

	@Override
	protected Boolean doInBackground(String... arg0) {

		try {
			result = new WebService().getWelfareSchemes(getPage());
			// A null response yields false without throwing; otherwise the response's own success
			// flag decides.
			return result != null && result.isSuccess() ? true : false;
		} catch (NetworkException e) {
			// Both catches only print the stack trace and fall through to false.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public SchemesResult getResult() {
		return result;
	}

	public void setResult(SchemesResult result) {
		this.result = result;
	}

}
