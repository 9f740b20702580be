/*
 * Follows or unfollows a user on the server and reports the result to upload listeners, with
 * request code 300 for follow and 301 for unfollow. doInBackground takes the target user id and a
 * flag and stores both in fields before sending the action. onPostExecute shows a failure message
 * or tracks a follow event, then notifies listeners with the user id as the target.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.widget.Toast;

import okhttp3.FormBody;
import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ShowcaseHelper;
import com.application.zomato.data.UserProfile;
import com.crashlytics.android.Crashlytics;

class FollowUserTask extends AsyncTask<Integer, Void, Object[]> {

    int userId;
    int requestCode;

    @Override
    protected Object[] doInBackground(Integer... theParams) {
        // The default if the request throws is a failure, a could-not-connect message and an empty
        // UserProfile at index 2.
        Object[] returnValue = {"failed", UploadManager2.context.getResources().getString(R.string.could_not_connect), new UserProfile()};

        // The second parameter is a flag: 1 gives 300, and any other value, such as 0, gives 301.
        userId = theParams[0];
        // 300 follows the user, 301 unfollows
        requestCode = theParams[1] == 1 ? 300 : 301;

        try {
            String postUrl = AppUtils.BASE_URL + "follow.json?";
            FormBody.Builder requestParams = new FormBody.Builder()
                    .add("followed_id", Integer.toString(userId));

            if(requestCode == 300)
                requestParams.add("action", "follow");
            else
                requestParams.add("action", "unfollow");
            returnValue = ApiHelper.performActionRequest(postUrl, requestParams.build(), "follow user", UploadManager2.context);

        } catch (Exception e) {

        }

        return returnValue;
    }

    @Override
    protected void onPostExecute(Object[] returnValue) {
        try {
            // A null or empty result takes the else branch, so a follow is still tracked in that
            // case.
            if (returnValue != null && returnValue.length > 0 && returnValue[0].equals("failed")) {
                Toast.makeText(UploadManager2.context, (String) returnValue[1], Toast.LENGTH_SHORT).show();
            } else {
                if (requestCode == 300) {
                    AppUtils.log("follow", "follow");
                    // Only follows are tracked, never unfollows.
                    ShowcaseHelper.getInstance2().trackEvent("user_follow_count");
                }
            }
            // Listeners are told only when index 2 exists.
            if (returnValue != null && returnValue.length > 2)
                UploadManager2.notifyUploadListeners(requestCode, UploadManager2.prefs.getInt("uid", 0), userId, returnValue[2], 0, returnValue[0].equals("failed") ? false : true, "");
        } catch (RuntimeException e) {
            // A runtime exception from the toast, the tracking or the listeners is printed and
            // logged rather than crashing the app.
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

}
