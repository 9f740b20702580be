/*
 * Fetches one photo's details by id through CacheManager on a background thread, with a 24-hour
 * lifetime. Subclasses get showPhotoLoading before the work and showPhoto afterwards on the UI
 * thread. The user id is read from preferences at construction, while the city id is read from the
 * app when the request runs.
 */
package com.application.zomato.restaurant.photos;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.prefs.AppPreferences;
import com.zomato.model.Photo2;

public abstract class PhotoDetailTask extends AsyncTask<Void, Void, Boolean> {
	
	private String photoId;
	private int userId;
	private Photo2 photo;
	private ZomatoApp app;
	

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadPhoto(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onPhotoLoaded(result);
	}
	
	public PhotoDetailTask(String photoId) {
		this.photoId = photoId;
		app = ZomatoApp.getInstance();
		userId = AppPreferences.getInt("uid", 0);
	}

	protected abstract void showPhotoLoading();
	protected abstract void showPhoto(Photo2 photo);
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showPhotoLoading();
	}
	
	protected void onPhotoLoaded(Boolean success) {
		super.onPostExecute(success);
		showPhoto(photo);
	}
	
	protected Boolean loadPhoto(Void... params) {
		photo = (Photo2) CacheManager.get(AppUtils.BASE_URL + "photo.json/" + photoId + "?user_id=" + userId + "&detail=both&city_id=" + app.cityId + AppUtils.getUrlParams(app.getApplicationContext()), "photodetails", 24 * 60 * 60);
		// Always returns false and the value is ignored; a failed lookup reaches showPhoto as a
		// null photo.
		return false;
	}

}
