/*
 * Background task that reports one action on a restaurant to the call_event endpoint, adding the
 * user, city and location held by the owning SearchResultsFragment.
 */
package com.application.zomato.bosch.fragment;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;

class CallEventTask extends AsyncTask{
	@Override
	protected Object doInBackground(Object... params) {
		return runInBackground(params);
	}
	
	protected Void runInBackground(Object... params){
		try {
			// Expects the action string first and the restaurant id as an Integer second. A bad
			// cast, a missing argument or a failed request is caught and ignored, and the task
			// returns null either way.
			int resId = (Integer)params[1];
			String action = (String)params[0];
			// The user id falls back to 0 when none is stored in the preferences.
			String callAPI = AppUtils.BASE_URL + "call_event.json?res_id=" + resId + "&user_id=" + fragment.prefs.getInt("uid", 0) 
					+ "&action=" + action + "&city_id=" + fragment.app.cityId + "&lat=" + fragment.app.latitude + "&lon="
					+ fragment.app.longitude + AppUtils.getUrlParams(fragment.activity) + "&app_version=141";
			CacheManager.sendRequest(callAPI);
		} catch (Exception ex){
	        //Do nothing;
		}
		return null;
	}
	
	final SearchResultsFragment fragment;
	
	CallEventTask(SearchResultsFragment fragment){
		this.fragment = fragment;
	}
}
