/*
 * Broadcast receiver that drives the Google Now token flow. One action carries either an access
 * token, which RevokeTokenTask revokes in the background, or an auth code, which PostNowTokenTask
 * posts to the API. A second action starts GetNowAuthCodeService when its serverExtra is 1. Both
 * tasks read this receiver's context field after onReceive returns, and a successful revoke calls
 * back into ensureNowServiceRunning.
 */
package com.application.zomato.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.application.zomato.services.GetNowAuthCodeService;

public class ZGoogleNowResponseHandler extends BroadcastReceiver {
    /**
     * Overwritten on every onReceive; the background tasks and the helpers below read it after
     * onReceive has returned.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().toString().equals("com.application.zomato.receivers.ZGoogleNowResponseHandler")) {
                String authCode = "";
                String accessToken = "";
                try {
                    authCode = intent.getStringExtra("authCode");
                    accessToken = intent.getStringExtra("accessToken");

                    // The access token takes priority: when both extras are non-empty only the
                    // revoke runs, and the auth code is ignored.
                    if(accessToken != null && !accessToken.equals("")){
                        revokeToken(accessToken);
                    }
                    else if(authCode != null && !authCode.equals("")){
                        new PostNowTokenTask(this).executeOnExecutor(AsyncTask
                                .THREAD_POOL_EXECUTOR, new String[]{authCode});
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else if (intent.getAction().toString()
                    .equals("com.application.zomato.receivers.ZGoogleNowResponseHandler.GetServerResponse")) {
                try {
                    // A missing extra yields -1, so only an explicit 1 starts the service.
                    int serverExtra = intent.getIntExtra("serverExtra", -1);
                    if(serverExtra == 1){
                        startNowAuthService();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private void revokeToken(String token) {
        new RevokeTokenTask(this).executeOnExecutor(AsyncTask
                .THREAD_POOL_EXECUTOR, new String[]{token});
    }

    private void startNowAuthService(){
        Intent alarmIntent = new Intent(context, GetNowAuthCodeService.class);
        context.startService(alarmIntent);
    }

    // Reschedules the auth code service when no pending intent for it exists
    final void ensureNowServiceRunning(){
        // FLAG_NO_CREATE returns an existing matching PendingIntent or null, so this checks for a
        // scheduled service without creating one.
        boolean alarmUp = (PendingIntent.getService(context, 0,
                new Intent(context, GetNowAuthCodeService.class),
                PendingIntent.FLAG_NO_CREATE) != null);

        if (!alarmUp){
            GetNowAuthCodeService getNowAuthCodeService = new GetNowAuthCodeService();

            getNowAuthCodeService.cancelAlarm(context);
            getNowAuthCodeService.scheduleRetry(context);
        }
    }
}
