/*
 * Holds the image view and progress bar of one inflated pager page so the tasks loading its photo
 * can update it later.
 */
package com.application.zomato.restaurant.photos;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.application.zomato.R;

class PhotoPageHolder {
	
	final PhotoPagerAdapter adapter;
	ProgressBar progress;
	ImageView image; 

	public PhotoPageHolder(PhotoPagerAdapter adapter, View item) {
		this.adapter = adapter;
		// Both views are looked up once per page; showImage still checks for a null image view.
		image = (ImageView) item.findViewById(R.id.item_restaurant_page_image_view);
		progress = (ProgressBar) item.findViewById(R.id.progress_bar_restaurant_header_pager_item);
	}
}
