/*
 * Bookmark icon handler on a restaurant snippet. For a logged-in user it marks the wishlist
 * request as running, passes the opposite of the current bookmark state to
 * UploadManager2.setBookmark, and may trigger the adapter's rating popup when adding a bookmark.
 * Otherwise it opens login and resets the icon to the stored state. Either way the fragment gets
 * an event labelled with the one-based row.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Restaurant2;
import com.zomato.ui.android.Snippets.RestaurantSnippet;

class WishlistClickListener2 implements ClickListener {
    final FeedAdapter adapter;
    final Restaurant2 restaurant;
    final RestaurantSnippet snippet;
    final int position;
    WishlistClickListener2(FeedAdapter adapter, Restaurant2 restaurant, RestaurantSnippet snippet, int position){
        this.adapter = adapter;
        this.restaurant = restaurant;
        this.snippet = snippet;
        this.position = position;
    }
    @Override
    public void onClick(View v) {

        String event = "bookmarked_restaurant";
        if(AppUtils.isLoggedIn(adapter.activity)) {
            restaurant.setWishlistRunning(true);
            // State is read before anything changes it here, so a bookmarked restaurant yields
            // "unbookmark_restaurant" and a 0 passed to setBookmark.
            event = restaurant.isUserWishlist() ? "unbookmark_restaurant" : "bookmarked_restaurant";
            UploadManager2.setBookmark(restaurant.getId(), restaurant.isUserWishlist() ? 0 : 1);
            //Rating popup stuff starts here
            if(!restaurant.isUserWishlist() && adapter.activity != null){
                try{
                    adapter.showPromoPopup();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            //Rating popup stuff ends here
        }
        else{
            AppUtils.openLogin(false, adapter.activity);
            // Resetting the icon undoes any visual toggle, since no bookmark was sent for a
            // logged-out user.
            snippet.setWishList(restaurant.isUserWishlist());
        }

        adapter.feedListener.onEvent(event, "", "" + (position + 1));

    }
}
