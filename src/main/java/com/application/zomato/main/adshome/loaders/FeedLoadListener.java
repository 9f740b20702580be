/*
 * fetch builds the URL for the current city and reports onLoadStarted on the calling thread. A
 * background task then reads the cached section and, if one exists, publishes it so that
 * onCacheLoaded runs on the main thread. The task then asks for a fresh copy. Its result reaches
 * onLoadSuccess, or onLoadFailed when it is null. A cache hit followed by a failed fetch therefore
 * calls onCacheLoaded and then onLoadFailed.
 */
package com.application.zomato.main.adshome.loaders;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.SponsoredPlacesSection;

/**
 * Loads the home screen's sponsored places for the current city: the cached copy first, then the
 * server's, reporting each step to the subclass.
 */
public abstract class FeedLoadListener {

    static final String TAG = "SPONSORED_PLACES";
    // 15 minutes
    static final int CACHE_TIME = 15 * 60;

    static {
        // Runs once, when the class loads, so the type is registered before any fetch passes TAG
        // to CacheManager.
        CacheManager.registerType(TAG, SponsoredPlacesSection.class);
    }

    public abstract void onLoadStarted();

    public abstract void onLoadSuccess(SponsoredPlacesSection config);

    public abstract void onLoadFailed();

    public abstract void onCacheLoaded(SponsoredPlacesSection config);

    public void fetch(Context context) {
        // The city is read when fetch is called, so a later change of city needs a new fetch.
        final String url = AppUtils.BASE_URL + "sponsoredplaces.json?city_id=" + ZomatoApp.getInstance().cityId
                + AppUtils.getUrlParams(context.getApplicationContext());
        onLoadStarted();
        new AsyncTask<Void, SponsoredPlacesSection, SponsoredPlacesSection>() {
            @Override
            protected SponsoredPlacesSection doInBackground(Void... params) {
                SponsoredPlacesSection cached = (SponsoredPlacesSection) CacheManager.get(url, TAG);
                if (cached != null) {
                    // Progress is delivered on the main thread before onPostExecute, so the cached
                    // copy always arrives first.
                    publishProgress(cached);
                }
                // A null result here reaches onPostExecute as a failure.
                return (SponsoredPlacesSection) CacheManager.fetchFresh(url, TAG, CACHE_TIME);
            }

            @Override
            protected void onProgressUpdate(SponsoredPlacesSection... cached) {
                onCacheLoaded(cached[0]);
            }

            @Override
            protected void onPostExecute(SponsoredPlacesSection config) {
                if (config != null) {
                    onLoadSuccess(config);
                } else {
                    onLoadFailed();
                }
            }
        }.execute();
    }
}
