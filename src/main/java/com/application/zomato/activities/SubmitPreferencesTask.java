/*
 * Sends the notification toggles to the server and shows the outcome on the settings screen.
 * Toggle states are read on the UI thread before the background work, into one JSON object for
 * device push and one for email. The background step wraps both objects into a single form field
 * and posts it. The result array then decides which dialog layout is shown and which close step is
 * scheduled.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.crashlytics.android.Crashlytics;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitPreferencesTask extends AsyncTask<Void, Void, Object[]> {
    final EmailNotifications activity;
    JSONObject devicePrefs = new JSONObject();
    JSONObject emailPrefs = new JSONObject();

    SubmitPreferencesTask(EmailNotifications activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Reading the toggles here keeps all view access on the UI thread; each flag is stored as
        // 1 when checked and 0 otherwise.
        try {
            devicePrefs.put("ZOMATO_UPDATES", activity.updatePushToggle.isChecked() ? 1 : 0);
            devicePrefs.put("REVIEW_ACTIVITY", activity.reviewPushToggle.isChecked() ? 1 : 0);
            devicePrefs.put("PHOTO_ACTIVITY", activity.photosPushToggle.isChecked() ? 1 : 0);
            devicePrefs.put("USER_FOLLOW", activity.followPushToggle.isChecked() ? 1 : 0);
            devicePrefs.put("FRIEND_JOINED", activity.friendsPushToggle.isChecked() ? 1 : 0);
            devicePrefs.put("ACTIVITY_ACTIVITY", activity.socialPushToggle.isChecked() ? 1 : 0);
            emailPrefs.put("ZOMATO_UPDATES", activity.updateEmailToggle.isChecked() ? 1 : 0);
            emailPrefs.put("REVIEW_ACTIVITY", activity.reviewEmailToggle.isChecked() ? 1 : 0);
            emailPrefs.put("PHOTO_ACTIVITY", activity.photosEmailToggle.isChecked() ? 1 : 0);
            emailPrefs.put("USER_FOLLOW", activity.followEmailToggle.isChecked() ? 1 : 0);
            emailPrefs.put("FRIEND_JOINED", activity.friendsEmailToggle.isChecked() ? 1 : 0);
            emailPrefs.put("ACTIVITY_ACTIVITY", activity.socialEmailToggle.isChecked() ? 1 : 0);
            // Only the email object has a weekly newsletter entry, so email carries seven keys and
            // device carries six.
            emailPrefs.put("WEEKLY_NEWSLETTER", activity.newsletterEmailToggle.isChecked() ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        super.onPreExecute();
    }

    @Override
    protected Object[] doInBackground(Void... params) {
        return submitPreferences(params);
    }

    @Override
    protected void onPostExecute(Object[] result) {
        handleSaveResult(result);
    }

    protected Object[] submitPreferences(Void... params) {
        FormBody.Builder p = new FormBody.Builder();
        JSONObject json = new JSONObject();

        try {
            // The form field holds an object with Email and Device members; for example, a checked
            // reviews push toggle gives Device.REVIEW_ACTIVITY the value 1.
            json.put("Email", emailPrefs);
            json.put("Device", devicePrefs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        p.add("preferences", json.toString());

        // Starts as a failure pair with the could-not-connect message, and that pair is returned
        // if the request throws.
        Object[] ret = {"failed", activity.getResources().getString(R.string.could_not_connect)};

        try {
            String url = AppUtils.BASE_URL + "setnotificationpref.json?";
            ret = ApiHelper.performActionRequest(url,
                    p.build(), "social preference", activity.getApplicationContext());
        } catch (Exception e) {
        }

        return ret;
    }

    protected void handleSaveResult(Object[] result) {
        // The progress container is hidden before either outcome is shown.
        activity.findViewById(R.id.progress_container).setVisibility(View.GONE);

        // Only a first element equal to success counts as success; anything else shows the failure
        // layout.
        if (result[0].equals("success")) {
            activity.submitPending = true;

            activity.loadingLayout.setVisibility(View.GONE);
            activity.successLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_white_trans_ten));
            activity.successLayout.setVisibility(View.VISIBLE);
            activity.successSubtitle.setText("");
            // Success hands over to the activity's scheduleDialogHide, while failure hands over to
            // scheduleDialogFinish.
            activity.scheduleDialogHide();
        } else {
            activity.loadingLayout.setVisibility(View.GONE);
            activity.successLayout.setVisibility(View.GONE);
            activity.failureLayout.setVisibility(View.VISIBLE);
            activity.scheduleDialogFinish();
        }
    }
}
