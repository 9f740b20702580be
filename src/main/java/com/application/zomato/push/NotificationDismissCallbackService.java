/*
 * Each intent, whatever its contents, sets ZomatoService's static notificationsDismissed field to
 * true on the IntentService worker thread.
 */
package com.application.zomato.push;

import android.app.IntentService;
import android.content.Intent;

/**
 * Started when the user swipes the summary notification away; remembers that, so later cancels
 * do not post the summary again until a new notification arrives.
 */
public class NotificationDismissCallbackService extends IntentService {

    public NotificationDismissCallbackService() {
        super("NotificationDismissCallbackService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ZomatoService.notificationsDismissed = true;
    }
}
