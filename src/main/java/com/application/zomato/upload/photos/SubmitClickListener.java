/*
 * Handles the share screen's submit tap. It stamps every upload item with the attached restaurant,
 * the tagged text, a timestamp in seconds and the share flags. It then wraps the items in a
 * ListingPage, hides the keyboard, logs the tap and hands the page to the fragment's callback.
 * Nothing happens while no callback is set.
 */
package com.application.zomato.upload.photos;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.ItemDetails;
import com.application.zomato.data.ListingPage;
import com.zomato.ui.android.analytics.JumboAnalytics;

class SubmitClickListener implements View.OnClickListener {
    final TagShareFragment owner;

    SubmitClickListener(TagShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            String localityName = AppUtils.extractTags(owner.views.tagEditText.getWithUserString(),
                    owner.views.tagEditText.getTagMapping());

            // Item fields carry the upload data: followerCount holds the restaurant id, summary
            // its name, and locality the extracted tags. photoCount and reviewCount are 1 or 0 for
            // Twitter and Facebook sharing.
            for (ItemDetails item : owner.uploadObjects) {
                item.followerCount = owner.restaurantId;
                item.summary = owner.restaurantName;
                item.locality = localityName;
                item.timestamp = System.currentTimeMillis() / 1000L;
                item.photoCount = owner.twitterStatusOn ? 1 : 0;
                item.reviewCount = owner.postToFacebook ? 1 : 0;
            }

            ListingPage page = new ListingPage();
            page.setItems(owner.uploadObjects);
            page.setTitle(owner.restaurantName);
            page.setTimestamp(System.currentTimeMillis() / 1000L);
            page.setCount(owner.restaurantId);

            if (owner.activity != null) {
                AppUtils.hideKeyboard(owner.activity, owner.views.tagEditText);
            }

            JumboAnalytics.trackTap(owner.activity,
                    "upload_photo",
                    "photo_upload_page",
                    owner.uploadSource,
                    "",
                    "button_tap");
            owner.listener.proceed(page);
        }
    }
}
