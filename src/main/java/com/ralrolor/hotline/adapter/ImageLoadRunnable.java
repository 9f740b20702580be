/*
 * Holds the adapter, target view and URL so the load can run later, and then hands all three to
 * the adapter's imageLoader.
 */
package com.ralrolor.hotline.adapter;

import android.widget.ImageView;

/**
 * Loads one picture into a row's image view; posted to the UI thread by loadImageInto.
 */
class ImageLoadRunnable implements Runnable {

	final MessageListAdapter adapter;
	final ImageView view;
	final String imgUrl;

	ImageLoadRunnable(MessageListAdapter adapter, ImageView view, String imgUrl) {
		this.adapter = adapter;
		this.view = view;
		this.imgUrl = imgUrl;
	}

	@Override
	public void run() {
		adapter.imageLoader.loadImage(imgUrl, view);
	}

}
