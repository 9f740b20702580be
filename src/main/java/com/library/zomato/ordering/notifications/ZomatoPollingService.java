package com.library.zomato.ordering.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Runs each start request on one background thread. The handler stops the service after every
 * message, so repeated polling only comes from alarms scheduled by the methods below.
 */
public class ZomatoPollingService extends Service {

    final String TAG = "Polling";
    final int MESSAGE_TYPE_NEW = 1;
    final int MESSAGE_TYPE_OLD = 2;
    final String MESSAGE_TYPE = "message_type";
    /**
     * Seconds between polls, multiplied by 1000 when an alarm is set (20 gives 20 000 ms). The
     * handler overwrites it from server responses and tab states before scheduling.
     */
    int mPollingInterval  = 20;

    private ZomatoPollingServiceHandler mServiceHandler;
    private Looper mServiceLooper;

    /**
     * Replaced as a whole by the handler on each tab poll, not appended to.
     */
    public ArrayList<String> orderingTabIds = new ArrayList<>();


    @Override
    public void onCreate() {
        // Start up the thread running the service.  Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread, which we don't want to block.  We also make it
        // background priority so CPU-intensive work will not disrupt our UI.
        try {
            HandlerThread thread = new HandlerThread("PollingThread",
                    Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();

            // Get the HandlerThread's Looper and use it for our Handler
            mServiceLooper = thread.getLooper();
            // With no looper the handler stays null, and onStartCommand's obtainMessage then
            // throws into its own catch, so the request is dropped.
            if (mServiceLooper != null)
                mServiceHandler = new ZomatoPollingServiceHandler(this, mServiceLooper);
        }
        catch (Throwable t)
        {
            Crashlytics.logException(t);
            t.printStackTrace();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // For each start request, send a message with the start ID and the
        // intent's extras to the handler thread
        ZUtil.ZLog(TAG, "Polling Service Started");
        try {
            // arg1 carries the start id. Extras, when present, become the message data. Without
            // extras the handler sees an empty Bundle, matches no type and only calls stopSelf.
            Message msg = mServiceHandler.obtainMessage();
            msg.arg1 = startId;
            if (intent != null && intent.getExtras() != null)
                msg.setData(intent.getExtras());
            mServiceHandler.sendMessage(msg);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mServiceLooper != null)
            mServiceLooper.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    final void setPendingIntentService(String service)
    {
        ZUtil.ZLog(TAG, "" + mPollingInterval);
        try {
            Intent intent = new Intent(this, ZomatoPollingService.class);
            intent.putExtra(MESSAGE_TYPE, MESSAGE_TYPE_OLD);
            intent.putExtra("type", service);
            // Every scheduling method uses request code 0 and the same component, so they share
            // one PendingIntent. A later alarm replaces an earlier one, and FLAG_UPDATE_CURRENT
            // swaps in the new extras.
            PendingIntent pi = PendingIntent.getService(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Calendar calendar = Calendar.getInstance();
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            // RTC is wall-clock time and does not wake the device, so a poll may be late while it
            // sleeps.
            am.set(AlarmManager.RTC, calendar.getTimeInMillis() + mPollingInterval * 1000, pi);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same as above, but the extras carry the phone, the country and the first start time, so the
     * retry deadline is measured from the original request.
     */
    final void setPendingIntentServiceForVerification(String service, String phone, String countryId, long timeInitiated)
    {
        ZUtil.ZLog(TAG, "" + mPollingInterval);
        try {
            Intent intent = new Intent(this, ZomatoPollingService.class);
            intent.putExtra(MESSAGE_TYPE, MESSAGE_TYPE_OLD);
            intent.putExtra("type", service);
            //Send phone, country id and time initiated
            intent.putExtra("phone", phone);
            intent.putExtra("country_id", countryId);
            intent.putExtra("time_initiated", timeInitiated);

            PendingIntent pi = PendingIntent.getService(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Calendar calendar = Calendar.getInstance();
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.set(AlarmManager.RTC, calendar.getTimeInMillis() + mPollingInterval * 1000, pi);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    final void setLongPendingIntentService(String service)
    {
        ZUtil.ZLog(TAG, "Set Long Peding Intent");
        Intent intent = new Intent(this, ZomatoPollingService.class);
        intent.putExtra(MESSAGE_TYPE, MESSAGE_TYPE_OLD);
        intent.putExtra("type", service);
        PendingIntent pi = PendingIntent.getService(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar calendar = Calendar.getInstance();
        // Schedules the next poll two minutes from now.
        calendar.add(Calendar.MINUTE, 2);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pi);
    }

}
