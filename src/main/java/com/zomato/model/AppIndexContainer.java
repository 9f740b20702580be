/*
 * Gson-mapped holder for six ShareContent entries, read from the JSON keys order, book, menu,
 * photos, reviews and default. Restaurant2 creates one instance with each record and reads and
 * writes these fields through paired accessors.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.core.model.ShareContent;

import java.io.Serializable;

public class AppIndexContainer implements Serializable {

    @Expose
    @SerializedName("order")
    ShareContent orderIndex;

    @Expose
    @SerializedName("book")
    ShareContent bookIndex;

    @Expose
    @SerializedName("menu")
    ShareContent menuIndex;

    @Expose
    @SerializedName("photos")
    ShareContent photoIndex;

    @Expose
    @SerializedName("reviews")
    ShareContent reviewsIndex;

    @Expose
    @SerializedName("default")
    ShareContent restaurantIndex;

}
