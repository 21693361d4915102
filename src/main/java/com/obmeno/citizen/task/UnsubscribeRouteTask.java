/*
 * Asks the web service to unsubscribe from the route whose id the caller puts in routeId before
 * running; the reply is kept for getResult and its success flag decides the outcome.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;

public class UnsubscribeRouteTask extends NetworkTask {
	private SimpleResult result;
	public String routeId;

	public UnsubscribeRouteTask(Context context,
			NetworkTaskListener listener, String message,
			boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	/**
	 * Replaces the inherited listener, so one passed to the constructor is dropped.
	 */
	public void setListener(NetworkTaskListener listener) {
		this.networkTaskListener = listener;
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		try {
			WebService webService = new WebService();
			result = webService.unsubscribeRouteIswm(routeId);
			// A null reply counts as failure without throwing.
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

	public SimpleResult getResult() {
		return result;
	}

	public void setResult(SimpleResult result) {
		this.result = result;
	}
}
