/*
 * Background task that fills the picker activity's allRestaurants with recently viewed restaurants
 * and shows them in its list. The background step builds a request URL from the stored uid and
 * cityId and tries a plain cache read. If that gives nothing, it reads again with an expiry
 * argument, drops restaurants from other cities and writes the filtered list back. The UI step
 * hides the spinner that onPreExecute showed, then installs an adapter and a click listener.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

class RecentlyViewedTask extends AsyncTask {
    final ChooseRestaurantForPhoto photo;

    RecentlyViewedTask(ChooseRestaurantForPhoto photo) {
        this.photo = photo;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return loadRecentlyViewed();
    }

    @Override
    protected void onPostExecute(Object result) {
        // loadRecentlyViewed only ever returns null. The loaded data travels through
        // photo.allRestaurants, a field that the background thread and the UI thread share.
        onRecentlyViewedLoaded((Void) result);
    }

    protected Void loadRecentlyViewed(Void... args) {

        String url = "";
        try {

            // The uid defaults to 0 when no user id is stored. The same URL is the cache key for
            // both reads and for the write below.
            url = AppUtils.BASE_URL + "lastviewedrestaurants.json?"
                    + "user_id=" + photo.prefs.getInt("uid", 0)
                    +"&city_id="
                    + photo.cityId + AppUtils.getUrlParams(photo.getApplicationContext());
            photo.allRestaurants = (ArrayList<RestaurantDetails>) CacheManager.get(url, "RECENTLY_VIEWED_RESTAURANTS");

            if (photo.allRestaurants != null && !photo.allRestaurants.isEmpty()) {
                // When the cached list is not empty, a RecentViewedLoader starts only if the
                // network is available. The cached list is shown either way.
                if (AppUtils.isNetworkAvailable(photo.getApplicationContext())) {
                    RecentViewedLoader recentlyViewed = new RecentViewedLoader(this);
                    recentlyViewed.execute(new Void[0]);
                }
            } else {
                photo.allRestaurants = (ArrayList<RestaurantDetails>) CacheManager.get(url, "RECENTLY_VIEWED_RESTAURANTS", 604800);
                if (photo.allRestaurants != null && !photo.allRestaurants.isEmpty()) {
                    ArrayList<RestaurantDetails> removable = new ArrayList<>();

                    for (RestaurantDetails r : photo.allRestaurants) {
                        // Example: with cityId 3, cached entries from cities 3, 5 and 3 leave two
                        // entries. Matches are collected first and removed afterwards, because
                        // removing inside the for-each loop would throw
                        // ConcurrentModificationException.
                        if (r.getCityId() != photo.cityId) {
                            removable.add(r);
                        }
                    }

                    photo.allRestaurants.removeAll(removable);

                    CacheManager.put(url, photo.allRestaurants, "RECENTLY_VIEWED_RESTAURANTS", 604800);
                }
            }

        } catch (Exception e) {
            // Any failure, including a cached value of the wrong type, is printed. allRestaurants
            // then keeps whatever was last assigned to it.
            e.printStackTrace();
        }
        return null;
    }

    protected void onRecentlyViewedLoaded(Void result) {
        photo.checkinContainer.findViewById(R.id.progress_container).setVisibility(View.GONE);
        // A null or empty list hides only the spinner and does not make the list visible.
        if (photo.allRestaurants != null && photo.allRestaurants.size() > 0) {
            photo.restaurantList.setVisibility(View.VISIBLE);
            photo.resultsAdapter = new RestaurantSnippetAdapter(photo,
                    photo.getApplicationContext(),
                    R.layout.restaurant_snippet_name_locality, photo.allRestaurants);
            photo.restaurantList.setAdapter(photo.resultsAdapter);
        }
        // The click listener is attached even when nothing was loaded.
        photo.restaurantList.setOnItemClickListener(new RecentRestaurantClickListener(this));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        photo.checkinContainer.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
    }

}
