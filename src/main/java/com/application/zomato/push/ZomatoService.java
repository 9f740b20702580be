/*
 * Handles push messages delivered to the app in a background service. onHandleIntent ignores them
 * unless a positive "uid" is stored in the "application_settings" preferences. Notification
 * messages are Base64-decoded, inflated with unzipString, parsed into a NotificationItem and then
 * shown, routed to the ordering SDK or used to clear the pending list. NewsFeed messages are
 * decoded the same way and re-sent as a local broadcast. Static fields hold the pending
 * notifications and their count, which are shared with the rest of the app. Every path ends by
 * releasing the wake lock taken by GcmBroadcastReceiver.
 */
package com.application.zomato.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.NewsfeedPage;
import com.crashlytics.android.Crashlytics;
import com.ralrolor.hotline.Hotline;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.library.zomato.ordering.common.OrderSDK;
import com.zomato.core.model.NotificationItem;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.ArrayList;
import java.util.zip.Inflater;

import org.json.JSONObject;

public class ZomatoService extends IntentService {

    private static final String logTag = ZomatoService.class.getSimpleName();
    /**
     * Static, so the list outlives each intent the service handles; a status-update push empties
     * it together with notificationCount.
     */
    public static ArrayList<NotificationItem> pendingNotifications = new ArrayList<NotificationItem>();
    /**
     * Sent to listeners with every "gcm-push-notification" broadcast; in this class it is only
     * reset to 0.
     */
    public static int notificationCount = 0;
    public static NotificationItem singleNotification = new NotificationItem();
    public static NotificationItem deliveryNotification = new NotificationItem();
    /** Set when the user swipes the summary away; a cancel then does not post it again. */
    public static boolean notificationsDismissed = false;

    private SharedPreferences settings;

    public static boolean isEnabled = false;


    /**
     * Stored because sendNotification passes it to PushNotifier and to analytics.
     */
    public Context context = this;

    public ZomatoService() {
        // The name given to the superclass labels the worker thread on which onHandleIntent runs.
        super("GcmIntentService");
    }

