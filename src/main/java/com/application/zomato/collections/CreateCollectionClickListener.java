/*
 * Click handler that opens collection creation through
 * AddRestaurantToCollection.openCreateCollection, then records a button-tap analytics event tagged
 * with that activity's trigger identifier.
 */
package com.application.zomato.collections;

import android.view.View;

import com.zomato.ui.android.analytics.JumboAnalytics;

class CreateCollectionClickListener implements View.OnClickListener {
    final AddRestaurantToCollection activity;

    CreateCollectionClickListener(AddRestaurantToCollection activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openCreateCollection();
        JumboAnalytics.trackTap(this.activity, "started_collection_creation_flow", "add_to_collection_page", this.activity.triggerIdentifier, "", "button_tap");
    }
}
