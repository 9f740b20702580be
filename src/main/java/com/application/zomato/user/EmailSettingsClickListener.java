/*
 * Opens the email notifications screen when the bound view is clicked, using the notifications
 * activity both as the Intent context and to start it.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.EmailNotifications;

class EmailSettingsClickListener implements View.OnClickListener {
    final ShowNotification notification;

    EmailSettingsClickListener(ShowNotification showNotification) {
        this.notification = showNotification;
    }

    @Override
    public void onClick(View view) {
        this.notification.startActivity(new Intent(this.notification, EmailNotifications.class));
    }
}
