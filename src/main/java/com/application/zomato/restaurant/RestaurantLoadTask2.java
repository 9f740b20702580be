/*
 * Loads one restaurant's details on a background thread and hands them to subclass hooks on the UI
 * thread. The restaurant is found by a given id or, when none is given, picked at random near the
 * user's coordinates or city. startLoading parses the Bundle into fields before executing, so
 * onPreExecute reports the parsed id through onLoadStarted. Restaurant lookups go through
 * CacheManager with a 96-hour lifetime. When a user id is stored, the loaded restaurant is also
 * moved to the front of a cached recently-viewed list.
 */
package com.application.zomato.restaurant;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.prefs.AppPreferences;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

/**
 * Loads a restaurant provided the ID.
 * 
 */
public abstract class RestaurantLoadTask2 extends AsyncTask<Void, Void, Boolean> {

	private int resId;
	private int bannerId;
	private int slotId;
	private String source;
	private boolean isAd;
	private Context context;
	private boolean fromRouter;
	private boolean fromSearch;
	private int searchPosition;
	boolean cancelled = false;

	private RestaurantDetails restaurant;
	ArrayList<RestaurantDetails> restaurants;

	private Activity activity;

	/**
	 * False when the lookup with tracking parameters returned a restaurant, true when the
	 * plain-URL fallback or the random branch was used; passed unchanged to showRestaurant.
	 */
	boolean fetchedFromNetwork = true;
	String lastViewedUrl;
	private SharedPreferences prefs;
	
	private ZomatoApp app;
	String[] sources = {""};
	String collectionSource = "";
	public final String sourceTag = "RestaurantPage";
	private boolean checkinDeeplink = false;
	private boolean reviewDeeplink = false;
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return loadRestaurant(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onRestaurantLoaded(result);
	}

	private String groupId = ""; // for group detail option
	boolean fromSearchResults = false;

