/*
 * Gson-mapped container of three ContentList sections under the reviews, photos and blogs keys.
 * Each getter returns its section as parsed, or null when that key was absent.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds reviews, photos and blogs
 */

public class ContentSections implements Serializable {

    @Expose
    @SerializedName("reviews")
    ContentList reviews;

    @Expose
    @SerializedName("photos")
    ContentList photos;

    @Expose
    @SerializedName("blogs")
    ContentList blogs;

    public ContentList getReviews() {
        return reviews;
    }

    public ContentList getPhotos() {
        return photos;
    }

    public ContentList getBlogs() {
        return blogs;
    }
}
