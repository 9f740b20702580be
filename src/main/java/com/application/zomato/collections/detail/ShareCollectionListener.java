/*
 * Shares a loaded collection as plain text through the system chooser, then records share
 * analytics. It reads the collection, title and id from the details activity.
 */
package com.application.zomato.collections.detail;

import android.content.Intent;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.ShowcaseHelper;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

class ShareCollectionListener implements View.OnClickListener {
    final CollectionDetailsActivity activity;

    ShareCollectionListener(CollectionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Does nothing until the collection is loaded and the title is non-empty.
        if (activity.collection != null && activity.title != null && activity.title.length() > 0) {
            ShowcaseHelper.getInstance2().isShowing();
            String collectionUrl = "http://share.example/c/" + activity.collectionId;
            // The collection's own share url wins when it is non-empty; otherwise the url built
            // from the id is used.
            collectionUrl = activity.collection.getShareUrl().length() > 0 ? activity.collection.getShareUrl() : collectionUrl;
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_collections, activity.collection.getName(), collectionUrl));
                // The chooser is started with request code 10.
                activity.startActivityForResult(Intent.createChooser(share, activity.getResources().getString(R.string.toast_share_longpress)), 10);
                JumboAnalytics.trackJEvent(activity, JEvent.of("share", "collection"), activity.collection.getShareUrl(), "");

                activity.trackEvent("share_collection", "");
                ShowcaseHelper.getInstance2().trackEvent("collection_share_clicked");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
