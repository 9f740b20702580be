/*
 * Loads a user's stats in the background. It builds the user_stats.json URL, adding group
 * parameters when the page has a groupId, and reads it through CacheManager. It then either binds
 * the result or shows a retry panel. The page is shared state: doInBackground records loadedUserId
 * and onPostExecute toggles its views.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.FoodieInfo;

class UserStatsLoader extends AsyncTask<Integer, Void, Boolean> {
    FoodieInfo stats;
    final UserStatsPage page;

    UserStatsLoader(UserStatsPage page) {
        this.page = page;
    }

    protected void onPreExecute() {
        this.page.findViewById(R.id.userStatsLoader).setVisibility(View.VISIBLE);
    }

    protected Boolean doInBackground(Integer... params) {
        int userId = params[0].intValue();
        // Set from the background thread before the request, so it names the user being loaded
        // even if the load fails.
        this.page.loadedUserId = userId;
        String url;
        if(this.page.groupId != null && this.page.groupId.length() > 0) {
            url = AppUtils.BASE_URL + "user_stats.json?user_id=" + userId + "&group_id=" + this.page.groupId + "&request_type=notification_details" + AppUtils.getUrlParams(this.page.getApplicationContext());
        } else {
            url = AppUtils.BASE_URL + "user_stats.json?user_id=" + userId + AppUtils.getUrlParams(this.page.getApplicationContext());
        }

        this.stats = (FoodieInfo)CacheManager.get(url, "UserStats", 86400);
        // Success needs a points value as well as a response, so a response without points is
        // shown as no data.
        return Boolean.valueOf(this.stats != null && this.stats.getPoints() != null);
    }

    protected void onPostExecute(Boolean success) {
        if(success.booleanValue()) {
            UserStatsPage.bindStats(this.page, this.stats);
        } else {
            this.page.findViewById(R.id.userStatsLoader).setVisibility(View.GONE);
            this.page.findViewById(R.id.topfoodie_no_data_container).setVisibility(View.VISIBLE);
            // With displayWidth 1080 the message gets 54 px of padding on each side.
            this.page.findViewById(R.id.topfoodie_no_data_text).setPadding(this.page.displayWidth / 20, 0, this.page.displayWidth / 20, 0);
            this.page.findViewById(R.id.top_scroll).setVisibility(View.GONE);
            this.page.findViewById(R.id.user_stat_no_data_retry).setOnClickListener(new StatsRetryClickListener(this));
        }
    }
}
