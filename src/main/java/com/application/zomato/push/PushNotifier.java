/*
 * Builds and posts status-bar notifications from a NotificationItem. showPushNotification records
 * the payload, preferences and screen width, then either starts BitmapLoadTask (which later calls
 * postNotification on the main thread) or calls postNotification at once. postNotification picks a
 * delivery, single, action or inbox layout from the read flag, deep link and ZomatoService's
 * shared pending count; each builder writes the shared notification field that is then posted.
 * cancelNotification removes an entry by group id and cancels or rebuilds what is shown.
 * stackBuilder must be created before setContentIntent is used.
 */
package com.application.zomato.push;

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
import android.support.v4.app.TaskStackBuilder;
import android.view.Display;
import android.view.WindowManager;

import com.application.zomato.R;
import com.application.zomato.activities.DeepLinkRouter;
import com.application.zomato.app.AppUtils;
import com.application.zomato.main.Home;
import com.application.zomato.user.ShowNotification;
import com.application.zomato.user.UserPage;
import com.zomato.core.model.NotificationItem;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

public class PushNotifier {
    Context context;
    private NotificationItem payload;
    /**
     * Set in showPushNotification and read in postNotification, so postNotification must not run
     * first.
     */
    private SharedPreferences preferences;
    /**
     * Output slot each build method fills in; the caller posts it afterwards.
     */
    Notification notification;
    /**
     * Screen width in pixels, read by BitmapLoadTask to size the downloaded picture.
     */
    int displayWidth;
    /**
     * Written by BitmapLoadTask; used only by the single-notification layout.
     */
    Bitmap bigPicture;
    /**
     * Recreated before each post; every setContentIntent call appends one more intent on top of
     * Home's parent stack.
     */
    private TaskStackBuilder stackBuilder;

    public PushNotifier(Context context) {
        this.context = context;
    }

    /**
     * Builds the display text from segments separated by '|'. A segment "<index>#$<key>" is
     * replaced for the keys template_text and name; other keys, including follow, keep the segment
     * as written. Example: "2#$name| liked this" with link "Ann" gives "Ann liked this". A null
     * payload gives "".
     */
    public static String buildSummaryText(NotificationItem payload) {
        String displayText = "";

        if (payload != null) {
            AppUtils.log("NotificationSummary", payload.getDisplayText());

            // The bar is escaped because split takes a regular expression, where a bare '|' would
            // match the empty string between every character.
            String[] displayItems = payload.getDisplayText().split("\\|");

            for (int i = 0; i < displayItems.length; i++) {
                // Placeholders have the form "<index>#$<key>"
                if (displayItems[i].indexOf("#$") > -1) {
                    String index = displayItems[i].substring(0, displayItems[i].indexOf("#$"));
                    if (index.length() > 0) {
                        // Throws if the placeholder index is not a number
                        Integer.parseInt(index);
                        String key = displayItems[i].substring(displayItems[i].indexOf("#$") + 2, displayItems[i].length());
                        if (key.equalsIgnoreCase("template_text")) {
                            displayItems[i] = payload.getData();
                        } else if (key.equalsIgnoreCase("name")) {
                            displayItems[i] = payload.getLink();
                        } else if (key.equalsIgnoreCase("follow")) {
                        }
                    } else {
                        // With no index, only the "#$" is dropped, e.g. "#$hello" becomes "hello".
                        displayItems[i] = displayItems[i].substring(2);
                    }
                }

                displayText = displayText + displayItems[i];
            }
        }

        return displayText;
    }

