/*
 * Takes no input: it only calls the ranking service on a worker thread and passes the result's
 * success flag to the listener.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SwachhataRankingResult;

/**
 * Fetches the Swachhata ranking list.
 */
public class GetSwachhataRankingTask extends NetworkTask {
	private SwachhataRankingResult result;

	public GetSwachhataRankingTask(Context context, NetworkTaskListener listener,
			String message, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			result = new WebService().getSwachhataRanking();
			// A null answer throws here; the catch below turns that, like any other exception,
			// into false.
			return result.isSuccess();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public SwachhataRankingResult getResult() {
		return result;
	}
}
