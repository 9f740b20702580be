/*
 * Reports a notification id to the tracking endpoint on a background thread. It passes the router
 * as the context and to the request helper, and returns no result.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;

import okhttp3.FormBody;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

class TrackNotificationTask extends AsyncTask<String, Void, Void> {
    final DeepLinkRouter router;

    TrackNotificationTask(DeepLinkRouter router) {
        this.router = router;
    }

    @Override
    protected Void doInBackground(String... params) {
        return sendTrackNotification(params);
    }

    protected Void sendTrackNotification(String... params) {
        try {
            String url = AppUtils.BASE_URL + "track_notification.json?" + AppUtils.getUrlParams(router.getApplicationContext());
            FormBody.Builder p = new FormBody.Builder();
            // The id is the first execute argument; calling with no arguments throws inside the
            // try, and the exception is only printed.
            p.add("notification_id", params[0]);
            ApiHelper.sendRequest(url, p.build(), router);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
