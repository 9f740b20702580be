/*
 * Background task that sends a directions-tracking request for one restaurant, using the location
 * held by the owning SearchResultsFragment.
 */
package com.application.zomato.bosch.fragment;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;

class TrackDirectionsTask extends AsyncTask{
	@Override
	protected Object doInBackground(Object... params) {
		return runInBackground((String[])params);
	}
	
	protected Void runInBackground(String... params){
		try {
			// params[0] is the restaurant id and goes into the query as given. Any exception while
			// building or sending the request is caught and ignored, and the task returns null.
			String trackAPI = AppUtils.BASE_URL + "trackresdirections.json?res_id=" + params[0] + "&lat=" + fragment.app.latitude + "&lon="
					+ fragment.app.longitude + AppUtils.getUrlParams(fragment.activity.getApplicationContext());
			CacheManager.sendRequest(trackAPI);
		} 
		catch (Exception e){
			//do nothing
		}
		return null;
	}
	
	final SearchResultsFragment fragment;
	
	TrackDirectionsTask(SearchResultsFragment fragment){
		this.fragment = fragment;
	}
}
