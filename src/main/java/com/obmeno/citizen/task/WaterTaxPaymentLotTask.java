package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.WaterCreatePaymentLot;

/**
 * Creates a water tax payment lot for a connection (partner) and amount. The answer carries the
 * lot, or an error the caller shows.
 */
public class WaterTaxPaymentLotTask extends NetworkTask {

	private String amount, partner;
	private WaterCreatePaymentLot result;

	public WaterTaxPaymentLotTask(Context context, String message, NetworkTaskListener listener, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			result = new WebService().createWaterPaymentLot(amount, partner);
			return result != null;
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		return false;
	}

	public WaterCreatePaymentLot getResult() {
		return result;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}
}
