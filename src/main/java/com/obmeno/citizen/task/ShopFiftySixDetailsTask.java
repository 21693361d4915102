/*
 * Fetches the details of one shop from the web service, using the shop id given to the constructor
 * rather than any execute arguments, and keeps the parsed reply for the caller to read through
 * getResult once the task ends.
 */
package com.obmeno.citizen.task;

import android.content.Context;
import android.widget.ProgressBar;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.ShopFiftySixDetailsResult;

public class ShopFiftySixDetailsTask extends NetworkTask {
	NetworkTaskListener listener;
	String shop_id;

	public ShopFiftySixDetailsResult shopFiftySixResult;

	public ShopFiftySixDetailsTask(Context context, String message,
			NetworkTaskListener listener, boolean showProgress, ProgressBar progressbar,
                                   String shop_id) {
		super(context, message, listener, showProgress, progressbar);
		this.listener = listener;
		this.shop_id = shop_id;
	}

	@Override
	protected Boolean doInBackground(String... params) {

		try {
			WebService web = new WebService();
			shopFiftySixResult = web.shopFiftySixDetails(shop_id);
			// Success only when the reply message reads "Success" in any letter case; a null reply
			// or message throws here and the task ends as false.
			return shopFiftySixResult.getMessage().equalsIgnoreCase("Success");
		}
		catch (Exception e) {
			e.printStackTrace();

		}
		return false;
	}

	public ShopFiftySixDetailsResult getResult() {
		return shopFiftySixResult;
	}
}
