/*
 * Broadcast receiver for Home that acts on one of three extras keys, checked in order, so only the
 * first key present is handled. Each key means a value was stashed earlier in shared preferences.
 * The receiver reads that value, acts on it through Home and then clears it so it is not handled
 * twice. "deeplink_url" opens the saved URL, "isPromoCodeSavedinPrefs" shows the promo-unlocked
 * dialog, and "fromVerifyPromoSaveInvite" shows the saved promo status. Only the presence of the
 * key matters; its value is never read.
 */
package com.application.zomato.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.application.zomato.prefs.AppPreferences;

class DeepLinkReceiver extends BroadcastReceiver {
    final Home home;

    DeepLinkReceiver(Home home) {
        this.home = home;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            String url;
            // Home's prefs may still be null when a broadcast arrives, so they are filled in
            // lazily here and stored back on Home.
            if (this.home.prefs == null) {
                this.home.prefs = AppPreferences.getPrefs();
            }
            String title;
            String message;
            if (intent.getExtras().containsKey("deeplink_url")) {
                url = this.home.prefs.getString("BRANCH_DEEPLINK_URL", "");
                // An empty stored URL means no link is pending, and the broadcast then does
                // nothing.
                if (url != null && !url.isEmpty()) {
                    Intent implicit = new Intent(Intent.ACTION_VIEW);
                    implicit.setData(Uri.parse(url));
                    this.home.startActivity(implicit);
                    // The key ends up removed after the view intent is started, so a later
                    // broadcast cannot reopen the same link.
                    SharedPreferences.Editor editor = this.home.prefs.edit();
                    editor.putString("BRANCH_DEEPLINK_URL", "");
                    editor.remove("BRANCH_DEEPLINK_URL");
                    editor.commit();
                }
            } else if (intent.getExtras().containsKey("isPromoCodeSavedinPrefs")) {
                // Both the flag and a non-blank code are required. The flag is cleared only after
                // the dialog is shown, so a blank code leaves it set.
                if (this.home.prefs.getBoolean("showPromoUnlockedDialog", false)) {
                    url = this.home.prefs.getString("referral_promo_code", "");
                    if (url.trim().length() > 0) {
                        this.home.showPromoUnlockedDialog(url);
                        SharedPreferences.Editor editor2 = this.home.prefs.edit();
                        editor2.putBoolean("showPromoUnlockedDialog", false);
                        editor2.commit();
                    }
                }
            } else if (intent.getExtras().containsKey("fromVerifyPromoSaveInvite")) {
                title = this.home.prefs.getString("promo_status_title", "");
                message = this.home.prefs.getString("promo_status_message", "");
                // Only the message decides whether to show the dialog; a blank title is allowed.
                // Afterwards all three promo-status keys are removed together.
                if (message.trim().length() > 0) {
                    this.home.showShowcaseDialog(title, message);
                    SharedPreferences.Editor editor3 = this.home.prefs.edit();
                    editor3.putBoolean("showPromoAppliedDialog", false);
                    editor3.putString("promo_status_title", "");
                    editor3.putString("promo_status_message", "");
                    editor3.remove("showPromoAppliedDialog");
                    editor3.remove("promo_status_title");
                    editor3.remove("promo_status_message");
                    editor3.commit();
                }
            }
        }
    }
}
