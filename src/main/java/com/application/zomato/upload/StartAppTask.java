/*
 * Loads the app start data through the cache in the background and tells the upload listeners with
 * code 4091, using the token's validity as the status. fetchAppStart stores the data in a field,
 * and onAppStartFetched reads it after the task ends.
 */
package com.application.zomato.upload;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.AccessTokenStatus;
import com.application.zomato.prefs.AppPreferences;
import com.crashlytics.android.Crashlytics;

public class StartAppTask extends AsyncTask<Void, Void, Boolean> {

    AccessTokenStatus appStartData;

    /**
     * 0 before the start, 1 once onPreExecute runs, 2 after the result is handled.
     */
    private int taskState = 0;
    Context context;

    public StartAppTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchAppStart(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        this.onAppStartFetched(result);
    }

    protected Boolean fetchAppStart(Void... params) {
        String baseUrl = AppUtils.BASE_URL;
        try {
            // Read through CacheManager under the APP_START group with the start URL as key.
            // Errors are logged to Crashlytics and leave the field null.
            appStartData = (AccessTokenStatus) CacheManager.get(baseUrl + "start.json?" + AppUtils.getUrlParams(context), "APP_START", 86400);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        // Always null; the outcome travels through the appStartData field.
        return null;
    }

    protected void onAppStartFetched(Boolean result) {
        super.onPostExecute(result);
        taskState = 2;
        // No listener call is made when no data was loaded.
        if (appStartData != null)
            UploadManager2.notifyUploadListeners(4091, AppPreferences.getPrefs().getInt("uid", 0), 0, appStartData, 0, appStartData.isAccessTokenValid(), "");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        taskState = 1;
    }
}