    public void showPushNotification(final NotificationItem payload) {
        preferences = context.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Uses the width of the default display at the time of the push.
        displayWidth = display.getWidth();
        this.payload = payload;

        if (payload.getSource() != null && payload.getSource().trim().length() > 0) {
            // Runs on the shared thread pool so this download does not wait behind other
            // AsyncTasks; postNotification then runs from onPostExecute.
            new BitmapLoadTask(this, payload.getSource()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            postNotification();
        }
    }

    final void postNotification() {
        final int NOTIFICATION_ID = 1;
        final int NOTIFICATION_BUZZ_ID = 300;
        final int SINGLE_NOTIFICATION_ID = 911;
        final NotificationItem payload = this.payload;

        // Receipt is tracked before the login check, so it is counted even when nothing is shown.
        if (payload != null && !"".equals(payload.getGroupId())) {
            trackReceived(payload.getGroupId());
        }

        // Without a positive stored user id, no notification is posted.
        if (preferences.getInt("uid", 0) <= 0) {
            return;
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        final NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(Home.class);

        // Only unread items join the shared pending list and counter; read items are shown on
        // their own IDs.
        if (!payload.isRead()) {
            for (int i = 0; i < ZomatoService.pendingNotifications.size(); i++) {
                // An unread item whose group id is already pending is not shown or counted again.
                if (ZomatoService.pendingNotifications.get(i).getGroupId().equals(payload.getGroupId())) {
                    return;
                }
            }

            // Example: a second unread push raises the count to 2, so the inbox layout below
            // replaces the single action notification under the same ID.
            ZomatoService.notificationCount++;
            ZomatoService.pendingNotifications.add(payload);
            ZomatoService.notificationsDismissed = false;
            mBuilder.setNumber(ZomatoService.notificationCount);
        }

        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setContentTitle(context.getString(R.string.app_name))
                .setOnlyAlertOnce(true)
                .setTicker(buildSummaryText(payload));

        // Read delivery pushes use ID 300 and read non-delivery pushes use ID 911, so neither
        // replaces the unread notification under ID 1.
        if (payload.getDeepLink() != null && payload.getDeepLink().trim().length() > 0 && payload.getDeepLink().equals("delivery") && payload.isRead()) {
            buildDeliveryNotification(payload, mBuilder);
            mNotificationManager.notify(NOTIFICATION_BUZZ_ID, notification);

            return;
        } else if (payload.isRead()) {
            buildSingleNotification(payload, mBuilder);
            mNotificationManager.notify(SINGLE_NOTIFICATION_ID, notification);
            return;
        } else if (ZomatoService.notificationCount == 1) {
            buildActionNotification(payload, mBuilder);
        } else {
            buildInboxNotification(mBuilder);
        }

        // Only the ID 1 path sets auto-cancel here, because the action and inbox builders do not
        // set it themselves.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void trackReceived(String id) {
        JumboAnalytics.trackJEvent(context, JEvent.builder().setCategory("ConsumerPushNotification").setAction("PushNotificationReceived").setLabel(id).build());
    }

    private void buildSingleNotification(NotificationItem payload, NotificationCompat.Builder mBuilder) {
        // Kept so cancelNotification can match this group id and cancel ID 911.
        ZomatoService.singleNotification = payload;
        mBuilder.setContentText(buildSummaryText(payload));

        if (payload.getTarget() != null && payload.getTarget().trim().length() > 0) {
            Intent target = new Intent(context, DeepLinkRouter.class);
            target.putExtra("isSourceInApp", true);
            target.putExtra("uri", payload.getTarget());
            target.putExtra("group_id", payload.getGroupId());
            target.putExtra("zpush", true);

            setContentIntent(mBuilder, 0, target);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The picture layout also needs a non-blank source, so a picture left over from
            // another payload is not shown for a push without one.
            if (bigPicture != null && payload.getSource() != null && payload.getSource().trim().length() > 0) {
                mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bigPicture)
                                .setSummaryText(buildSummaryText(payload))
                );
            } else {
                mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(buildSummaryText(payload)));
            }
        }

