/*
 * Builds and posts the ordering status notification from a parsed NotificationItem.
 * generateNotification records the screen width and the item. With no image it calls
 * showNotification directly. Otherwise GetBitmapFromURL downloads the image, stores it in
 * mNotificationImage and calls showNotification from onPostExecute on the main thread. Every
 * notification uses id 300, so each new one replaces the last, and pending-order states are made
 * sticky and removed later by an alarm.
 */
package com.library.zomato.ordering.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.Display;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.api.HttpManager;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.core.model.NotificationItem;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Request;

public class ZPushNotificationGenerator {
    /**
     * Shared id for every notification posted here and for the alarm-driven removal.
     */
    public static final int ONLINE_ORDERING_NOTIFICATION_ID = 300;
    Context context;
    NotificationItem notificationObject;
    /**
     * Screen width in pixels, used to size the downloaded image.
     */
    int width;
    private SharedPreferences prefs;
    Notification mNotification;
    Bitmap mNotificationImage;

    public ZPushNotificationGenerator(Context c){
        this.context= c;
    }

    public void generateNotification(NotificationItem n) {
        // prefs must be set here, before showNotification reads the uid from it.
        prefs = context.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        width = display.getWidth();
        notificationObject = n;

        // With a blank image URL the notification is posted at once; otherwise it appears only
        // after the download finishes or fails.
        if (notificationObject.getSubjectThumb() != null && notificationObject.getSubjectThumb().trim().length() > 0) {
            GetBitmapFromURL task = new GetBitmapFromURL(this, n.getSubjectThumb());
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
            showNotification();

    }

    final void showNotification(){
        NotificationItem n = notificationObject;
        // Nothing is posted unless a uid above 0 is stored in the application_settings
        // preferences.
        if( prefs.getInt("uid", 0) > 0 ) {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            mBuilder.setSmallIcon(OrderSDK.getInstance().getNotification_icon())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), OrderSDK.getInstance().getApp_icon()))
                    .setContentTitle("Dishly")
                    .setOnlyAlertOnce(true)
                    .setTicker(parseStringForNotification(n));

            // Only items whose deep link is exactly "delivery" produce a notification; the parser
            // fills the deep link from tab_type.
            if (n.getDeepLink() != null && n.getDeepLink().trim().length() > 0 && n.getDeepLink().equals("delivery")) {

                mBuilder.setContentText(ZPushNotificationGenerator.parseStringForNotification(n));

                boolean isSourceInApp = true;

                // Without a target the notification has no tap action.
                if (n.getTarget() != null && n.getTarget().trim().length() > 0) {
                    Intent intent = new Intent(context, DeepLinkRouter.class);
                    intent.putExtra("isSourceInApp", isSourceInApp);
                    intent.putExtra("uri", n.getTarget());
                    intent.putExtra("group_id", n.getGroupId());
                    intent.putExtra("zpush", true);
                    // Request code 0 is shared, so a later pending intent matches an earlier one;
                    // FLAG_UPDATE_CURRENT puts the new extras into it.
                    mBuilder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                }


                // On older releases the notification keeps the default style, priority and alert
                // settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    NotificationCompat.Style bigPictureStyle;

                    // The big picture is used only when the download produced a bitmap; a failed
                    // download falls back to big text.
                    if (mNotificationImage != null && n.getSubjectThumb() != null && n.getSubjectThumb().trim().length() > 0) {
                        bigPictureStyle = new NotificationCompat.
                                BigPictureStyle().
                                bigPicture(mNotificationImage).
                                setSummaryText(ZPushNotificationGenerator.parseStringForNotification(n));

                        mBuilder.setStyle(bigPictureStyle);
                    } else {
                        bigPictureStyle = new NotificationCompat.
                                BigTextStyle().
                                bigText(ZPushNotificationGenerator.parseStringForNotification(n));
                        mBuilder.setStyle(bigPictureStyle);
                    }

                    // Maximum priority combined with DEFAULT_ALL requests sound, vibration and
                    // lights at the highest display priority.
                    mBuilder.setPriority(Notification.PRIORITY_MAX);
                    mBuilder.setDefaults(Notification.DEFAULT_ALL);

                }

