/*
 * Runs one photo-page request off the main thread and reports back on it, reading its paging state
 * (offset, includeMine, canLoadMore) from the shared loader and writing canLoadMore back. A loader
 * that has been cancelled gets no callback.
 */
package com.application.zomato.restaurant;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.RestaurantDetails;

/**
 * Fetches one page (18) of a restaurant's photos, from the loader's offset, as the restaurant's
 * photo list; the user's own photos are included when the loader asks for them. A short page means
 * there is nothing more to load. The result reaches the listener on the main thread.
 */
class PhotosFetchTask extends AsyncTask<Void, Void, RestaurantDetails> {

    final RestaurantListLoader loader;

    PhotosFetchTask(RestaurantListLoader loader) {
        this.loader = loader;
    }

    @Override
    protected RestaurantDetails doInBackground(Void... params) {
        // The request asks for 18 photos from loader.offset; myParam is appended only when
        // includeMine is set, and the app's common URL parameters always come last.
        String url = AppUtils.BASE_URL + "restaurant.json/" + loader.resultCount + "?type=photos&start=" + loader.offset
                + "&count=18" + (loader.includeMine ? loader.myParam : "") + AppUtils.getUrlParams(loader.context);
        return (RestaurantDetails) CacheManager.getFresh(url, "Restaurant", -1);
    }

    @Override
    protected void onPostExecute(RestaurantDetails restaurant) {
        // A cancelled loader drops the result entirely, so neither canLoadMore nor the listener is
        // touched.
        if (loader.isCancelled()) {
            return;
        }
        // A response counts as a success only when it has a non-null photo list, even an empty
        // one.
        boolean success = restaurant != null && restaurant.getPhotoList() != null;
        // For example 12 photos means the last page, so canLoadMore turns false; exactly 18 leaves
        // it true, and the next request may come back empty.
        if (success && restaurant.getPhotoList().size() < 18) {
            loader.canLoadMore = false;
        }
        // The listener is called on failure too, with the possibly null restaurant wrapped and a
        // rating of 0.
        CallbackDispatcher.dispatch(loader.handler, loader.listener, success, new ResultWrapper(restaurant), new RatingValue(0));
    }
}
