/*
 * Background task that saves the Twitter posting choice on the server and, on success, mirrors it
 * into shared preferences and the activity's twitterPostEnabled flag. The boolean passed to
 * execute becomes a 1/0 twitter_status field on the worker thread. The UI thread then applies the
 * result, toasts any server message and restores the share_tw toggle that TwitterToggleListener
 * locked.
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

class TwitterPreferenceTask extends AsyncTask<Boolean, Void, Object[]> {
    /**
     * Holds the requested value from the background call, so the UI-thread callback stores exactly
     * what was sent.
     */
    private boolean postToTwitter;
    final NewExpertiseActivity activity;
    TwitterPreferenceTask(NewExpertiseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object[] doInBackground(Boolean... params) {
        return requestTwitterPreference(params);
    }

    @Override
    protected void onPostExecute(Object[] objects) {
        applyTwitterResult(objects);
    }

    protected Object[] requestTwitterPreference(Boolean... params){
        postToTwitter = params[0];
        FormBody.Builder requestParams = new FormBody.Builder();
        requestParams.add("twitter_status", params[0] ? "1" : "0");
        // Failure pair kept when the request throws, so the handler can still toast the
        // could-not-connect text.
        Object[] result = new Object[]{"failed",
                activity.getResources().getString(R.string.could_not_connect)};
        try {
            result = ApiHelper.performActionRequest(AppUtils.BASE_URL + "socialpreferences.json?",
                    requestParams.build(), "social preference", activity.getApplicationContext());
        }catch (Exception ignore){

        }
        return result;
    }

    protected void applyTwitterResult(Object[] result){
        // Success requires a first element of "success"; otherwise a non-blank string second
        // element becomes a toast.
        if (result != null && result.length >0 && result[0].equals("success")) {
            SharedPreferences.Editor edit = activity.prefs.edit();
            edit.putBoolean("twitter_status", postToTwitter);
            edit.commit();
            activity.twitterPostEnabled = postToTwitter;
        } else if(result.length > 1 && result[1] != null
                && result[1] instanceof String && ((String) result[1]).trim().length() > 0){
            Toast.makeText(activity.getApplicationContext(),
                    (String) result[1], Toast.LENGTH_SHORT).show();
        }
        // These steps run on every outcome, unlocking the toggle and hiding the spinner.
        activity.refreshTwitterState();
        activity.findViewById(R.id.share_tw).setClickable(true);
        activity.findViewById(R.id.share_tw_icon).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.tw_progress).setVisibility(View.GONE);
    }
}
