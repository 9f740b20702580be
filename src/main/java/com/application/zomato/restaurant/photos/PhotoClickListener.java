/*
 * Click handler for one pager page that forwards its fixed position to the adapter's callback.
 */
package com.application.zomato.restaurant.photos;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {

	final PhotoPagerAdapter adapter;
	final int position;
	
	
	PhotoClickListener(PhotoPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// Reads the listener at click time, so a callback set after pages were built still
		// receives clicks.
		if (adapter.listener != null) {
			adapter.listener.onPhotoClick(position);
		}
	}
	
}
