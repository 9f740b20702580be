/*
 * Background fetch of search suggestions for the overlay search fragment. doInBackground builds
 * the suggestions URL from the query, the app's city, the stored "uid" and common URL params, and
 * adds coordinates when the selected city is the current one. It then reads the list through
 * CacheManager under "SEARCH_SUGGESTIONS". The fragment's searchPending flag is set when a fetch
 * starts and cleared here when nothing is shown; a result with the overlay visible goes to
 * showSuggestions instead.
 */
package com.application.zomato.searchLegacy;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.Suggestion;

import java.net.URLEncoder;
import java.util.ArrayList;

class SuggestionFetchTask extends AsyncTask<String, Void, Boolean> {

    String flag = "";
    String query;
    ArrayList<Suggestion> suggestions = new ArrayList();
    final OverlaySearchFragment owner;

    SuggestionFetchTask(OverlaySearchFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // params[1] is the force flag and params[0] is the query. An array shorter than two
            // throws, is caught below, and gives false.
            if (params[1] != null) {
                this.flag = params[1];
            }
            // Without the "true" flag, a fetch is skipped while another one is pending.
            if (!this.owner.searchPending || this.flag.equalsIgnoreCase("true")) {
                this.owner.searchPending = true;
                this.query = params[0];
                // The query is URL-encoded as UTF-8; any failure while building the URL ends in
                // the catch, which returns false.
                String url = AppUtils.BASE_URL + "search_suggestions.json?q=" + URLEncoder.encode(this.query, "UTF-8") + "&city_id=" + this.owner.app.cityId + "&browser_id=" + this.owner.preferences.getInt("uid", 0) + AppUtils.getUrlParams((Context) this.owner.activity);
                if (this.owner.app.cityId == this.owner.app.currentCityId) {
                    url = url + "&latitude=" + this.owner.app.latitude + "&longitude=" + this.owner.app.longitude;
                }
                AppUtils.log("search_suggestions", this.query + ", flag: " + this.flag);
                // The cache key appends lat and lon to the URL even when the URL itself carries no
                // coordinates.
                this.suggestions = (ArrayList) CacheManager.get(url + "&lat=" + this.owner.app.latitude + "&lon=" + this.owner.app.longitude, "SEARCH_SUGGESTIONS", -1);
                AppUtils.log("search_suggestions", url);
                // A null or empty list counts as no result.
                if (this.suggestions == null || this.suggestions.size() <= 0) {
                    return Boolean.valueOf(false);
                }
                return Boolean.valueOf(true);
            }
            return Boolean.valueOf(false);
        } catch (Exception e) {
            // Any exception, including one from a missing app or preferences, yields false.
            return Boolean.valueOf(false);
        }
    }

    @Override
    protected void onPostExecute(Boolean fetchSuggestions) {
        // When there is no result or the overlay is hidden, the pending flag is cleared; after a
        // successful show the flag is not cleared here.
        if (!fetchSuggestions.booleanValue() || !this.owner.overlayVisible) {
            this.owner.searchPending = false;
        } else {
            this.owner.showSuggestions(this.suggestions, this.query);
        }
    }
}
