/*
 * Fetches the whole-city news feed in the background and gives a subclass a yes/no result.
 * onPreExecute calls onStart on the UI thread. doInBackground builds the request from the app's
 * city and selected entity, then fills response and items. onPostExecute passes onLoaded whether
 * any entries arrived. When a fetch throws, the app's image, bitmap and marker caches are cleared
 * and the request is made a single second time.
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

public abstract class AllFeedTask extends AsyncTask {

	private Context context;
	private ZomatoApp app;
	/**
	 * Created empty in the constructor; the loaded entries land in items and response, not here.
	 */
	protected ArrayList<NewsfeedEntry> feed;
	protected NewsfeedPage response;
	ArrayList<NewsfeedEntry> items;
	protected boolean first;

	@Override
	protected Object doInBackground(Object[] params) {
		// loadAllFeed does not read its params; the request comes entirely from app state and
		// context.
		return loadAllFeed((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public AllFeedTask(Context context, boolean first) {
		this.context = context;
		app = ZomatoApp.getInstance();
		this.first = first;
		feed = new ArrayList<NewsfeedEntry>();
	}

	@Override
	protected void onPreExecute() {
		onStart();
	}

	protected Boolean loadAllFeed(String... params) {
		try {
			// When no entity is selected, these empty strings keep the entity_id and entity_type
			// keys in the URL with no value.
			String entityId = "";
			String entityType = "";

			if (app.getSelectedEntity() != null) {
				entityId = Integer.toString(app.getSelectedEntity().getEntityId());
				entityType = app.getSelectedEntity().getEntityType();
			}

			// For example, city 5 with entity 12 gives
			// "citynewsfeed.json?city_id=5&entity_id=12&entity_type=<type>", then the app's URL
			// params, then the fixed "&after=0&type=all".
			String url = AppUtils.BASE_URL + "citynewsfeed.json?city_id=" + app.cityId + "&entity_id=" + entityId + "&entity_type=" + entityType + AppUtils.getUrlParams(context.getApplicationContext()) + "&after=0&type=all";
			// On failure the app caches are cleared and the request is tried once more
			try {
				response = (NewsfeedPage) CacheManager.fetchFresh(url, "feed", 86400);
			} catch (Exception e) {
				e.printStackTrace();
				Crashlytics.logException(e);
				clearCaches();

				try {
					response = (NewsfeedPage) CacheManager.fetchFresh(url, "feed", 86400);
				} catch (Exception e2) {
					e2.printStackTrace();
				} catch (Error e2) {
					e2.printStackTrace();
				}
			} catch (Error e) {
				e.printStackTrace();
				Crashlytics.logException(e);
				clearCaches();

				try {
					response = (NewsfeedPage) CacheManager.fetchFresh(url, "feed", 86400);
				} catch (Exception e2) {
					e2.printStackTrace();
				} catch (Error e2) {
					e2.printStackTrace();
				}
			}

			// items is only assigned from a non-null response, so with no response it stays null.
			if (response != null) {
				items = response.getNewsfeedEntries();
			}

			// A null entry list and an empty one both count as no feed.
			if (items == null || items.isEmpty()) {
				return false;
			} else {
				AppUtils.log("feed newfeed FEED_ALL size", items.size() + ".");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Runs on the UI thread from onPostExecute and forwards the flag unchanged.
	 */
	protected void onResult(Boolean result) {
		onLoaded(result);
	}

	/**
	 * Clears only the in-memory caches held on the app object, each guarded against null; this
	 * method makes no call to CacheManager.
	 */
	private void clearCaches() {

		if (app != null) {
			if (app.imageCache != null) app.imageCache.clear();

			if (app.bitmapCache != null) app.bitmapCache.clear();

			if (app.markerIconCache != null) app.markerIconCache.clear();

		}
	}

	protected abstract void onStart();

	/**
	 * hasFeed is true only when items holds at least one entry.
	 */
	protected abstract void onLoaded(boolean hasFeed);
}
