/*
 * Submits a requested vanity URL in the background and updates the activity with the result. The
 * background step posts the URL as a form field and copies the status and message out of the
 * response array only when they are Strings. It then returns the sanitized message. The UI step
 * either shows the success layout and schedules the hand-back of the requested URL, or shows the
 * failure layout and schedules a dismiss.
 */
package com.application.zomato.activities;

import java.util.Arrays;
import okhttp3.FormBody;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.commons.helpers.StringUtils;

class HandleSubmitTask extends AsyncTask {

    String status;
    String message;
    String requestedUrl;
    final SetVanityUrlActivity activity;

    HandleSubmitTask(SetVanityUrlActivity activity) {
        this.activity = activity;
        this.message = "";
        // These empty defaults mean a response with no String status falls into the failure branch
        // of showResult.
        this.status = "";
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return submitVanityUrl(Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    protected String submitVanityUrl(String... params) {

        // Kept for the success path, which hands this exact URL back to the activity.
        requestedUrl = params[0];
        String response;

        try {
            final FormBody.Builder rparams =
                    new FormBody.Builder();
            rparams.add("vanity_url", params[0]);

            final Object result[] =
                    com.application.zomato.app.ApiHelper.performActionRequest(AppUtils.BASE_URL + "setvanityurl.json?" +
                            AppUtils.getUrlParams(activity.getApplicationContext()), rparams.build(), "vanity_url", activity.getApplicationContext());

            // Each slot is checked for length and type, so a short array or an entry that is not a
            // String leaves the defaults in place.
            if (result.length > 0 && result[0] != null && result[0] instanceof String) {
                status = (String) result[0];
            }

            if (result.length > 1 && result[1] != null && result[1] instanceof String) {
                message = (String) result[1];
            }

            response = StringUtils.sanitize(message);

        } catch (Exception e) {
            e.printStackTrace();
            message = activity.getResources().getString(R.string.err_occurred);
            status = "failure";
            response = message;
        }
        return response;
    }

    protected void showResult(String response) {

        // Only the exact status "success" counts; "", "failure" or any other value takes the
        // failure path.
        if (status.equals("success")) {
            activity.loadingLayout.setVisibility(View.GONE);
            activity.failureLayout.setVisibility(View.GONE);
            activity.successLayout.setVisibility(View.VISIBLE);

            // Blank server text, for example "  ", falls back to the built-in success string.
            if (response != null && response.trim().length() > 0) {
                activity.successSubtitle.setText(response);
            } else {
                activity.successSubtitle.setText(activity.getResources().getString(R.string.vanity_success));
            }

            activity.scheduleDelayedHandleAction(requestedUrl);
        } else {
            activity.loadingLayout.setVisibility(View.GONE);
            activity.successLayout.setVisibility(View.GONE);
            activity.failureLayout.setVisibility(View.VISIBLE);
            ((TextView)
                    activity.failureLayout.findViewById(R.id.Failure_Title)).setTag(Integer.valueOf(R.string.ERROR));
            ((TextView)
                    activity.failureLayout.findViewById(R.id.Failure_Subtitle)).setText(response);
            activity.scheduleDelayedDismiss();
        }
    }
}
