/*
 * Holds a thumb and a large image URL read from JSON by Gson, both empty by default; UserInfo sets
 * thumb directly.
 */
package com.zomato.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageUrls implements Serializable
{
    @Expose
	@SerializedName("thumb")
	String thumb = "";

    @Expose
	@SerializedName("large")
	String large = "";


}
