/*
 * Matches the JSON shape {"photo": {...}} so Gson can read each list entry into a Photo2; the
 * field is null if the key is missing.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoWrapper implements Serializable {
	@Expose
	@SerializedName("photo")
	Photo2 photo;

	public Photo2 getPhoto() {
		return photo;
	}

	public void setPhoto(Photo2 photo) {
		this.photo = photo;
	}
}
