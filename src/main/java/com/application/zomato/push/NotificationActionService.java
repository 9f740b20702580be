/*
 * Handles notification action intents on an IntentService worker thread, one at a time. Whatever
 * the action, the notification with id 1 is cancelled once the intent is handled, even when the
 * action is not recognised or is missing.
 */
package com.application.zomato.push;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.application.zomato.upload.UploadManager2;

/**
 * Runs the action button of a notification: "FOLLOW" follows back the user in "USERID", then the
 * summary notification is removed.
 */
public class NotificationActionService extends IntentService {

    public NotificationActionService() {
        super("NotificationActionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if ("FOLLOW".equals(intent.getStringExtra("action"))) {
            // A missing USERID extra reads as 0.
            UploadManager2.setUserFollow(intent.getIntExtra("USERID", 0), 1);
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(1);
    }
}
