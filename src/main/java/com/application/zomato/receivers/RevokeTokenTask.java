/*
 * Revokes a Google OAuth access token off the main thread by sending a GET request with the token
 * in the query string to Google's revoke endpoint. On success it calls back on the main thread
 * into the ZGoogleNowResponseHandler that started it, so that handler can reschedule the auth code
 * service.
 */
package com.application.zomato.receivers;

import android.os.AsyncTask;

import okhttp3.Request;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.NetworkClients;

class RevokeTokenTask extends AsyncTask {
    final ZGoogleNowResponseHandler handler;

    RevokeTokenTask(ZGoogleNowResponseHandler handler){
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(Object[] params) {

        return revokeToken((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onRevokeResult((Boolean) result);
    }

    protected Boolean revokeToken(String ...params){
        try {
            String endpoint = "https://accounts.google.com/o/oauth2/revoke";
            String url = endpoint + "?token=" + params[0];

            // The token itself is kept out of the logs
            AppUtils.log("Googlenow",  "" + endpoint);

            Request.Builder requestBuilder = new Request.Builder().url(url);
            // Only HTTP 200 counts as revoked; any other code is logged with the endpoint and
            // falls through to false, as does any exception.
            int responseCode = NetworkClients.execute(requestBuilder.build()).code();
            if (responseCode == 200) {
                return true;
            } else {
                AppUtils.log("fetchhttp(); Response Code: ", responseCode + "-------" + endpoint);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Runs on the main thread via onPostExecute; a false result leaves the auth code service
     * schedule untouched.
     */
    protected void onRevokeResult(Boolean result) {
        if(result){
            handler.ensureNowServiceRunning();
        }

    }
}
