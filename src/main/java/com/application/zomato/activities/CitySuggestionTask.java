/*
 * Fetches city and subzone suggestions for a typed query off the UI thread and hands a non-empty
 * result to SelectCity.showCities. The shared selectCity.loading flag gates fetches. A call with
 * flag "true", as sent by DelayedCitySearchTask, runs even while loading, and any other call is
 * skipped. The progress bar appears in onPreExecute and is hidden in showSuggestions, which clears
 * loading when the fetch fails or returns nothing.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.LocationSuggestion;

import java.net.URLEncoder;
import java.util.ArrayList;

class CitySuggestionTask extends AsyncTask<String, Void, Boolean>
{
    String flag;
    String query;
    final SelectCity selectCity;
    ArrayList<LocationSuggestion> suggestions;
    
    CitySuggestionTask(final SelectCity selectCity) {
        this.suggestions = new ArrayList<LocationSuggestion>();
        this.flag = "";
        this.selectCity = selectCity;
    }
    
    @Override
    protected Boolean doInBackground(final String... array) {
        return this.fetchSuggestions(array);
    }
    
    @Override
    protected void onPostExecute(final Boolean b) {
        this.showSuggestions(b);
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.selectCity.progressBar.setVisibility(View.VISIBLE);
    }
    
    protected Boolean fetchSuggestions(final String... array) {
        try {
            // array[1] is the flag; when it is null, the empty default from the constructor stays,
            // which does not count as "true".
            if (array[1] != null) {
                this.flag = array[1];
            }
            if (this.selectCity.loading && !this.flag.equalsIgnoreCase("true")) {
                return false;
            }
            // Set before the request so that edits arriving meanwhile queue delayed tasks in the
            // text watcher instead of fetching directly.
            this.selectCity.loading = true;
            this.query = array[0];
            // The URL carries the URL-encoded query, the app's coordinates, the selected and geo
            // city ids, a count of 50 and AppUtils's common parameters.
            String url = AppUtils.BASE_URL + "city_subzone_suggestions.json?q=" + URLEncoder.encode(this.query, "UTF-8") + "&lat=" + this.selectCity.app.latitude + "&lon=" + this.selectCity.app.longitude + "&" + "selected_city_id" + "=" + this.selectCity.app.cityId + "&" + "geo_city_id" + "=" + this.selectCity.app.currentCityId + "&" + "count" + "=" + "50" + AppUtils.getUrlParams((Context)this.selectCity);
            // The selected entity takes precedence over the current one. An entity is appended
            // only when its id is above 0; otherwise no entity parameters are sent.
            if (this.selectCity.app.getSelectedEntity() != null && this.selectCity.app.getSelectedEntity().getEntityId() > 0) {
                url = url + "&entity_type=" + this.selectCity.app.getSelectedEntity().getEntityType() + "&entity_id=" + this.selectCity.app.getSelectedEntity().getEntityId();
            }
            else if (this.selectCity.app.getCurrentEntity() != null && this.selectCity.app.getCurrentEntity().getEntityId() > 0) {
                url = url + "&entity_type=" + this.selectCity.app.getCurrentEntity().getEntityType() + "&entity_id=" + this.selectCity.app.getCurrentEntity().getEntityId();
            }
            AppUtils.log("search_suggestions", this.query + ", flag: " + this.flag);
            this.suggestions = (ArrayList<LocationSuggestion>)CacheManager.get(url, "CITYDETAIL2", 86400);
            // A null or empty list counts as failure. Any exception while building the URL or
            // fetching also yields false.
            return this.suggestions != null && this.suggestions.size() > 0;
        }
        catch (Exception ex) {
            return false;
        }
    }
    
    protected void showSuggestions(final Boolean b) {
        this.selectCity.progressBar.setVisibility(View.GONE);
        // On failure, loading is released so that the next edit can fetch directly; on success,
        // this method leaves it unchanged and shows the suggestions.
        if (!b) {
            this.selectCity.loading = false;
            return;
        }
        this.selectCity.showCities(this.suggestions, false);
    }
}
