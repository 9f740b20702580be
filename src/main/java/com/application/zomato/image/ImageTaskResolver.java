/*
 * Finds the task attached to a view's drawable and builds the cache key for an image type.
 */
package com.application.zomato.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageTaskResolver {
	public ImageLoadTask getTaskFor(ImageView iv) {
	    if(iv != null) {
	    	Drawable d = iv.getDrawable();
	    	if(d instanceof BitmapTaskDrawable) {
	    		return ((BitmapTaskDrawable) d).getTask();
	    	}
	    }
	    return null;
	}
	
	/**
	 * Only "photos" and "photo" get a suffix, so the two sizes of one url are cached apart.
	 */
	public String appendTypeSuffix(String url, String imageType) {
    	if(imageType.equals("photos")) {
    		url = url + "PHOTO_TYPE_SNIPPET";
    	} else if(imageType.equals("photo")) {
    		url = url + "PHOTO_TYPE_LARGE";
    	}
    	
    	return url;
    }
}
