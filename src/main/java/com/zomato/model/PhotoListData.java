/*
 * Holds the "photos" array as wrappers. getPhotos unwraps them into a new list of Photo2, and
 * returns an empty list when photos is null.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoListData implements Serializable {
	@Expose
	@SerializedName("photos")
	ArrayList<PhotoWrapper> photos = new ArrayList<PhotoWrapper>();

	public ArrayList<Photo2> getPhotos() {
		ArrayList<Photo2> photos2 = new ArrayList<Photo2>();
		if (photos != null) {
			for (PhotoWrapper photoWrapper : photos) {
				photos2.add(photoWrapper.getPhoto());
			}
		}
		return photos2;
	}
}
