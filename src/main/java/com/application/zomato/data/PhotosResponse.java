/*
 * Photo list reply parsed by Gson, holding counts and photos stored in PhotoWrapper entries that
 * getPhotos unwraps.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.Photo2;
import com.zomato.model.PhotoWrapper;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotosResponse implements Serializable {

	@Expose
	@SerializedName("photos_count")
	int photosCount = 0;
	
	@Expose
	@SerializedName("photos")
	ArrayList<PhotoWrapper> photos = new ArrayList<PhotoWrapper>();
	
    @Expose
    @SerializedName("restaurant_photos_count")
    int restaurantPhotosCount = 0;
	
	/**
	 * Overrides the photos initializer with null, so a reply without the photos key leaves it
	 * null, which getPhotos guards against.
	 */
	public PhotosResponse() {
		this.photosCount = 0;
		this.photos = null;
	}
	
    /**
     * Returns a list in every case, empty when photos is null, with the photos in their wrapped
     * order.
     */
    public ArrayList<Photo2> getPhotos() {
        ArrayList<Photo2> ret = new ArrayList<Photo2>();

        if (this.photos != null)
        {
        	for (PhotoWrapper wrapper : this.photos) {
        		ret.add(wrapper.getPhoto());
        	}
        }

        return ret;
    }
    
    
	public int getPhotosCount() {
		return photosCount;
	}

}
