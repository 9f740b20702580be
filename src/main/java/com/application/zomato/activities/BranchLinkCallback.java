/*
 * Handles the result of Branch session setup on the splash screen by sending the referring link
 * parameters to one action. An analytics key is tracked whenever present; then a promo code, else
 * a deep link URL, else a referral source that opens an external login page. Promo codes and deep
 * links are either acted on at once or saved to the shared preferences and announced through the
 * branch-local-broadcast local broadcast for other screens.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.application.zomato.app.AppUtils;
import com.application.zomato.prefs.AppPreferences;
import com.crashlytics.android.Crashlytics;
import com.zomato.analytics.utils.StringUtils;
import com.zomato.ui.android.analytics.JumboAnalytics;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONException;
import org.json.JSONObject;

class BranchLinkCallback implements Branch.BranchReferralInitListener {
    final Splash splash;
    BranchLinkCallback(Splash splash) {
        this.splash = splash;
    }
    @Override
    public void onInitFinished(JSONObject referringParams, BranchError error) {
        try {
            // Any Branch error skips all handling, so referringParams is only read after a
            // successful init.
            if (error == null) {
                if (referringParams.has("jumbo_key_name")) {
                    JumboAnalytics.trackPayload(splash, referringParams.getString("jumbo_key_name"), referringParams);
                }
                // The promo, deep link and referral cases are exclusive: a link with a promo_code
                // key never has its deeplink_url used, even when the code is empty.
                if (referringParams.has("promo_code")) {
                    String code = referringParams.getString("promo_code");
                    if (!StringUtils.isEmpty(code)) {
                        // A logged-in user gets the code verified at once on the shared thread
                        // pool; otherwise it is parked in the preferences with flags asking for
                        // verification and the unlocked dialog later.
                        if (AppUtils.isLoggedIn(splash)) {
                            new VerifyPromoTask(splash)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{code});
                        } else {
                            // prefs may still be null when this callback fires, so it is fetched
                            // before editing.
                            if (null == splash.prefs) {
                                splash.prefs = AppPreferences.getPrefs();
                            }
                            SharedPreferences.Editor editor = splash.prefs.edit();
                            editor.putBoolean("callVerifyPromoSaveInviteAsync", true);
                            editor.putString("referral_promo_code", code);
                            editor.putBoolean("showPromoUnlockedDialog", true);
                            // commit writes synchronously, so the values are stored before the
                            // broadcast below tells listeners about them.
                            editor.commit();
                            Intent intent = new Intent("branch-local-broadcast");
                            intent.putExtra("isPromoCodeSavedinPrefs", true);
                            LocalBroadcastManager.getInstance(splash).sendBroadcast(intent);
                        }
                    }
                } else if (referringParams.has("deeplink_url")) {
                    String url = referringParams.getString("deeplink_url");
                    if (null == splash.prefs) {
                        splash.prefs = AppPreferences.getPrefs();
                    }
                    if (!StringUtils.isEmpty(url)) {
                        SharedPreferences.Editor editor = splash.prefs.edit();
                        editor.putString("BRANCH_DEEPLINK_URL", url);
                        editor.commit();
                        Intent intent = new Intent("branch-local-broadcast");
                        intent.putExtra("deeplink_url", url);
                        LocalBroadcastManager.getInstance(splash).sendBroadcast(intent);
                    }
                }
                // referral from i2e1: open its login page
                else if (referringParams.has("referral_source") &&
                        "i2e1".equalsIgnoreCase(referringParams.getString("referral_source"))) {
                    // Failure to start the viewer, for example with no app to handle the URL, is
                    // logged to Crashlytics instead of ending the splash.
                    try {
                        Intent url_open = new Intent(Intent.ACTION_VIEW);
                        url_open.setData(Uri.parse("https://i2e1.in/app/zomato/login"));
                        splash.startActivity(url_open);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
