/*
 * Runs copyUriToCache on whatever thread calls run, then posts to the UI thread. There it sets
 * imagePath, which CropBitmapTask later reads for the rotation, and calls loadImage with the copy.
 */
package com.application.zomato.activities;

/**
 * Copies the picture behind the screen's image uri into the cache, off the UI thread, and then
 * loads the copy for cropping.
 */
class CropPictureDownloader implements Runnable {

	final CropPicture activity;

	CropPictureDownloader(CropPicture activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final String path = activity.copyUriToCache(activity.imageUri);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.imagePath = path;
				activity.loadImage(path, true);
			}
		});
	}
}
