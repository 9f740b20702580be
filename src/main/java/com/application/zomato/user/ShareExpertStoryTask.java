/*
 * Posts the expert story to the server with the activity's subzone and its current Facebook and
 * Twitter flags as 1/0 form fields. onPreExecute marks the activity busy and swaps the share text
 * for a progress view. The result handler undoes that on every outcome, closes the screen through
 * onBackPressed on success, and otherwise toasts the server's message.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import okhttp3.FormBody;

class ShareExpertStoryTask extends AsyncTask<Void,Void,Object[]> {
    final NewExpertiseActivity activity;
    ShareExpertStoryTask(NewExpertiseActivity activity){
        this.activity = activity;
    }

    @Override
    protected Object[] doInBackground(Void... params) {
        return requestShareExpertStory(params);
    }

    @Override
    protected void onPostExecute(Object[] objects) {
        onShareExpertStoryResult(objects);
    }

    @Override
    protected void onPreExecute() {
        // postInProgress is the flag ExpertStoryShareListener checks to refuse a second post while
        // this one runs.
        activity.postInProgress = true;
        activity.findViewById(R.id.post_progress).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.post_text).setVisibility(View.GONE);
        activity.findViewById(R.id.expert_share_button).setEnabled(false);
        super.onPreExecute();
    }

    protected Object[] requestShareExpertStory(Void... voids){

        FormBody.Builder params = new FormBody.Builder();
        params.add("subzone_id", "" + activity.subzoneId);
        params.add("fb_flag", activity.facebookConnected ? "1" : "0");
        params.add("twitter_flag", activity.twitterPostEnabled ? "1" : "0");
        // Fallback failure pair used when the request throws, so the user still sees the
        // could-not-connect message.
        Object[] result = new Object[]{"failed",
                activity.getResources().getString(R.string.could_not_connect)};
        try {
            result = ApiHelper.performActionRequest(AppUtils.BASE_URL + "shareexpertstory.json?",
                    params.build(), "social preference", activity.getApplicationContext());
        }catch (Exception ignore){

        }
        return result;
    }

    protected void onShareExpertStoryResult(Object[] result){
        // The UI is restored before the outcome check, so the share button works again even after
        // a failure.
        activity.postInProgress = false;
        activity.findViewById(R.id.post_progress).setVisibility(View.GONE);
        activity.findViewById(R.id.post_text).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.expert_share_button).setEnabled(true);
        if (result != null && result.length >0 && result[0].equals("success")) {
            activity.onBackPressed();
        } else if(result[1] != null && ((String)
                result[1]).trim().length() > 0){
            Toast.makeText(activity.getApplicationContext(),
                    (String) result[1], Toast.LENGTH_SHORT).show();
        }
    }
}
