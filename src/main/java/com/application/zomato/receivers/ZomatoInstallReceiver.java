/*
 * Handles the install referrer broadcast. It passes the intent to the ad conversion, analytics
 * campaign and Branch install receivers and reports the raw referrer to AnalyticsTracker. It then
 * sends an install JEvent whose variables carry campaign fields taken from the referrer. Any
 * exception aborts the remaining steps and is printed and sent to Crashlytics, so no install event
 * is tracked in that case.
 */
package com.application.zomato.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.application.zomato.tracking.AnalyticsTracker;
import com.crashlytics.android.Crashlytics;
import com.google.ads.conversiontracking.InstallReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.internal.zzam;
import com.zomato.commons.utils.StringUtils;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JEventBuilder;
import com.zomato.ui.android.analytics.JumboAnalytics;

import io.branch.referral.InstallListener;

import java.util.Map;

/**
 * when an install occurs this receiver is called with the install referrer
 */
public class ZomatoInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // Each third-party receiver is created as a plain object and called directly with the
            // same context and intent.
            new InstallReceiver().onReceive(context, intent);
            new CampaignTrackingReceiver().onReceive(context, intent);
            new InstallListener().onReceive(context, intent);


            JEventBuilder mJEventBuilder = JEvent.builder()
                    .eventName("install");

            if (intent != null && intent.getStringExtra("referrer") != null) {
                AnalyticsTracker.sendEvent(context, "Campaign", intent.getStringExtra("referrer"), "");
                // An empty result from zzam.zzbr sends only the raw referrer, in var6; otherwise
                // zzam.zzbp supplies the map read below.
                String decode_url = zzam.zzbr(intent.getStringExtra("referrer"));

                // Referrer could not be decoded
                if (StringUtils.isEmpty(decode_url)) {
                    mJEventBuilder.var6(intent.getStringExtra("referrer"));
                } else {
                    Map<String, String> campaignParameters = zzam.zzbp(decode_url);

                    try {
                        // anid and the four utm keys fill var1 to var5, and a key absent from the
                        // map gives null. var6 always keeps the raw referrer.
                        mJEventBuilder.var1(campaignParameters.get("anid"))
                                .var2(campaignParameters.get("utm_source"))
                                .var3(campaignParameters.get("utm_medium"))
                                .var4(campaignParameters.get("utm_term"))
                                .var5(campaignParameters.get("utm_campaign"))
                                .var6(intent.getStringExtra("referrer"));
                    } catch (Exception e) {
                        mJEventBuilder.var6(intent.getStringExtra("referrer"));
                    }

                }
            } else {
                // With no referrer, var1 is set to the literal install.
                mJEventBuilder.var1("install");
            }

            JumboAnalytics.trackJEvent(context.getApplicationContext(), mJEventBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
