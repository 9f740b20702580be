/*
 * Fetches one photo's details by id and, when they include both an id and a url, shows the image
 * in the waiting page through the adapter.
 */
package com.application.zomato.restaurant.photos;

import com.zomato.common.util.StringUtils;
import com.zomato.model.Photo2;

class PhotoUrlLoadTask extends PhotoDetailTask {
	
	final PhotoPagerAdapter adapter;
	final PhotoPageHolder holder;

	PhotoUrlLoadTask(PhotoPagerAdapter adapter, String photoId, final PhotoPageHolder holder) {
		super(photoId);
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	protected void showPhotoLoading() {
	}

	@Override
	protected void showPhoto(Photo2 photo) {
		// If the id or url is missing, nothing is shown.
		if (photo != null && !StringUtils.isEmpty(photo.getId()) && !StringUtils.isEmpty(photo.getUrl())) {
			adapter.showImage(holder, photo.getUrl());
		}
	}

}
