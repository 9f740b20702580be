package com.application.zomato.upload.photos;

import com.application.zomato.data.ListingPage;

/**
 * Host-side actions requested by the tag and share popup.
 */
interface TagShareCallback {
    void onAttachRestaurant();

    void onLoginRequired(int loginRequestFacebook);

    void onDismissed();

    void onConnectTwitter();

    void proceed(ListingPage page);
}
