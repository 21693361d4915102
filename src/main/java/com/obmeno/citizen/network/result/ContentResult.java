/*
 * Describes one page of topic content as parsed by Gson: the page count plus a list of Content
 * entries, added on top of whatever SimpleResult carries. Each entry is a flat set of text fields
 * read through getters.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a topic's content (places, offices, services...), nearest first when a position is
 * given.
 */
public class ContentResult extends SimpleResult {

    /**
     * A primitive int, so it is 0 when the key is missing; compare a page number with it to decide
     * whether another page exists.
     */
    @Expose
    @SerializedName("total_pages")
    private int totalPages;

    @Expose
    @SerializedName("contents")
    private List<Content> contents;

    public int getTotalPages() {
        return totalPages;
    }

    /**
     * Null when "contents" is absent; an empty JSON array gives an empty list.
     */
    public List<Content> getContents() {
        return contents;
    }

    public static class Content {
        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("address")
        private String address;

        @Expose
        @SerializedName("phone")
        private String phone;

        /**
         * Kept as text, not as a number, so it is shown as given, and sorting by it needs parsing
         * first.
         */
        @Expose
        @SerializedName("distance")
        private String distance;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getDistance() {
            return distance;
        }
    }
}
