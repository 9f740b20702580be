/*
 * Fetches location suggestions from the server on a worker thread: matches for a typed query, or a
 * nearby list when the query is empty. params[0] is the query and params[1] is a "true"/"false"
 * force flag. The fragment's mSearchLocationSuggestionAsyncRunning flag makes a non-forced call
 * return at once while another search is marked running. Results land in
 * fragment.locationSuggestions or locationAutoSuggestions, and onPostExecute hides both progress
 * bars and hands them to displayLocationSuggestions or nearbyLocationsUI. A failed result clears
 * the running flag here; a shown query result clears it in displayLocationSuggestions.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

import java.net.URLEncoder;
import java.util.ArrayList;

class LocationSelectionFragment$GetSearchLocationSuggestions extends AsyncTask<String, Void, Boolean> {
   /**
    * Stays empty when params[1] is null, which counts as not forced.
    */
   String forceSearch = "";
   String query;

   LocationSelectionFragment$GetSearchLocationSuggestions(LocationSelectionFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   protected Boolean doInBackground(String... params) {
      Boolean result;
      try {
         // Every caller passes two strings; a shorter array throws, and the catch turns that into
         // false.
         if(params[1] != null) {
            this.forceSearch = params[1];
         }

         if(this.fragment.mSearchLocationSuggestionAsyncRunning && !this.forceSearch.equalsIgnoreCase("true")) {
            result = false;
         } else {
            // Set before the request and left set on success, so later non-forced calls are
            // dropped until a result is shown or a failure clears the flag.
            this.fragment.mSearchLocationSuggestionAsyncRunning = true;
            this.query = params[0];
            // A null query throws here and ends in the catch; spaces become "+", so "main road" is
            // sent as "main+road".
            String encodedQuery = URLEncoder.encode(this.query, "UTF-8");
            // Coordinates are sent under both the latitude/longitude and the lat/lon names; res_id
            // is added only in delivery-menu mode with a positive id.
            String apiUrl = OrderSDK.getInstance().getApi_server() + "order/location_search.xml?" + "uuid=" + this.fragment.prefs.getString("app_id", "")
                    + "&browser_id=" + this.fragment.prefs.getInt("uid", 0) + "&latitude=" + this.fragment.orderSDK.lat
                    + "&longitude=" + this.fragment.orderSDK.lon + "&lat=" + this.fragment.orderSDK.lat
                    + "&lon=" + this.fragment.orderSDK.lon + "&exclude_cities=1" + "&only_subzones=1" + "&oo_only=1"
                    + ZUtil.getVersionString(this.fragment.mActivity.getApplicationContext())
                    + (this.fragment.fromDeliveryMenuActivity && this.fragment.res_id > 0 ? "&res_id=" + this.fragment.res_id : "");
            if(this.fragment.mBundle != null && this.fragment.mBundle.containsKey("call_source")) {
               apiUrl = apiUrl + "&call_source=" + this.fragment.mBundle.getString("call_source", "");
            }

            if(encodedQuery != null && encodedQuery.length() > 0) {
               String queryUrl = apiUrl + "&q=" + encodedQuery;
               ZUtil.ZLog("url", queryUrl);
               this.fragment.locationSuggestions = (ArrayList)RequestWrapper.Request(queryUrl, "SEARCH_LOCATION_SUGGESTIONS", -1);
               // An empty list counts as a failure, the same as null.
               if(this.fragment.locationSuggestions != null && this.fragment.locationSuggestions.size() > 0) {
                  return true;
               }
            } else {
               ZUtil.ZLog("url", apiUrl);
               this.fragment.locationAutoSuggestions = (ArrayList)RequestWrapper.Request(apiUrl, "SEARCH_LOCATION_SUGGESTIONS", -1);
               if(this.fragment.locationAutoSuggestions != null && this.fragment.locationAutoSuggestions.size() > 0) {
                  return true;
               }
            }

            result = false;
         }
      } catch (Exception e) {
         e.printStackTrace();
         result = false;
      }

      return result;
   }

   @Override
   protected void onPostExecute(Boolean result) {
      // Does nothing once the fragment is gone.
      if(!this.fragment.destroyed && this.fragment.mActivity != null && this.fragment.isAdded()) {
         ((ProgressBar)this.fragment.mGetView.findViewById(R.id.deliversToProgressBar)).setVisibility(View.GONE);
         ((ProgressBar)this.fragment.mGetView.findViewById(R.id.searchProgressBar)).setVisibility(View.GONE);
         if(result.booleanValue()) {
            if(this.query != null && this.query.length() > 0) {
               this.fragment.displayLocationSuggestions(this.fragment.locationSuggestions, this.query);
            } else {
               this.fragment.nearbyLocationsUI(this.fragment.locationAutoSuggestions);
            }
         } else {
            // Clearing the flag on failure lets the next keystroke start a direct search again.
            this.fragment.mSearchLocationSuggestionAsyncRunning = false;
         }
      }

   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
   }

   final LocationSelectionFragment fragment;
}
