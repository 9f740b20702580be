/*
 * Fetches the user's existing review for a chosen restaurant and opens the review editor with it.
 * The background step first checks a locally stored ReviewDraft and, if it matches the restaurant,
 * copies its fields into the Review. Otherwise it reads a review from the cache by a URL built
 * from the restaurant id, uid and city. On the UI thread, the result flag chooses between opening
 * the editor and showing an error toast. The progress container shown in onPreExecute is hidden
 * only on failure.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.user.ReviewDraft;
import com.application.zomato.user.UserServiceLocator;
import com.zomato.model.Restaurant2;
import com.zomato.model.Review;

class RestaurantDetailTask extends AsyncTask {
    final ChooseRestaurantForPhoto photo;

    /**
     * Replaced by the argument in the background step and read again in showResult on the UI
     * thread.
     */
    Restaurant2 restaurant = new Restaurant2();
    /**
     * Either filled from the draft or replaced by the cache result, which can be null.
     */
    Review review = new Review();

    RestaurantDetailTask(ChooseRestaurantForPhoto photo) {
        this.photo = photo;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return loadRestaurant((Restaurant2[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        photo.findViewById(R.id.rest_picker_progress_container).setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    protected Boolean loadRestaurant(Restaurant2... args) {
        boolean success = false;
        // Only the first argument is read, so callers pass exactly one restaurant.
        restaurant = args[0];

        // A null restaurant or an id of 0 or less skips all lookups and reports failure.
        if (restaurant != null && restaurant.getId() > 0) {
            //Check the locally stored review first
            ReviewDraft reviewDraft = UserServiceLocator.get(restaurant.getId());

            // The draft is used only when its review id is positive and it belongs to this
            // restaurant. For example, a draft with review id 12 for restaurant 40 is used when
            // restaurant 40 is chosen.
            if (reviewDraft != null && reviewDraft.getReviewId() > 0
                    && reviewDraft.getRestaurantId() == restaurant.getId()) {
                review.setIdValue(reviewDraft.getReviewId());
                review.setReviewText(reviewDraft.getReviewText());
                review.setTimestamp(reviewDraft.getTimestamp());
                review.setRating(reviewDraft.getRating());
                review.setRatingColor(reviewDraft.getSeparator());
                review.setTagNames(reviewDraft.getMentions());
                review.setWithNames(reviewDraft.getLinks());
                success = true;
            } else {
                //Clear stale review
                if (reviewDraft != null) {
                    UserServiceLocator.hasUser((long) restaurant.getId());
                }

                String url = AppUtils.BASE_URL + "restaurant.json/" + restaurant.getId()
                        + "?user_id=" + photo.prefs.getInt("uid", 0)
                        + "&city_id=" + photo.app.cityId
                        + "&browser_id=" + photo.prefs.getInt("uid", 0)
                        + AppUtils.getUrlParams(photo.getApplicationContext());
                // The review passed to the editor comes from this cache read. A null result or an
                // id of 0 or less leaves success false.
                review = (Review) CacheManager.get(url, "my_review", 86400);

                if (review != null
                        && review != null
                        && review.getIdValue() > 0) {
                    success = true;
                }
            }
        }
        return success;
    }

    protected void showResult(Boolean result) {
        if (result) {
            // On success the progress container stays visible while the editor opens.
            photo.openReviewEditor(restaurant, review);
        } else {
            Toast.makeText(photo.getApplicationContext(), photo.getResources().getString(R.string.err_occurred), Toast.LENGTH_SHORT).show();
            photo.findViewById(R.id.rest_picker_progress_container).setVisibility(View.GONE);
        }
    }

}
