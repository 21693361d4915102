/*
 * Sends a property information request, optionally with one attached document, through
 * WebService.propertyInformationRequest. Callers set the colony, zone and ward values, the owner,
 * the building details and its four boundaries, plus an optional document_path, before the task
 * runs. doInBackground turns the path into a File and passes everything in one call. The response
 * is stored for getResult, and its success flag becomes the task's Boolean result.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.PropertyInformationRequestResult;

import java.io.File;

public class PropertyInformationRequestTask extends NetworkTask {

	/**
	 * Plain request values sent unchanged; each stays null until its setter is called.
	 */
	private String colonyName ,multiName ,buildingNo, zoneId,wardId ,zoneName,wardName , 
	ownerName , buildingDetails , buildingWest, buildingNorth,buildingSouth,buildingEast ;
	
	private PropertyInformationRequestResult result;
	/**
	 * Local path of the supporting document; null means no attachment is sent.
	 */
	private String document_path;
	
	public PropertyInformationRequestTask(Context context, String progressMessage,
			NetworkTaskListener networkTaskListener, boolean showProgressDialog) {
		super(context,progressMessage, networkTaskListener,showProgressDialog);
	}
	@Override
	protected Boolean doInBackground(String... args ) {
		   // Stays null when no path is set, so the request goes out with a null file instead of
		   // stopping.
		   File file = null;
		   if(document_path != null)
			   file = new File(document_path);
		   // Boundaries are passed east, west, north, south, an order unlike the field
		   // declarations; keep it matched to the WebService parameter list when editing.
		   result = new WebService().propertyInformationRequest(colonyName ,multiName ,buildingNo, zoneId,wardId ,
				   zoneName,wardName , ownerName , buildingDetails , buildingEast , buildingWest, 
				   buildingNorth, buildingSouth,file);
		// This method has no try/catch, so an exception from the call, or a null result, leaves
		// doInBackground without reaching this return.
		return result.isSuccess();
	}
	public String getColonyName() {
		return colonyName;
	}
	public void setColonyName(String colonyName) {
		this.colonyName = colonyName;
	}
	public String getMultiName() {
		return multiName;
	}
	public void setMultiName(String multiName) {
		this.multiName = multiName;
	}
	public String getBuildingNo() {
		return buildingNo;
	}
	public void setBuildingNo(String buildingNo) {
		this.buildingNo = buildingNo;
	}
	public String getZoneId() {
		return zoneId;
	}
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}
	public String getWardId() {
		return wardId;
	}
	public void setWardId(String wardId) {
		this.wardId = wardId;
	}
	public String getZoneName() {
		return zoneName;
	}
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
	public String getWardName() {
		return wardName;
	}
	public void setWardName(String wardName) {
		this.wardName = wardName;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public String getBuildingDetails() {
		return buildingDetails;
	}
	public void setBuildingDetails(String buildingDetails) {
		this.buildingDetails = buildingDetails;
	}
	public String getBuildingWest() {
		return buildingWest;
	}
	public void setBuildingWest(String buildingWest) {
		this.buildingWest = buildingWest;
	}
	public String getBuildingNorth() {
		return buildingNorth;
	}
	public void setBuildingNorth(String buildingNorth) {
		this.buildingNorth = buildingNorth;
	}
	public String getBuildingSouth() {
		return buildingSouth;
	}
	public void setBuildingSouth(String buildingSouth) {
		this.buildingSouth = buildingSouth;
	}
	public String getBuildingEast() {
		return buildingEast;
	}
	public void setBuildingEast(String buildingEast) {
		this.buildingEast = buildingEast;
	}
	public PropertyInformationRequestResult getResult() {
		return result;
	}
	/**
	 * Replaces the stored response; the next run of doInBackground overwrites it again.
	 */
	public void setResult(PropertyInformationRequestResult result) {
		this.result = result;
	}
	public String getDocument_path() {
		return document_path;
	}
	public void setDocument_path(String document_path) {
		this.document_path = document_path;
	}
	

}
