/*
 * Submits an attendance mark through WebService.markAttendance, using a location, address, notes,
 * a selfie-verified flag and a selfie path that the caller sets before execution. doInBackground
 * returns the server's success flag. Any exception becomes false after its stack trace is printed.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;
import com.google.android.gms.maps.model.LatLng;

public class MarkAttendanceTask extends NetworkTask {

	private SimpleResult result;
	private String type;
	private String selfiePath, adress, notes;
	private LatLng location;
	/**
	 * Sent as-is; it stays false when the caller never sets it.
	 */
	private boolean is_selfie_verified;

	public MarkAttendanceTask(Context context, NetworkTaskListener networkTaskListener, String progressMessage, boolean showProgressDialog){
		super(context, progressMessage, networkTaskListener, showProgressDialog);
	}

	@Override
	protected Boolean doInBackground(String... params){
		try{
			// type is not passed here; the selfie goes along when one was taken.
			result = new WebService().markAttendance(location, adress, notes, is_selfie_verified, selfiePath);
			return result.isSuccess();
		}catch (NetworkException e){
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

	public SimpleResult getResult() {
		return result;
	}

	/**
	 * doInBackground overwrites this whenever markAttendance returns, so a value set here survives
	 * only if that call throws.
	 */
	public void setResult(SimpleResult result) {
		this.result = result;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSelfiePath() {
		return selfiePath;
	}

	public void setSelfiePath(String selfiePath) {
		this.selfiePath = selfiePath;
	}

	public LatLng getLocation() {
		return location;
	}

	/**
	 * A null location is passed straight to markAttendance, with no check in this class.
	 */
	public void setLocation(LatLng location) {
		this.location = location;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

    public boolean isIs_selfie_verified() {
        return is_selfie_verified;
    }

    public void setIs_selfie_verified(boolean is_selfie_verified) {
        this.is_selfie_verified = is_selfie_verified;
    }

}
