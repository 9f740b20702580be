/*
 * Handles requests from the tag-and-share screen: it starts the restaurant picker and Twitter
 * login whose results PhotoReviewFragment handles in onActivityResult, pops the tag screen when
 * dismissed, and hands the finished listing page or a login need to the fragment's
 * PhotoUploadCallback when one is set.
 */
package com.application.zomato.upload.photos;

import android.content.Intent;

import com.application.zomato.activities.ChooseRestaurantForPhoto;
import com.application.zomato.activities.TwitterWebviewActivity;
import com.application.zomato.data.ListingPage;
import com.crashlytics.android.Crashlytics;

class TagShareCallbacks implements TagShareCallback {

    final PhotoReviewFragment fragment;

    TagShareCallbacks(PhotoReviewFragment f) {
        this.fragment = f;
    }

    @Override
    public void onAttachRestaurant() {
        Intent i = new Intent(fragment.activity, ChooseRestaurantForPhoto.class);
        i.putExtra("source", "TagShare");
        // 291 must match the restaurant case in onActivityResult; starting from the fragment
        // routes the result back to it.
        fragment.startActivityForResult(i, 291);
    }

    @Override
    public void onDismissed() {
        try {
            // popBackStackImmediate throws IllegalStateException once state is saved; that case is
            // logged instead of crashing.
            fragment.getChildFragmentManager().popBackStackImmediate();
        } catch (IllegalStateException e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onConnectTwitter() {
        Intent twitterWebView = new Intent(fragment.getActivity(), TwitterWebviewActivity.class);
        // 9898 pairs with the Twitter case in onActivityResult.
        fragment.startActivityForResult(twitterWebView, 9898);
    }

    @Override
    public void onLoginRequired(int imageCount) {
        // A login need is reported as onBack on the callback; nothing happens without one.
        if (fragment.callback != null) {
            fragment.callback.onBack();
        }
    }

    @Override
    public void proceed(ListingPage listingPage) {
        if (fragment.callback != null) {
            fragment.callback.onResult(listingPage);
        }
    }

}
