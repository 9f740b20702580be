/*
 * Sharing text and links mapped by Gson or built by the constructor. Title and description are
 * turned from HTML into plain text, and only the title, description and short web URL have
 * getters.
 */
package com.zomato.core.model;

import android.text.Html;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareContent implements Serializable {

    @Expose @SerializedName("title") String title;
    @Expose @SerializedName("description") String description;
    @Expose @SerializedName("web_long_url") String webLongUrl;
    @Expose @SerializedName("web_short_url") String webShortUrl;
    @Expose @SerializedName("app_short_url") String appShortUrl;
    @Expose @SerializedName("type") String type;

    public ShareContent(String title, String description, String webLongUrl, String webShortUrl, String appShortUrl) {
        // The constructor already converts from HTML, and the getters convert again. So a
        // constructed object's title is decoded twice, while one filled by Gson is decoded once.
        this.title = String.valueOf(Html.fromHtml(title));
        this.description = String.valueOf(Html.fromHtml(description));
        this.webLongUrl = webLongUrl;
        this.webShortUrl = webShortUrl;
        this.appShortUrl = appShortUrl;
        this.type = "";
    }

    public String getTitle() {
        // For example, a title "&amp;lt;b&amp;gt;" built by the constructor is stored as
        // "&lt;b&gt;" and returned as "<b>" here.
        return String.valueOf(Html.fromHtml(title));
    }

    public String getDescription() {
        return String.valueOf(Html.fromHtml(description));
    }

    public String getWebShortUrl() {
        return webShortUrl;
    }
}
