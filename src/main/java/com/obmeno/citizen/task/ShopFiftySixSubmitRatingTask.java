/*
 * Sends one user's rating of a shop. The caller sets the shop id and the three rating values
 * through the setters before running the task, and the user id is read from the app preferences
 * when the request runs. The reply is kept for getResult, and the returned flag tells whether the
 * server answered "Success".
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.ShopFiftySixRatingResult;

public class ShopFiftySixSubmitRatingTask extends NetworkTask {
	private ShopFiftySixRatingResult result;
	private String user_id, shop_id;
	String over_all_hygine, behaviour_staff, food_quality;

	public ShopFiftySixSubmitRatingTask(Context context, NetworkTaskListener listener, String message, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			WebService webService = new WebService();
			// Any rating or shop id left unset is sent as null.
			result = webService.sendShopRating(UMApp.getApp().getPrefs().getUserID(), shop_id,
					over_all_hygine, behaviour_staff, food_quality);
			if (result.getMessage().equalsIgnoreCase("Success")) {
				return true;
			} else {
				return false;
			}
		} catch (NetworkException e) {
			e.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		// Reached after either catch, so network and other failures both report false, and result
		// stays unset if the call itself threw.
		return false;
	}

	public ShopFiftySixRatingResult getResult() {
		return result;
	}

	public void setShop_id(String shop_id){
		this.shop_id = shop_id;
	}
	public void setOver_all_hygine(String over_all_hygine){
		this.over_all_hygine = over_all_hygine;
	}
	public void setBehaviour_staff(String behaviour_staff){
		this.behaviour_staff = behaviour_staff;
	}
	public void setFood_quality(String food_quality){
		this.food_quality = food_quality;
	}
}
