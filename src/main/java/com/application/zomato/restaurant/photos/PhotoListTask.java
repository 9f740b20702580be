/*
 * Fetches a page of a restaurant's photos on a background thread, count items starting at offset,
 * through CacheManager with a 24-hour lifetime. Subclasses get showLoading before the request and
 * showPhotos after it, both with the same offset and count. That lets them reserve a range of
 * slots first and fill it afterwards.
 */
package com.application.zomato.restaurant.photos;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.prefs.AppPreferences;
import com.zomato.model.Photo2;

import java.util.ArrayList;

public abstract class PhotoListTask extends AsyncTask<Void, Void, Boolean> {
	
	private int restaurantId;
	private int start, count;
	private int userId;
	ArrayList<Photo2> photos;
	private ZomatoApp app;
	
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return loadPhotos(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onPhotosLoaded(result);
	}
	
	public PhotoListTask(int restaurantId, int offset, int count) {
		this.restaurantId = restaurantId;
		// Kept under the name start; it becomes the start query parameter and is passed back to
		// both hooks as offset.
		this.start = offset;
		this.count = count;
		userId = AppPreferences.getInt("uid", 0);
		app = ZomatoApp.getInstance();
	}
	
	protected abstract void showLoading(int offset, int count);
	protected abstract void showPhotos(ArrayList<Photo2> photos, int offset, int count);
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showLoading(start, count);
	}
	
	protected void onPhotosLoaded(Boolean success) {
		super.onPostExecute(success);
		showPhotos(photos, start, count);
	}

	protected Boolean loadPhotos(Void... params) {
		photos = (ArrayList<Photo2>) CacheManager.get(AppUtils.BASE_URL + "photos.json/" + restaurantId + "?start=" + start + "&count=" + count + "&user_id=" + userId + "&city_id=" + app.cityId + AppUtils.getUrlParams(app.getApplicationContext()), "multiple photo details", 24 * 60 * 60);
		// Returns null, which onPhotosLoaded ignores; photos itself is null when the lookup fails,
		// so showPhotos must handle null.
		return null;
	}

}
