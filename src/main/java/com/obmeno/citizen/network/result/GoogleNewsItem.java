/*
 * Maps one feed entry. Title and content each arrive as an object wrapping a "content" string, so
 * they are Text instances, while published is a plain string and link is an object with an href.
 * The setters on published and on Text.content let code replace the parsed text in place.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One news feed entry: title and content (HTML until GetGoogleNews makes them plain text), the
 * published time and the link to the story.
 */
public class GoogleNewsItem {

    /**
     * Read the text as getTitle().getContent(); either step is null when its key is missing.
     */
    @Expose
    @SerializedName("title")
    private Text title;

    @Expose
    @SerializedName("content")
    private Text content;

    @Expose
    @SerializedName("published")
    private String published;

    @Expose
    @SerializedName("link")
    private Link link;

    public Text getTitle() {
        return title;
    }

    public Text getContent() {
        return content;
    }

    public String getPublished() {
        return published;
    }

    /**
     * Replaces the parsed value in place; later reads see the new string.
     */
    public void setPublished(String published) {
        this.published = published;
    }

    public Link getLink() {
        return link;
    }

    public static class Text {

        @Expose
        @SerializedName("content")
        private String content;

        public String getContent() {
            return content;
        }

        /**
         * Title and content are separate Text objects, so changing one leaves the other untouched.
         */
        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class Link {

        /**
         * The link's target, taken as given.
         */
        @Expose
        @SerializedName("href")
        private String href;

        public String getHref() {
            return href;
        }
    }
}
