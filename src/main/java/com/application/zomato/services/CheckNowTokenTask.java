/*
 * Background half of CheckNowCredentials: doInBackground calls the checknowtoken endpoint through
 * ApiHelper, and onPostExecute inspects the returned array on the main thread. Whatever the
 * outcome, including cancellation, the owning service is stopped.
 */
package com.application.zomato.services;

import android.content.Intent;
import android.os.AsyncTask;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.crashlytics.android.Crashlytics;

class CheckNowTokenTask  extends  AsyncTask<Void, Void, Object[]> {
    final CheckNowCredentials service;

    CheckNowTokenTask(CheckNowCredentials service) {
        this.service = service;
    }

    @Override
    protected Object[] doInBackground(Void... params) {
        return  fetchCheckNowToken(params);
    }

    @Override
    protected void onCancelled(Object[] o) {
        handleCancel(o);
    }

    @Override
    protected void onPostExecute(Object[] result) {
        handleResult(result);
    }

    // Calls the checknowtoken API.
    protected Object[] fetchCheckNowToken(Void ... params) {
        Object[] loginResponse = null;

        try {

            String userUrl = AppUtils.BASE_URL + "checknowtoken" + ".json" + "?" + AppUtils.getUrlParams(service.getApplicationContext());

            loginResponse = ApiHelper.performActionRequest(
                    userUrl, null,
                    "check_now_token",service.getApplicationContext());

        } catch (Throwable e) {
            // Any Throwable, including errors from ApiHelper, yields null, which handleResult
            // ignores.
            e.printStackTrace();
            Crashlytics.logException(e);
            loginResponse = null;
        }

        return loginResponse;
    }

    // Broadcasts to the Google Now response handler when the server answers "false".
    protected void handleResult(Object[] result) {
        try {

            // Broadcasts only when result[0] equals "success" and result[2] equals "false"; a
            // shorter array, a null element or any other value sends nothing.
            if (result != null && result.length > 0
                    && result[0] != null
                    ){
                if (result[0]
                        .equals("success")) {
                    if(result.length>2&&result[2]!=null&&result[2].equals("false")) {
                        Intent intent = new Intent();
                        intent.setAction("com.application.zomato.receivers.ZGoogleNowResponseHandler.GetServerResponse");
                        intent.putExtra("serverExtra", 1);
                        service.sendBroadcast(intent);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the service stops after a broadcast, after a result that sends
            // nothing, or after an exception.
            service.stopSelf();
        }
    }

    /**
     * Cancelled tasks skip onPostExecute, so this is the only place the service is stopped in that
     * case.
     */
    protected void handleCancel(Object[] t) {
        service.stopSelf();
    }
}
