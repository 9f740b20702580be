/*
 * Makes sure an app id is stored in the shared preferences, then tells upload listeners, with
 * request code 2102, whether a value was written. The value comes from the device advertising id,
 * or from a random UUID if that lookup throws. It reads and writes through UploadManager2.prefs
 * and UploadManager2.context.
 */
package com.application.zomato.upload;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zomato.core.model.DeviceUtils;

import java.util.UUID;

public class AppIdTask extends AsyncTask<Void, Void, Boolean> {

    public AppIdTask() {

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Stays false when an app id is already stored, so listeners get false even though an id
        // exists.
        boolean success = false;

        String appId = UploadManager2.prefs.getString("app_id", "");

        try {

            if (appId.equals("")) {
                String googleAdId = DeviceUtils.getAdvertisingId(UploadManager2.context);
                SharedPreferences.Editor editor = UploadManager2.prefs.edit();
                editor.putString("app_id", googleAdId);
                // commit writes synchronously, which is acceptable here because this runs off the
                // main thread.
                editor.commit();
                success = true;
            }

        } catch (Exception e) {
            // fall back to a random id when the device id is unavailable
            String randomAppId = String.valueOf(UUID.randomUUID());
            SharedPreferences.Editor editor = UploadManager2.prefs.edit();
            editor.putString("app_id", randomAppId);
            editor.commit();
            success = true;
        }

        return success;
    }

    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        UploadManager2.notifyUploadListeners(2102, UploadManager2.prefs.getInt("uid", 0), 0, null, 0, success, "");

    }

}
