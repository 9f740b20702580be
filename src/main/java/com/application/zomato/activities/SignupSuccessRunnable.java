/*
 * Finishes a sign-up. It dismisses the progress dialog, stores the new user's profile from the
 * activity's fields in its preferences, and opens the SignupConfirmed screen expecting a result.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.content.SharedPreferences;

class SignupSuccessRunnable implements Runnable {

    final ZomatoActivity activity;

    SignupSuccessRunnable(final ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // There is no null check, so the progress dialog must exist before this runs.
        this.activity.progressDialog.dismiss();

        final SharedPreferences.Editor editor = this.activity.prefs.edit();

        editor.putInt("uid", this.activity.userId);
        editor.putString("username", this.activity.userName);
        editor.putInt("numReviews", this.activity.numReviews);
        editor.putInt("numBlogs", this.activity.numBlogs);
        editor.putInt("numFollowers", this.activity.numFollowers);
        editor.putString("thumbUrl", this.activity.thumbUrl);
        editor.putString("foodieLevel", this.activity.foodieLevel);
        editor.putString("foodieColor", this.activity.foodieColor);
        editor.putString("access_token", this.activity.accessToken);
        editor.putBoolean("verifiedUser", this.activity.verifiedUser);
        // commit completes the write before the confirmation screen starts. Unlike the login path,
        // no email or googleLogin entry is stored.
        editor.commit();

        final Intent signupConfirmedIntent = new Intent(this.activity, SignupConfirmed.class);
        // The reply arrives in the activity's onActivityResult under request code 9979.
        this.activity.startActivityForResult(signupConfirmedIntent, 9979);
    }
}
