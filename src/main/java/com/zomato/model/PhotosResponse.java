/*
 * Reads the "response" object into PhotoListData, and getPhotos delegates to it. With the key
 * missing, the default instance yields an empty list.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotosResponse implements Serializable {

	@Expose
	@SerializedName("response")
	PhotoListData response = new PhotoListData();

	public ArrayList<Photo2> getPhotos() {
		return response.getPhotos();
	}
}
