/*
 * Background task that fetches the first page of filtered reviews for a restaurant through the
 * response cache and hands the result to the reviews activity. It reads the activity's tab and
 * sort fields once and uses that copy for both the request URL and the request key it passes back.
 * It reports whether any review arrived. Nothing is delivered once the activity is marked
 * destroyed.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.ReviewSummary;
import com.zomato.model.Review;

import java.util.ArrayList;

/**
 * Loads the first page of five reviews for the current tab and sort, read from the same filtered
 * response the page loads read.
 */
class FilteredReviewsCheckTask extends AsyncTask<String, Void, Boolean> {
    final RestaurantReviews reviews;
    ArrayList<Review> items;
    int offset;
    String filterType;
    String sortOrder;
    String sortDirection;

    FilteredReviewsCheckTask(RestaurantReviews reviews) {
        super();
        items = new ArrayList<Review>();
        this.reviews = reviews;
    }

    protected Boolean doInBackground(String astring[]) {

        if (reviews.destroyed) {
            return Boolean.valueOf(false);
        } else {
            // The offset is always zero here, whatever arguments the task is started with.
            offset = 0;
            filterType = reviews.sortTab;
            sortOrder = reviews.sortBy;
            sortDirection = reviews.sortOrder;
            // The user id falls back to 0 when no uid preference is stored.
            ReviewSummary response = (ReviewSummary) CacheManager.get(((AppUtils.BASE_URL + (new StringBuilder("reviews.json/")).append(reviews.restaurant.getId()).append("/filtered?type=").append(filterType).append("&start=").append(offset).append("&count=").append(5).append("&sort=").append(sortOrder).append("&order=").append(sortDirection).toString()) + "&user_id=" + reviews.prefs.getInt("uid", 0)) + AppUtils.getUrlParams(reviews.getApplicationContext()), "filtered_reviews_response", 86400);
            // A missing response leaves items null, and that null is passed on to onReviewsLoaded.
            items = response == null ? null : response.getReviews();
            return items != null && !items.isEmpty() ? Boolean.valueOf(true) : Boolean.valueOf(false);
        }
    }

    protected void onPostExecute(Boolean loadedFromWeb) {

        if (!reviews.destroyed) {
            String requestKey = (new StringBuilder("&type=")).append(filterType).append("&sort=").append(sortOrder).append("&order=").append(sortDirection).toString();
            reviews.onReviewsLoaded(loadedFromWeb, filterType, offset, items, requestKey);
        }
    }
}
