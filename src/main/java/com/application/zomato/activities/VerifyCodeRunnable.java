/*
 * Submits a verification code to the verify endpoint via ApiHelper and, if the parsed status is
 * non-zero, fills the activity's profile fields from the response. The finally block always posts
 * either verifySuccessRunnable or verifyFailureRunnable to the UI thread, chosen by the success
 * flag. errorMessage is set from the server message on rejection, or to server_error when an
 * exception occurs.
 */
package com.application.zomato.activities;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.ApiResponse;
import com.zomato.analytics.utils.StringUtils;

import okhttp3.FormBody;

class VerifyCodeRunnable implements Runnable {

    final String code;

    final ZomatoActivity activity;

    VerifyCodeRunnable(final ZomatoActivity activity, final String code) {
        this.activity = activity;

        this.code = code;
    }

    @Override
    public void run() {
        boolean success = false;

        // Clearing userId first keeps a failed attempt from leaving a previous user's id in place.
        this.activity.userId = 0;

        try {

            String url = AppUtils.BASE_URL + "verify.json?"
                    + AppUtils.getUrlParams(this.activity.getApplicationContext()) + this.activity.networkParams;

            final FormBody.Builder rParams = new FormBody.Builder();

            rParams.add("code", this.code);

            final Object[] result = ApiHelper.performActionRequest(url, rParams.build(), "verify", this.activity.getApplicationContext());

            // Only a result with an ApiResponse at index 1 is read. Any other result leaves
            // success false and posts the failure runnable without touching errorMessage.
            if (result.length > 1 && result[1] != null && result[1] instanceof ApiResponse) {

                final ApiResponse apiResponse = (ApiResponse) result[1];

                int status = 0;

                // If the status is null or not numeric, parsing throws, status stays 0, and the
                // code counts as rejected.
                try {
                    status = Integer.parseInt(apiResponse.getStatus());
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }

                if (status == 0) {

                    if (apiResponse.getMessage() != null) {
                        this.activity.errorMessage = apiResponse.getMessage();
                    }

                    // The finally block still runs here, and with success false it posts
                    // verifyFailureRunnable.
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
                // A missing verified field leaves verifiedUser as it was; only the string "1"
                // counts as verified.
                if (apiResponse.getVerified() != null) {
                    this.activity.verifiedUser = "1".equals(apiResponse.getVerified());
                }
            }

        } catch (final Exception ex) {

            ex.printStackTrace();

            // Any exception in the request or while reading the response records the localized
            // server_error text.
            this.activity.errorMessage = this.activity.getResources().getString(R.string.server_error);

        } finally {
            if (success) {
                this.activity.runOnUiThread(activity.verifySuccessRunnable);
            } else {
                this.activity.runOnUiThread(activity.verifyFailureRunnable);
            }

        }
    }
}
