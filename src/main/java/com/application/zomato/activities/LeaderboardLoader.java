/*
 * Loads one leaderboard tab (0 review, 1 photo, 2 blog) off the UI thread and shows it in that
 * tab's page view. The background step builds a request URL from city, selection mode and, when
 * networkAvailable is set, the stored uid. It reads through CacheManager only if the activity
 * holds no data for that tab, and otherwise reuses reviewsData, photosData or blogsData. The
 * result is also stored as statsData. On the UI thread, showResult then picks the no-content,
 * empty or list state from the data alone.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.Leaderboard;

class LeaderboardLoader extends AsyncTask<Integer, Void, Boolean> {
    /**
     * The tab's page view; showResult finds the list and the state views inside it.
     */
    View view;
    int tabIndex;
    Leaderboard data;
    final ShowLeaderboard leaderboard;

    public LeaderboardLoader(ShowLeaderboard leaderboard, View view) {
        this.leaderboard = leaderboard;
        this.view = view;
    }

    @Override
    protected void onPreExecute() {
        data = new Leaderboard();
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        return fetchLeaderboard(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    protected Boolean fetchLeaderboard(Integer... params) {
        // The task must be executed with the tab index as its first argument. This read sits
        // outside the try, so calling it with no arguments throws.
        tabIndex = params[0];
        try {
            // Default URL with user_id 0. It is used unchanged when tabIndex is not 0, 1 or 2.
            String endUrl = AppUtils.BASE_URL + "leaderboard_v2.json?city_id=" + leaderboard.cityId + AppUtils.getUrlParams(leaderboard.getApplicationContext()) + "&type=review&network=" + leaderboard.selectionMode + "&user_id=" + "0";
            // With the network flag set, the stored uid is sent (0 if none is stored); without it,
            // user_id is always 0.
            if (leaderboard.networkAvailable) {
                if (tabIndex == 0)
                    endUrl = AppUtils.BASE_URL + "leaderboard_v2.json?city_id=" + leaderboard.cityId + AppUtils.getUrlParams(leaderboard.getApplicationContext()) + "&type=review&network=" + leaderboard.selectionMode + "&user_id=" + leaderboard.prefs.getInt("uid", 0);
                else if (tabIndex == 1)
                    endUrl = AppUtils.BASE_URL + "leaderboard_v2.json?city_id=" + leaderboard.cityId + AppUtils.getUrlParams(leaderboard.getApplicationContext()) + "&type=photo&network=" + leaderboard.selectionMode + "&user_id=" + leaderboard.prefs.getInt("uid", 0);
                else if (tabIndex == 2)
                    endUrl = AppUtils.BASE_URL + "leaderboard_v2.json?city_id=" + leaderboard.cityId + AppUtils.getUrlParams(leaderboard.getApplicationContext()) + "&type=blog&network=" + leaderboard.selectionMode + "&user_id=" + leaderboard.prefs.getInt("uid", 0);
            } else {
                if (tabIndex == 0)
                    endUrl = AppUtils.BASE_URL + "leaderboard_v2.json?city_id=" + leaderboard.cityId + AppUtils.getUrlParams(leaderboard.getApplicationContext()) + "&type=review&network=" + leaderboard.selectionMode + "&user_id=0";
                else if (tabIndex == 1)
                    endUrl = AppUtils.BASE_URL + "leaderboard_v2.json?city_id=" + leaderboard.cityId + AppUtils.getUrlParams(leaderboard.getApplicationContext()) + "&type=photo&network=" + leaderboard.selectionMode + "&user_id=0";
                else if (tabIndex == 2)
                    endUrl = AppUtils.BASE_URL + "leaderboard_v2.json?city_id=" + leaderboard.cityId + AppUtils.getUrlParams(leaderboard.getApplicationContext()) + "&type=blog&network=" + leaderboard.selectionMode + "&user_id=0";
            }
            // fetch only tabs that have not been loaded yet, otherwise reuse the stored data
            if (tabIndex == 0 && leaderboard.reviewsData == null || (tabIndex == 1 && leaderboard.photosData == null)
                    || (tabIndex == 2 && leaderboard.blogsData == null)) {
                // Replaces data with the cached or fetched result. If this is null, showResult
                // reports no content.
                data = (Leaderboard) CacheManager.get(endUrl, "leaderboard_wrapper", 86400);
                if (tabIndex == 0) {
                    // The stored tab data ends up as exactly this.data. A null result leaves the
                    // slot null, so the next run for that tab fetches again.
                    leaderboard.reviewsData = new Leaderboard();
                    leaderboard.reviewsData = this.data;
                }
                if (tabIndex == 1) {
                    leaderboard.photosData = new Leaderboard();
                    leaderboard.photosData = this.data;
                }
                if (tabIndex == 2) {
                    leaderboard.blogsData = new Leaderboard();
                    leaderboard.blogsData = this.data;
                }
            } else {
                if (tabIndex == 0)
                    data = leaderboard.reviewsData;
                else if (tabIndex == 1)
                    data = leaderboard.photosData;
                else if (tabIndex == 2)
                    data = leaderboard.blogsData;
            }
            // Runs on each pass that reaches here without an exception, so statsData follows the
            // last tab loaded.
            leaderboard.statsData = data;
        } catch (Exception e) {
        }
        // The result is false on every path. showResult judges the outcome only from data.
        return false;
    }

    protected void showResult(Boolean result) {
        // Null data (nothing cached or fetched) shows the no-content state for this tab.
        if (data == null)
            leaderboard.showNoContent(1, view, tabIndex);
        else if (data.getLeaderboard().size() == 0)
            leaderboard.showEmptyState(view);
        else if (((ListView) view.findViewById(R.id.leaderboard_grid_item)).getAdapter() == null || ((ListView) view.findViewById(R.id.leaderboard_grid_item)).getAdapter().getCount() == 0) {
            // Reached only when the list has no adapter or an empty one, so a reused page that
            // already shows rows is not rebound.
            leaderboard.showLeaderboardList(data.getLeaderboard(), view, tabIndex);
            leaderboard.hideNoContent(view);
        }
    }
}
