/*
 * Alarm receiver that flushes pending JumboAnalytics events. With the network available it flushes
 * and cancels its own repeating alarm. Offline, it cancels the alarm and reschedules it at double
 * the last interval stored in preference Pulse_time, so retries back off.
 */
package com.application.zomato.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.application.zomato.app.AppUtils;
import com.application.zomato.prefs.AppPreferences;
import com.zomato.ui.android.analytics.JumboAnalytics;

/**
 * Repeating alarm: flushes pending analytics events when the network is available,
 * otherwise reschedules itself with a doubled interval.
 */
public class ZomatoPulse extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SharedPreferences appPreferences = AppPreferences.getPrefs();
            if (AppUtils.isNetworkAvailable(context)) {
                JumboAnalytics.flushPending(context);
                cancelPulse(context);
            } else {
                cancelPulse(context);
                // Backoff example: with no stored value, the default of one day doubles to two
                // days, and the next offline run makes it four days.
                scheduleRepeating(context, appPreferences.getLong("Pulse_time", AlarmManager.INTERVAL_DAY) * 2);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void scheduleRepeating(Context context, long timeInMilis) {
        AlarmManager alarm_mgr;
        PendingIntent alarmIntent;
        alarm_mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ZomatoPulse.class);
        // The same explicit intent and request code 0 as in cancelPulse, so both resolve to the
        // same PendingIntent and the cancel removes this alarm.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // RTC alarms do not wake the device; the first run comes one full interval from now.
        alarm_mgr.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + timeInMilis, timeInMilis, alarmIntent);
        SharedPreferences prefs = AppPreferences.getPrefs();
        SharedPreferences.Editor e = prefs.edit();
        // Saved so the next offline run doubles from this interval.
        e.putLong("Pulse_time", timeInMilis);
        e.commit();

    }

    public void cancelPulse(Context context) {
        AlarmManager alarm_mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ZomatoPulse.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarm_mgr.cancel(alarmIntent);
    }

}
