/*
 * Completes a login after the activity's profile fields have been filled. It dismisses any
 * progress dialog, then creates the GoogleCloudMessaging client and reads the stored registration
 * id if checkPlayServices passes. Finally it saves the profile to the activity's preferences and
 * calls onLoginSuccess.
 */
package com.application.zomato.activities;

import android.content.SharedPreferences;

import com.application.zomato.app.AppUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

class PostLoginRunnable implements Runnable {

    PostLoginRunnable(final ZomatoActivity activity) {
        this.activity = activity;
    }

    final ZomatoActivity activity;

    @Override
    public void run() {

        // The dialog is checked for null before dismissing, so this runnable does not depend on
        // one having been shown.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }

        // When checkPlayServices(true) fails, only a log line is written, and saving the profile
        // below still happens.
        if (this.activity.checkPlayServices(true)) {
            this.activity.gcmClient = GoogleCloudMessaging.getInstance(this.activity.getApplicationContext());
            this.activity.regId = this.activity.getRegistrationId(this.activity.getApplicationContext());
            AppUtils.log("GCM", "AppLogin/SignUP: Google Play Services APK found, DURING LOGIN. with regId " + this.activity.regId + " and user id " + this.activity.userId);
            if (this.activity.regId.isEmpty()) {

                AppUtils.log("GCM", "AppLogin/SignUP: RegId empty, Ask Google for regis ID");
            }else{

                AppUtils.log("GCM", "AppLogin/SignUP: Not logged in ====== ");
            }

        } else {
            AppUtils.log("GCM", "AppLogin/SignUP: No valid Google Play Services APK found.");
        }

        // The email comes from pendingEmail, and googleLogin is always stored as 1 on this path.
        // commit returns only after the write, so code reached from onLoginSuccess reads the new
        // values.
        final SharedPreferences.Editor editor = this.activity.prefs.edit();
        editor.putInt("uid", this.activity.userId);
        editor.putString("email", this.activity.pendingEmail);
        editor.putString("username", this.activity.userName);
        editor.putInt("numReviews", this.activity.numReviews);
        editor.putInt("numBlogs", this.activity.numBlogs);
        editor.putInt("numFollowers", this.activity.numFollowers);
        editor.putString("thumbUrl", this.activity.thumbUrl);
        editor.putString("foodieLevel", this.activity.foodieLevel);
        editor.putString("foodieColor", this.activity.foodieColor);
        editor.putString("access_token", this.activity.accessToken);
        editor.putBoolean("verifiedUser", this.activity.verifiedUser);
        editor.putInt("googleLogin", 1);
        editor.commit();


        this.activity.onLoginSuccess();
    }
}
