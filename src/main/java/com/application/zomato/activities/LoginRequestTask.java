/*
 * Runs the login request and hands the outcome to the UI thread. It resets the activity's result
 * fields, posts the email, the password and any stored registration id to the auth endpoint, then
 * copies fields from the parsed response into the activity. The finally block always posts exactly
 * one of three activity runnables: verification, success or error. Two local flags choose which
 * one, and any path that sets neither, exceptions included, ends in the error runnable.
 */
package com.application.zomato.activities;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.ApiResponse;
import com.zomato.analytics.util.StringUtils;

import okhttp3.FormBody;

class LoginRequestTask implements Runnable {
    final ZomatoActivity activity;
    final String email;
    final String password;

    LoginRequestTask(ZomatoActivity activity, String email, String password) {
        this.activity = activity;
        this.email = email;
        this.password = password;
    }

    @Override
    public void run() {

        boolean confirm = false;
        boolean success = false;

        // These three fields are reset before the request, so values from an earlier attempt
        // cannot carry into this outcome. verifiedUser is not reset.
        activity.deviceRegistered = false;
        activity.errorMessage = "";
        activity.userId = 0;
        try {
            activity.loginProvider = ZomatoActivity.zomatoLoginSource;
            String url = AppUtils.BASE_URL + "auth.json?"
                    + AppUtils.getUrlParams(activity.getApplicationContext())
                    + activity.networkParams;

            FormBody.Builder params = new FormBody.Builder();
            params.add("email", email);
            params.add("password", password);
            // The registration id is sent twice, as channel_url and as uuid, and only when prefs
            // hold a non-empty one. deviceRegistered records that it was sent.
            if (!activity.prefs.getString("registration_id", "")
                    .equals("")) {
                activity.deviceRegistered = true;
                params.add("channel_url",
                        activity.prefs
                                .getString("registration_id", ""));
                params.add("uuid",
                        activity.prefs
                                .getString("registration_id", ""));
            }

            Object[] response = ApiHelper.performActionRequest(url, params.build(),
                    "login", activity.getApplicationContext());
            // Index 0 carries the HTTP status when it is an Integer. Any value other than 200 is
            // reported through onErrorResponse, and parsing of index 1 still goes on afterwards.
            if (response.length > 0 && response[0] instanceof Integer && (Integer) response[0] != 200) {
                activity.onErrorResponse("" + response[0]);
            }
            if (response.length > 1 && response[1] != null && response[1] instanceof ApiResponse) {
                ApiResponse loginResponse = (ApiResponse) response[1];
                try {
                    // Status text that is not a number, e.g. "ok", throws and is treated as 0, the
                    // same as a failure status.
                    activity.responseStatus = Integer.parseInt(loginResponse.getStatus());
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.responseStatus = 0;
                }
                // Status 0 means one of two things. If the action is "verify" (case-insensitive),
                // a verification is pending and the token is kept for the verification screen;
                // otherwise it is a failure, and the server message becomes errorMessage.
                if (activity.responseStatus == 0) {
                    if (loginResponse.getAction() != null && loginResponse.getAction().equalsIgnoreCase("verify")) {
                        confirm = true;
                        activity.accessToken = loginResponse.getAccessToken();
                    } else if (loginResponse.getMessage() != null)
                        activity.errorMessage = loginResponse.getMessage();
                } else {
                    // Any non-zero status, e.g. 1, counts as success and copies the profile fields
                    // that the success runnable later saves.
                    success = true;
                    try {
                        if (loginResponse.getLoginInfo() != null)
                            activity.loginInfo = loginResponse.getLoginInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.userId = loginResponse.getUserId();
                    activity.userName = loginResponse.getUserName();
                    activity.userName = StringUtils.normalize(activity.userName);
                    activity.numReviews = loginResponse.getNumReviews();
                    activity.numBlogs = loginResponse.getNumBlogs();
                    activity.numFollowers = loginResponse.getNumFollowers();
                    activity.foodieLevel = loginResponse.getFoodieLevel();
                    activity.foodieColor = loginResponse.getFoodieColor();
                    activity.thumbUrl = loginResponse.getThumbUrl();
                    activity.accessToken = loginResponse.getAccessToken();
                    // verifiedUser is overwritten only when the response carries the field; only
                    // exactly "1" gives true.
                    if (loginResponse.getVerified() != null)
                        activity.verifiedUser = "1".equals(loginResponse.getVerified());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception replaces the message with the server-error string and is passed to
            // onException.
            activity.errorMessage = activity.getResources().getString(
                    R.string.server_error);
            activity.onException(e);
        } finally {
            // confirm is checked first. The two flags are set on separate branches, so at most one
            // of them is true.
            if (confirm)
                activity.runOnUiThread(activity.verificationRunnable);
            else if (success)
                activity.runOnUiThread(activity.loginSuccessRunnable);
            else
                activity.runOnUiThread(activity.loginErrorRunnable);
        }
    }
}
