/*
 * Fetches the app configuration in the background and applies it on the UI thread. fetchAppConfig
 * builds the request URL with Home's URL parameters and requests it through RequestWrapper.
 * applyAppConfig stores the loyalty and referral flags in Home's preferences and, for a blocked
 * user, opens the blocker screen. Nothing is applied once Home is destroyed, or when the config is
 * null or reports a false status.
 */
package com.application.zomato.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.data.AppConfig;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;

class HomeConfigTask extends AsyncTask<Void, Void, AppConfig> {

    final Home home;

    HomeConfigTask(Home home) {
        this.home = home;
    }

    @Override
    protected AppConfig doInBackground(Void... params) {
        return fetchAppConfig(params);
    }

    @Override
    protected void onPostExecute(AppConfig config) {
        applyAppConfig(config);
    }

    protected AppConfig fetchAppConfig(Void... v) {
        String url = AppUtils.BASE_URL + "geto2appconfig.xml?" + AppUtils.getUrlParams(home);

        // 24 × 60 × 60 gives 86400, which is passed to RequestWrapper as its cache value.
        int cache = 24 * 60 * 60;

        return (AppConfig) RequestWrapper.RequestHttp(url, "app_config", cache);
    }

    protected void applyAppConfig(AppConfig config) {
        // Calls the base AsyncTask hook directly, which by default does nothing.
        super.onPostExecute(config);

        if (!home.destroyed && config != null && config.isStatus()) {
            // Any exception from writing preferences or starting the activity is printed and
            // otherwise ignored, so it does not propagate into Home.
            try {
                SharedPreferences.Editor editor = home.prefs.edit();
                editor.putBoolean("orderLoyaltyEnabled", config.isLoyaltyEnabled());
                editor.putBoolean("orderReferralEnabled", config.isReferralsEnabled());
                // commit writes synchronously and finishes before the blocked-user check runs.
                editor.commit();

                if (config.isUserBlocked()) {
                    Intent blockIntent = new Intent(home, ZFragmentContainerActivity.class);
                    blockIntent.putExtra("BlockerFragment", true);
                    home.startActivity(blockIntent);
                    // Replaces the default transition with the slide_in_bottom and no_anim
                    // animations.
                    home.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
