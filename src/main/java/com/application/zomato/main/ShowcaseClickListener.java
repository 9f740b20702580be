/*
 * Handles a tap on a showcase campaign. It routes the campaign's destination URI through the
 * deep-link router activity, marked as coming from inside the app with the "showcase" trigger. It
 * then logs an action-click event and records campaign tracking with the position given at
 * construction.
 */
package com.application.zomato.main;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.DeepLinkRouter;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.CampaignData;
import com.application.zomato.tracking.AnalyticsTracker;
import com.zomato.listeners.ClickListener;

class ShowcaseClickListener implements ClickListener {
    final Home home;
    final CampaignData campaign;
    final int position;

    ShowcaseClickListener(Home home, CampaignData campain, int position) {
        this.home = home;
        this.campaign = campain;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The intent is built on the application context, while Home itself starts it.
        Intent intent = new Intent(this.home.getApplicationContext(), DeepLinkRouter.class);
        intent.putExtra("isSourceInApp", true);
        intent.putExtra("uri", this.campaign.getDestination());
        intent.putExtra("trigger_identifier", "showcase");
        this.home.startActivity(intent);
        AnalyticsTracker.sendEvent(this.home, "Home", "ACTION CLICKED", "");
        AppUtils.trackCampaign(this.position, this.campaign, 2, this.home.context);
    }
}
