/*
 * Fetches one page of user collections off the main thread. load stores the paging parameters and
 * starts the task. onPreExecute calls the subclass's onError hook and raises a static loading
 * flag. The background step builds the request URL from the app's city and location, reads it from
 * CacheManager, and falls back to a fresh fetch. deliverResult lowers the flag and hands the data,
 * type and URL to onResult. Each instance can run once, so callers create a new task for every
 * page.
 */
package com.application.zomato.collections;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.City;
import com.application.zomato.data.UserCollectionsData;
import com.crashlytics.android.Crashlytics;

public abstract class CollectionTask extends AsyncTask {
    private ZomatoApp app;
    private Activity activity;
    private String type = "featured";
    private int start = 0;
    private int count = 10;
    private String userId = "";
    private String url = "";
    /**
     * This flag is shared by all tasks. PaginationScrollListener reads it to avoid starting a
     * second page while one is in flight.
     */
    public static boolean loading = false;

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchCollections((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object data) {
        deliverResult((UserCollectionsData) data);
    }

    public CollectionTask(Activity activity) {
        this.activity = activity;
        app = (ZomatoApp) activity.getApplication();
    }

    /**
     * The fields must be set before execution because the background step reads them. A failure to
     * start, such as running the same instance twice, is logged to Crashlytics and never reaches
     * onResult.
     */
    public void load(int start, int count, String type, @Nullable String userId) {
        this.start = start;
        this.type = type;
        this.count = count;
        this.userId = userId;

        try {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Throwable throwable) {
            Crashlytics.logException(throwable);
        }
    }

    /**
     * The subclass hook runs first, so it can show its progress state before the flag is raised.
     */
    @Override
    protected void onPreExecute() {
        onError(type);
        loading = true;
        super.onPreExecute();
    }

    protected UserCollectionsData fetchCollections(Void... voids) {
        UserCollectionsData data = null;
        String params;
        double latitude;
        double longitude;

        try {
            if (app != null) {
                params = "";

                // The user id is sent only for the "user" type.
                if (type.equals("user")) {
                    params = "&for_user_id=" + userId;
                }

                latitude = app.latitude;
                longitude = app.longitude;

                // The app's own coordinates are replaced by the selected city's coordinates when
                // they are both 0 or when the current city differs from the selected one. If the
                // city is not found, the app values stay.
                if ((latitude == 0 && longitude == 0) || app.currentCityId != app.cityId) {
                    City city = app.getCityById(app.cityId);
                    if (city != null) {
                        latitude = city.getLatitude();
                        longitude = city.getLongitude();
                    }
                }

                url = AppUtils.BASE_URL +
                        "get_user_collections.json?city_id=" + app.cityId +
                        "&lat=" + latitude +
                        "&lon=" + longitude +
                        "&type=" + type +
                        params +
                        "&start=" + start +
                        "&count=" + count +
                        AppUtils.getUrlParams(activity.getApplicationContext());

                // Nearest restaurants are requested only when the app has its own location in the
                // selected city.
                if (app.latitude != 0 || app.longitude != 0) {
                    if (app.currentCityId == app.cityId) {
                        url += "&show_nearest_restaurants=1";
                    }
                }

                // Cached data is used only if it has a non-empty list for the type. Otherwise a
                // fresh copy is fetched, and it is cached only when its list is non-empty, so
                // empty results are never stored.
                data = (UserCollectionsData) CacheManager.get(url, "user_collections", 86400);
                if (data == null || data.getCollections(type) == null || data.getCollections(type).size() == 0) {
                    data = (UserCollectionsData) CacheManager.getFresh(url, "user_collections", 86400);
                    if (data != null) {
                        if (data.getCollections(type) != null && data.getCollections(type).size() > 0) {
                            CacheManager.put(url, data, "user_collections", 86400);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure leaves data null, and onResult then receives null.
            e.printStackTrace();
        }

        return data;
    }

    protected abstract void onError(String type);

    protected abstract void onResult(UserCollectionsData data, String type, String url);

    /**
     * The flag is cleared before onResult, so a load started from inside onResult is not blocked.
     */
    protected void deliverResult(UserCollectionsData data) {
        loading = false;
        onResult(data, type, url);
        super.onPostExecute(data);
    }
}
