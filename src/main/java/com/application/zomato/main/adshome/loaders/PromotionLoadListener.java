/*
 * fetch asks for the current city's recommendations in the background, with no cached step and no
 * start callback. The result goes to onPromotionLoaded only when it holds at least one
 * recommendation. A null answer, a null list or an empty list all go to onPromotionCleared.
 */
package com.application.zomato.main.adshome.loaders;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.RecommendationList;

/**
 * Loads the curated recommendations for the current city; a list with no recommendations, or no
 * answer, clears the promotion.
 */
public abstract class PromotionLoadListener {

    static final String TAG = "CURATED_RECOMMENDATIONS";
    // 15 minutes
    static final int CACHE_TIME = 15 * 60;

    static {
        // Registered once at class load, before any fetch uses TAG.
        CacheManager.registerType(TAG, RecommendationList.class);
    }

    public abstract void onPromotionCleared();

    public abstract void onPromotionLoaded(RecommendationList list);

    public void fetch() {
        final ZomatoApp app = ZomatoApp.getInstance();
        final String url = AppUtils.BASE_URL + "recommendations.json?city_id=" + app.cityId
                + AppUtils.getUrlParams(app);
        new AsyncTask<Void, Void, RecommendationList>() {
            @Override
            protected RecommendationList doInBackground(Void... params) {
                return (RecommendationList) CacheManager.fetchFresh(url, TAG, CACHE_TIME);
            }

            @Override
            protected void onPostExecute(RecommendationList list) {
                // Three cases collapse into clearing: no response, no recommendation list, or an
                // empty one.
                if (list != null && list.getRecommendations() != null && !list.getRecommendations().isEmpty()) {
                    onPromotionLoaded(list);
                } else {
                    onPromotionCleared();
                }
            }
        }.execute();
    }
}
