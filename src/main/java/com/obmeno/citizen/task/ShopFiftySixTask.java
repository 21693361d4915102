/*
 * Fetches the shop list from the web service in the order named by the sort value given to the
 * constructor, stores the parsed reply in a public field, and reports success when the reply
 * message equals "Success" in any letter case.
 */
package com.obmeno.citizen.task;

import android.content.Context;
import android.widget.ProgressBar;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.ShopFiftySixResult;

public class ShopFiftySixTask extends NetworkTask {
	NetworkTaskListener listener;
	public String sort;

	public ShopFiftySixResult shopFiftySixResult;

	public ShopFiftySixTask(Context context,String sort, String message,
                            NetworkTaskListener listener, boolean showProgress, ProgressBar progressbar) {
		super(context, message, listener, showProgress, progressbar);
		this.listener = listener;
		this.sort = sort;
	}

	@Override
	protected Boolean doInBackground(String... params) {

		try {
			WebService web = new WebService();
			shopFiftySixResult = web.shopFiftySixList(sort);
			return shopFiftySixResult.getMessage().equalsIgnoreCase("Success");
		}
		catch (Exception e) {
			// A failed call or a null reply or message lands here, so the task returns false and
			// getResult may then return null.
			e.printStackTrace();

		}
		return false;
	}

	public ShopFiftySixResult getResult() {
		return shopFiftySixResult;
	}
}
