/*
 * Requests one page of elected members, filtered by a zone list and search text that are set
 * beforehand along with the page number. On success it records the server's total page count and
 * the page it actually returned, both in the shared app preferences and in this task, so later
 * page requests can tell where paging stopped. On failure it keeps the server's error object for
 * getError. The constructor sets no listener, so setListener must be called for anyone to hear the
 * outcome.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.ElectedMemberResult;
import com.obmeno.citizen.network.result.InnerError;
import com.obmeno.citizen.utils.Prefs;

import java.util.List;

public class UpdateElectedMemberTask extends NetworkTask {
	private ElectedMemberResult result;
	int page;
	private InnerError error;
	private List<String> zones;
	private int totalCount = 0;
	private int totalPageCount;
	private int lastReceivedPage;

	private String searchText;

	public UpdateElectedMemberTask(Context context) {
		// Empty message, no listener and no progress display.
		super(context, "", null, false);
	}

	public void setListener(NetworkTaskListener listener) {
		this.networkTaskListener = listener;
	}

	/**
	 * Empty override that does not call the superclass version, so nothing is prepared before the
	 * request.
	 */
	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Boolean doInBackground(String... args) {

		boolean success = false;
		try {
			WebService webService = new WebService();
			result = webService.searchElectedMember(page, zones, searchText);

			if (result != null && result.isSuccess()) {
				success = true;
				Prefs prefs = UMApp.getApp().getPrefs();
				// Example: a reply for page 2 of 5 stores 5 as the page count and 2 as the last
				// received page, and getTotalPageCount then returns 5.
				prefs.setPagesCount(result.getTotalPages());
				this.totalPageCount = result.getTotalPages();
				lastReceivedPage = result.getPage();
				prefs.setLastReceivedPage(lastReceivedPage);
			} else {
				// The error is replaced only when the reply carries one, so a null reply or an
				// exception leaves any earlier error in place.
				if (result != null && result.getError() != null) {
					error = result.getError();
				}
			}
		} catch (NetworkException e) {
			e.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return success;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (networkTaskListener != null) {
			networkTaskListener.OnTaskCompleted(success, canceled);
		}
	}

	public void setPage(int page) {
		this.page = page;
	}

	public InnerError getError() {
		return error;
	}

	public void setError(InnerError error) {
		this.error = error;
	}

	public List<String> getZones() {
		return zones;
	}

	public void setZones(List<String> zones) {
		this.zones = zones;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getTotalPageCount() {
		return totalPageCount;
	}

	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;
	}

	public int getLastReceivedPage() {
		return lastReceivedPage;
	}

	public void setLastReceivedPage(int lastReceivedPage) {
		this.lastReceivedPage = lastReceivedPage;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public ElectedMemberResult getResult() {
		return result;
	}

	public void setResult(ElectedMemberResult result) {
		this.result = result;
	}
}
