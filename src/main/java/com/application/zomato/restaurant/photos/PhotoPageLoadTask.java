package com.application.zomato.restaurant.photos;

import com.crashlytics.android.Crashlytics;
import com.zomato.model.Photo2;

import java.util.ArrayList;

/**
 * Fills the adapter's shared list on the UI thread: placeholders go in before the fetch, and real
 * photos after it.
 */
class PhotoPageLoadTask extends PhotoListTask {
	
	final PhotoPagerAdapter adapter;
	final PhotoPageHolder holder;
	
	PhotoPageLoadTask(PhotoPagerAdapter adapter, int restaurantId, int offset, int count, final PhotoPageHolder holder) {
		super(restaurantId, offset, count);
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	protected void showLoading(int offset, int count) {		
			// Inserts four null placeholders at offset. If the list is shorter than offset, the
			// insert throws and the list is padded with nulls instead.
			for (int i = offset; i < (offset + 4); i++){
				try{
					adapter.photos.add(i, null);
				}catch (Exception ex) {
					ex.printStackTrace();
					Crashlytics.logException(ex);
					for(int j = adapter.photos.size() - 1; j <= offset + 4; j++){
						adapter.photos.add(j, null);
					}
				}
			}
	}

	@Override
	protected void showPhotos(ArrayList<Photo2> photos, int offset, int count) {
		if (photos != null && !photos.isEmpty() && adapter.photos != null) {
			// Inserts at offset, ahead of the placeholders, which move back. An empty or failed
			// result leaves the placeholders in place.
			adapter.photos.addAll(offset, photos);
			adapter.notifyDataSetChanged();
			adapter.bindPhoto(offset, holder);
		}
	}

}
