/*
 * Looks up the user's existing review of a chosen restaurant before the review screen opens. A
 * progress overlay is shown while it runs; in the background a draft for the restaurant id that
 * carries a review id is copied into a Review, or else the review is read through CacheManager
 * from the restaurant endpoint. Only a review with a positive id opens the review screen with it;
 * otherwise an error toast appears and the overlay is hidden.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.CacheManager;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.user.ReviewDraft;
import com.application.zomato.user.UserServiceLocator;
import com.zomato.model.Review;

class LoadRestaurantTask extends AsyncTask<RestaurantDetails, Void, Boolean> {

    final ChooseRestaurantForReview activity;
    /**
     * restaurant and reviewDetails are filled in the background and read by onRestaurantLoaded,
     * which runs after doInBackground returns.
     */
    RestaurantDetails restaurant = new RestaurantDetails();
    Review reviewDetails = new Review();

    LoadRestaurantTask(final ChooseRestaurantForReview activity) {

        this.activity = activity;

    }

    @Override
    protected Boolean doInBackground(RestaurantDetails... params) {
        return loadRestaurant(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onRestaurantLoaded(result);
    }

    @Override
    protected void onPreExecute() {
        (activity.findViewById(R.id.rest_picker_progress_container)).setVisibility(View.VISIBLE);
        super.onPreExecute();
    }


    protected Boolean loadRestaurant(RestaurantDetails... params) {
        restaurant = params[0];
        // A null restaurant or one with an id of 0 or less returns false, which shows the error
        // toast.
        if (restaurant != null && restaurant.getId() > 0) {

            // A locally stored review for this restaurant is used as is, otherwise the review is fetched.
            ReviewDraft reviewDraft = UserServiceLocator.get(restaurant.getId());
            // The draft is used only if it has a positive review id and its restaurant id equals
            // this restaurant's id.
            if (reviewDraft != null && reviewDraft.getReviewId() > 0
                    && reviewDraft.getRestaurantId() == restaurant.getId()) {
                reviewDetails.setIdValue(reviewDraft.getReviewId());
                reviewDetails.setReviewText(reviewDraft.getReviewText());
                reviewDetails.setTimestamp(reviewDraft.getTimestamp());
                reviewDetails.setRating(reviewDraft.getRating());
                reviewDetails.setRatingColor(reviewDraft.getSeparator());
                reviewDetails.setTagNames(reviewDraft.getMentions());
                reviewDetails.setWithNames(reviewDraft.getLinks());
                return true;
            }
            if (reviewDraft != null)
                UserServiceLocator.hasUser((long) restaurant.getId());

            // The stored uid, 0 when absent, is sent as both user_id and browser_id, together with
            // the app's city id and the common URL parameters.
            String baseurl = AppUtils.BASE_URL + "restaurant.json/" + restaurant.getId() + "?user_id=" + activity.prefs.getInt("uid", 0) + "&city_id=" + activity.app.cityId + "&browser_id=" + activity.prefs.getInt("uid", 0) + AppUtils.getUrlParams(activity.getApplicationContext());
            reviewDetails = (Review) CacheManager.get(baseurl, "my_review",
                    86400);
            // A null cache result, or a review whose id is 0 or less, falls through to false.
            if (reviewDetails != null) {
                if (reviewDetails != null
                        && reviewDetails.getIdValue() > 0)
                    return true;
            }

        }

        return false;
    }


    protected void onRestaurantLoaded(Boolean result) {

        // A true result means reviewDetails holds a review with a positive id; the overlay is left
        // visible while the review screen starts.
        if (result)
            activity.startReviewActivity(restaurant, reviewDetails);
        else {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.err_occurred), Toast.LENGTH_SHORT).show();
            (activity.findViewById(R.id.rest_picker_progress_container)).setVisibility(View.GONE);
        }

    }

}
