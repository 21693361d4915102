/*
 * Downloads a news feed through WebService, then rewrites each entry in place: title and content
 * lose their HTML markup, and the published timestamp becomes a 12-hour display string. The task
 * counts as successful whenever a response object came back, even if it has no feed or entries.
 */
package com.obmeno.citizen.task;

import android.content.Context;
import android.text.Html;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.GoogleNewsItem;
import com.obmeno.citizen.network.result.GoogleNewsResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class GetGoogleNews extends NetworkTask{

	private GoogleNewsResponse result;
	
	
	public GetGoogleNews(Context context, String message,NetworkTaskListener listener) {
		// The message must not be null. A non-empty message is inserted into the loading string
		// resource, while an empty one gives an empty progress text; the progress flag is fixed at
		// true.
		super(context, !message.equals("")?String.format(context.getResources().getString(R.string.progress_loading_dynnamicstring), message):"", listener,true);
	}
	
	@Override
	protected Boolean doInBackground(String... arg0) {
		
		try{
			WebService webService= new WebService();
			result = webService.getGoogleNews();
			
			if(result != null && result.getFeed() != null && result.getFeed().getEntry() != null){
				for(GoogleNewsItem item :result.getFeed().getEntry()){
					item.getTitle().setContent(Html.fromHtml(item.getTitle().getContent()).toString());
					item.getContent().setContent(Html.fromHtml(item.getContent().getContent()).toString());
					// The "T" becomes a space and the "Z" is dropped; the time is parsed as UTC and
					// shown in the device's default zone. For example, on a UTC device a time part
					// of 10:30:00 prints as 10:30 AM.
					item.setPublished(dateFormat(item.getPublished().replace("T", " ").replace("Z", "")));
				}
			}
			
			return result!= null;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return false;
	}

	/**
	 * Parses a UTC timestamp in yyyy-MM-dd HH:mm:ss form and formats it in the device's zone as
	 * day-month-year with a 12-hour clock, so a time part of 23:45:00 on a UTC device becomes
	 * 11:45 PM. Unparseable input yields an empty string.
	 */
	private String dateFormat(String date) {
		
		SimpleDateFormat v = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		v.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date d = null;
		try {
			d = v.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		SimpleDateFormat v1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
		if(d != null){
			return v1.format(d);
		}
		else
			return "";
	}

	public GoogleNewsResponse getResult() {
		return result;
	}


	public void setResult(GoogleNewsResponse result) {
		this.result = result;
	}

}
