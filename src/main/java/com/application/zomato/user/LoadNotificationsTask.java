/*
 * Fetches one page of notifications through the cache manager and appends it to the activity's
 * list. doInBackground marks loading as busy and fetches the given URL. onPostExecute merges the
 * page, copies hasMore, clears the busy state, removes the loading footer, and refreshes the
 * adapter and the options menu. It pairs with the scroll listener, which adds the footer and
 * starts the load.
 */
package com.application.zomato.user;

import android.os.AsyncTask;

import com.application.zomato.app.CacheManager;
import com.application.zomato.data.NotificationsResponse;
import com.zomato.core.model.NotificationItem;

import java.util.ArrayList;

class LoadNotificationsTask extends AsyncTask<String, Void, Void> {
    NotificationsResponse response = new NotificationsResponse();
    final ShowNotification notification;

    LoadNotificationsTask(ShowNotification showNotification) {
        this.notification = showNotification;
    }

    @Override
    protected Void doInBackground(String... params) {
        this.notification.loadingState = 1;
        String url = params[0];
        try {
            // If the fetch throws, response keeps its earlier value, which is an empty response on
            // first use; a null result skips the merge below.
            this.response = (NotificationsResponse) CacheManager.get(url, "notifications", 86400);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (this.response != null) {
            this.notification.notificationsResponse.setHasMore(this.response.getHasMore());
            if (this.response.getNotifications() != null) {
                // Items are appended to the activity's existing list in place, so earlier pages
                // stay and the adapter is pointed back at that same list.
                ArrayList<NotificationItem> list = this.notification.notificationsResponse.getNotifications();
                for (NotificationItem notificationItem : this.response.getNotifications()) {
                    list.add(notificationItem);
                }
                this.notification.notificationsResponse.setNotifications(list);
            }
        }
        this.notification.loadingState = 0;
        this.notification.notificationAdapter.remove(this.notification.loadingFooter);
        this.notification.notificationAdapter.setNotifications(this.notification.notificationsResponse.getNotifications());
        this.notification.notificationAdapter.notifyDataSetChanged();
        this.notification.invalidateOptionsMenu();
    }
}
