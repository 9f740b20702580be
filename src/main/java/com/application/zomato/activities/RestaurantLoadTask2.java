/*
 * Loads a restaurant's details, including its first photos, in the background and then fills the
 * photo screen. The fetched object replaces the screen's shared restaurant data directly from the
 * worker thread. onPostExecute then hides the progress bar and shows either the empty-state view
 * or the photo list.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.RestaurantDetails;

class RestaurantLoadTask2 extends AsyncTask<String, Void, Void> {

    int restaurantId = 0;

    final ShowPhotos photos;

    public RestaurantLoadTask2(ShowPhotos photos, int restaurantId) {
        this.photos = photos;
        this.restaurantId = restaurantId;
    }

    @Override
    protected Void doInBackground(String... params) {

        // Any failure while fetching leaves the restaurant data as it was; the outcome is judged
        // only in onPostExecute.
        try {
            // When the id is not positive, nothing is fetched and the existing restaurant data is
            // kept.
            if (restaurantId > 0) {
                String url = AppUtils.BASE_URL
                        + "restaurant.json/" + restaurantId
                        + "?&is_ad=false";
                url += AppUtils
                        .getUrlParams(photos.getApplicationContext());
                url += AppUtils.getTrackingParams(photos.isAd,
                        "RestaurantPhotos");

                // The user id is added only when the stored uid is above zero.
                if (photos.prefs.getInt("uid", 0) > 0) {
                    url += "&user_id="
                            + photos.prefs.getInt("uid",
                            0);
                }
                photos.restaurantData = (RestaurantDetails) CacheManager
                        .get(url, "Restaurant", 86400 * 4);

                AppUtils.log("url", "resid>0 " + url);

            }

        } catch (Exception ex) {

        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        photos.findViewById(R.id.list_progress_bar_photos)
                .setVisibility(View.GONE);

        if (photos.restaurantData == null
                || photos.restaurantData.getPhotoList() == null
                || photos.restaurantData.getPhotoList().isEmpty()) {
            photos.findViewById(R.id.no_photos_container)
                    .setVisibility(View.VISIBLE);
        } else {

            // When every photo is already loaded, paging is marked done and the loading footer is
            // removed.
            if (photos.restaurantData.getPhotoList().size() == photos.restaurantData
                    .getPhotoCount()) {
                photos.footerRemoved = true;
                if (photos.photoList != null && photos.footerView != null
                        && photos.photoList.getFooterViewsCount() > 0) {
                    photos.photoList.removeFooterView(photos.footerView);
                }
            }
            if (photos.restaurantData.getPhotoIndexData() != null) {
                photos.indexItem = photos.restaurantData
                        .getPhotoIndexData();
                photos.updateAppIndexing(true);
            }
            // Runs only when at least one photo is present.
            photos.populatePhotoList();
        }
    }
}
