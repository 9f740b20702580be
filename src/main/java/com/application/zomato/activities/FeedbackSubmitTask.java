/*
 * Sends the feedback form in the background and reports the outcome on the UI thread. The message
 * and device details are taken from FeedbackPage when the task is built, and the email is read
 * from the page's prefs when the task runs. A true result shows a thank-you toast and finishes the
 * screen. A false result shows an error and re-enables the send button.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import okhttp3.FormBody;

/**
 * Posts the feedback message with the user's email and device details; on success the screen
 * thanks the user and closes, otherwise it says so and lets the user send again.
 */
class FeedbackSubmitTask extends AsyncTask<Void, Void, Boolean> {

    final FeedbackPage activity;
    final String message;
    final String attachment;

    FeedbackSubmitTask(FeedbackPage activity) {
        this.activity = activity;
        // Read in the constructor, on the UI thread, so the text sent is what was on screen at the
        // tap, not later edits.
        this.message = activity.getMessage();
        this.attachment = activity.buildDeviceInfo();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            FormBody.Builder requestParams = new FormBody.Builder();
            requestParams.add("message", message);
            requestParams.add("attachment", attachment);
            // With no stored email, an empty user_email is sent.
            requestParams.add("user_email", activity.prefs.getString("email", ""));
            Object[] result = ApiHelper.performActionRequest(AppUtils.BASE_URL + "feedback.json?type=app" + AppUtils.getUrlParams(activity.getApplicationContext()),
                    requestParams.build(), "feedback", activity.getApplicationContext());
            // Only a first result element equal to "success" counts as sent; a null result, an
            // empty one or any other value counts as failure.
            return result != null && result.length > 0 && "success".equals(result[0]);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during the request is reported as a failed send, not a crash.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        if (sent) {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.feedback_sent), Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            // Re-enabled so the user can send the same text again.
            activity.findViewById(R.id.feedback_send).setEnabled(true);
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.err_occurred), Toast.LENGTH_SHORT).show();
        }
    }
}
