/*
 * Looks up users on a worker thread for the set department, sub-department and coordinates, and
 * reports success only when a result came back and that result says it succeeded.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.FetchUserResult;

/**
 * Fetches the officers serving a position, optionally of one department and sub-department.
 */
public class FetchUsersByRoleTask extends NetworkTask {
	private FetchUserResult result;
	private String departmentId;
	private String subDepartmentId;
	/**
	 * Coordinates that are never set stay at 0.0 and are sent as such.
	 */
	private double latitude;
	private double longitude;

	/**
	 * No listener is given here, so setListener must be called before execute; otherwise the base
	 * class has no one to tell the outcome to.
	 */
	public FetchUsersByRoleTask(Context context, String message, boolean showProgress) {
		super(context, message, null, showProgress);
	}

	public void setListener(NetworkTaskListener listener) {
		this.networkTaskListener = listener;
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		try {
			WebService webService = new WebService();
			result = webService.fetchUsersByRole(departmentId, subDepartmentId, latitude, longitude);

			// A null result and one whose isSuccess is false both give false; in the latter case
			// getResult still returns that unsuccessful result.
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

	public FetchUserResult getResult() {
		return result;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public void setSubDepartmentId(String subDepartmentId) {
		this.subDepartmentId = subDepartmentId;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
