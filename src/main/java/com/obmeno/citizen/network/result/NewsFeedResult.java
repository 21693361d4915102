/*
 * Adds paging fields and the newsfeeds list to what SimpleResult already carries, and Gson fills
 * all of them from one response. A reply holding only total_count leaves page and totalPages at 0
 * and newsfeeds null, so callers check the list before walking it.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the signed-in user's news feed, or the count of its unread entries.
 */
public class NewsFeedResult extends SimpleResult {

    @Expose
    @SerializedName("page")
    private int page;

    @Expose
    @SerializedName("total_pages")
    private int totalPages;

    @Expose
    @SerializedName("total_count")
    private int totalCount;

    @Expose
    @SerializedName("newsfeeds")
    private List<InnerNewsFeed> newsfeeds;

    public int getPage() {
        return page;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<InnerNewsFeed> getNewsfeeds() {
        return newsfeeds;
    }
}
