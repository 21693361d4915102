/*
 * Runs the attendance request on the task's background thread, keeps the parsed answer in result
 * and returns its success flag. Any exception is printed and turns into false.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.AttendanceListResult;

/**
 * Fetches the signed-in user's attendance entries from startDate to endDate (yyyy-MM-dd, both
 * included); set them before executing.
 */
public class AttendanceLogTask extends NetworkTask {

	private String startDate, endDate;

	private AttendanceListResult result;

	public AttendanceLogTask(Context context, NetworkTaskListener networkTaskListener, String message,
			boolean showProgress) {
		super(context, message, networkTaskListener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			result = new WebService().getAttendanceLog(startDate, endDate);
			return result.isSuccess();
		} catch (NetworkException ne) {
			ne.printStackTrace();
		} catch (Exception ex) {
			// Also catches errors past the network, so a bad answer still yields false rather than
			// ending the task.
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Null when the call threw, so read it only after a true result.
	 */
	public AttendanceListResult getResult() {
		return result;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
