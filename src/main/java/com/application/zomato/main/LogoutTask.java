/*
 * Background logout request. doInBackground clears the cached friends search, then posts the
 * access token, the client id and, if present, the push registration id to the logout endpoint.
 * onPostExecute then tells the optional callback whether the response's first element was anything
 * other than "failed". The access token must be the first execute parameter.
 */
package com.application.zomato.main;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.prefs.AppPreferences;

import java.util.ArrayList;

import okhttp3.FormBody;

class LogoutTask extends AsyncTask<String, Void, Object[]> {
    Context context;
    LogoutCallback callback;

    @Override
    protected Object[] doInBackground(String... params) {
        return performLogout(params);
    }

    @Override
    protected void onPostExecute(Object[] result) {
        handleLogoutResult(result);
    }

    LogoutTask(Context context, @Nullable LogoutCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    protected Object[] performLogout(String... p) {
        Object[] resp = null;
        try {
            // The cached friends-only user search is overwritten with an empty list, using an
            // expiry argument of 3600, so the logged-out user's friends are not served from cache
            // afterwards.
            CacheManager.put(AppUtils.BASE_URL + "usersearch.json?q=&friends_only=1" + AppUtils.getUrlParams(this.context), new ArrayList(), "TAG_USERS", 3600);
            String access_token = p[0];
            FormBody.Builder params = new FormBody.Builder();
            params.add("access_token", access_token);
            params.add("client_id", AppUtils.CLIENT_ID);
            // The registration id is sent only when one is stored; an empty string means none.
            if (!"".equals(AppPreferences.getString("registration_id", ""))) {
                params.add("channel_url", AppPreferences.getString("registration_id", ""));
            }
            // The result starts as a failure pair of "failed" and a localized message, so a
            // request that throws still yields a readable failure.
            Object[] resp2 = new String[2];
            resp2[0] = "failed";
            resp2[1] = this.context.getResources().getString(R.string.could_not_logout);
            resp = resp2;
            try {
                // If performActionRequest throws, resp keeps the default failure pair set above.
                resp = ApiHelper.performActionRequest(AppUtils.BASE_URL + "logout.json", params.build(), "logout", this.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
        }
        return resp;
    }

    protected void handleLogoutResult(Object[] result) {
        if (this.callback != null) {
            // Any first element other than the exact string "failed" counts as success; without a
            // callback the result is ignored.
            boolean status = !result[0].equals("failed");
            this.callback.onResult(status);
        }
    }
}
