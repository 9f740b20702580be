/*
 * Opens a campaign's destination from a search result. On click it starts the DeepLinkRouter
 * activity with the campaign's destination as the "uri" extra, then sends a search analytics event
 * and a campaign tracking call that carries the row position.
 */
package com.application.zomato.search;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.DeepLinkRouter;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.CampaignData;
import com.zomato.listeners.ClickListener;

class DeepLinkClickListener implements ClickListener {
    final SearchResultsActivity activity;
    final CampaignData restaurant;
    final int position;

    DeepLinkClickListener(SearchResultsActivity activity, CampaignData restaurant, int position) {
        this.activity = activity;
        this.restaurant = restaurant;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.getApplicationContext(), DeepLinkRouter.class);
        // Marks the launch as coming from inside the app; the uri extra carries the link to route.
        intent.putExtra("isSourceInApp", true);
        intent.putExtra("uri", this.restaurant.getDestination());
        this.activity.startActivity(intent);
        AnalyticsTracker.sendEvent(this.activity, "SEARCH", "ACTION CLICKED", "");
        // The position and campaign are the ones captured when the listener was built; the
        // constant 2 is passed as-is.
        AppUtils.trackCampaign(this.position, this.restaurant, 2, this.activity.getApplicationContext());
    }
}
