/*
 * Handles a loaded showcase image by recording the campaign and tag on the activity. If the
 * activity is alive and visible, it saves the campaign, shows the showcase dialog and logs an
 * analytics event. A preference flag is set true when a bitmap arrived. It is set back to false
 * whenever the visible branch runs, and one commit writes the final value.
 */
package com.application.zomato.search;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.data.CampaignData;
import com.application.zomato.image.ShowcaseImageTask;
import com.crashlytics.android.Crashlytics;
import com.zomato.core.model.DeviceUtils;

class ShowcaseBitmapCallback extends ShowcaseImageTask {
    final SearchResultsActivity activity;

    ShowcaseBitmapCallback(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onImageReady(Bitmap bitmap, CampaignData showcaseCampaign, String showcaseTag) {
        try {
            SharedPreferences.Editor editor = this.activity.prefs.edit();
            if (bitmap != null) {
                editor.putBoolean("search_showcase_campain_in_prefs", true);
            }
            this.activity.showcaseCampaign = showcaseCampaign;
            this.activity.showcaseTag = showcaseTag;
            // When the activity is destroyed or not visible, the dialog is skipped and the flag
            // keeps the true value set above.
            if (!this.activity.destroyed && this.activity.activityVisible) {
                this.activity.saveShowcaseCampaign(showcaseCampaign);
                if (!DeviceUtils.isActivityDead(this.activity)) {
                    this.activity.showShowcaseDialog(showcaseCampaign);
                }
                editor.putBoolean("search_showcase_campain_in_prefs", false);
                AnalyticsTracker.sendEvent(this.activity, "SEARCH", "SHOWCASE DISPLAYED", "");
            }
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
