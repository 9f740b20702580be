/*
 * Receives the downloaded showcase image and decides whether to show its campaign now. If an image
 * arrived but Home is destroyed or not resumed, a preference flag records that a campaign is
 * waiting. If Home is resumed, the campaign is saved and shown and the flag is cleared.
 */
package com.application.zomato.main;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.application.zomato.data.CampaignData;
import com.application.zomato.image.ShowcaseImageTask;
import com.application.zomato.tracking.AnalyticsTracker;
import com.crashlytics.android.Crashlytics;
import com.zomato.core.model.DeviceUtils;

class ShowcaseImageCallback extends ShowcaseImageTask {
    final Home home;

    ShowcaseImageCallback(Home home) {
        this.home = home;
    }

    @Override
    protected void onImageReady(Bitmap image, CampaignData campaignData, String imagePath) {
        try {
            SharedPreferences.Editor preferencesEditor = this.home.prefs.edit();
            if (image != null) {
                // The flag is set whenever an image exists; the display branch below resets it to
                // false, so the single commit stores whichever value applies.
                preferencesEditor.putBoolean("showcase_campain_in_prefs", true);
            }
            // Reads as: Home not destroyed, Home resumed, and the image present.
            if (!(this.home.destroyed || !this.home.resumed || image == null)) {
                this.home.saveShowcaseCampaign(campaignData);
                if (!DeviceUtils.isActivityDead(this.home)) {
                    // The campaign is saved even if the activity turns out to be dead here; only
                    // the dialog is skipped.
                    this.home.showCampaignDialog(campaignData);
                }
                preferencesEditor.putBoolean("showcase_campain_in_prefs", false);
                AnalyticsTracker.sendEvent(this.home, "Home", "SHOWCASE DISPLAYED", "");
            }
            // One commit writes the final flag value, or nothing if the image was null.
            preferencesEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
