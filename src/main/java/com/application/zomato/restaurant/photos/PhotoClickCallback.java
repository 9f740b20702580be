/*
 * Callback that receives the pager position of a photo page whose image was tapped.
 */
package com.application.zomato.restaurant.photos;

public interface PhotoClickCallback {

	public void onPhotoClick(int position);
	
}
