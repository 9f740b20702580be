/*
 * Finishes a successful login on the UI thread. After hiding the progress UI it takes one of two
 * paths. When loginMode is 202 and a signup is pending, it hands off to the SignupConfirm
 * activity. Otherwise it saves the profile that the request task stored on the activity into
 * shared preferences, logs the event, registers the device when it can and calls onLoginSuccess.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.application.zomato.R;

class LoginSuccessRunnable implements Runnable {
    final ZomatoActivity activity;

    LoginSuccessRunnable(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.progress_container).setVisibility(
                View.GONE);
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        // The sign-up branch saves nothing to prefs; the token and the entered email go to
        // SignupConfirm as extras instead.
        if (activity.loginMode == 202
                && activity.signupPending) {
            Intent i = new Intent(activity,
                    SignupConfirm.class);
            i.putExtra("access_token", activity.accessToken);
            i.putExtra(
                    "email",
                    ((EditText) activity
                            .findViewById(R.id.login_email))
                            .getText().toString());
            // Request code 888 identifies this launch when its result returns to the activity.
            activity.startActivityForResult(
                    i,
                    888);
        } else {
            SharedPreferences.Editor editor = activity.prefs
                    .edit();
            editor.putInt("uid", activity.userId);
            editor.putString(
                    "email",
                    ((EditText) activity
                            .findViewById(R.id.login_email))
                            .getText().toString());
            editor.putString("username", activity.userName);
            editor.putInt("numReviews", activity.numReviews);
            editor.putInt("numBlogs", activity.numBlogs);
            editor.putInt("numFollowers", activity.numFollowers);
            editor.putString("thumbUrl", activity.thumbUrl);
            editor.putString("foodieLevel", activity.foodieLevel);
            editor.putString("foodieColor", activity.foodieColor);
            editor.putString("access_token", activity.accessToken);
            editor.putBoolean("verifiedUser", activity.verifiedUser);
            // commit writes synchronously, so the uid read just below sees the value stored here.
            editor.commit();

            activity.logLoginEvent(activity.responseStatus, activity.loginProvider);
            activity.regId = activity
                    .getRegistrationId(activity
                            .getApplicationContext());
            // Hardware registration needs both a non-zero stored uid and a non-empty registration
            // id; a stored uid of 0 skips it.
            if (activity.prefs.getInt("uid", 0) != 0
                    && !activity.regId
                    .equals(""))
                activity.registerHardware();

            activity.onLoginSuccess();
        }
    }
}
