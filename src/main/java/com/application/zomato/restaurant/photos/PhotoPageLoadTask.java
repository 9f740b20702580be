/*
 * Loads a block of photos for the pager. Before the request it reserves null placeholders at the
 * offset in the adapter's list. Afterwards it replaces them with the fetched photos and binds the
 * first one to the page that asked.
 */
package com.application.zomato.restaurant.photos;

import com.crashlytics.android.Crashlytics;
import com.zomato.model.Photo2;

import java.util.ArrayList;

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
			// Reserves four slots, matching the count the adapter always passes.
			for (int i = offset; i < (offset + 4); i++){
				try{
					// Inserting past the end throws; with size 2 and offset 5 the catch appends
					// nulls at 2 through 8, leaving size 9 with slots 5 to 8 reserved.
					adapter.photos.add(i, null);
				}catch (Exception ex) {
					ex.printStackTrace();
					Crashlytics.logException(ex);
					for(int j = adapter.photos.size(); j < offset + 4; j++){
						adapter.photos.add(j, null);
					}
					break;
				}
			}
	}

	@Override
	protected void showPhotos(ArrayList<Photo2> photos, int offset, int count) {
		if (adapter.photos != null) {
			// Removes the placeholders at offset, then inserts the fetched photos there. An empty
			// or failed result leaves no placeholders behind.
			for (int i = 0; i < 4 && offset < adapter.photos.size() && adapter.photos.get(offset) == null; i++) {
				adapter.photos.remove(offset);
			}
			if (photos != null && !photos.isEmpty()) {
				// The fetched photos take the place of the removed placeholders, so list indexes
				// line up with pager positions again.
				adapter.photos.addAll(offset, photos);
				adapter.notifyDataSetChanged();
				// Binds the first fetched photo to the holder of the page that started this load.
				adapter.bindPhoto(offset, holder);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

}
