/*
 * Handles taps on collection cards in the feed. A bookmark tap sends a bookmark toggle and flips
 * the icon when the user is signed in, or opens login otherwise. A card tap starts
 * CollectionDetailsActivity and records both a logger event and an analytics event. All context,
 * activity and logger state comes from the shared FeedAdapter.
 */
package com.application.zomato.main.feed;

import android.content.Intent;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.collections.detail.CollectionDetailsActivity;
import com.application.zomato.data.UserCollection;
import com.application.zomato.upload.UploadManager2;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

class CollectionClickListener implements CollectionItemListener {
    final FeedAdapter adapter;

    CollectionClickListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBookmarkClicked(IconFont iconFontView, UserCollection item) {
        if (AppUtils.isLoggedIn(adapter.context)) {
            // The code follows the current state: 2302 when the collection is already bookmarked
            // and 2301 when it is not, so the same tap adds or undoes the bookmark.
            UploadManager2.addCollectionBookmark(item.getUserCollectionId(),
                item.isBookmarked() ? 2302 : 2301);
            // The icon is flipped right away, without waiting for the upload result.
            UiUtils
                .toggleWishlistIcon(adapter.context, iconFontView, false);
        } else {
            AppUtils.openLogin(false, adapter.activity);
        }
    }

    @Override
    public void onCollectionClicked(UserCollection item,int position) {
        Intent intent = new Intent(adapter.activity, CollectionDetailsActivity.class);
        intent.putExtra("id", item.getUserCollectionId());
        intent.putExtra("city_id", ((ZomatoApp) adapter.activity.getApplication()).cityId);
        intent.putExtra("res_count", item.getNumRestaurants());
        intent.putExtra("title", item.getName());
        // Spaces become hyphens for the tracking title, so "Best Cafes" is sent as "Best-Cafes";
        // the plain title above keeps its spaces.
        intent.putExtra("ga_title", item.getName().replace(" ", "-"));
        intent.putExtra("source", "feed_tab");
        // Request code 3002 lets the activity tell this screen's result apart in onActivityResult.
        adapter.activity.startActivityForResult(intent, 3002);
        String event = "opened_collection";
        // The position is sent one-based, so the first card logs "1".
        adapter.eventLogger.logEvent(event, "", (position + 1) + "");
        // The label joins the hyphenated name and the city id cast to long, for example
        // "Best-Cafes_4".
        AnalyticsTracker.sendEvent(adapter.activity, "collections", "homeview_to_collectionview", item.getName().replace(" ", "-")
            + "_" + (long) ((ZomatoApp) adapter.activity.getApplication()).cityId);
    }
}
