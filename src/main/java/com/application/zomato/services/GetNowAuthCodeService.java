/*
 * Requests a Google Now auth code on the IntentService worker thread and reports the outcome in a
 * broadcast to the Google Now response handler action. The broadcast always goes out: with
 * authCode on success, with accessToken when one already exists, or with no extra on other
 * failures. scheduleRetry sets a one-shot start about a minute later, and cancelAlarm removes it
 * through the same PendingIntent.
 */
package com.application.zomato.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.application.zomato.app.AppUtils;
import com.google.android.now.NowAuthService;

import java.io.IOException;
import java.util.Calendar;

public class GetNowAuthCodeService extends IntentService {

    public GetNowAuthCodeService() {
        super("GetNowAuthCodeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Built before the try so the finally block can send it whichever branch ran.
        Intent onWakeUpIntent = new Intent();
        onWakeUpIntent.setAction("com.application.zomato.receivers.ZGoogleNowResponseHandler");
        try {
            // request an auth code from Google Now
            String authCode = NowAuthService.getAuthCode(getApplicationContext(),
                    "YOUR_CLIENT_ID.apps.googleusercontent.com");
            // String concatenation turns a null code into the text "null", so the extra is never a
            // null value.
            onWakeUpIntent.putExtra("authCode","" + authCode);
            AppUtils.log("Googlenow","New auth code received");
        } catch (IOException e) {
            // This and the next three failures are only logged, and the broadcast carries neither
            // extra.
            AppUtils.log("Googlenow", Log.getStackTraceString(e));
        } catch (NowAuthService.TooManyRequestsException e) {
            AppUtils.log("Googlenow", Log.getStackTraceString(e));
        } catch (NowAuthService.DisabledException e) {
            AppUtils.log("Googlenow", Log.getStackTraceString(e));
        } catch (NowAuthService.UnauthorizedException e) {
            AppUtils.log("Googlenow", Log.getStackTraceString(e));
        } catch (NowAuthService.HaveTokenAlreadyException e) {
            // an access token already exists
            onWakeUpIntent.putExtra("accessToken", e.getAccessToken());
            AppUtils.log("Googlenow","Access token already present");
        } finally {
            // the broadcast is sent in every case
            getApplicationContext().sendBroadcast(onWakeUpIntent);
        }
    }

    public void cancelAlarm(Context context) {
        AlarmManager manager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, GetNowAuthCodeService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                intent, 0);
        manager.cancel(pendingIntent);
    }



    public void scheduleRetry(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, GetNowAuthCodeService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, alarmIntent, 0);
        Calendar cal = Calendar.getInstance();
        // Calendar is lenient by default, so seconds past 59 roll over: 12:00:30 becomes 12:01:30.
        cal.set(Calendar.SECOND, cal.get(Calendar.SECOND) + 60);
        // A one-shot alarm, unlike the repeating alarms the other services schedule.
        manager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
}
