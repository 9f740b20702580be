/*
 * Background task that links a Twitter account to the signed-in user and then closes the Twitter
 * web view activity with the result. The six token strings are posted to the connect endpoint in
 * the background. On the UI thread a success reply copies name, id, handle and profile image into
 * the user data, caches it, sets the connected flags in preferences and returns the tokens as the
 * activity result; any other reply closes the activity as cancelled.
 */
package com.application.zomato.activities;

import java.util.Arrays;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;

import okhttp3.FormBody;
import twitter4j.JSONObject;

class TwitterConnectTask extends AsyncTask{
    /**
     * Set by the background step and read by handleResult, in the order access token, secret, id,
     * screen name, name, JSON data.
     */
    String[] tokens;
    final TwitterWebviewActivity activity;

    TwitterConnectTask(TwitterWebviewActivity activity){
        this.activity=activity;
    }

    @Override
    protected Object[] doInBackground(Object... params) {
        return postTwitterConnect(Arrays.copyOf(params, params.length, String[].class));
    }
    @Override
    protected void onPostExecute(Object o) {
        handleResult((Object[]) o);
    }

    protected Object[] postTwitterConnect(String... params) {

        tokens=params;

        try {
            Object[] res = null;

            String connectUrl = AppUtils.BASE_URL + "twitterconnect.json?" + AppUtils.getUrlParams(activity.getApplicationContext());
            FormBody.Builder post = new FormBody.Builder();
            post.add("twitter_access_token", params[0]);
            post.add("twitter_access_token_secret", params[1]);
            post.add("twitter_id", params[2]);
            post.add("twitter_screen_name", params[3]);
            post.add("twitter_name", params[4]);
            post.add("twitter_data", params[5]);
            // Any exception, including fewer than six parameters, makes this return null.
            res = ApiHelper.performActionRequest(connectUrl, post.build(), "social preference", activity.getApplicationContext());
            return res;

        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    protected void handleResult(Object[] res){

        if(res!=null) {
            boolean success = false;
            try {
                // A null first element throws here and is caught, leaving success false.
                success = res.length > 0 && res[0].equals("success");
                if(success) {
                    activity.userData.setTwitterName(tokens[4]);
                    activity.userData.setTwitterId(tokens[2]);
                    activity.userData.setTwitterHandle(tokens[3]);
                    // tokens[5] must be JSON with profile_image_url; if parsing fails, success is
                    // already true, so the finally block still reports OK.
                    JSONObject in = new JSONObject(tokens[5]);
                    activity.userData.setTwitterProfileImage(in.getString("profile_image_url"));
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            finally {
                if (success) {
                    try {
                        // Stores the updated user data under the user details URL with a lifetime
                        // of 86400.
                        CacheManager.put(AppUtils.BASE_URL + "userdetails.json/" + activity.userData.getId() + "?browser_id=" + activity.userData.getId() + AppUtils.getUrlParams(activity.getApplicationContext()), activity.userData, "UserData", 86400);
                        Intent data = new Intent();
                        data.putExtra("token", tokens[0]);
                        data.putExtra("token_secret", tokens[1]);
                        data.putExtra("twitter_id", tokens[2]);
                        data.putExtra("screen_name", tokens[3]);
                        data.putExtra("name", tokens[4]);
                        data.putExtra("twitter_data", tokens[5]);
                        SharedPreferences.Editor editor = activity.preferences.edit();
                        editor.putBoolean("twitter_connected", true);
                        editor.putBoolean("twitter_status", true);
                        editor.commit();
                        activity.setResult(Activity.RESULT_OK, data);
                    }
                    catch (Exception e){
                        activity.setResult(Activity.RESULT_CANCELED);
                        e.printStackTrace();
                    }
                } else {
                    activity.setResult(Activity.RESULT_CANCELED);
                }
                // Reached on success and failure alike once a reply arrived, so the activity
                // closes here.
                activity.finish();
            }
        }
    }
}
