/*
 * Posts to the instagramdisconnect endpoint on a background thread and, back on the main thread,
 * checks whether the first response element equals "success". On success it blanks the Instagram
 * fields of activity.socialData and the stored access token in two preference stores, then resets
 * the Instagram views. On failure it shows a toast. activity.statusMessage is cleared first and
 * only gets text on failure.
 */
package com.application.zomato.activities;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.prefs.AppPreferences;

import okhttp3.FormBody;

 class InstagramDisconnectTask  extends AsyncTask<Void, Void, Object[]> {
    final ConnectedAccounts activity;

    InstagramDisconnectTask(ConnectedAccounts connectedAccounts) {
        activity = connectedAccounts;
    }
    @Override
    protected Object[] doInBackground(Void... unused) {
        return disconnectInBackground(unused);
    }

    @Override
    protected void onPostExecute(Object[] resp) {
        handleResult(resp);
    }

    protected Object[] disconnectInBackground(Void... unused) {

        Object RestResponse[] = null;
        try
        {
            FormBody.Builder reqparams = new FormBody.Builder();
            RestResponse = ApiHelper.performActionRequest(AppUtils.BASE_URL+ "instagramdisconnect.json?"+ AppUtils.getUrlParams(activity.getApplicationContext()), reqparams.build(), "social preference", activity.getApplicationContext());
        }
        catch(Exception e){
            e.printStackTrace();
            // Any exception during the request yields null, which handleResult reports with the
            // err_occurred toast.
            return null;
        }
        return RestResponse;
    }

    protected void handleResult(Object[] resp) {
        boolean updated = false;
        activity.statusMessage = "";

        if(resp != null)
        {
            try
            {
                // An empty array counts as failure; a null first element throws here and lands in
                // the catch.
                updated = resp.length > 0 && resp[0].equals("success")? true : false;
                if(updated)
                {

                    activity.socialData.setInstagramAccessToken("");
                    activity.socialData.setInstagramUserId(0);
                    activity.socialData.setInstagramFullName("");
                    activity.socialData.setInstagramUsername("");
                    activity.socialData.setInstagramProfileImage("");
                    // The token is blanked here in the AppPreferences store and again in
                    // activity.prefs in the finally block.
                    SharedPreferences.Editor editor =  AppPreferences.getPrefs().edit();
                    editor.putString("INSTAGRAM_ACCESS_TOKEN", "");
                    editor.commit();

                }
                else
                {
                    if(!AppUtils.isNetworkAvailable(activity))
                        activity.statusMessage = activity.getResources().getString(R.string.no_internet_message);
                    else
                        activity.statusMessage = activity.getResources().getString(R.string.error_try_again);

                    Toast.makeText(activity.getApplicationContext(),activity.statusMessage,Toast.LENGTH_SHORT).show();
                }

            }
            catch(Exception e){
                // If an exception comes after updated became true, this toast shows but the
                // finally block still clears the token and resets the views.
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            finally {
                if(updated)
                {
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putString("INSTAGRAM_ACCESS_TOKEN", "");
                    editor.remove("INSTAGRAM_ACCESS_TOKEN");
                    editor.commit();
                    activity.resetInstagramViews();
                }
            }
        }
        else
        {
            // Null means the request threw or ApiHelper returned nothing.
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.err_occurred), Toast.LENGTH_SHORT).show();
        }

    }
}
