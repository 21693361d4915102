/*
 * Maps the top-level feed answer. The entries sit under "feed" and then "entry", so they are
 * reached through getFeed().getEntry(), and each is parsed as a GoogleNewsItem.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A news feed: its entries.
 */
public class GoogleNewsResponse {

    @Expose
    @SerializedName("feed")
    private Feed feed;

    public Feed getFeed() {
        return feed;
    }

    public static class Feed {

        /**
         * Null when the feed has no "entry" key.
         */
        @Expose
        @SerializedName("entry")
        private List<GoogleNewsItem> entry;

        public List<GoogleNewsItem> getEntry() {
            return entry;
        }
    }
}
