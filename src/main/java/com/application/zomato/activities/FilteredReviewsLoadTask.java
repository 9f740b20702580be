/*
 * Background task that loads one page of five filtered reviews at a caller-given offset for the
 * reviews activity's current tab and sort. It uses the same URL shape and cache key as the
 * first-page check task. Besides the review list, it stores the whole response as the activity's
 * header data. Unless the activity was destroyed, it passes the page and a type/sort/order key to
 * onReviewsLoaded.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.ReviewSummary;
import com.zomato.model.Review;

import java.util.ArrayList;

class FilteredReviewsLoadTask extends AsyncTask<Integer, Void, Boolean> {
    final RestaurantReviews reviews;
    ArrayList<Review> items;
    int offset;
    String filterType;
    String sortOrder;
    String sortDirection;
    private ReviewSummary response;

    FilteredReviewsLoadTask(RestaurantReviews reviews) {
        super();
        items = new ArrayList<Review>();
        this.reviews = reviews;
    }

    protected Boolean doInBackground(Integer... params) {
        if (reviews.destroyed) {
            return Boolean.valueOf(false);
        } else {
            // Only the first argument is read; the filter click listeners pass four zeros, so
            // their loads start at offset 0.
            offset = params[0].intValue();
            filterType = reviews.sortTab;
            sortOrder = reviews.sortBy;
            sortDirection = reviews.sortOrder;
            response = (ReviewSummary) CacheManager.get(((AppUtils.BASE_URL + (new StringBuilder("reviews.json/")).append(reviews.restaurant.getId()).append("/filtered?type=").append(filterType).append("&start=").append(offset).append("&count=").append(5).append("&sort=").append(sortOrder).append("&order=").append(sortDirection).toString()) + "&user_id=" + reviews.prefs.getInt("uid", 0)) + AppUtils.getUrlParams(reviews.getApplicationContext()), "filtered_reviews_response", 86400);
            // With no response, items stays the empty list from the constructor, so the result is
            // false and an empty list, not null, is passed on.
            if (response != null) {
                items = response.getReviews();
                reviews.headerData = response;
            }
            return !items.isEmpty() ? Boolean.valueOf(true) : Boolean.valueOf(false);
        }
    }

    protected void onPostExecute(Boolean loadedFromWeb) {
        if (!reviews.destroyed) {
            String requestKey = (new StringBuilder("&type=")).append(filterType).append("&sort=").append(sortOrder).append("&order=").append(sortDirection).toString();
            reviews.onReviewsLoaded(loadedFromWeb, filterType, offset, items, requestKey);
        }
    }


}
