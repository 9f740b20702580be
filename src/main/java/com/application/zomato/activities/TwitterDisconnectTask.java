/*
 * Posts to the twitterdisconnect endpoint on a background thread and handles the reply on the main
 * thread. A first element equal to "success" blanks the Twitter token, secret and username in
 * activity.socialData, sets the twitter_connected and twitter_status preferences to false and
 * resets the Twitter views. Anything else shows an error toast. activity.statusMessage takes the
 * server's second element, then is replaced by a local message on failure.
 */
package com.application.zomato.activities;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import okhttp3.FormBody;

/**
 * What: Async task to disconnect twitter
 */
class TwitterDisconnectTask extends AsyncTask<Void,Void,Object[]> {
    final ConnectedAccounts activity;

    TwitterDisconnectTask(ConnectedAccounts connectedAccounts) {
        activity = connectedAccounts;
    }

    protected Object[] doInBackground(Void... unused) {
        return disconnectInBackground(unused);
    }

    protected void onPostExecute(Object[] resp) {
        handleResult(resp);
    }
    protected Object[] disconnectInBackground(Void... unused) {

        Object RestResponse[] = null;
        try
        {
            FormBody.Builder reqparams = new FormBody.Builder();
            RestResponse = ApiHelper.performActionRequest(AppUtils.BASE_URL+ "twitterdisconnect.json?"+ AppUtils.getUrlParams(activity.getApplicationContext()), reqparams.build(), "social preference", activity.getApplicationContext());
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
                // A missing or non-string second element leaves an empty message; e.g. ["success",
                // "Disconnected"] keeps "Disconnected".
                activity.statusMessage = resp.length > 1 && resp[1]!=null && (resp[1] instanceof String)? (String) resp[1] : "";
                if(updated)
                {
                    activity.socialData.setTwitterAccessToken("");
                    activity.socialData.setTwitterAccessSecret("");
                    activity.socialData.setTwitterUsername("");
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
                // finally block still updates the preferences and resets the views.
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            finally {
                if(updated)
                {
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putBoolean("twitter_connected", false);
                    editor.putBoolean("twitter_status", false);
                    editor.commit();
                    activity.resetTwitterViews();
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
