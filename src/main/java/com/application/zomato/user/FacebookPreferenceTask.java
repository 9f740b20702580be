/*
 * Background task that saves the post-to-Facebook choice on the server and, on success, mirrors it
 * into shared preferences and the activity's facebookConnected flag. The boolean passed to execute
 * becomes a 1/0 form field on the worker thread. The UI thread then applies the result, shows any
 * server message and restores the share_fb button, icon and progress view.
 */
package com.application.zomato.user;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import okhttp3.FormBody;

class FacebookPreferenceTask extends AsyncTask<Boolean,Void,Object[]> {
    /**
     * Holds the requested value from the background call, so the UI-thread callback stores exactly
     * what was sent.
     */
    private boolean postToFacebook;
    final NewExpertiseActivity activity;
    FacebookPreferenceTask(NewExpertiseActivity activity){
        this.activity = activity;
    }

    @Override
    protected Object[] doInBackground(Boolean... params) {
        return requestFacebookPreference(params);
    }

    @Override
    protected void onPostExecute(Object[] objects) {
        applyFacebookResult(objects);
    }

    protected Object[] requestFacebookPreference(Boolean... params){
        postToFacebook = params[0];
        FormBody.Builder requestParams = new FormBody.Builder();
        requestParams.add("post_to_facebook_flag", params[0] ? "1" : "0");
        // Default failure pair of status and message, returned when the request throws so the
        // result handler still has text to show.
        Object[] result = new String[]{"failed",
                activity.getResources().getString(R.string.could_not_connect)};
        try {
            result = ApiHelper.performActionRequest(AppUtils.BASE_URL + "socialpreferences.json?",
                    requestParams.build(), "social preference", activity.getApplicationContext());
        }catch (Exception ignore){

        }
        return result;
    }

    protected void applyFacebookResult(Object[] result){
        // Only a first element equal to "success" counts as success; otherwise a non-blank string
        // in the second element is shown as a toast.
        if (result != null && result.length >0 && result[0].equals("success")) {
            SharedPreferences.Editor edit = activity.prefs.edit();
            edit.putBoolean("post_to_facebook_flag", postToFacebook);
            edit.commit();
            activity.facebookConnected = postToFacebook;
        } else if(result.length > 1 && result[1] != null
                && result[1] instanceof String && ((String) result[1]).trim().length() > 0){
            Toast.makeText(activity.getApplicationContext(),
                    (String) result[1], Toast.LENGTH_SHORT).show();
        }
        // These steps run on every outcome, so the toggle becomes clickable again and the spinner
        // hides.
        activity.refreshFacebookState();
        activity.findViewById(R.id.share_fb).setClickable(true);
        activity.findViewById(R.id.share_fb_icon).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.fb_progress).setVisibility(View.GONE);
    }
}