        notification = mBuilder.build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
    }

    private void buildDeliveryNotification(NotificationItem payload, NotificationCompat.Builder mBuilder) {
        // Kept so cancelNotification can match this group id and cancel ID 300.
        ZomatoService.deliveryNotification = payload;
        mBuilder.setContentText(buildSummaryText(payload));

        if (payload.getTarget() != null && payload.getTarget().trim().length() > 0) {
            Intent target = new Intent(context, com.library.zomato.ordering.notifications.DeepLinkRouter.class);
            target.putExtra("isSourceInApp", true);
            target.putExtra("uri", payload.getTarget());
            target.putExtra("group_id", payload.getGroupId());
            target.putExtra("zpush", true);
            setContentIntent(mBuilder, 0, target);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(buildSummaryText(payload)));
            // Maximum priority and all default sound, vibration and light make the delivery update
            // interrupt the user.
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
        }

        notification = mBuilder.build();

        if (payload.getAction().equalsIgnoreCase("WAITING_FOR_RESTAURANT") || payload.getAction().equalsIgnoreCase("DELIVERY_ORDER_PLACED")) {
            // For these two order states the notification cannot be swiped away, and an alarm is
            // set five minutes (300000 ms) ahead with type 300, the same value as the delivery
            // notification ID.
            notification.flags |= (Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT);
            scheduleCancel(300000, 300);
        } else {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
    }

    /**
     * Summarises all pending unread items under ID 1; tapping opens the notification list.
     */
    private void buildInboxNotification(NotificationCompat.Builder mBuilder) {
        Intent mIntent = new Intent(context, ShowNotification.class).putExtra("source", "zpush");
        setContentIntent(mBuilder, 0, mIntent);

        Intent mIntentDismiss = new Intent(context, NotificationDismissCallbackService.class);
        // When the user swipes the notification away, NotificationDismissCallbackService is
        // started.
        mBuilder.setDeleteIntent(PendingIntent.getService(context, 0, mIntentDismiss, PendingIntent.FLAG_CANCEL_CURRENT));

        mBuilder.setContentText(context.getResources().getString(R.string.notification_n_count, ZomatoService.notificationCount));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle(mBuilder);

            int i = 0;
            // Lists at most the three newest pending items, newest first, by reading from the end
            // of the list.
            for (i = 0; i < ZomatoService.pendingNotifications.size() && i < 3; i++) {
                inboxStyle.addLine(buildSummaryText(ZomatoService.pendingNotifications.get(ZomatoService.pendingNotifications.size() - i - 1)));
            }

            // i is kept after the loop to count the lines shown. Example: with a count of 5, three
            // lines are shown and the summary says 2 more; with a count of 4 it uses the single
            // "one more" text.
            if (i == 3 && ZomatoService.notificationCount - i > 0) {
                if (ZomatoService.notificationCount - i == 1) {
                    inboxStyle.setSummaryText(context.getResources().getString(R.string.notification_one_more));
                } else {
                    inboxStyle.setSummaryText(context.getResources().getString(R.string.notification_n_more, ZomatoService.notificationCount - i));
                }
            } else {
                inboxStyle.setSummaryText("");
            }

            // InboxStyle builds through the builder it was created with, so the content intent and
            // delete intent set above are kept.
            notification = inboxStyle.build();
        } else {
            notification = mBuilder.build();
        }
    }

    /**
     * Layout for one unread item. A deep-link target wins; follow and friend-joined pushes open
     * the user page; anything else opens the notification list.
     */
    private void buildActionNotification(NotificationItem payload, NotificationCompat.Builder mBuilder) {
        mBuilder.setContentText(buildSummaryText(payload));

        if (payload.getTarget() != null && payload.getTarget().trim().length() > 0) {
            Intent target = new Intent(context, DeepLinkRouter.class);
            target.putExtra("isSourceInApp", true);
            target.putExtra("uri", payload.getTarget());
            target.putExtra("group_id", payload.getGroupId());
            target.putExtra("zpush", true);

            setContentIntent(mBuilder, 0, target);
        } else if (payload.getAction().equals("FOLLOW") || payload.getAction().equals("FRIEND_JOINED")) {
            Intent target = new Intent(context, UserPage.class);
            target.putExtra("source", "zpush");
            target.putExtra("group_id", payload.getGroupId());
            // The user id travels in the item's count field.
            target.putExtra("USERID", payload.getCount());

            // The follow-back button is offered only if the subject is not already following, and
            // only as a wearable action.
            if (payload.getAction().equals("FOLLOW") && !payload.isSubjectFollowing()) {
                Intent intent = new Intent(context, NotificationActionService.class);
                intent.putExtra("USERID", payload.getCount());
                intent.putExtra("action", "FOLLOW");
                // FLAG_ONE_SHOT lets this follow action be sent once.
                PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

                android.support.v4.app.NotificationCompat.WearableExtender wearableExtender = new android.support.v4.app.NotificationCompat.WearableExtender();
                wearableExtender.addAction(new NotificationCompat.Action(R.drawable.follow, context.getResources().getString(R.string.follow_back), pendingIntent));
                mBuilder.extend(wearableExtender);
            }

            setContentIntent(mBuilder, 0, target);
        } else {
            Intent target = new Intent(context, ShowNotification.class).putExtra("source", "zpush");
            setContentIntent(mBuilder, 0, target);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(buildSummaryText(payload)));
        }

        notification = mBuilder.build();
    }

    /**
     * Puts the intent on top of the Home back stack, so pressing back from the opened screen leads
     * to Home. FLAG_CANCEL_CURRENT cancels a matching earlier pending intent first, so the new one
     * carries the current extras.
     */
    private void setContentIntent(NotificationCompat.Builder copyBuilder, int id, Intent mIntent) {
        stackBuilder.addNextIntent(mIntent);
        copyBuilder.setContentIntent(stackBuilder.getPendingIntent(id, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * Uses the RTC clock, so the alarm does not wake a sleeping device. Request code 0 and
     * FLAG_UPDATE_CURRENT make a later call replace the earlier alarm rather than add a second
     * one.
     */
    public void scheduleCancel(long millis, int type) {
        Intent intent = new Intent(context, NotificationCancelBroadcastReceiver.class);
        intent.putExtra("type", type);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + millis, pi);
    }

    public void cancelNotification(String groudId) {
        final NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The delivery and single holders are checked first. A match resets the holder to an empty
        // item, so it no longer matches this group id.
        if (ZomatoService.deliveryNotification != null && ZomatoService.deliveryNotification.getGroupId() != null && ZomatoService.deliveryNotification.getGroupId().equals(groudId)) {
            ZomatoService.deliveryNotification = new NotificationItem();
            mNotificationManager.cancel(300);
            return;
        } else if (ZomatoService.singleNotification != null && ZomatoService.singleNotification.getGroupId() != null && ZomatoService.singleNotification.getGroupId().equals(groudId)) {
            ZomatoService.singleNotification = new NotificationItem();
            mNotificationManager.cancel(911);
            return;
        }

        // Removes only the first pending item with this group id. If none matches, the count is
        // unchanged and the notification is still rebuilt below.
        for (int i = 0; i < ZomatoService.pendingNotifications.size(); i++) {
            if (ZomatoService.pendingNotifications.get(i).getGroupId().equals(groudId)) {
                ZomatoService.pendingNotifications.remove(i);
                ZomatoService.notificationCount--;
                break;
            }
        }

        // With nothing pending left, the ID 1 notification is removed.
        if (ZomatoService.notificationCount == 0) {
            mNotificationManager.cancel(1);
            return;
        }

        // Rebuilds only if the user has not dismissed the notification, so a swiped-away
        // notification is not brought back.
        if (ZomatoService.notificationCount > 0 && !ZomatoService.notificationsDismissed) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setNumber(ZomatoService.notificationCount)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setContentTitle("Zomato")
                    .setOnlyAlertOnce(true);

            if (ZomatoService.notificationCount == 1) {
                // Uses the remaining item, with the back stack over Home that setContentIntent uses.
                stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(Home.class);
                NotificationItem payload = ZomatoService.pendingNotifications.get(0);
                mBuilder.setContentText(buildSummaryText(payload));

                if (payload.getTarget() != null && payload.getTarget().trim().length() > 0) {
                    Intent target = new Intent(context, DeepLinkRouter.class);
                    target.putExtra("isSourceInApp", true);
                    target.putExtra("uri", payload.getTarget());
                    target.putExtra("group_id", payload.getGroupId());
                    target.putExtra("zpush", true);

                    setContentIntent(mBuilder, 0, target);
                    mBuilder.setOnlyAlertOnce(true);
                } else if (payload.getAction().equals("FOLLOW") || payload.getAction().equals("FRIEND_JOINED")) {
                    Intent target = new Intent(context, UserPage.class);
                    target.putExtra("source", "zpush");
                    target.putExtra("group_id", payload.getGroupId());
                    target.putExtra("USERID", payload.getCount());

                    if (payload.getAction().equals("FOLLOW") && !payload.isSubjectFollowing()) {
                        Intent intent = new Intent(context, NotificationActionService.class);
                        intent.putExtra("USERID", payload.getCount());
                        intent.putExtra("action", "FOLLOW");
                        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

                        android.support.v4.app.NotificationCompat.WearableExtender wearableExtender = new android.support.v4.app.NotificationCompat.WearableExtender();
                        wearableExtender.addAction(new NotificationCompat.Action(R.drawable.follow, context.getResources().getString(R.string.follow_back), pendingIntent));
                        mBuilder.extend(wearableExtender);
                    }

                    setContentIntent(mBuilder, 0, target);
                    mBuilder.setOnlyAlertOnce(true);
                } else {
                    Intent target = new Intent(context, ShowNotification.class).putExtra("source", "zpush");
                    setContentIntent(mBuilder, 0, target);
                    mBuilder.setOnlyAlertOnce(true);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(buildSummaryText(payload)));
                }

                // Mirrors buildActionNotification for the remaining item.
                notification = mBuilder.build();
            } else if (ZomatoService.notificationCount > 1) {
                stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(Home.class);
                buildInboxNotification(mBuilder);
            }

            final NotificationManager mNotificationManager1 =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The count is positive here, so one of the two branches above has set notification
            // before it is posted.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Posting under ID 1 replaces the shown unread notification in place.
            mNotificationManager1.notify(1, notification);
        }
    }
}
