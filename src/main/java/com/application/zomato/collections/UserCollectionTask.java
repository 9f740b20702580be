/*
 * Reads the signed-in user's own ("me") collections, page by page, from CacheManager on a
 * background thread. onLoadStart runs before the work. The background step builds the URL from the
 * app location, which falls back to the selected city as in CollectionTask, and looks it up in the
 * cache only, never fetching fresh. The outcome is kept in a field and passed to onLoadResult
 * unless the task was cancelled.
 */
package com.application.zomato.collections;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.City;
import com.application.zomato.data.UserCollectionsData;

public abstract class UserCollectionTask extends AsyncTask {
    private UserCollectionsData result;
    private final int pageSize = 10;
    private int start;
    /**
     * Set by onCancelled and checked both before the work and before delivery.
     */
    private boolean cancelled = false;
    private String tag = getClass().getSimpleName();

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((Void) o);
    }

    UserCollectionTask(int start) {
        this.start = start;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onLoadStart();
    }

    protected Void fetchInBackground(Void...params) {
        String url;
        double latitude;
        double longitude;
        ZomatoApp app;

        // A task cancelled before it starts does nothing and leaves result null.
        if (!cancelled) {
            app = ZomatoApp.getInstance();
            if (app != null) {
                latitude = app.latitude;
                longitude = app.longitude;

                if ((latitude == 0 && longitude == 0) || app.currentCityId != app.cityId) {
                    City city = app.getCityById(app.cityId);
                    if (city != null) {
                        latitude = city.getLatitude();
                        longitude = city.getLongitude();
                    }
                }

                // Page size is fixed at 10. For example, start 20 asks for the items from 20
                // onward, 10 at a time.
                url = AppUtils.BASE_URL +
                        "get_user_collections.json?" +
                        "lat=" + latitude +
                        "&lon=" + longitude +
                        "&type=" + "me" +
                        "&start=" + start +
                        "&count=" + pageSize +
                        AppUtils.getUrlParams(app.getApplicationContext());

                AppUtils.log(tag, " url " + url);

                // Both exceptions and errors are caught, so a failed lookup delivers whatever
                // result holds, which is null on a first run.
                try {
                    result = (UserCollectionsData) CacheManager.get(url, "user_collections", 86400);
                } catch (Exception | Error e) {
                    // a failed lookup leaves the result empty
                }
            }
        }

        return null;
    }

    /**
     * The background step returns null on purpose, and the real data travels through the result
     * field.
     */
    protected void deliverResult(Void data) {
        super.onPostExecute(data);
        if (!cancelled) {
            onLoadResult(result);
        }
    }

    @Override
    protected void onCancelled() {
        cancelled = true;
    }

    public abstract void onLoadStart();
    public abstract void onLoadResult(UserCollectionsData result);
}
