/*
 * Sends the gateway's payment request fields, set one by one through the setters, to the web
 * service on a worker thread. When the result reports success, onPostExecute opens the gateway
 * page for requestId through a view intent, and only then lets the base class hide the progress
 * and tell the listener. requestId is therefore used twice: once inside the request and once to
 * build the page address.
 */
package com.obmeno.citizen.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;

/**
 * Sends a payment request for a lot to the corporation's payment gateway and, once the gateway has
 * registered it, opens the gateway's payment page for that request. The request does not pay the
 * lot: the gateway alone marks it paid.
 */
public class PayPropertyTaxTask extends NetworkTask {

	/**
	 * All sixteen request fields start null and are passed unchanged, in this order, to
	 * paymentRequest; a field left unset goes as null.
	 */
	private String copr_id, requestId, customerRefNo, amount, version, type, currency, returnURL,
			prePopulateInfo, reserveField1, reserveField2, reserveField3, reserveField4, reserveField5,
			bankRefNo, fromSenderIP;
	private SimpleResult result;

	public PayPropertyTaxTask(Context context, String message, NetworkTaskListener listener, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			result = new WebService().paymentRequest(copr_id, requestId, customerRefNo, amount, version, type,
					currency, returnURL, prePopulateInfo, reserveField1, reserveField2, reserveField3,
					reserveField4, reserveField5, bankRefNo, fromSenderIP);
			return result.isSuccess();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success != null && success) {
			// Runs on the main thread before super.onPostExecute, so the viewing activity is
			// started while the progress dialog is still showing and before the listener hears of
			// success.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WebService.gatewayPageUrl(requestId))));
		}
		super.onPostExecute(success);
	}

	public SimpleResult getResult() {
		return result;
	}

	public void setCopr_id(String copr_id) {
		this.copr_id = copr_id;
	}

	public void setRequestId(String requestId) {
		// The same id goes into the request and later builds the gateway page address, so it must
		// be set before execute.
		this.requestId = requestId;
	}

	public void setCustomerRefNo(String customerRefNo) {
		this.customerRefNo = customerRefNo;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setReturnURL(String returnURL) {
		this.returnURL = returnURL;
	}

	public void setPrePopulateInfo(String prePopulateInfo) {
		this.prePopulateInfo = prePopulateInfo;
	}

	public void setReserveField1(String reserveField1) {
		this.reserveField1 = reserveField1;
	}

	public void setReserveField2(String reserveField2) {
		this.reserveField2 = reserveField2;
	}

	public void setReserveField3(String reserveField3) {
		this.reserveField3 = reserveField3;
	}

	public void setReserveField4(String reserveField4) {
		this.reserveField4 = reserveField4;
	}

	public void setReserveField5(String reserveField5) {
		this.reserveField5 = reserveField5;
	}

	public void setBankRefNo(String bankRefNo) {
		this.bankRefNo = bankRefNo;
	}

	public void setFromSenderIP(String fromSenderIP) {
		this.fromSenderIP = fromSenderIP;
	}
}
