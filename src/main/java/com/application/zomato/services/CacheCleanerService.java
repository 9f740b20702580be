/*
 * Sweeps the app cache directory, deleting image-type files whose last modification is older than
 * a fixed age, then cancels its own alarm and stops. scheduleAlarm and cancelAlarm build the same
 * service PendingIntent with request code 0, so cancelAlarm finds and cancels the schedule that
 * scheduleAlarm made.
 */
package com.application.zomato.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.Calendar;

/**
 * Service that deletes old cached image files.
 */

public class CacheCleanerService extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			File f = new File(getApplicationContext().getCacheDir().getAbsolutePath());
			if (f.isDirectory())
			{
				File[] items = f.listFiles();
				// Only top-level entries are checked, and names are matched by suffix, so a name
				// merely ending in those letters also counts.
				for (int i=0; i < items.length; i++)
				{
					if ((items[i].getName().endsWith("jpg") || items[i].getName().endsWith("png") || items[i].getName().endsWith("jpeg") || items[i].getName().endsWith("PHOTO_TYPE_SNIPPET") || items[i].getName().endsWith("PHOTO_TYPE_LARGE") 
							|| items[i].getName().endsWith("PHOTO_TYPE_RESTAURANT_INFO") ||items[i].getName().endsWith("PHOTO_TYPE_DOWNLOADED")|| items[i].getName().endsWith("userlarge"))){
						long nowTS = System.currentTimeMillis();
						long thumbTS = items[i].lastModified();
						long diff = nowTS-thumbTS;
						long days = 172800000;
						// Age is now minus lastModified in milliseconds, compared with the days
						// constant; the result of delete is not checked.
						if (diff > days) {
					    	items[i].delete();
					    }
					}
				}
			}
			return START_STICKY;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after the return value is computed and also after an exception, so every start
			// cancels the repeating alarm and stops the service.
			cancelAlarm(this);
			stopSelf();
		}
		return START_STICKY;
	}

	public void cancelAlarm(Context context) {
		try {
			AlarmManager manager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, CacheCleanerService.class);
			PendingIntent pendingIntent = PendingIntent.getService(context, 0,
					intent, 0);
			manager.cancel(pendingIntent);
		} catch (Throwable e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}

	public void scheduleAlarm(Context context, long Interval) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(context, CacheCleanerService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, alarmIntent, 0);
		Calendar cal = Calendar.getInstance();
		// The first trigger is 04:00:00 today in local time, keeping the current milliseconds;
		// later triggers repeat every Interval milliseconds.
		cal.set(Calendar.HOUR_OF_DAY, 4);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		manager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
				Interval, pendingIntent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}
}
