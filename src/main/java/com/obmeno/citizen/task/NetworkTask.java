package com.obmeno.citizen.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Base of every server call: runs doInBackground off the main thread, shows a progress dialog (or
 * the given ProgressBar) meanwhile, and hands the outcome to the listener on the main thread.
 */
public abstract class NetworkTask extends AsyncTask<String, Void, Boolean> {

	public interface NetworkTaskListener {
		/**
		 * success is what doInBackground returned; cancelled is true when the task was
		 * cancelled before it could finish.
		 */
		void OnTaskCompleted(boolean success, boolean cancelled);
	}

	protected Context context;
	protected NetworkTaskListener networkTaskListener;
	protected boolean canceled;
	private final String progressMessage;
	private final boolean showProgressDialog;
	private final ProgressBar progressBar;
	private ProgressDialog progressDialog;

	public NetworkTask(Context context, String progressMessage,
			NetworkTaskListener networkTaskListener, boolean showProgressDialog) {
		this(context, progressMessage, networkTaskListener, showProgressDialog, null);
	}

	public NetworkTask(Context context, String progressMessage,
			NetworkTaskListener networkTaskListener, boolean showProgressDialog, ProgressBar progressBar) {
		this.context = context;
		this.progressMessage = progressMessage;
		this.networkTaskListener = networkTaskListener;
		this.showProgressDialog = showProgressDialog;
		this.progressBar = progressBar;
	}

	@Override
	protected void onPreExecute() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		} else if (showProgressDialog && context instanceof Activity
				&& !((Activity) context).isFinishing()) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(progressMessage);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		hideProgress();
		if (networkTaskListener != null) {
			networkTaskListener.OnTaskCompleted(success != null && success, canceled);
		}
	}

	@Override
	protected void onCancelled() {
		canceled = true;
		hideProgress();
		if (networkTaskListener != null) {
			networkTaskListener.OnTaskCompleted(false, canceled);
		}
	}

	private void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
