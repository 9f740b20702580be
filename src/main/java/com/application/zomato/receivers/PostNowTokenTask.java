/*
 * Background task that posts an auth code as form field now_auth_token to the postnowtoken.xml API
 * endpoint, building the URL parameters from the context of the ZGoogleNowResponseHandler that
 * started it.
 */
package com.application.zomato.receivers;

import android.os.AsyncTask;

import okhttp3.FormBody;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

class PostNowTokenTask extends AsyncTask {
    final ZGoogleNowResponseHandler handler;

    PostNowTokenTask(ZGoogleNowResponseHandler handler){
        this.handler = handler;
    }

    @Override
    protected Void doInBackground(Object[] params) {
        // The cast holds because the handler passes a String[]; a plain Object[] would throw here.
        return postNowToken((String[]) params);
    }

    protected Void postNowToken(String ...params){
        try {

            String authCode = params[0];
            String url = AppUtils.BASE_URL + "postnowtoken.xml?" + AppUtils.getUrlParams(handler.context);

            AppUtils.log("Googlenow",  "" + url);

            FormBody.Builder requestParams = new FormBody.Builder();
            requestParams.add("now_auth_token", authCode);

            ApiHelper.performActionRequest(url, requestParams.build(),
                    "POST_NOW_TOKEN", handler.context);
        }catch (Exception e){
            // Failures are only printed, the result is always null, and nothing reports back to
            // the handler.
            e.printStackTrace();
        }
        return null;
    }
}
