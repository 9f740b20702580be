/*
 * Loads the city news feed through CacheManager.get and hands the outcome, the entries and the
 * page to a subclass. Before reading, it records in succeeded whether the URL was already cached.
 * onStart runs before the work and onFeedReady after it, both on the UI thread.
 */
package com.application.zomato.main.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.NewsfeedPage;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public abstract class CityFeedTask extends AsyncTask {

	private Context context;
	private ZomatoApp app;
	/**
	 * Taken from CacheManager.isCached before the read, so it reflects the cache state at request
	 * time and not whether entries came back.
	 */
	protected boolean succeeded;
	private NewsfeedPage response;
	private ArrayList<NewsfeedEntry> items;

	@Override
	protected Object doInBackground(Object[] params) {
		return loadCityFeed((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public CityFeedTask(Context context) {
		this.context = context;
		app = ZomatoApp.getInstance();
	}

	@Override
	protected void onPreExecute() {
		onStart();
	}

	protected Boolean loadCityFeed(String... params) {
		try {
			String entityId = "";
			String entityType = "";

			if (app.getSelectedEntity() != null) {
				entityId = Integer.toString(app.getSelectedEntity().getEntityId());
				entityType = app.getSelectedEntity().getEntityType();
			}

			// Unlike AllFeedTask, no after or type parameter is appended here.
			String url = AppUtils.BASE_URL + "citynewsfeed.json?city_id=" + app.cityId + "&entity_id=" + entityId + "&entity_type=" + entityType;

			// With a null context the app URL params are left off instead of throwing.
			if (context != null) {
				url += AppUtils.getUrlParams(context.getApplicationContext());
			}
			succeeded = CacheManager.isCached(url);
			// Uses get rather than fetchFresh, with the same "feed" key and 86400 value as the
			// other feed tasks.
			response = (NewsfeedPage) CacheManager.get(url, "feed", 86400);
			if (response != null) {
				items = response.getNewsfeedEntries();
			}
			if (items == null || items.isEmpty()) {
				return false;
			} else {
				return true;
			}
		} catch (OutOfMemoryError e) {
			Crashlytics.log("OutOfMemoryError");
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
			return false;
		}
		return false;
	}

	/**
	 * items and response can be null after a failed load, so onFeedReady implementations must
	 * check them.
	 */
	protected void onResult(Boolean result) {
		onFeedReady(result, items, response);
	}

	protected abstract void onStart();

	protected abstract void onFeedReady(boolean success, ArrayList<NewsfeedEntry> newsfeedEntries, NewsfeedPage newsfeedPage);
}
