/*
 * Sends a verification code to the verify endpoint through ApiHelper and, when the status is
 * accepted, copies the returned profile into the activity's fields. The finally block then posts
 * fallbackVerifySuccessRunnable or signupFailureRunnable to the UI thread, so exactly one of them
 * runs per call. errorMessage is set either from a rejecting response's message or, on any
 * exception, from server_error.
 */
package com.application.zomato.activities;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.ApiResponse;
import com.zomato.analytics.utils.StringUtils;

import okhttp3.FormBody;

class VerifyCodeFallbackRunnable implements Runnable {

    final String code;

    final ZomatoActivity activity;

    VerifyCodeFallbackRunnable(final ZomatoActivity activity, final String code) {
        this.activity = activity;

        this.code = code;
    }

    @Override
    public void run() {
        boolean success = false;

        // userId is reset first, so a failed attempt never leaves behind an id from an earlier
        // run.
        this.activity.userId = 0;

        try {

            // networkParams is appended as-is after the common URL parameters.
            String url = AppUtils.BASE_URL + "verify.json?"
                    + AppUtils.getUrlParams(this.activity.getApplicationContext()) + this.activity.networkParams;

            final FormBody.Builder rParams = new FormBody.Builder();

            rParams.add("code", this.code);

            final Object[] result = ApiHelper.performActionRequest(url, rParams.build(), "verify", this.activity.getApplicationContext());

            // The response is used only when the result has a second element holding an
            // ApiResponse. Any other shape skips this block, leaving success false and
            // errorMessage unchanged.
            if (result.length > 1 && result[1] != null && result[1] instanceof ApiResponse) {

                final ApiResponse apiResponse = (ApiResponse) result[1];

                // A status that is missing or not a number stays 0 and is treated as a rejection.
                int status = 0;

                try {
                    status = Integer.parseInt(apiResponse.getStatus());
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }

                if (status == 0) {

                    // Without a server message, errorMessage keeps whatever value it already held.
                    if (apiResponse.getMessage() != null) {
                        this.activity.errorMessage = apiResponse.getMessage();
                    }

                    // The finally block still runs and posts signupFailureRunnable.
                    return;
                }

                // once the code is accepted the success screen follows, even if reading the profile fails
                success = true;

                this.activity.userId = apiResponse.getUserId();
                this.activity.userName = apiResponse.getUserName();

                this.activity.userName = StringUtils.normalize(this.activity.userName);

                this.activity.numReviews = apiResponse.getNumReviews();
                this.activity.numBlogs = apiResponse.getNumBlogs();
                this.activity.numFollowers = apiResponse.getNumFollowers();
                this.activity.foodieLevel = apiResponse.getFoodieLevel();
                this.activity.foodieColor = apiResponse.getFoodieColor();
                this.activity.thumbUrl = apiResponse.getThumbUrl();
                this.activity.accessToken = apiResponse.getAccessToken();
                // verifiedUser changes only when the field is present, and only the string "1"
                // makes it true.
                if (apiResponse.getVerified() != null) {
                    this.activity.verifiedUser = "1".equals(apiResponse.getVerified());
                }
            }

        } catch (final Exception ex) {

            ex.printStackTrace();

            // Any exception in the request or in reading the response stores the localized
            // server_error text for the failure path.
            this.activity.errorMessage = this.activity.getResources().getString(R.string.server_error);

        } finally {
            if (success) {
                this.activity.runOnUiThread(activity.fallbackVerifySuccessRunnable);
            } else {
                this.activity.runOnUiThread(activity.signupFailureRunnable);
            }

        }
    }
}
