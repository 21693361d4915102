/*
 * Fetches the grocery item list from WebService without any input. The reply's own success flag
 * becomes the task's outcome, and the reply stays available through getResult either way.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.GroceryListResult;

public class GroceryItemListTask extends NetworkTask {

	private GroceryListResult result;

	public GroceryItemListTask(Context context, String message, NetworkTaskListener listener, boolean isCancelable) {
		super(context, message, listener, isCancelable);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		WebService webService=new WebService();
		result=webService.getGroceryList();
		return result.isSuccess();
	}

	public GroceryListResult getResult() {
		return result;
	}

	public void setResult(GroceryListResult result) {
		this.result = result;
	}
}
