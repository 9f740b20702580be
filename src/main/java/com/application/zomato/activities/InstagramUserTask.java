/*
 * Calls the users/self endpoint with the token from execute, reads the whole reply and picks the
 * account fields out of its "data" object. On success it passes the fields to InstagramConnectTask
 * as execute arguments. On any failure it returns null and the screen closes with an error.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;

import com.application.zomato.prefs.AppPreferences;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the Instagram account (id, username, profile picture) that the access token belongs to,
 * then hands it to InstagramConnectTask; a failed read closes the screen with the error. The
 * host is the "INSTAGRAM_API_END_POINT" setting.
 */
class InstagramUserTask extends AsyncTask<String, Void, String[]> {

    final InstagramConnectActivity activity;

    InstagramUserTask(InstagramConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String[] doInBackground(String... params) {
        try {
            // The base URL is read from preferences, with the public API host as the default;
            // "v1/..." is appended directly, so a stored value must end in a slash.
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    AppPreferences.getPrefs().getString("INSTAGRAM_API_END_POINT", "https://api.instagram.com/")
                            + "v1/users/self/?access_token=" + params[0]).openConnection();
            // An error status makes getInputStream throw, which lands in the catch and yields
            // null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // Reads 4096-byte chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(chunk)) > 0; )
                out.write(chunk, 0, n);
            in.close();
            // A missing "data", "id" or "username" throws and yields null, while a missing picture
            // becomes "".
            JSONObject user = new JSONObject(out.toString("UTF-8")).getJSONObject("data");
            // The order id, username, picture is the order InstagramConnectTask receives its
            // params in.
            return new String[]{user.getString("id"), user.getString("username"), user.optString("profile_picture", "")};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String[] account) {
        // On the UI thread: null closes the screen with the error, otherwise the account goes to
        // the server.
        if (account == null)
            activity.showErrorAndFinish();
        else
            new InstagramConnectTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, account);
    }
}
