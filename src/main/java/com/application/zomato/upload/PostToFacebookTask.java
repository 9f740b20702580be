/*
 * Sends the user's share-to-Facebook choice to the socialpreferences endpoint on a worker thread,
 * then applies the reply on the UI thread. On success the choice is saved in the activity's
 * preferences and in shareOnFacebook; otherwise the server's message is shown as a toast. The
 * requested value is carried from doInBackground to onPostExecute in postToFacebook, so an
 * instance serves its single execute call with one Boolean.
 */
package com.application.zomato.upload;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import okhttp3.FormBody;

class PostToFacebookTask extends AsyncTask<Boolean, Void, Object[]> {
    final CheckInActivity activity;
    private boolean postToFacebook;

    PostToFacebookTask(CheckInActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object[] doInBackground(Boolean... params) {
        return updateSocialPreference(params);
    }

    @Override
    protected void onPostExecute(Object[] result) {
        applyResult(result);
    }

    protected Object[] updateSocialPreference(Boolean... params) {
        // Execute needs at least one non-null Boolean, which is sent in the form as 1 or 0.
        postToFacebook = params[0];
        FormBody.Builder requestParams = new FormBody.Builder();
        requestParams.add("post_to_facebook_flag", params[0] ? "1" : "0");
        // This is the result when the request throws, and it reaches the toast branch with the
        // could_not_connect text.
        Object[] ret = new String[] {
                "failed",
                activity.getResources().getString(R.string.could_not_connect)
        };
        try {
            ret = ApiHelper.performActionRequest(AppUtils.BASE_URL
                    + "socialpreferences.json?",
                    requestParams.build(), "social preference",
                    activity.getApplicationContext());
        } catch (Exception e) {

        }
        return ret;
    }

    protected void applyResult(Object[] result) {
        if (result[0].equals("success")) {
            final SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putBoolean("post_to_facebook_flag",
                    postToFacebook);
            editor.commit();

            activity.shareOnFacebook = postToFacebook;
        }
        else if (result.length > 1 && result[1] != null && result[1] instanceof String
                && ((String) result[1]).trim().length() > 0) {
            Toast.makeText(activity.getApplicationContext(), (String) (result[1]),
                    Toast.LENGTH_SHORT).show();
        }
        // These steps run on both outcomes: the button is refreshed from the activity's state,
        // made clickable again, and its icon takes the place of the progress spinner.
        activity.updateFacebookButton();
        activity.findViewById(R.id.share_fb).setClickable(true);
        activity.findViewById(R.id.share_fb_icon).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.fb_progress).setVisibility(View.GONE);
    }
}
