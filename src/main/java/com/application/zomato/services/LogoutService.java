/*
 * Clears the stored login on a worker thread by overwriting the user fields in
 * application_settings with logged-out values, then calls LogoutReceiver.completeWakefulIntent for
 * the intent.
 */
package com.application.zomato.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.application.zomato.receivers.LogoutReceiver;

public class LogoutService extends IntentService {

    public LogoutService() {
        super("LogoutService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        intent.getExtras();
        SharedPreferences pref = getSharedPreferences("application_settings",MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("uid", 0);
        editor.putString("email", "");
        editor.putString("username","");
        editor.putString("thumbUrl", "");
        editor.putString("access_token", "");
        // commit writes synchronously, so the values are stored before the wakeful intent is
        // completed.
        editor.commit();
        LogoutReceiver.completeWakefulIntent(intent);
    }
}
