/*
 * Records a Review_ search event with the restaurant id, then opens the RestaurantReviews screen
 * with the restaurant id and name, is_ad false and from_search true.
 */
package com.application.zomato.bosch.fragment;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.RestaurantReviews;
import com.application.zomato.data.RestaurantDetails;

class ReviewsClickListener implements View.OnClickListener {
    final RestaurantDetailsAdapter holder;
    final RestaurantDetails restaurant;

    ReviewsClickListener(RestaurantDetailsAdapter restaurantDetailsAdapter, RestaurantDetails restaurantDetails) {
        this.holder = restaurantDetailsAdapter;
        this.restaurant = restaurantDetails;
    }

    @Override
    public void onClick(View v) {
        this.holder.fragment.trackSearchEvent("Review_" + this.restaurant.getId());
        Intent reviewsIntent = new Intent(this.holder.fragment.activity, RestaurantReviews.class);
        // Unlike the photo listeners, this passes the id and the name instead of the whole
        // restaurant object.
        reviewsIntent.putExtra("res_id", this.restaurant.getId());
        reviewsIntent.putExtra("res_name", this.restaurant.getName());
        reviewsIntent.putExtra("is_ad", false);
        reviewsIntent.putExtra("from_search", true);
        this.holder.fragment.startActivity(reviewsIntent);
    }
}
