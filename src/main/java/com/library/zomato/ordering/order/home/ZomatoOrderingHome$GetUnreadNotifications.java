/*
 * Background task that fetches the app config from the API server and, back on the main thread,
 * passes its unread notification count to the home screen.
 */
package com.library.zomato.ordering.order.home;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.AppConfig;
import com.library.zomato.ordering.utils.ZUtil;

/**
 * Reloads the count of unread notifications (part of the app config) for the home's badge.
 */
class ZomatoOrderingHome$GetUnreadNotifications extends AsyncTask<Void, Void, AppConfig> {

    final ZomatoOrderingHome home;

    ZomatoOrderingHome$GetUnreadNotifications(ZomatoOrderingHome home) {
        this.home = home;
    }

    @Override
    protected AppConfig doInBackground(Void... params) {
        // The query string carries the app version string built by ZUtil from the home's context.
        String url = OrderSDK.getInstance().getApi_server() + "geto2appconfig.xml?" + ZUtil.getVersionString(home.mContext);
        return (AppConfig) RequestWrapper.RequestHttp(url, "app_config", -1);
    }

    @Override
    protected void onPostExecute(AppConfig config) {
        // Skips the update when the activity was destroyed in the meantime, when the request gave
        // back nothing, or when the config reports a false status.
        if (!home.destroyed && config != null && config.isStatus()) {
            home.refreshNotificationCount(config.getUnread_notifications());
        }
    }
}
