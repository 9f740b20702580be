/*
 * Toggles the bookmark on the restaurant of one review row. If a request is flagged as running, a
 * click does nothing. Otherwise it sets the flag and sends status 0 if the restaurant is already
 * wishlisted, else 1. It may show the bookmark promo when adding, and reports the event with the
 * 1-based position.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Restaurant2;

class WishlistClickListener3 implements ClickListener {
    final int position;
    final Restaurant2 res;
    final ReviewListAdapter owner;

    WishlistClickListener3(ReviewListAdapter owner, Restaurant2 res, int position) {
        this.owner = owner;
        this.res = res;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (!res.isWishlistRunning()) {
            // Set before the request, so repeat clicks while the flag stays true send nothing.
            res.setWishlistRunning(true);
            String eventname = res.isUserWishlist() ? "unbookmark_restaurant" : "bookmarked_restaurant";
            int wishlistStatus = res.isUserWishlist() ? 0 : 1;
            UploadManager2.setBookmark(res.getId(), wishlistStatus);

            // The promo is tried only when adding and only with an activity; any exception it
            // throws is printed and does not stop the event below.
            if (!res.isUserWishlist() && this.owner.activity != null) {
                try {
                    owner.showBookmarkPromo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            owner.fragment.onEvent(eventname, "", "" + (position + 1));

        }
    }
}
