/*
 * Sends a disconnect request off the main thread and then shows the result on the password
 * activity. The background step posts the password and its confirmation as form fields and stores
 * the returned status and message in fields. The UI step reads that status to switch between the
 * activity's loading, success and failure layouts and to schedule the matching delayed close. Any
 * exception in the request becomes the status "failed" with the generic error text.
 */
package com.application.zomato.activities;

import java.util.Arrays;
import okhttp3.FormBody;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

class FacebookDisconnectTask2 extends AsyncTask {

    String status;
    String message;

    final SetPasswordActivity activity;

    FacebookDisconnectTask2(SetPasswordActivity activity) {
        this.activity = activity;
        this.message = activity.getResources().getString(R.string.err_occurred);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The task is raw-typed, so the Object array is copied into a String array for the varargs
        // method; a parameter that is not a String would throw ArrayStoreException here.
        return requestDisconnect(Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    protected String requestDisconnect(String... params) {
        try {
            final FormBody.Builder rparams =
                    new FormBody.Builder();
            // Needs at least two params: the password first and the confirmation second.
            rparams.add("password", params[0]);
            rparams.add("confirm_password", params[1]);
            final Object result[] =
                    com.application.zomato.app.ApiHelper.performActionRequest(AppUtils.BASE_URL + "facebookdisconnect.json?" +
                            AppUtils.getUrlParams(activity.getApplicationContext()), rparams.build(), "social preference", activity.getApplicationContext());
            status = (String) result[0];
            message = (String) result[1];

        } catch (Exception e) {
            e.printStackTrace();
            message = activity.getResources().getString(R.string.err_occurred);
            status = "failed";
        }
        return message;
    }

    protected void showResult(String response) {

        // Only "failed" and "success" change the layouts; any other status leaves the loading view
        // as it is.
        if (status.equals("failed")) {
            activity.loadingLayout.setVisibility(View.GONE);
            activity.successLayout.setVisibility(View.GONE);
            activity.failureLayout.setVisibility(View.VISIBLE);
            ((TextView)
                    activity.failureLayout.findViewById(R.id.Failure_Title)).setTag(Integer.valueOf(R.string.ERROR));
            ((TextView)
                    activity.failureLayout.findViewById(R.id.Failure_Subtitle)).setText(response);
            activity.scheduleDelayedFailure();
        } else if (status.equals("success")) {
            activity.loadingLayout.setVisibility(View.GONE);
            activity.failureLayout.setVisibility(View.GONE);
            activity.successLayout.setVisibility(View.VISIBLE);
            // The success path shows a fixed string and ignores the server message passed in.
            activity.successSubtitle.setText(activity.getResources().getString(R.string.password_set_success));
            activity.scheduleDelayedSuccess();
        }
    }
}
