/*
 * Handles a tap on the collection tab: it starts Home's create-collection flow with the source
 * "collection_tab", then logs the tap to analytics with the same source label.
 */
package com.application.zomato.main;

import android.view.View;

import com.zomato.ui.android.analytics.JumboAnalytics;

class CollectionTabClickListener implements View.OnClickListener {
    final Home home;

    CollectionTabClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        this.home.openCreateCollection("collection_tab");
        JumboAnalytics.trackTap(this.home, "started_collection_creation_flow", "collection_tab", "navigation_bar", "", "button_tap");
    }
}
