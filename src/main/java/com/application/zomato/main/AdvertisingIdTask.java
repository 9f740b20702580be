/*
 * Reads the device advertising ID through Google Play services and reports it to analytics. It
 * reports an empty value whenever the user limits ad tracking, and otherwise reports the ID only
 * when it differs from the one cached under "ad_id". getAdvertisingIdInfo blocks, and the library
 * rejects calls made on the main thread, so this must run on a background thread.
 */
package com.application.zomato.main;

import android.content.SharedPreferences;

import com.application.zomato.prefs.AppPreferences;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

class AdvertisingIdTask implements Runnable {
    final Home home;

    AdvertisingIdTask(Home home) {
        this.home = home;
    }

    @Override
    public void run() {
        try {
            String oldId = AppPreferences.getString("ad_id", "");
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.home);
            String adId = adInfo.getId();
            // With limited ad tracking the empty value is sent on every run, not only when the ID
            // changes.
            if (adInfo.isLimitAdTrackingEnabled()) {
                JumboAnalytics.trackJEvent(this.home, JEvent.of("adid", ""), "", "");
            } else if (!adId.equals(oldId)) {
                JumboAnalytics.trackJEvent(this.home, JEvent.of("adid", adId), "", "");
            }
            // The cache is refreshed whenever the ID changes, including in the limited case, so
            // the next run compares against the latest ID.
            if (!adId.equals(oldId)) {
                SharedPreferences.Editor preferencesEditor = AppPreferences.getPrefs().edit();
                preferencesEditor.putString("ad_id", adId);
                preferencesEditor.commit();
            }
        } catch (Exception ex) {
            // Any failure, such as Play services being unavailable, is printed and swallowed, and
            // the cached ID stays as it was.
            ex.printStackTrace();
        }
    }
}
