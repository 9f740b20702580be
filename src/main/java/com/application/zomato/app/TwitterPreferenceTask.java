/*
 * Sends the user's choice as form field twitter_status, "1" or "0", to socialpreferences.json on a
 * background thread. On the main thread, a "success" reply stores the flag locally under the same
 * key and calls onSuccess. Any other reply shows the server's message, if present, and calls
 * onFailure. Subclasses supply onStart, onSuccess and onFailure.
 */
package com.application.zomato.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import okhttp3.FormBody;
import com.application.zomato.prefs.AppPreferences;

/**
 * Sends the Twitter social preference to the server and stores it locally on success.
 */
public abstract class TwitterPreferenceTask extends AsyncTask<Void, Void, Object[]> {
	private Context context;
	private boolean twitterEnabled;

    public TwitterPreferenceTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected Object[] doInBackground(Void... params) {
        return fetchPreference(params);
    }

    @Override
    protected void onPostExecute(Object[] response) {
        handleResult(response);
    }
    
    /**
     * There is no catch here, so a second call on the same instance throws IllegalStateException
     * straight to the caller.
     */
    public void startPosting(boolean twitterEnabled) {
        this.twitterEnabled = twitterEnabled;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected Object[] fetchPreference(Void... v) {
        Object[] response;
        FormBody.Builder requestParams = new FormBody.Builder();
        requestParams.add("twitter_status", twitterEnabled ? "1" : "0");
        // Preset failure reply that is kept if the request throws, so the localized connection
        // error is shown.
        response = new String[]{"failed", context.getResources().getString(R.string.could_not_connect)};
        try {
            response = ApiHelper.performActionRequest(AppUtils.BASE_URL + "socialpreferences.json?",
                    requestParams.build(), "social preference", context);
        } catch (Exception e) {

        }
        return response;
    }

    protected void handleResult(Object[] response) {
        // Any first element other than "success" takes the failure path.
        if (response[0].equals("success")) {
            SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
            editor.putBoolean("twitter_status", twitterEnabled);
            editor.commit();
            onSuccess(twitterEnabled);
            
        } else {
            // Only a non-blank String message is shown as a toast.
            if (response.length > 1 && response[1] != null && response[1] instanceof String) {
                String message = (String) response[1];

                if (message.trim().length() > 0) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
            
            onFailure();
        }
    }
    
    @Override
    protected void onPreExecute() {
    	super.onPreExecute();
    	// onStart runs on the main thread before the request.
    	onStart();
    }
    
    abstract protected void onSuccess(boolean twitterEnabled);
    abstract protected void onFailure();
    abstract protected void onStart();
}
