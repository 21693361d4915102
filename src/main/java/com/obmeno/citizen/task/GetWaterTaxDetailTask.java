/*
 * Requests water tax details using three string inputs: partner, type and format. They are passed
 * to WebService in that order. All three are read from fields set through their setters, since
 * doInBackground ignores its parameters. Success means only that a response object came back, and
 * getResult exposes it.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.WaterTaxDetailResult;

public class GetWaterTaxDetailTask extends NetworkTask {

	private WaterTaxDetailResult result;
	private String waterIvPartner;
	private String ivType;
	private String format;
	public GetWaterTaxDetailTask(Context context, String message, NetworkTaskListener listener, boolean isCancelable) {
		super(context, message, listener, isCancelable);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		WebService webService=new WebService();
		result=webService.getWaterTaxDetails(waterIvPartner,ivType,format);
		return result != null;
	}

	public WaterTaxDetailResult getResult() {
		return result;
	}

	public void setResult(WaterTaxDetailResult result) {
		this.result = result;
	}

	public String getWaterIvPartner() {
		return waterIvPartner;
	}

	public void setWaterIvPartner(String waterIvPartner) {
		this.waterIvPartner = waterIvPartner;
	}

	public String getIvType() {
		return ivType;
	}

	public void setIvType(String ivType) {
		this.ivType = ivType;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

}
