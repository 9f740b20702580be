/*
 * Sends the user's choice as form field post_to_facebook_flag, "1" or "0", to
 * socialpreferences.json on a background thread. On the main thread, a "success" reply stores the
 * flag locally under the same key and calls onSuccess. Any other reply shows the server's message,
 * if it has one, and calls onFailure. Subclasses supply onStart, onSuccess and onFailure.
 */
package com.application.zomato.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import okhttp3.FormBody;
import com.application.zomato.prefs.AppPreferences;
import com.crashlytics.android.Crashlytics;

/**
 * Sends the "post to Facebook" social preference to the server and stores it locally on success.
 */
public abstract class FacebookPreferenceTask extends AsyncTask<Void, Void, Object[]> {
	private Context context;
	private boolean postToFacebook;

    public FacebookPreferenceTask(Context context) {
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
     * Use once per instance: an AsyncTask runs only one time, and a second call throws
     * IllegalStateException, which the catch below logs rather than passing it on.
     */
    public void startPosting(boolean postToFacebook) {
        this.postToFacebook = postToFacebook;

        // Run on the shared thread pool
        try {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Throwable t) {
            t.printStackTrace();
            Crashlytics.logException(t);
        }

    }

    protected Object[] fetchPreference(Void... v) {
        Object[] response;
        FormBody.Builder requestParams = new FormBody.Builder();
        requestParams.add("post_to_facebook_flag", postToFacebook ? "1" : "0");
        // Preset failure reply that is returned unchanged if the request throws, so the user still
        // sees the localized connection error.
        response = new String[]{"failed", context.getResources().getString(R.string.could_not_connect)};
        try {
            response = ApiHelper.performActionRequest(AppUtils.BASE_URL + "socialpreferences.json?",
                    requestParams.build(), "social preference", context);
        } catch (Exception e) {

        }
        return response;
    }

    protected void handleResult(Object[] response) {
        // Any first element other than "success", including the preset "failed", takes the failure
        // path.
        if (response[0].equals("success")) {
            SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
            editor.putBoolean("post_to_facebook_flag", postToFacebook);
            // commit writes synchronously, so the stored flag is in place before onSuccess runs.
            editor.commit();
            onSuccess(postToFacebook);
            
        } else {
            // Only a non-blank String second element is shown, using the context given at
            // construction.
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
    	// onStart runs on the main thread before the request starts.
    	onStart();
    }
    
    abstract protected void onSuccess(boolean postToFacebook);
    abstract protected void onFailure();
    abstract protected void onStart();
}
