/*
 * Sends a password reset request for an email address and shows the outcome on the activity.
 * onPreExecute shows the progress overlay at half opacity. doInBackground passes the email, the
 * first argument, to requestPasswordReset. onPostExecute hands the response array to
 * showResetResult, which hides the overlay and shows either the server's message or an error
 * toast.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import java.net.URLEncoder;

class ForgotPasswordTask extends AsyncTask<String, Void, Object[]> {
    final ZomatoActivity activity;

    ForgotPasswordTask(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object[] doInBackground(String... args) {
        return requestPasswordReset(args);
    }

    @Override
    protected void onPostExecute(Object[] result) {
        showResetResult(result);
    }

    protected Object[] requestPasswordReset(String... args) {
        Object result[] = null;
        try {
            // The email is trimmed and URL-encoded as UTF-8 before it goes into the query string.
            // A missing argument or any request error is caught and leaves result null.
            String email = args[0].trim();
            result = ApiHelper.performActionRequest(
                AppUtils.BASE_URL
                        + "forgot_password.json?email=" + URLEncoder.encode(email, "UTF-8")
                        + AppUtils.getUrlParams(activity.getApplicationContext()),
                null,
                "forgot_password",
                activity.getApplicationContext()
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        activity.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.progress_container).setAlpha(0.5f);
    }

    protected void showResetResult(Object[] results) {
        activity.findViewById(R.id.progress_container).setVisibility(View.GONE);
        // A null result, meaning the request threw, shows the generic error message.
        if (results == null) {
            Toast.makeText(activity.getApplicationContext(), R.string.error_message, Toast.LENGTH_LONG).show();
        } else if (results.length > 1 && results[1] instanceof String) {
            // Only status "success" replaces the form with the message. Any other status shows the
            // message as a toast and leaves the form for another try.
            if (results[0].equals("success")) {
                // All is well. Show the success message
                activity.findViewById(R.id.reset_result).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.reset_container).setVisibility(View.GONE);
                activity.findViewById(R.id.forgot_password_email).setVisibility(View.GONE);
                ((TextView)activity.findViewById(R.id.reset_result)).setText((String)results[1]);
            } else {
                Toast.makeText(activity.getApplicationContext(), (String)results[1], Toast.LENGTH_LONG).show();
            }
        }
    }
}