	public RestaurantLoadTask2(final Activity activity) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		prefs = AppPreferences.getPrefs();
		// Built once here with the user id stored at construction time; the recently-viewed list
		// is only touched later when that id is above 0.
		lastViewedUrl = AppUtils.BASE_URL
				+ "lastviewedrestaurants.json?user_id="
				+ prefs.getInt("uid", 0)
				+ AppUtils.getUrlParams(context.getApplicationContext());
		app = (ZomatoApp) activity.getApplication();
	}

	public void startLoading(Bundle args) {
		readArguments(args);
		try {
			// Runs on the thread pool rather than the default executor; if execution throws, for
			// example because this task was already started, the error is logged and
			// showRestaurant is never called.
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Throwable e) {
		e.printStackTrace();
		Crashlytics.logException(e);
		}
	}
	
	protected Boolean loadRestaurant(Void... params) {
		String url;
		// Skips all network and cache work when the screen is already closing.
		if (activity.isFinishing()) {
			return false;
		}

		if (resId > 0) {
			// This plain URL, without tracking parameters, is the cache key that the fallback
			// lookup and the put below share.
			url = AppUtils.BASE_URL + "restaurant.json/" + resId + "?";
			url += AppUtils.getUrlParams(context.getApplicationContext());
			if (prefs.getInt("uid", 0) > 0) {
				url += "&user_id="
						+ prefs.getInt("uid", 0);
			}
			
			if (fromSearch)
				url += "&" + AppUtils.getPositionParam(searchPosition);
			
			
			// The first lookup carries the ad flag, banner and slot tracking parameters, plus
			// group and request type when a group id was passed.
			if (groupId != null && groupId.length() > 0) {
				// PARAM FOR GROUP ID
				restaurant = (RestaurantDetails) CacheManager.get(url + "&group_id=" + groupId + "&request_type=notification_details" + AppUtils.getTrackingParams(isAd, sourceTag) + "&banner_id=" + bannerId + "&slot_id=" + slotId, "Restaurant", 96 * 60 * 60);
			} else {				
				restaurant = (RestaurantDetails) CacheManager.get(url + AppUtils.getTrackingParams(isAd, sourceTag) + "&banner_id=" + bannerId + "&slot_id=" + slotId, "Restaurant", 96 * 60 * 60);
			}

			// A hit is also stored under the plain URL so later lookups without tracking
			// parameters find it; a miss retries the plain URL instead.
			if(restaurant!=null){ 
				fetchedFromNetwork = false;
				CacheManager.put(url, restaurant, "Restaurant", 96 * 60 * 60);
			}
			else{
				fetchedFromNetwork = true;
				restaurant = (RestaurantDetails) CacheManager.get(url, "Restaurant", 96 * 60 * 60);
			}
			
		} else {
			// no restaurant id given: pick a random restaurant nearby
			if ((app.latitude == 0 && app.longitude == 0)
					|| app.cityId != app.currentCityId) {
				url = AppUtils.BASE_URL
						+ "search.json/near?&random=true&city_id="
						+ app.cityId
						+ "&loc_detected=false";
			} else {
					url = AppUtils.BASE_URL + "search.json/near?&random=true&lat="
						+ app.latitude + "&lon=" + app.longitude;
			}

			if (prefs.getInt("uid", 0) > 0) {
				url += "&user_id="
						+ prefs.getInt("uid", 0);
			}

			url += AppUtils.getUrlParams(context);
			restaurant = (RestaurantDetails) CacheManager.fetchFresh(url + AppUtils.getTrackingParams(isAd, sourceTag) + "&banner_id=" + bannerId + "&slot_id=" + slotId, "Restaurant", 96 * 60 * 60);
			
			if (restaurant != null) {
				// Stores the random pick under the same restaurant.json key the id branch builds,
				// and records its id in resId.
				String rest_url = AppUtils.BASE_URL + "restaurant.json/"
						+ restaurant.getId() + "?";
				rest_url += AppUtils.getUrlParams(context);

				if (prefs.getInt("uid", 0) > 0) {
					rest_url += "&user_id="
							+ prefs.getInt("uid", 0);
				}
				CacheManager.put(rest_url, restaurant, "Restaurant", 96 * 60 * 60);
				resId = restaurant.getId();
			}
		}

		// Recently-viewed upkeep runs only for a loaded restaurant and a stored user id above 0.
		if (restaurant != null && prefs != null && prefs.getInt("uid", 0) > 0) {
			restaurants = (ArrayList<RestaurantDetails>) CacheManager.get(lastViewedUrl, "RECENTLY_VIEWED_RESTAURANTS");
			
			// When the first lookup yields nothing, a second one with a 168-hour lifetime is tried
			// and its result stored back.
			if(restaurants == null){
				restaurants = (ArrayList<RestaurantDetails>) CacheManager.get(lastViewedUrl, "RECENTLY_VIEWED_RESTAURANTS", 168 * 60 * 60);
				if(restaurants!=null)
					CacheManager.put(lastViewedUrl, restaurants, "RECENTLY_VIEWED_RESTAURANTS", 168 * 60 * 60);
			}

			// Only a trimmed copy with id, name, thumbnail, city, locality and phone goes into the
			// list, not the full details.
			RestaurantDetails res = new RestaurantDetails();
			res.setId(restaurant.getId());
			res.setName(restaurant.getName());
			res.setThumbimage(restaurant.getThumbimage());
			res.setCityId(restaurant.getCityId());
			res.setLocality(restaurant.getLocality());
			res.setCity(restaurant.getCity());
			res.setPhone(restaurant.getPhone());
			// Nothing is stored when the list is missing or empty, so this code never adds a first
			// entry.
			if (null !=restaurants && !restaurants.isEmpty()) {
				// Removes an earlier entry with the same id, then breaks at once so the for-each
				// never continues over the changed list; viewing 3 with a list of 7, 3, 9 gives 3,
				// 7, 9.
				for(RestaurantDetails existing: restaurants){
					if(existing.getId() == restaurant.getId()){
						restaurants.remove(existing);
						break;
					}				
				}			
				restaurants.add(0, res);
				CacheManager.put(lastViewedUrl, restaurants, "RECENTLY_VIEWED_RESTAURANTS", 168 * 60 * 60);
			}
		}
		// The result is always false and onRestaurantLoaded ignores it; success shows only through
		// a non-null restaurant.
		return false;
	}

	protected void onRestaurantLoaded(Boolean result) {
		super.onPostExecute(result);
		// Checked again because the activity may have closed while the background work ran.
		if (activity.isFinishing()) {
			return;
		}

		// restaurant can be null here when every lookup failed, so showRestaurant must handle
		// null.
		showRestaurant(restaurant, fetchedFromNetwork);
	}

	protected abstract void onLoadStarted(int resId);

	protected abstract void showRestaurant(RestaurantDetails res,
			boolean fetchedFromNetwork);

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Receives 0 when the Bundle had no res_id; that 0 sends loadRestaurant to the
		// random-restaurant branch.
		onLoadStarted(resId);
	}

	private void readArguments(final Bundle args) {
		// A null Bundle leaves every default in place, including resId 0.
		if (args != null) {
			
			fromRouter = false;
			if (args.get("Source") != null) {
				source = args.getString("Source");
			}
			// Set even when Source is absent, giving an array holding one null.
			sources = new String[]{args.getString("Source")};
			
			if (args.get("Source") != null) {
				sources = new String[]{args.getString("Source")};
				if (args.getString("Source").equals("Router")) {
					fromRouter = true;
				}

				if (args.getString("Source").equals("COLLECTIONS_PAGE")) {
					// The collection source is kept only when it is present and not blank.
					if (args.containsKey("collection_source") && args.getString("collection_source") != null && args.getString("collection_source").trim().length() > 0)
						collectionSource = args.getString("collection_source");
				}
				
				if (args.getString("Source").equals("checkin_deeplink")) {
					checkinDeeplink = true;
				}
				
				if (args.getString("Source").equals("review_deeplink")) {
					reviewDeeplink = true;
				}
			}
			if (args.get("res_id") != null) {
				resId = args.getInt("res_id");
			}

			if (args.containsKey("group_id")) {
				// A group_id key holding null leaves groupId null, which loadRestaurant checks
				// for.
				groupId = args.getString("group_id");
			}

			fromSearchResults = (args.get("fromSearchResults") != null
					&& args.getBoolean("fromSearchResults"));
			isAd = (args.containsKey("is_ad") && args.getBoolean("is_ad"));
			bannerId = args.containsKey("banner_id") ? args.getInt("banner_id") : 0;
			slotId = args.containsKey("slot_id") ? args.getInt("slot_id") : 0;
			
			// The search position is read only when FROM_SEARCH_KEY is present; otherwise it stays
			// 0.
			if (args.containsKey("FROM_SEARCH_KEY")) {
				fromSearch = args.getBoolean("FROM_SEARCH_KEY", false);
				if (args.containsKey("SEARCH_POSITION_KEY")) {
					searchPosition = args.getInt("SEARCH_POSITION_KEY");
				}
			}
		}
		
	}

}
