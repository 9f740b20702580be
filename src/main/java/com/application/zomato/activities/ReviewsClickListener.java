/*
 * Click handler that opens the reviews screen's sort menu, passing the tapped view to
 * showSortMenu.
 */
package com.application.zomato.activities;

import android.view.View;

class ReviewsClickListener implements View.OnClickListener
{
    final RestaurantReviews reviews;
    ReviewsClickListener(RestaurantReviews restaurantReviews)
    {
        reviews = restaurantReviews;
    }

    public void onClick(View view)
    {
        reviews.showSortMenu(view);
    }
}
