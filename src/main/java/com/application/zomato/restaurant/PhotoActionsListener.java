/*
 * Handles the three actions of the photo strip. A photo tap is delegated to a PhotoClickListener2,
 * the previous action starts photo upload or login, and the next action opens the photos page.
 * Every action also records a tracking event on the fragment.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.application.zomato.app.AppUtils;

class PhotoActionsListener implements PhotoActionListener {
    final RestaurantPageFragment fragment;

    PhotoActionsListener(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPhotoClick(final int index, final View view) {
        // A new PhotoClickListener2 is built for each tap so that it carries the tapped index.
        new PhotoClickListener2(fragment, index).onClick(view);
    }

    @Override
    public void onPrevious() {
        fragment.trackPageEvent("AddPhotoBottom");
        if (AppUtils.isLoggedIn(fragment.activityContext)) {
            // photoAction is reached only when the context is a RestaurantPage. In any other host,
            // a logged-in tap does nothing beyond tracking.
            if (fragment.activityContext instanceof RestaurantPage) {
                ((RestaurantPage) fragment.activityContext).photoAction(fragment.restaurant,
                        "shopfront");
            }
        } else {
            AppUtils.openLogin(false, fragment.activity);
        }
        // Recorded whether or not the user was logged in.
        fragment.trackButtonTap("started_photo_upload_flow", fragment.triggerIdentifier);
    }

    @Override
    public void onNext() {
        fragment.openShowPhotos();
        fragment.trackButtonTap("opened_photos_page", "footer");
    }
}
