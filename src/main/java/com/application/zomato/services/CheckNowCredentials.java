/*
 * Checks the stored Google Now token with the server for a logged-in user by running
 * CheckNowTokenTask on the thread pool; the task stops this service when it finishes or is
 * cancelled. scheduleAlarm repeats the start every Interval milliseconds, and cancelAlarm removes
 * it through the same PendingIntent.
 */
package com.application.zomato.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Service that periodically checks the Google Now token with the server.
 */
public class CheckNowCredentials extends Service {
	SharedPreferences pref;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			pref = getSharedPreferences("application_settings",
					MODE_PRIVATE);
			// A uid of 0, the value LogoutService writes, counts as logged out, so the service
			// stops without making a request.
			if (pref.getInt("uid", 0) != 0) {
				CheckNowTokenTask checkTask = new CheckNowTokenTask(this);
				checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				this.stopSelf();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void cancelAlarm(Context context) {
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, CheckNowCredentials.class);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
				intent, 0);
		manager.cancel(pendingIntent);
	}

	public void scheduleAlarm(Context context, long Interval) {
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, CheckNowCredentials.class);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
				intent, 0);
		Calendar cal = Calendar.getInstance();
		// The first trigger is the current time, so the first check runs right away.
		manager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
				Interval, pendingIntent);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}
}