    /**
     * Inflates zlib-compressed bytes in a single inflate call into a buffer of exactly size bytes.
     * The sender's "length" extra must cover the whole uncompressed text: with size 100 and 80
     * inflated bytes the string has 80 bytes, while 150 inflated bytes would be cut at 100.
     * Returns null if inflating or decoding fails.
     */
    public static String unzipString(byte[] getByte,int size){


        String outputString=null;
        try{

            Inflater d=new Inflater();
            d.setInput(getByte, 0, getByte.length);

            byte[] result=new byte[size];
            int inflatedLength = d.inflate(result);

            // Only the inflatedLength bytes actually written are decoded as UTF-8, not the whole
            // buffer.
            outputString=new String(result,0,inflatedLength,"UTF-8");
            d.end();

        }catch(Exception e){
            e.printStackTrace();
        }

        return outputString;

    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Bundle  extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        AppUtils.log(logTag, "Intent Recieved");
        String messageType = gcm.getMessageType(intent);

        settings = getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        // The preference "uid" must be above 0, otherwise every message is dropped while the wake
        // lock is still released below.
        if (extras != null && !extras.isEmpty() && settings.getInt("uid", 0) > 0) {  // has effect of unparcelling Bundle

            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                AppUtils.log("Send error:", extras.toString());
            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                AppUtils.log("Deleted messages on server:", extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // "Notification" is checked first, so a message carrying both keys is never
                // treated as a news feed.
                if(extras.containsKey("Notification")) {
                    sendNotification(extras);
                }
                else if(extras.containsKey("NewsFeed")) {
                    sendNewsFeedBroadcast(extras);
                }
                //Ralrolor code
                else {
                    // Any other message goes to Hotline only if it recognises the intent.
                    // Throwable is caught, so a failure there is logged to Crashlytics and cannot
                    // skip the wake lock release.
                    try {
                        Hotline hotline = Hotline.getInstance(getApplicationContext());
                        if (hotline != null && Hotline.isHotlineNotification(intent))
                        {
                            hotline.handleGcmMessage(intent);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Decodes, inflates and parses the news feed, then hands the parsed page to in-app listeners
     * through the "gcm-push-newsfeed" local broadcast.
     */
    private void sendNewsFeedBroadcast(Bundle  extras) {
        String notificationMsg = extras.getString("NewsFeed");
        try {
            // A missing or non-numeric "length" ends in the catch, so the message is dropped.
            int length = Integer.parseInt(extras.getString("length"));

            AppUtils.log("sendNotificationToNewsFeed",notificationMsg);
            byte[] compressedNotificationArray =  Base64.decode(notificationMsg,Base64.DEFAULT);
            String uncompressedNewsFeed = unzipString(compressedNotificationArray,length);
            AppUtils.log("GCM sendNotificationToNewsFeed after g unzip ", uncompressedNewsFeed);

            NewsfeedPage newsFeedCollection;
            JSONObject jObj = new JSONObject(uncompressedNewsFeed);
            newsFeedCollection = NewsFeedParser.parseNewsFeed(jObj);

            Intent intent = new Intent("gcm-push-newsfeed");
            // sending Newsfeed collection through the intent
            intent.putExtra("newsFeedCollection", newsFeedCollection);

            LocalBroadcastManager.getInstance(ZomatoService.this).sendBroadcast(intent);
            AppUtils.log("gcm - broadcast", "broadcast sent");

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Decodes the "Notification" extra and acts on the "command" extra, either "push" or "pop".
     * Any exception, including a null command, stops everything after it, including analytics and
     * the count broadcast.
     */
    private void sendNotification(Bundle  extras) {

        String notificationMsg = extras.getString("Notification");
        String length = extras.getString("length");
        String command = extras.getString("command");

        AppUtils.log(logTag, "sendNotification "+notificationMsg);

        try {
            // A bad "length" ends in the catch in the same way.
            int lengthOfString = Integer.parseInt(length);
            byte[] compressedNotificationArray =  Base64.decode(notificationMsg,Base64.DEFAULT);
            String uncompressedNotification = unzipString(compressedNotificationArray,lengthOfString);
            AppUtils.log(logTag, "GCM sendNotification after g unzip "+uncompressedNotification);

            AppUtils.log(logTag, "command "+command);

            PushNotifier notifier = new PushNotifier(context);
            if(command.equals("push")) {

                // A payload that decodes to the JSON literal null shows nothing, but analytics and
                // the count broadcast still run.
                if(uncompressedNotification == null || uncompressedNotification.equals("null"))
                {
                    // nothing to show
                }
                else if (uncompressedNotification.equalsIgnoreCase("\"UPDATE_NOTIFICATION_STATUS\"") || uncompressedNotification.equalsIgnoreCase("UPDATE_NOTIFICATION_STATUS")) {
                    clearPendingNotifications();
                } else {
                    NotificationItem notification = null;
                    JSONObject json = new JSONObject(uncompressedNotification);
                    if (json != null) {
                        notification = PushNotificationParser.parseNotification(json,command);
                    }

                    // An item is shown only if its display text is not blank; items with blank
                    // text can still reach the delivery check below.
                    if (notification != null && notification.getDisplayText() != null && notification.getDisplayText().trim().length() > 0)
                    {
                        // DELIVERY_UNAVAILABLE items are never displayed here.
                        if(notification.getAction()==null || !notification.getAction().equals("DELIVERY_UNAVAILABLE"))
                        {
                            // A deep link equal to "delivery" makes the phone vibrate for 300 ms
                            // and hands the item to the ordering SDK instead of PushNotifier. A
                            // vibration failure is caught so that the SDK call still runs.
                            if(notification.getDeepLink() != null && notification.getDeepLink().trim().length()>0 && notification.getDeepLink().equals("delivery"))
                            {
                                try
                                {
                                    Vibrator vibrator= (Vibrator)ZomatoService.this.getSystemService(VIBRATOR_SERVICE);
                                    vibrator.vibrate(300);
                                }
                                catch(Exception ex)
                                {
                                    ex.printStackTrace();
                                }

                                OrderSDK.getInstance().generateNotification(notification);
                            }
                            else
                            {
                                notifier.showPushNotification(notification);
                            }
                        }
                    }
                    // Runs for every delivery item, shown or not. The ordering SDK's return value
                    // decides whether open tabs get the "gcm-push-tab-notification" broadcast.
                    if (notification != null && notification.getDeepLink() != null && notification.getDeepLink().trim().length() > 0 && notification.getDeepLink().equals("delivery"))
                    {
                        boolean shouldBroadcast = OrderSDK.getInstance().pushReceived(notification,this);
                        AppUtils.log("gcm - broadcast check", "sendBroadcast " + shouldBroadcast);
                        if (shouldBroadcast)
                        {
                            Intent intent = new Intent("gcm-push-tab-notification");
                            intent.putExtra("tabNotification", notification);
                            LocalBroadcastManager.getInstance(ZomatoService.this).sendBroadcast(intent);
                            AppUtils.log("gcm - broadcast", "tab broadcast sent");
                        }
                    }
                }
            } else if(command.equals("pop")) {
                // "pop" removes the shown notification for the given group_id.
                String group_id = extras.getString("group_id");

                notifier.cancelNotification(group_id);
            }

            // Tracked for every command that got this far, including values other than "push" and
            // "pop".
            JumboAnalytics.trackTap(context, "push_notification_received", "gcm", command, "", "passive");

            Intent intent = new Intent("gcm-push-notification");
            // Adding Notification Count
            intent.putExtra("notification_count", ZomatoService.notificationCount);
            LocalBroadcastManager.getInstance(ZomatoService.this).sendBroadcast(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears the list and its count together so the two stay consistent; notificationsDismissed is
     * left as it is.
     */
    private void clearPendingNotifications() {

        pendingNotifications.clear();
        ZomatoService.notificationCount = 0;

    }

}
