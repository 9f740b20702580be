/*
 * Sends one form request carrying the open Facebook session's token and turns the reply into a
 * result Bundle for the listener on the main thread. doInBackground starts at status 0 and raises
 * it only when the reply says so. A sign-in is read from a user object in response[1], and any
 * other step from a result word in response[0] plus an optional FriendsResponseBody in
 * response[2]. start runs the task on the shared thread pool rather than AsyncTask's serial
 * default.
 */
package com.application.zomato.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.application.zomato.R;
import com.application.zomato.app.location.BundleListener;
import com.application.zomato.data.ApiResponse;
import com.application.zomato.data.FriendsResponseBody;
import com.facebook.Session;

import okhttp3.FormBody;

/**
 * Connects the user's Facebook account to the server for a step of the app (1 sign-in, 3
 * connect, 4 connect and allow posting, 5 find friends) and reports to the listener with a
 * Bundle: "status" 1 with "facebookConnectFlag" and "postToFacebookFlag" (a sign-in also with
 * the user: "uid", "access_token", "username" ...; finding friends also with "platform" and the
 * "friends", a FriendSuggestions), or "status" 0 with an "errorMessage".
 * Without an open Facebook session nothing is sent and the status is 0.
 */
public class CheckinShareTask extends AsyncTask<Void, Void, Bundle> {

    private final Activity activity;
    private final BundleListener listener;
    private final int step;
    private final boolean isLogin;
    private final String regId;

    public CheckinShareTask(Activity activity, BundleListener listener, int step) {
        // Steps other than sign-in send login 0 and an empty reg_id.
        this(activity, listener, step, false, "");
    }

    public CheckinShareTask(Activity activity, BundleListener listener, int step, boolean isLogin, String regId) {
        this.activity = activity;
        this.listener = listener;
        this.step = step;
        this.isLogin = isLogin;
        this.regId = regId;
    }

    public void start() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Bundle doInBackground(Void... params) {
        Bundle result = new Bundle();
        // 0 is the default, so every path that does not set 1 reports failure.
        result.putInt("status", 0);
        Session session = Session.getActiveSession();
        // Without an open session there is no token to send, so the generic error string is
        // returned and no request is made.
        if (session == null || !session.isOpened()) {
            result.putString("errorMessage", activity.getResources().getString(R.string.err_occurred));
            return result;
        }
        // The server receives the step, the sign-in flag as "1" or "0", the registration id (empty
        // when null) and the session's access token.
        FormBody.Builder form = new FormBody.Builder()
                .add("step", String.valueOf(step))
                .add("login", isLogin ? "1" : "0")
                .add("reg_id", regId == null ? "" : regId)
                .add("fb_token", session.getAccessToken());
        // A sign-in is answered as the other sign-ins are, with the user, read by the login parser.
        Object[] response = ApiHelper.performActionRequest(
                AppUtils.BASE_URL + "facebookconnect.json?" + AppUtils.getUrlParams(activity),
                form.build(), isLogin ? "login" : "facebook_connect", activity);
        // The length check covers replies that carry only a result word, so response[1] is never
        // read past the end.
        if (isLogin && response != null && response.length > 1 && response[1] instanceof ApiResponse) {
            ApiResponse user = (ApiResponse) response[1];
            // Any status but "1" fails. The server's message is passed on when there is one;
            // otherwise the Bundle has no errorMessage.
            if ("1".equals(user.getStatus())) {
                result.putInt("status", 1);
                result.putString("facebookConnectFlag", "1");
                result.putInt("uid", user.getUserId());
                result.putString("access_token", user.getAccessToken());
                result.putString("username", user.getUserName());
                result.putInt("numReviews", user.getNumReviews());
                result.putInt("numBlogs", user.getNumBlogs());
                result.putInt("numFollowers", user.getNumFollowers());
                result.putString("thumbUrl", user.getThumbUrl());
                result.putString("foodieLevel", user.getFoodieLevel());
                result.putString("foodieColor", user.getFoodieColor());
                // The verified field is a string, and only "1" becomes true.
                result.putBoolean("verifiedUser", "1".equals(user.getVerified()));
            } else if (user.getMessage() != null) {
                result.putString("errorMessage", user.getMessage());
            }
        } else if (response != null && "success".equals(response[0])) {
            result.putInt("status", 1);
            result.putString("facebookConnectFlag", "1");
            // postToFacebookFlag is set only when slot 2 holds a FriendsResponseBody. Otherwise
            // the listener sees status 1 without it.
            if (response.length > 2 && response[2] instanceof FriendsResponseBody) {
                result.putString("postToFacebookFlag", ((FriendsResponseBody) response[2]).getPostToFacebookFlag());
                // finding friends (ViewPlatformFriends) reads the platform and its friends
                if (step == 5) {
                    result.putString("platform", "facebook");
                    result.putSerializable("friends", ((FriendsResponseBody) response[2]).getFriends());
                }
            }
        } else if (response != null && response.length > 1 && response[1] instanceof String) {
            result.putString("errorMessage", (String) response[1]);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Bundle result) {
        // A null listener is allowed, and the result is then dropped.
        if (listener != null) {
            listener.onBundleValue(result);
        }
    }
}
