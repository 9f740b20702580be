/*
 * Fetches a restaurant's details on a background thread, then either fills the reviews activity's
 * tab pager or shows a no-internet state with a retry button. The background step writes its
 * result straight into the activity's restaurant field. The UI step decides what to show from that
 * field alone. Retrying runs a new task for the same id through RetryClickListener4.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;

class RestaurantLoadTask extends AsyncTask<String, Void, Void> {
    final RestaurantReviews reviews;
    int restaurantId;
    boolean pending;

    public RestaurantLoadTask(RestaurantReviews reviews, int i) {
        super();
        restaurantId = 0;
        pending = false;
        this.reviews = reviews;
        restaurantId = i;
    }

    protected Void doInBackground(String astring[]) {
        // Any exception during the request is swallowed, leaving the restaurant field unchanged.
        try {
            // Nothing is fetched once the activity is destroyed or for an id of 0 or less, so the
            // result then depends only on what the restaurant field already held.
            if (!reviews.destroyed && restaurantId > 0) {
                String url = AppUtils.BASE_URL + "restaurant.json/" + restaurantId + "?&is_ad=false";
                url = (new StringBuilder()).append(url).append(AppUtils.getUrlParams(reviews.getApplicationContext())).toString();
                url = (new StringBuilder()).append(url).append(AppUtils.getTrackingParams(reviews.isAd, "RestaurantReviews")).toString();
                // The user id is appended only for a positive stored uid, unlike the review
                // requests, which always send one.
                if (reviews.prefs.getInt("uid", 0) > 0) {
                    url += "&user_id=" + reviews.prefs.getInt("uid", 0);
                }
                reviews.restaurant = (com.application.zomato.data.RestaurantDetails) CacheManager.get(url, "Restaurant", 0x54600);
                AppUtils.log("url", (new StringBuilder()).append("resid>0 ").append(url).toString());
            }
        } catch (Exception exception) {
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        // A missing restaurant, or one with an id of 0 or less, counts as a failed load.
        if (reviews.restaurant == null || reviews.restaurant.getId() <= 0) {
            reviews.findViewById(R.id.restaurant_no_reviews_container).setVisibility(View.VISIBLE);
            ((TextView) reviews.findViewById(R.id.empty_icon)).setText("?");
            ((TextView) reviews.findViewById(R.id.restaurant_reviews_no_reviews)).setText(reviews.getResources().getString(R.string.no_internet_message));
            reviews.findViewById(R.id.progress_contaner).setVisibility(View.GONE);
            reviews.findViewById(R.id.reviews_no_data_retry_container).setVisibility(View.VISIBLE);
            // The retry button is a square a seventh of the screen width, with a top margin of a
            // twentieth; on a 1080-pixel-wide screen that is 154 pixels with a 54-pixel margin.
            reviews.findViewById(R.id.reviews_no_data_retry_container).getLayoutParams().height = reviews.screenWidth / 7;
            reviews.findViewById(R.id.reviews_no_data_retry_container).getLayoutParams().width = reviews.screenWidth / 7;
            ((android.widget.LinearLayout.LayoutParams) reviews.findViewById(R.id.reviews_no_data_retry_container).getLayoutParams()).setMargins(0, reviews.screenWidth / 20, 0, 0);
            reviews.findViewById(R.id.reviews_no_data_retry_container).setOnClickListener(new RetryClickListener4(this));
        } else {
            if (reviews.tabsPagerAdapter != null) {
                // Tab counts are filled in pager order (top reviews, network, all reviews, blog
                // posts) before the adapter is set on the pager.
                reviews.tabsPagerAdapter.tabCounts[0] = reviews.restaurant.getTopReviewsCount();
                reviews.tabsPagerAdapter.tabCounts[1] = reviews.restaurant.getNetworkReviewsCount();
                reviews.tabsPagerAdapter.tabCounts[2] = reviews.restaurant.getAllReviewsCount();
                reviews.tabsPagerAdapter.tabCounts[3] = reviews.restaurant.getBlogPostsCount();
                reviews.reviewsPager.setAdapter(reviews.tabsPagerAdapter);
                reviews.tabStrip.setViewPager(reviews.reviewsPager);
                reviews.findViewById(R.id.reviews_tabs_pager_container).setVisibility(View.VISIBLE);
                reviews.findViewById(R.id.progress_contaner).setVisibility(View.GONE);
                reviews.findViewById(R.id.restaurant_no_reviews_container).setVisibility(View.GONE);
                reviews.reviewsPager.setVisibility(View.VISIBLE);
                reviews.tabStrip.notifyTabsChanged();
                reviews.tabStrip.setVisibility(View.VISIBLE);
                reviews.tabStrip.setInterfaceForClick(reviews);
                reviews.reviewsPager.setCurrentItem(0);
            }
            // This runs on every successful load, even when no tab adapter exists yet.
            reviews.updateAppIndex(true);
        }
    }

}
