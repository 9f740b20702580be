/*
 * Upload listener for Home. Status types 100, 101 and 200 switch Home to the feed tab. A finished
 * upload with state 4091 and a false KEY while Home is resumed clears the stored uid. It then
 * restarts at the entry activity in a new task and finishes Home.
 */
package com.application.zomato.main;

import android.content.Intent;
import android.content.SharedPreferences;

import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.upload.UploadCallback2;

class UploadCallback implements UploadCallback2 {
    final Home home;

    UploadCallback(Home home) {
        this.home = home;
    }

    @Override
    public void onUploadStatus(int type, int id, String title, Object data) {
        switch (type) {
            case 100:
            // The three types share one branch; every other type does nothing.
            case 101:
            case 200:
                this.home.showFeedTab();
            default:
        }
    }

    @Override
    public void onUploadFinished(int state, int id, int type, Object data, int progress, boolean KEY, String reason) {
        switch (state) {
            case 4091:
                try {
                    // Nothing happens when Home is paused or KEY is true.
                    if (!KEY && this.home.resumed) {
                        SharedPreferences.Editor preferencesEditor = this.home.prefs.edit();
                        // A uid of 0 is the same no-user value that NotLoggedInRedirectListener
                        // checks for.
                        preferencesEditor.putInt("uid", 0);
                        preferencesEditor.commit();
                        Intent i = new Intent(this.home, ZomatoActivity.class);
                        // NEW_TASK together with CLEAR_TOP removes any activities above an
                        // existing ZomatoActivity instead of stacking a new screen over Home.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("fromSplash", true);
                        this.home.startActivity(i);
                        this.home.finish();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
        }
    }
}
