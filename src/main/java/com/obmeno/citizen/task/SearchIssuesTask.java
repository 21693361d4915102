/*
 * Searches issues through WebService.searchIssues using filters collected by the setters: type,
 * sort, status list, location and radius, date range, categories and sub-categories, keyword,
 * page, the citizen-issue value, the report and map flags, zones, phone number and complaint
 * number. On success it stores the total page count and the page just fetched in the shared Prefs
 * and keeps the IssuesResult for getResult. On any failure it returns false and Prefs keep their
 * previous values.
 */
package com.obmeno.citizen.task;

import android.content.Context;
import android.widget.ProgressBar;

import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.IssuesResult;
import com.obmeno.citizen.utils.Prefs;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class SearchIssuesTask extends NetworkTask {

	/**
	 * Text filters passed unchanged; each is null when its setter is not called.
	 */
	private String type, sort, start_date, end_date, keyword, show_citizen_issue ;
	
	/**
	 * Radius sent when setRadius is not called; the value is passed through without conversion.
	 */
	private double radius = 750;
	private IssuesResult result;
	/**
	 * Id lists are stored by reference, so changes the caller makes to them before the task runs
	 * reach the request.
	 */
	private List<Integer> categories, subCategories;
	private LatLng latLng;
	/**
	 * Paging starts at 1.
	 */
	private int page = 1;
	/**
	 * Both flags default to false and go straight into the request.
	 */
	private boolean isReport = false,isShowMap = false;
	private List<String> zones;
	private List<Integer> listStatus;
	private String SearchPhoneNo;
	private String SearchComplainNo;

	/**
	 * Passes a null listener to NetworkTask, so one has to be attached with setListener; the
	 * context is assigned again to the inherited field.
	 */
	public SearchIssuesTask(Context context, String progressMessage, boolean showProgressDialog, ProgressBar progressBar) {
		super(context, progressMessage, null, showProgressDialog, progressBar);
		this.context = context;
	}

	public void setListener(NetworkTaskListener networkTaskListener) {
		this.networkTaskListener = networkTaskListener;
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		try {
			// Arguments are positional: the third is always null, and the status list is read
			// through getListStatus.
			result = new WebService().searchIssues(
					type, 
					sort, 
					null, 
					getListStatus(), 
					latLng, 
					radius, 
					start_date, 
					end_date, 
					categories, 
					subCategories, 
					keyword, 
					page,
					show_citizen_issue, 
					isReport, 
					isShowMap, 
					zones					
					,SearchPhoneNo
					,SearchComplainNo
					);
			if (result != null && result.isSuccess()) {
				Prefs prefs = UMApp.getApp().getPrefs();
				// Written only after a successful, non-null response.
				prefs.setPagesCount(result.getTotalPages());
				prefs.setLastReceivedPage(page);
				return true;
			}
			return false;

		} catch (NetworkException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only after a caught exception.
		return false;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public void setCategories(List<Integer> categories) {
		this.categories = categories;
	}
	
	public void setRadius(double radius) {
		this.radius = radius;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage() {
		return page;
	}
	
	public List<Integer> getSubCategories() {
		return subCategories;
	}
	
	public void setSubCategories(List<Integer> subCategories) {
		this.subCategories = subCategories;
	}

	public String getShowCitizenIssue() {
		return show_citizen_issue;
	}

	public void setShowCitizenIssue(String show_citizen_issue) {
		this.show_citizen_issue = show_citizen_issue;
	}

	public boolean isReport() {
		return isReport;
	}

	public void setReport(boolean isReport) {
		this.isReport = isReport;
	}

	public boolean isShowMap() {
		return isShowMap;
	}

	public void setShowMap(boolean isShowMap) {
		this.isShowMap = isShowMap;
	}

	public List<String> getZones() {
		return zones;
	}

	public void setZones(List<String> zones) {
		this.zones = zones;
	}

	public List<Integer> getListStatus() {
		return listStatus;
	}

	public void setListStatus(List<Integer> listStatus) {
		this.listStatus = listStatus;
	}

	public void setLocation(LatLng latLng) {
		this.latLng = latLng;
	}

	public IssuesResult getResult() {
		return result;
	}

	public String getSearchPhoneNo() {
		return SearchPhoneNo;
	}

	public void setSearchPhoneNo(String searchPhoneNo) {
		SearchPhoneNo = searchPhoneNo;
	}

	public String getSearchComplainNo() {
		return SearchComplainNo;
	}

	public void setSearchComplainNo(String searchComplainNo) {
		SearchComplainNo = searchComplainNo;
	}


	

}
