/*
 * Fetches one news item's details through WebService, taking the news ID as the first execute
 * parameter, and reports success from the result's isSuccess flag.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;

public class GetNewsFeedDetailsTask extends NetworkTask{

	private SimpleResult result;
	
	public GetNewsFeedDetailsTask(Context context,NetworkTaskListener networkTaskListener, String message, boolean showProgress) {
		super(context, message, networkTaskListener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		
		// Read before the try, so calling execute with no parameters throws here rather than
		// returning false.
		String newsId = params[0];
		
		try {
			WebService ws = new WebService();
			result = ws.getNewFeedDetails(newsId);
			return result.isSuccess();
		}catch(NetworkException ne){
			ne.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}

	public SimpleResult getResult() {
		return result;
	}

}