                mNotification = mBuilder.build();


                // The waiting-for-restaurant and order-placed states cannot be swiped away. An
                // alarm removes them after 300000 ms, which is five minutes. Every other action
                // clears the notification when it is tapped.
                if (n.getAction().equalsIgnoreCase("WAITING_FOR_RESTAURANT") || n.getAction().equalsIgnoreCase("DELIVERY_ORDER_PLACED")) {
                    mNotification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
                    thisNotificationWillSelfDistructIn(300000L, ONLINE_ORDERING_NOTIFICATION_ID);
                } else {
                    mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                }
                // Posting under the fixed id replaces any notification already shown from here.
                mNotificationManager.notify(ONLINE_ORDERING_NOTIFICATION_ID, mNotification);
            }
        }
    }

    /**
     * Cancels the posted notification with the given id, such as ONLINE_ORDERING_NOTIFICATION_ID.
     */
    public void removeNotification(int id) {
        NotificationManager ns = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ns.cancel(id);
    }

    /**
     * Schedules NotificationCancelBroadcastReceiver to receive the id in the "type" extra after
     * time milliseconds. Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent
     * each time. Scheduling again therefore replaces the pending alarm rather than adding a second
     * one.
     */
    public void thisNotificationWillSelfDistructIn(long time, int notificationId) {

        Intent intent = new Intent(context, NotificationCancelBroadcastReceiver.class);
        intent.putExtra("type", notificationId);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so the removal may wait until the device is next awake.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()+time, sender);
    }

    /**
     * Joins the display text with every "|" removed; for example, "Order|is|ready" becomes
     * "Orderisready". A null item gives an empty string.
     */
    public  static String parseStringForNotification(NotificationItem n) {
        String summary = "";

        if(n != null) {
            ZUtil.ZLog("NotificationSummary", n.getDisplayText());

            // The backslashes escape "|", which split would otherwise read as a regex alternation.
            String text[] = n.getDisplayText().split("\\|");

            for(int y = 0; y < text.length; y++)
                summary +=  text[y];
        }
        return summary;
    }

    /**
     * Downloads the notification image scaled to the screen and hands it to the generator before
     * the notification is posted.
     */
    class GetBitmapFromURL extends AsyncTask<Void, Void, Void> {
        private Bitmap bmp;
        String url = "";
        final ZPushNotificationGenerator generator;

        GetBitmapFromURL(ZPushNotificationGenerator generator,String s) {
            this.generator = generator;
            this.url = s;
        }

        @Override
        protected void onPreExecute() {
            // Clears any bitmap left from an earlier notification so that it cannot appear with
            // this one.
            generator.mNotificationImage = null;
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... args) {
            try {

                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image bounds, so inSampleSize can be chosen
                    // before a full bitmap is allocated.
                    options.inJustDecodeBounds = true;
                    InputStream b1 = (InputStream) new URL(url).getContent();
                    try {
                        BitmapFactory.decodeStream(b1, null, options);
                    } finally {
                        b1.close();
                    }
                    // The target size is the screen width by half the width, for example 1080 by
                    // 540 on a display 1080 pixels wide.
                    options.inSampleSize = ZUtil.calculateInSampleSize(options, generator.width, generator.width / 2);
                    options.inJustDecodeBounds = false;

                    // The image is fetched a second time because the bounds pass consumed the
                    // first stream.
                    InputStream stream = ZUtil.getStream(HttpManager.simple_execute(new Request.Builder().url(url).build()));
                    bmp = BitmapFactory.decodeStream(stream, null, options);

                    try {
                        stream.close();
                    } catch (Exception ie) {
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (Error ex) {
                    // Catching Error also covers decoding failures such as running out of memory,
                    // which leave bmp null.
                    ex.printStackTrace();
                }
            } catch (Exception exx) {
                exx.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            try {
                if (bmp != null)
                    generator.mNotificationImage = bmp;
                // showNotification runs whether or not a bitmap arrived, so a failed download
                // still posts the text version.
                generator.showNotification();
            } catch (Exception exx) {
                exx.printStackTrace();
                Crashlytics.logException(exx);
            }
        }
    }



}
