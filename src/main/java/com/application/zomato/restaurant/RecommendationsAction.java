/*
 * When completed, launches RecommendationsPage with the restaurant's recommendation data and
 * summary fields packed into intent extras, then records the tap.
 */
package com.application.zomato.restaurant;

import android.content.Intent;

import com.application.zomato.activities.RecommendationsPage;

class RecommendationsAction implements ActionListener {
    final RestaurantPageFragment fragment;

    RecommendationsAction(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        // The application context is used to build the intent, but the launch goes through the
        // fragment.
        Intent intent = new Intent(fragment.activity.getApplicationContext(), RecommendationsPage.class);
        intent.putExtra("type", "recommendation");
        intent.putExtra("recommendation", fragment.restaurant.getRecommendation());
        intent.putExtra("res_name", fragment.restaurant.getName());
        intent.putExtra("res_id", fragment.restaurant.getId());
        // Locality and city are joined with a comma and a space, so "Central" and "Metro" become
        // "Central, Metro".
        intent.putExtra("locality", fragment.restaurant.getLocality() + ", " + fragment.restaurant.getCity());
        intent.putExtra("cuisines", fragment.restaurant.getCuisines());
        intent.putExtra("rating", fragment.restaurant.getRatingEditorOverall());
        intent.putExtra("rating_color", fragment.restaurant.getRatingColor());
        intent.putExtra("image_url", fragment.restaurant.getThumbimage());
        // The whole restaurant object is also sent, under the key restuarant exactly as spelled.
        intent.putExtra("restuarant", fragment.restaurant);
        fragment.startActivity(intent);
        fragment.trackButtonTap("view_recommendations", fragment.triggerIdentifier);

    }
}
