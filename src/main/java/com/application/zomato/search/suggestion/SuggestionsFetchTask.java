/*
 * Fetches restaurant suggestions for a typed query. start runs the task on AsyncTask's
 * THREAD_POOL_EXECUTOR, and onPreExecute tells the listener that the fetch began. The background
 * step builds an autosuggest URL from the encoded query, the selected or current entity, the
 * stored browser id and common URL params, then reads the list through CacheManager. onResult
 * passes the list or reports an error on the main thread.
 */
package com.application.zomato.search.suggestion;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.Suggestion;
import com.application.zomato.prefs.AppPreferences;

import java.net.URLEncoder;
import java.util.ArrayList;

class SuggestionsFetchTask extends AsyncTask<String, Void, Boolean> {
    private ZomatoApp app;
    private SuggestionsCallback listener;
    private ArrayList<Suggestion> results = new ArrayList<>();
    private String query;
    private boolean nearby;
    private Context context;

    @Override
    protected Boolean doInBackground(String... params) {

        return fetchSuggestions(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {

        onResult(aBoolean);
    }

    public SuggestionsFetchTask(SuggestionsCallback listener, Context context, ZomatoApp myApp, boolean nearby) {
        this.listener = listener;
        this.nearby = nearby;
        this.app = myApp;
        this.context = context;
    }

    public void start(String searchText) {
        // executeOnExecutor lets several fetches run in parallel rather than on the serial default
        // executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchText);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onStart();
    }

    protected Boolean fetchSuggestions(String... params) {
        boolean fetchOk = false;
        try {
            query = params[0];
            // Encoding as UTF-8 keeps spaces and symbols valid in the q parameter; "dal makhani"
            // becomes "dal+makhani".
            String enc = URLEncoder.encode(query, "UTF-8");
            String url;
            String entityId, entityType;
            if (nearby) {
                entityId = Integer.toString(app.getSelectedEntity().getEntityId());
                entityType = app.getSelectedEntity().getEntityType();
            } else {
                entityId = Integer.toString(app.getCurrentEntity().getEntityId());
                entityType = app.getCurrentEntity().getEntityType();
            }
            url = AppUtils.BASE_URL + "autosuggest_restaurants.json?q="
                    + enc + "&entity_id=" + entityId + "&entity_type=" + entityType
                    + "&browser_id=" + AppPreferences.getInt("uid", 0) + AppUtils.getUrlParams(context);
            // Coordinates are added only when the chosen city is the current city, so searches in
            // another city carry no latitude or longitude.
            if (this.app.cityId == this.app.currentCityId) {
                url = url + "&latitude=" + this.app.latitude + "&longitude=" + this.app.longitude;
            }
            results = (ArrayList<Suggestion>) CacheManager.get(url, "SEARCH_SUGGESTIONS", -1);
            AppUtils.log("search_suggestions", url);
            // fetchOk becomes true only after the cache call returns. Any exception before it,
            // from encoding or entity lookups, leaves it false and leads to onError.
            fetchOk = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fetchOk;
    }

    protected void onResult(Boolean result) {

        // On success the listener gets the list exactly as CacheManager returned it.
        if (result) {
            listener.onResults(results);
        } else {
            listener.onError();
        }
    }
}
