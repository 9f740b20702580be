/*
 * Loads one check-in's details off the main thread and then fills the details screen with them.
 * doInBackground builds a request URL from the screen's checkin id, the user id stored in prefs (0
 * if absent) and the common URL params. It fetches the post through CacheManager and stores it in
 * the screen's checkin field. onPostExecute then hides the progress container, rebuilds the
 * options menu and populates the check-in, unless the screen was destroyed in the meantime.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.FeedPost;

class CheckinDetailsLoadTask extends AsyncTask<String, Void, Void> {
    final CheckinDetails details;

    CheckinDetailsLoadTask(CheckinDetails checkinDetails) {
        details = checkinDetails;
    }

    protected Void loadDetails(String... urls) {
        String strUrl = "";
        // A null or empty group id gives the plain details URL; any other group id also appends
        // group_id and request_type=notification_details.
        if (details.groupId == null || details.groupId.length() <= 0) {
            strUrl = new StringBuilder(AppUtils.BASE_URL).append("checkindetails.json/").append(details.checkinId).append("?user_id=").append(details.prefs.getInt("uid", 0)).append(AppUtils.getUrlParams(details.getApplicationContext())).toString();
        } else {
            strUrl = new StringBuilder(AppUtils.BASE_URL).append("checkindetails.json/").append(details.checkinId).append("?user_id=").append(details.prefs.getInt("uid", 0)).append(AppUtils.getUrlParams(details.getApplicationContext())).append("&group_id=").append(details.groupId).append("&request_type=notification_details").toString();
        }
        // The result is cast to FeedPost and written straight onto the screen, so populateCheckin
        // reads it later without any handoff.
        details.checkin = (FeedPost) CacheManager.get(strUrl, "CHECKIN_DETAILS", 86400);
        return null;
    }

    protected void onDetailsLoaded(Void result) {
        // After destruction no UI work is done, so the views of a finished screen are never
        // touched.
        if (!details.destroyed) {
            details.findViewById(R.id.checkin_progress_container).setVisibility(View.GONE);
            details.invalidateOptionsMenu();
            details.populateCheckin();
            super.onPostExecute(result);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        return loadDetails(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onDetailsLoaded(result);
    }
}
