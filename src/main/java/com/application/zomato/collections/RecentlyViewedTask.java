package com.application.zomato.collections;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.CollectionItem;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

/**
 * Loads suggested or recently viewed restaurants for the user and city, and shows them or an
 * error.
 */
class RecentlyViewedTask extends AsyncTask {
    final AddRestaurants activity;

    RecentlyViewedTask(AddRestaurants addRestaurants) {
        super();
        activity = addRestaurants;
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return loadRecentlyViewed((Integer[]) params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        onRecentlyViewedLoaded((Void) result);
    }

    @SuppressWarnings("unchecked")
    protected Void loadRecentlyViewed(Integer... integers) {
        try {
            String getRvRestaurants =
                    AppUtils.BASE_URL + "get_collection_suggestions.json" + "?user_id=" + activity
                            .prefs.getInt("uid", 0) + "&city_id=" + activity.locationHelper.cityId
                            + "&lat=" + activity.locationHelper.latitude + "&lon="
                            + activity.locationHelper.longitude
                            + AppUtils.getUrlSuffix(activity
                            .getApplicationContext());

            // Cached for 604800 seconds (seven days). Any failure is only logged and leaves
            // recentlyViewed as it was.
            activity.recentlyViewed =
                    (ArrayList<RestaurantDetails>) CacheManager.getCachedData(getRvRestaurants,
                            "RECENTLY_VIEWED_RESTAURANTS", 604800);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onRecentlyViewedLoaded(Void result) {
        // allRestaurants only grows here; each successful load adds the whole list again.
        if (activity.recentlyViewed != null && activity.recentlyViewed.size() > 0) {
            activity.allRestaurants.addAll(activity.recentlyViewed);
            // In filtered mode, restaurants already in the collection are taken out of
            // recentlyViewed by id, then the list is redrawn.
            if (activity.isFilteredMode) {

                for (CollectionItem ci : activity.collectionHolder.getItems()) {
                    RestaurantDetails rest = ci.getRestaurant();
                    activity.restaurantsById.put(rest.getId(), rest);
                }

                // The loop runs over allRestaurants while removing from recentlyViewed, a
                // different list, so changing it during the loop does not break the iteration.
                for (RestaurantDetails rest : activity.allRestaurants) {
                    if (activity.restaurantsById.containsKey(rest.getId())) {
                        activity.recentlyViewed.remove(rest);
                    }
                }

                activity.refreshList();
            } else {
                // Otherwise the shown results are replaced in place so the adapter keeps the same
                // list.
                if (activity.displayedResults != null) {
                    activity.displayedResults.clear();
                    activity.displayedResults.addAll(activity.recentlyViewed);
                }
            }

            activity.resultsAdapter.notifyDataSetChanged();
            activity.setResultsVisible(true);
        } else {
            activity.setResultsVisible(false);

            if (AppUtils.isNetworkAvailable(activity.context)) {
                activity.setErrorVisible(true, 1);
            } else {
                activity.setErrorVisible(true, 0);
            }
        }

        // Loading is hidden on both the success and the error path.
        activity.setLoadingVisible(false);
    }

    @Override
    protected void onPreExecute() {
        activity.setResultsVisible(false);
        activity.setErrorVisible(false, 0);
        activity.setLoadingVisible(true);

        super.onPreExecute();
    }
}
