/*
 * Fetches a tax summary for one property and year through WebService and keeps the response for
 * the caller. The property id and selected year must be set through their setters before the task
 * runs, because doInBackground reads those fields and ignores its own parameters.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.GetBillDetailResult;

public class GetTaxSummaryTask extends NetworkTask{
	private GetBillDetailResult result;
	private String propertyId;
	private String selectedYear;

	public GetTaxSummaryTask(Context context, String message, NetworkTask.NetworkTaskListener listener, boolean isCancelable) {
		super(context, message, listener, isCancelable);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		WebService webService=new WebService();
		result=webService.getTaxSummary(propertyId,selectedYear);
		// Success means only that the service returned a response object. Its contents are not
		// inspected here, and getResult exposes the object as it is.
		return result != null;
	}

	public GetBillDetailResult getResult() {
		return result;
	}

	public void setResult(GetBillDetailResult result) {
		this.result = result;
	}

	public String getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}

	public String getSelectedYear() {
		return selectedYear;
	}

	public void setSelectedYear(String selectedYear) {
		this.selectedYear = selectedYear;
	}
}
