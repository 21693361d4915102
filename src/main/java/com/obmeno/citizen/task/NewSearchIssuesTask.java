/*
 * Searches issues by type, location, keyword, page and complaint number through
 * WebService.newsearchIssues, showing progress in the given ProgressBar. On success it records the
 * result's total page count and the requested page in Prefs, so those preferences describe the
 * latest page this task fetched successfully. The listener is attached with setListener after
 * construction.
 */
package com.obmeno.citizen.task;

import android.content.Context;
import android.widget.ProgressBar;

import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.NewIssuesResult;
import com.obmeno.citizen.utils.Prefs;
import com.google.android.gms.maps.model.LatLng;

public class NewSearchIssuesTask extends NetworkTask
{
	private String type, keyword, SearchComplainNo;
	/**
	 * Starts at 1, so a task with no setPage call asks for the first page.
	 */
	private int page = 1;
	private NewIssuesResult result;
	/**
	 * Both flags are held for the caller and are not sent with the search.
	 */
	private boolean isReport = false, isShowMap = false;
	private LatLng latLng;

	public NewSearchIssuesTask(Context context, String progressMessage, boolean showProgressDialog, ProgressBar progressBar)
	{
		super(context, progressMessage, null, showProgressDialog, progressBar);
		this.context = context;
	}

	public void setListener(NetworkTaskListener NetworkTaskListener)
	{
		this.networkTaskListener = NetworkTaskListener;
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		try
		{
			result = new WebService().newsearchIssues(type, latLng, keyword, page, SearchComplainNo);
			if (result != null && result.isSuccess())
			{
				Prefs prefs = UMApp.getApp().getPrefs();
				// For example, requesting page 2 of a 5-page result stores 5 as the pages count
				// and 2 as the last received page; a failed request stores nothing.
				prefs.setPagesCount(result.getTotal_pages());
				prefs.setLastReceivedPage(page);
				return true;
			}
		}
		catch (NetworkException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}

	public void setPage(int page)
	{
		this.page = page;
	}

	public int getPage()
	{
		return this.page;
	}

	public boolean isReport()
	{
		return isReport;
	}

	public void setReport(boolean isReport)
	{
		this.isReport = isReport;
	}

	public boolean isShowMap()
	{
		return isShowMap;
	}


	public void setLocation(LatLng latLng)
	{
		this.latLng = latLng;
	}

	public NewIssuesResult getResult()
	{
		return result;
	}

	public String getSearchComplainNo() {
		return SearchComplainNo;
	}

	public void setSearchComplainNo(String searchComplainNo) {
		this.SearchComplainNo = searchComplainNo;
	}
}
