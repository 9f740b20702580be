/*
 * Asks the home screen to confirm an action on a listing's photo, but only for a signed-in user
 * and only when no photo is pending for that listing id. Signed-out users are sent to login.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.ListingPage;
import com.application.zomato.main.Home;
import com.application.zomato.upload.UploadManager2;

class PhotoReviewClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final ListingPage reviewItem;

    PhotoReviewClickListener (FeedAdapter adapter, ListingPage reviewItem){
        this.adapter = adapter;
        this.reviewItem = reviewItem;
    }

    @Override
    public void onClick(View v) {
        // The adapter's activity must be Home on this path, or the cast to it throws.
        if (AppUtils.isLoggedIn(adapter.context)) {
            // check if there are any other pending photos
            if (!UploadManager2.isPhotoPending(reviewItem.getId()))
                ((Home) adapter.activity).showConfirmDialog(1372, 1,
                    reviewItem.getId());
        } else {
            AppUtils.openLogin(false, adapter.activity);
        }
    }
}
