/*
 * Routes taps from a collection list to the right screen and logs each tap. It holds the owning
 * CollectionFragment and reads its activity, app city id, trigger source and collection type for
 * every intent and analytics call. A collection tap opens either a web-view event list or the
 * collection details screen, depending on the collection type. A retry is passed back to the
 * fragment's reload, and a positive item tap opens a user profile.
 */
package com.application.zomato.collections;

import android.content.Intent;
import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.collections.detail.CollectionDetailsActivity;
import com.application.zomato.data.UserCollection;
import com.application.zomato.user.UserPage;
import com.zomato.ui.android.analytics.JumboAnalytics;

class CollectionItemListener implements CollectionCallbacks {
    final CollectionFragment owner;

    CollectionItemListener(CollectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCollectionClick(UserCollection collection, int position) {
        Intent intent;
        // If event go to different activity else go to collection details activity
        if (collection.getType().equalsIgnoreCase("EVENT")) {
            intent = new Intent(owner.getActivity(), CollectionEventsListWebViewActivity.class);
            intent.putExtra("id", collection.getUserCollectionId());
            intent.putExtra("city_id", owner.app.cityId);
            intent.putExtra("url", collection.getUrl());
            intent.putExtra("title", collection.getName());
            intent.putExtra("ga_title", collection.getName());
            intent.putExtra("source", owner.triggerSource);
            owner.startActivity(intent);
        } else {
            // Non-event collections pass the restaurant count, and they read the city id from the
            // activity's application.
            intent = new Intent(owner.getActivity(), CollectionDetailsActivity.class);
            intent.putExtra("id", collection.getUserCollectionId());
            intent.putExtra("city_id", ((ZomatoApp) owner.getActivity().getApplication()).cityId);
            intent.putExtra("res_count", collection.getNumRestaurants());
            intent.putExtra("title", collection.getName());
            intent.putExtra("source", owner.triggerSource);
            // Spaces become hyphens here, so "Best Cafes" is sent as "Best-Cafes". The event
            // branch keeps the raw name.
            intent.putExtra("ga_title", collection.getName().replace(" ", "-"));
            owner.startActivity(intent);
        }
        // Positions are sent 1-based, so the item at position 0 is logged as "1".
        JumboAnalytics.trackTap(owner.activity, "opened_collection", owner.triggerSource, owner.collectionType, (position + 1) + "", "button_tap");
        // The label is the hyphenated name, then "_", then the city id cast to long, for example
        // "Best-Cafes_4".
        AnalyticsTracker.sendEvent(owner.activity, "collections", "homeview_to_collectionview",
                collection.getName().replace(" ", "-") + "_" + (long) ((ZomatoApp) owner.getActivity().getApplication()).cityId);
    }

    @Override
    public void onRetry() {
        owner.reload();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position argument itself is sent as the USERID extra. Zero or negative values open
        // nothing and log nothing.
        if (position > 0) {
            Intent i = new Intent(owner.getActivity(), UserPage.class);
            i.putExtra("USERID", position);
            owner.startActivity(i);
            JumboAnalytics.trackTap(owner.activity, "visited_user_profile", owner.triggerSource, owner.collectionType, "", "button_tap");
        }
    }
}
