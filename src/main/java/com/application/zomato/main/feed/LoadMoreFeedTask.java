/*
 * Fetches another page of the city feed in the background. The caller passes a URL filter and a
 * feed type as params[0] and params[1]. The filter is appended to the request, and the type
 * decides whether a fetch is made. onStart runs before the work and onLoaded after it. The page
 * and entries stay in response and items for the subclass.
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

public abstract class LoadMoreFeedTask extends AsyncTask {

	private Context context;
	private ZomatoApp app;
	/**
	 * Both start non-null; a fetch replaces them, and items may become null if the page has no
	 * entry list.
	 */
	protected NewsfeedPage response = new NewsfeedPage();
	protected String feedType;
	protected ArrayList<NewsfeedEntry> items = new ArrayList<NewsfeedEntry>();

	@Override
	protected Object doInBackground(Object[] params) {
		return loadMoreFeed((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	/**
	 * params is not used here; the same values must be passed again to execute, where loadMoreFeed
	 * reads them.
	 */
	public LoadMoreFeedTask(Context context, String[] params) {
		this.context = context;
		app = ZomatoApp.getInstance();
	}

	private String getFeedType() {
		// The URL type is always "all", whatever feedType says.
		return "all";
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		onStart();
	}

	protected Boolean loadMoreFeed(String... params) {
		try {
			// Fewer than two params throws ArrayIndexOutOfBoundsException, which the catch below
			// turns into false.
			String filter = params[0];
			this.feedType = params[1];
			// With filter "&before=1&score=1500" and city 5, this gives
			// "citynewsfeed.json?city_id=5", the app params, then "&before=1&score=1500&type=all".
			String url = AppUtils.BASE_URL + "citynewsfeed.json?city_id=" + app.cityId + AppUtils.getUrlParams(context.getApplicationContext()) + filter + "&type=" + getFeedType();
			// Both known types make the same request; any other feedType makes no network call.
			if (feedType.equals("loadmore_newer")) {
				response = (NewsfeedPage) CacheManager.fetchFresh(url, "feed", 86400);
			} else if (feedType.equals("loadmore_older")) {
				response = (NewsfeedPage) CacheManager.fetchFresh(url, "feed", 86400);
			}
			if (response != null) {
				items = response.getNewsfeedEntries();
			}

			// A null entry list and an empty one both report no feed.
			if (items == null || items.isEmpty()) {
				return false;
			} else {
				AppUtils.log("feed loadmore feed size", items.size() + ".");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
			return false;
		}
	}

	protected void onResult(Boolean result) {
		onLoaded(result);
	}

	protected abstract void onStart();

	protected abstract void onLoaded(boolean hasFeed);
}
