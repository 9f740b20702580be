/*
 * Loads the logged-in user's notifications and shows either the list or a no-data view. The
 * background step stores the response on the ShowNotification activity. onPostExecute reads it on
 * the UI thread after hiding the progress view.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.NotificationsResponse;

class NotificationsFetchTask extends AsyncTask<String, Void, Void> {

    final ShowNotification notification;

    NotificationsFetchTask(ShowNotification show_notification){

        notification = show_notification;
    }

    @Override
    protected Void doInBackground(String... path) {


        // The uid from preferences defaults to 0 when absent, and the request carries
        // update_notification_timestamp=1.
        String url = AppUtils.BASE_URL + "notifications.json/"
                + notification.prefs.getInt("uid", 0) + "?update_notification_timestamp=1&"
                + AppUtils.getUrlParams(notification.getApplicationContext());

        try {
            notification.notificationsResponse = (NotificationsResponse) CacheManager.get(url, "notifications", 86400);

        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {

        notification.findViewById(R.id.notifications_progress_container).setVisibility(View.GONE);
        // A missing response or notification list also hides the header's right-side text while
        // the empty view is shown.
        if(notification.notificationsResponse == null || notification.notificationsResponse.getNotifications() == null) {
            notification.findViewById(R.id.notifications_no_data_container).setVisibility(View.VISIBLE);
            notification.actionBarView.findViewById(R.id.header_right_text_container).setVisibility(View.GONE);
        }
        else {
            notification.findViewById(R.id.notifications_no_data_container).setVisibility(View.GONE);
            notification.showNotifications();
        }

    }
}
