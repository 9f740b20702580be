/*
 * Callback that only sets the reviews screen's pendingRefresh flag, leaving any reload to code
 * that reads that flag later.
 */
package com.application.zomato.activities;

import com.zomato.listeners.SimpleCallback;

class ReviewsCallbackListener
    implements SimpleCallback
{
    final RestaurantReviews reviews;
    
    ReviewsCallbackListener(RestaurantReviews restaurantReviews)
    {
        reviews = restaurantReviews;
    }

    public void onAction()
    {
		reviews.pendingRefresh = true;
    }
}
