package com.obmeno.citizen.task;

import android.content.Context;

/**
 * The water tax payment request: the same gateway request as the property tax one, for a water
 * tax lot.
 */
public class WaterTaxPaymentTask extends PayPropertyTaxTask {

	public WaterTaxPaymentTask(Context context, String message, NetworkTaskListener listener, boolean showProgress) {
		super(context, message, listener, showProgress);
	}
}
