/*
 * Toggles a restaurant's wishlist state from a review row by sending a bookmark request, with a
 * per-restaurant running flag that blocks repeat taps.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Restaurant2;

class WishlistClickListener implements ClickListener
{
    final ReviewsAdapter page;
    final Restaurant2 restaurant;
    
    WishlistClickListener(ReviewsAdapter reviewsAdapter, Restaurant2 restaurant2)
    {
        super();
        page = reviewsAdapter;
        restaurant = restaurant2;
    }

    @Override
    public void onClick(View view)
    {
       // While the running flag is set, taps send nothing.
       if(!restaurant.isWishlistRunning())
       {
           restaurant.setWishlistRunning(true);
           int action;
           // Action 0 is sent when the restaurant is already wishlisted and 1 when it is not, so
           // each accepted tap asks for the opposite state.
           if(restaurant.isUserWishlist())
               action = 0;
           else
               action = 1;
           UploadManager2.setBookmark(restaurant.getId(), action);
       }
    }
}
