/*
 * Sends a caller-built JSON object to WebService to fetch grocery customer details. The reply is
 * stored in resullt and read back through getResullt. The JSON object must be set before
 * execution, and the task succeeds whenever any reply object is returned, whatever it contains.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.GroceryCustomerDetailsResult;

import org.json.JSONObject;

public class GroceryCustomerDetailTask extends NetworkTask {

	private GroceryCustomerDetailsResult resullt;
	private JSONObject jsonObject;

	public GroceryCustomerDetailTask(Context context, String message, NetworkTaskListener listener, boolean isCancelable) {
		super(context, message, listener, isCancelable);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		WebService webService=new WebService();
		resullt=webService.getCustomerdetails(jsonObject);
		return resullt != null;
	}

	public GroceryCustomerDetailsResult getResullt() {
		return resullt;
	}

	public void setResullt(GroceryCustomerDetailsResult resullt) {
		this.resullt = resullt;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}
}
