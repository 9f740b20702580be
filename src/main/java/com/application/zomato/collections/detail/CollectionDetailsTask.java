/*
 * Loads one page of a collection's details in the background and reports the result through three
 * abstract hooks. The constructor stores the request, calls beforeLoad on the calling thread and
 * then starts itself, so an instance is created only to run once. fetchCollection builds the
 * request URL, reads it from CacheManager, and leaves the result in collection; onPostExecute then
 * calls onLoaded with it or onLoadFailed. beforeLoad runs inside this constructor, before any
 * subclass field initializers have run.
 */
package com.application.zomato.collections.detail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.City;
import com.application.zomato.data.Collection2;
import com.application.zomato.prefs.AppPreferences;

public abstract class CollectionDetailsTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Passed to getUserInfoParams as the source of the request.
     */
    private final String sourceName = "CollectionView";
    private Context context;
    private ZomatoApp app;
    private SharedPreferences prefs;
    private int collectionId;
    private String sharedInfo = "";
    private String extraParams = "";

    private Collection2 collection = null;
    private boolean useCache = false;
    private boolean includeUserInfo = false;
    private int bannerId;
    private int slotId;
    private int cityId;
    private int start;
    private int count;

    public CollectionDetailsTask(int collectionId, String shareInfo, Context context, boolean useCache,
                                 boolean includeUserInfo, String extraParams, int bannerId, int slotId,
                                 int cityId, int start, int count) {
        this.collectionId = collectionId;
        this.sharedInfo = shareInfo;
        this.context = context;
        this.app = ZomatoApp.getInstance();
        this.prefs = AppPreferences.getPrefs();
        this.useCache = useCache;
        this.includeUserInfo = includeUserInfo;
        this.extraParams = extraParams;
        this.bannerId = bannerId;
        this.slotId = slotId;
        this.cityId = cityId;
        this.start = start;
        this.count = count;
        beforeLoad();
        // The thread pool lets this load run alongside other tasks instead of queuing behind them.
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchCollection(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        handleResult(aBoolean);
    }

    protected Boolean fetchCollection(Void... params) {
        boolean successStatus;

        try {
            double lat = app.latitude;
            double lng = app.longitude;

            // With no location (both 0) or a current city that differs from the selected one, the
            // selected city's coordinates are used; if that city is unknown the app coordinates
            // stay.
            if ((lat == 0 && lng == 0) || (app.currentCityId != app.cityId)) {
                City city = app.getCityById(app.cityId);
                if (city != null) {
                    lat = city.getLatitude();
                    lng = city.getLongitude();
                }
            }

            // The logged-in user id comes from the "uid" preference, defaulting to 0.
            String url = AppUtils.BASE_URL + "get_user_collection_details.json?" +
                    "user_collection_id=" + collectionId + "&city_id=" + cityId + "&lat=" + lat + "&lon=" + lng +
                    AppUtils.getUrlParams(context) + AppUtils.getUserInfoParams(includeUserInfo, sourceName) +
                    "&user_id=" + prefs.getInt("uid", 0);
            // start is sent only when nonzero and count only when not 10, so a first page of ten
            // adds neither.
            if (start != 0) {
                url += "&start=" + start;
            }
            if (count != 10) {
                url += "&count=" + count;
            }

            if (extraParams != null && extraParams.length() > 0) {
                // banner_id and slot_id are sent only alongside non-empty extraParams.
                url = url + "&" + extraParams + "&banner_id=" + bannerId + "&slot_id=" + slotId;
            }
            if (sharedInfo != null && sharedInfo.length() > 0) {
                url = url + "&shared_info=" + sharedInfo;
            }

            // Cached responses last a day (24*60*60 = 86400 seconds); the URL, with paging, is the
            // key. Without useCache the server is asked and its response stored.
            collection = (Collection2) (useCache ? CacheManager.get(url, "COLLECTION_DETAILS", 24 * 60 * 60)
                    : CacheManager.fetchFresh(url, "COLLECTION_DETAILS", 24 * 60 * 60));

            // A screen view is sent only for a collection with at least one item and non-empty
            // tracking text; tracking errors are caught so they never fail the load.
            if (collection != null && collection.getItems() != null && collection.getItems().size() > 0) {
                try {
                    if (collection.getGaText() != null && collection.getGaText().length() > 0) {
                        AnalyticsTracker.sendScreenView(context, "Collection_Title" + collection.getGaText());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A collection with no items still counts as success.
            successStatus = collection != null;
        } catch (Exception e) {
            // Any exception during URL building or loading turns into onLoadFailed.
            successStatus = false;
            e.printStackTrace();
        }

        return successStatus;
    }

    /**
     * Runs on the main thread through onPostExecute.
     */
    protected void handleResult(Boolean result) {
        if (result) {
            onLoaded(collection);
        } else {
            onLoadFailed();
        }
    }

    protected abstract void onLoadFailed();

    protected abstract void onLoaded(Collection2 collection);

    protected abstract void beforeLoad();
}
