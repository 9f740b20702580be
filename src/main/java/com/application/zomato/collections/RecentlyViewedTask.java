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
        return loadRecentlyViewed();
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
                            .preferences.getInt("uid", 0) + "&city_id=" + activity.app.cityId
                            + "&lat=" + activity.app.latitude + "&lon="
                            + activity.app.longitude
                            + AppUtils.getUrlParams(activity
                            .getApplicationContext());

            // Cached for 604800 seconds (seven days). Any failure is only logged and leaves
            // suggestedRestaurants as it was.
            activity.suggestedRestaurants =
                    (ArrayList<RestaurantDetails>) CacheManager.get(getRvRestaurants,
                            "RECENTLY_VIEWED_RESTAURANTS", 604800);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onRecentlyViewedLoaded(Void result) {
        // recentRestaurants only grows here; each successful load adds the whole list again.
        if (activity.suggestedRestaurants != null && activity.suggestedRestaurants.size() > 0) {
            activity.recentRestaurants.addAll(activity.suggestedRestaurants);
            // In filtered mode, restaurants already in the collection are taken out of
            // suggestedRestaurants by id, then the list is redrawn.
            if (activity.isManageMode) {

                for (CollectionItem ci : activity.editingCollection.getItems()) {
                    RestaurantDetails rest = ci.getRestaurant();
                    activity.selectedRestaurants.put(rest.getId(), rest);
                }

                // The loop runs over recentRestaurants while removing from suggestedRestaurants, a
                // different list, so changing it during the loop does not break the iteration.
                for (RestaurantDetails rest : activity.recentRestaurants) {
                    if (activity.selectedRestaurants.containsKey(rest.getId())) {
                        activity.suggestedRestaurants.remove(rest);
                    }
                }

                activity.refreshLists();
            } else {
                // Otherwise the shown results are replaced in place so the adapter keeps the same
                // list.
                if (activity.resultGroup != null) {
                    activity.resultGroup.clear();
                    activity.resultGroup.addAll(activity.suggestedRestaurants);
                }
            }

            activity.restaurantAdapter.notifyDataSetChanged();
            activity.setResultsVisible(true);
        } else {
            activity.setResultsVisible(false);

            if (AppUtils.isNetworkAvailable(activity.context)) {
                activity.setNoContentState(true, 1);
            } else {
                activity.setNoContentState(true, 0);
            }
        }

        // Loading is hidden on both the success and the error path.
        activity.setProgressVisible(false);
    }

    @Override
    protected void onPreExecute() {
        activity.setResultsVisible(false);
        activity.setNoContentState(false, 0);
        activity.setProgressVisible(true);

        super.onPreExecute();
    }
}
