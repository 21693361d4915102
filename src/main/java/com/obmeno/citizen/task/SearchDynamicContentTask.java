/*
 * Searches dynamic content through WebService.searchDynamicContent, filtering by sort, location,
 * page, topic, sub-topic, radius and free text. On a successful response it writes the total page
 * count and the page just received into the application's shared Prefs. On any failure it returns
 * false and leaves Prefs untouched.
 */
package com.obmeno.citizen.task;

import android.content.Context;
import android.location.Location;
import android.widget.ProgressBar;

import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.ContentResult;
import com.obmeno.citizen.utils.Prefs;

public class SearchDynamicContentTask extends NetworkTask {

	private String sort , type;
	/**
	 * Sent as 0 when setRadius is not called.
	 */
	private int radius = 0 ;
	// paging
	private int page = 1;
	
	private Location location;
	private ContentResult result;
	private String subTopicId;
	private String topicId;
	private String searchText;

	/**
	 * Passes a null listener to NetworkTask, so setListener is the way to attach one; the
	 * ProgressBar is handed on to the NetworkTask constructor.
	 */
	public SearchDynamicContentTask(Context context, String progressMessage, boolean showProgressDialog, ProgressBar progressBar){
		super(context,progressMessage,null,showProgressDialog,progressBar);
		// Assigns the context again after the super call, to the context field inherited from
		// NetworkTask.
		this.context = context;
	}

	public void setListener(NetworkTaskListener networkTaskListener) {
		this.networkTaskListener = networkTaskListener;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		try {
			result = new WebService().searchDynamicContent(sort,location,page, topicId,subTopicId,radius,searchText);
			// A null response counts as failure here rather than throwing.
			if(result != null && result.isSuccess()){
				Prefs prefs = UMApp.getApp().getPrefs();
				// Both values are written only on success, so a failed request leaves the
				// previously stored count and page in place.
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
		// Reached only after an exception has been printed.
		return false;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage() {
		return page;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
	
	public ContentResult getResult() {
		return result;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setSubTopicId(String subTopicId) {
		this.subTopicId = subTopicId;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	
}
