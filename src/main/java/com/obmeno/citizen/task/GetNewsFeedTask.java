package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.NewsFeedResult;

/**
 * Fetches one page of the news feed, or with type "count" only the number of unread entries.
 * The constructor passes no listener, so call setListener before executing.
 */
public class GetNewsFeedTask extends NetworkTask {
    private NewsFeedResult result;
    private int page = 1;
    private String type;
    private String objectType;

    public GetNewsFeedTask(Context context, String message, boolean showProgress) {
        super(context, message, null, showProgress);
    }

    public void setListener(NetworkTaskListener networkTaskListener) {
        this.networkTaskListener = networkTaskListener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            result = new WebService().getNewsFeed(page, type, objectType);
            if (result.isSuccess() && !"count".equals(type)) {
                UMApp.getApp().getPrefs().setPagesCount(result.getTotalPages());
                UMApp.getApp().getPrefs().setLastReceivedPage(page);
            }
            return result.isSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public NewsFeedResult getResult() {
        return result;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Only entries about this kind of object ("issue"...). */
    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }
}
