/*
 * Starts loading the next page when the list reaches its end, the list is not empty, no load is
 * running, and the last response set hasMore to 1.
 */
package com.application.zomato.user;

import android.widget.AbsListView;

class NotificationScrollListener implements AbsListView.OnScrollListener {
    final ShowNotification notification;

    NotificationScrollListener(ShowNotification showNotification) {
        this.notification = showNotification;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end is reached when the first visible row plus the visible count equals the total,
        // for example row 14 of 20 with 6 visible.
        if (!this.notification.notificationsResponse.getNotifications().isEmpty() && this.notification.loadingState == 0 && firstVisibleItem == totalItemCount - visibleItemCount && this.notification.notificationsResponse.getHasMore() == 1) {
            // loadingState is set before the load starts so later scroll events do not start a
            // second one; the loading task resets it and removes the footer added below.
            this.notification.loadingState = 1;
            this.notification.loadMoreNotifications();
            this.notification.notificationAdapter.add(this.notification.loadingFooter);
        }
    }
}
