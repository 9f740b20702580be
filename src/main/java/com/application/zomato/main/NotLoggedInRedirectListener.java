/*
 * Dialog button handler that logs the user out without a callback and sends them to the entry
 * activity if no user id remains stored. It finishes the current activity in all cases.
 */
package com.application.zomato.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.prefs.AppPreferences;

class NotLoggedInRedirectListener implements DialogInterface.OnClickListener {
    final MyAccountFragment fragment;

    NotLoggedInRedirectListener(MyAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyAccountFragment.logout(fragment.activity, null);
        // A stored uid of 0 means no signed-in user, and only then is the entry activity started
        // with the fromSplash and forget_google_default extras.
        if (AppPreferences.getInt("uid", 0) == 0) {
            Intent zomatoActivity = new Intent(fragment.activity.getApplication(), ZomatoActivity.class);
            zomatoActivity.putExtra("fromSplash", true);
            zomatoActivity.putExtra("forget_google_default", true);
            fragment.activity.startActivity(zomatoActivity);
        }
        fragment.activity.finish();
    }
}
