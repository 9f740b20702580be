/*
 * Opens a tapped notification. It shifts the position past a list header and marks the item read
 * in the activity's notification list. It then restyles the tapped row to its read look. If the
 * item has a non-blank target, it starts the deep-link router with the target, the group id and
 * the in-app source flags. Errors are printed and reported to Crashlytics, not thrown.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.activities.DeepLinkRouter;
import com.crashlytics.android.Crashlytics;
import com.zomato.core.model.NotificationItem;
import com.zomato.ui.android.TextViews.ZTextView;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {
    final ShowNotification notification;

    NotificationItemClickListener(ShowNotification showNotification) {
        this.notification = showNotification;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent != null) {
            try {
                // Only one is subtracted, however many headers the list has, so the index matches
                // the data list only with zero or one header.
                if (((ListView) parent).getHeaderViewsCount() > 0) {
                    position--;
                }
            } catch (Exception e) {
                // If the cast fails, the unadjusted position is used; the method returns early
                // only if logging that error itself throws.
                try {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Crashlytics.logException(e2);
                    return;
                }
            }
        }
        try {
            // The item is read from the activity's response list, not from the adapter, and a
            // position outside that list throws and is only logged.
            NotificationItem notificationItem = this.notification.notificationsResponse.getNotifications().get(position);
            if (notificationItem != null) {
                notificationItem.setUnread(false);
                // The row is restyled by hand because the adapter is not notified of the unread
                // change.
                view.findViewById(R.id.iconfont_dot).setVisibility(View.GONE);
                ((ZTextView) view.findViewById(R.id.notification_text)).setCustomColor(ContextCompat.getColor(this.notification, R.color.color_darkest_grey));
                ((ZTextView) view.findViewById(R.id.notification_text)).setLinkTextColor(ContextCompat.getColor(this.notification, R.color.color_darkest_grey));
                if (notificationItem.getTarget() != null && notificationItem.getTarget().trim().length() > 0) {
                    Intent intent = new Intent(this.notification.getApplicationContext(), DeepLinkRouter.class);
                    intent.putExtra("isSourceInApp", true);
                    intent.putExtra("fromShowNotification", true);
                    intent.putExtra("uri", notificationItem.getTarget());
                    intent.putExtra("group_id", notificationItem.getGroupId());
                    this.notification.startActivity(intent);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Crashlytics.logException(e1);
        }
    }
}
