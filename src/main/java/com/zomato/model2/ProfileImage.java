/*
 * Gson-mapped profile picture with thumb and large URLs, empty by default, and a thumbExists flag
 * that defaults to false. UserDetails reads and writes these fields directly.
 */
package com.zomato.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileImage implements Serializable
{
    @Expose
	@SerializedName("thumb")
	String thumb = "";

    @Expose
	@SerializedName("large")
	String large = "";

	@Expose
	@SerializedName("thumb_exists")
	boolean thumbExists;

    public String getThumb() {
        return thumb;
    }

    public String getLargeUrl() {
        return large;
    }

    public boolean isThumbExists() {
        return thumbExists;
    }
}
