/*
 * Toggles the bookmark of a feed restaurant for a logged-in user and sends a tracking event
 * labelled with the one-based row position.
 */
package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.upload.UploadManager2;

class WishlistClickListener
    implements android.view.View.OnClickListener
{

    final RestaurantFeedAdapter adapter;
    final int position;
    final RestaurantDetails restaurant;

    WishlistClickListener(RestaurantFeedAdapter adapter, RestaurantDetails restaurant, int position)
    {
        this.adapter = adapter;
        this.restaurant = restaurant;
        this.position = position;
    }

    public void onClick(View view)
    {
        String eventName = "bookmarked_restaurant";
        if(AppUtils.isLoggedIn(adapter.page.activity))
        {
            // The restaurant is flagged as having a wishlist change running before the request is
            // sent.
            restaurant.setWishlistRunning(true);
            if(restaurant.isUserWishlist())
                eventName = "unbookmark_restaurant";
            else
                eventName = "bookmarked_restaurant";
            // The current state picks the request: a restaurant already wishlisted sends 0, any
            // other sends 1.
            UploadManager2.setBookmark(restaurant.getId(), restaurant.isUserWishlist() ? 0 : 1);
            adapter.page.presenter.animateClick(view);
        } else
        {
            // Without a login, the login screen opens and nothing is sent, but the event below is
            // still tracked as "bookmarked_restaurant".
            AppUtils.openLogin(false, adapter.page.activity);
        }
        // Position 0 is reported as "1".
        adapter.page.trackEvent(eventName, "", (new StringBuilder()).append("").append(position + 1).toString());
    }
}
