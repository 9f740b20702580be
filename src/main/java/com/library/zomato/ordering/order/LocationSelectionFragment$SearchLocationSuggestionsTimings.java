/*
 * Debounces typed searches. onPreExecute stamps the start time, and doInBackground spins until
 * fragment.searchTimeGapMills have passed, then checks that its query still equals the fragment's
 * latest text. onPostExecute starts a forced GetSearchLocationSuggestions only for a current query
 * of two or more characters on a live fragment. For example, typing "ko" then "kor" within 500 ms
 * leaves the "ko" task doing nothing.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import com.library.zomato.ordering.utils.ZUtil;

class LocationSelectionFragment$SearchLocationSuggestionsTimings extends AsyncTask<Void, Void, Boolean> {
   public LocationSelectionFragment$SearchLocationSuggestionsTimings(LocationSelectionFragment fragment, String query, int position) {
      this.fragment = fragment;
      this.query = query;
      this.position = position;
   }

   @Override
   protected Boolean doInBackground(Void... params) {
      // busy-waits until the typing gap has passed
      while(true) {
         // Both times are cut to int, but the int difference still comes out right as long as the
         // real gap fits in an int.
         if((int)System.currentTimeMillis() - this.timeStart < this.fragment.searchTimeGapMills) {
            continue;
         }

         return Boolean.valueOf(this.query.equals(this.fragment.mSearchLocationQuery));
      }
   }

   @Override
   protected void onPostExecute(Boolean result) {
      if(!this.fragment.destroyed && this.fragment.mActivity != null && this.fragment.isAdded() && result.booleanValue() && this.query.length() >= 2) {
         (new LocationSelectionFragment$GetSearchLocationSuggestions(this.fragment)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.query, "true"});
      }

   }

   @Override
   protected void onPreExecute() {
      ZUtil.ZLog("url", "in task: " + this.position + ", size: " + this.fragment.searchLocationTasks.size());
      this.timeStart = (int)System.currentTimeMillis();
      super.onPreExecute();
   }

   final LocationSelectionFragment fragment;
   int position;
   String query;
   int timeStart;
}
