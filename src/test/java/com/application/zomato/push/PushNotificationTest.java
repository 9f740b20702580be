/*
 * Exercises the push path under Robolectric. Each test encodes a message bundle the way the server
 * sends it and delivers it through GoogleCloudMessaging. It checks that the receiver started the
 * push service, then runs that service's onHandleIntent directly on the test thread. The
 * notification the service posted, its static counters or the latest wake lock are then inspected.
 * setUp signs a user in against a freshly started ApiServer and resets the service's static state,
 * so no test sees another's notifications. The helpers are used in order: follow builds the JSON,
 * message encodes it, and push delivers it and runs the service.
 */
package com.application.zomato.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.user.UserPage;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

import apiserver.ApiServer;

/**
 * The push job: a message sent through the push stand-in reaches the app's receiver, which hands
 * it to the push service, and the service posts the notification its code builds.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The settings below are written before loadServerSettings runs, and commit() writes
        // synchronously, so whatever the app reads from application_settings already holds this
        // server's URL and user 1.
        ApiServer server = ApiServer.start();
        app.getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit()
                .putString("API_END_POINT", server.url())
                .putInt("uid", 1)
                .putString("access_token", "token-user-1")
                .commit();
        AppUtils.loadServerSettings();
        // The service keeps its counts in static fields for the life of the process.
        ZomatoService.pendingNotifications.clear();
        // Both static fields are reset together; clearing only the pending map would leave a count
        // from an earlier test in place, and the count assertions would then be off.
        ZomatoService.notificationCount = 0;
        // Tests read posted notifications back through shadowOf on this manager.
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A push message as the server sends it: the JSON deflated, in Base64, with its length. */
    private static Bundle message(String command, String json) {
        // The length field below is the UTF-8 byte count of the uncompressed JSON, not its
        // character count or its compressed size.
        byte[] plain = json.getBytes(StandardCharsets.UTF_8);
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        // The extra 64 bytes leave room for the zlib header and the slight growth deflate gives
        // small inputs, so a single deflate call after finish() takes the whole stream for
        // payloads this size; a 300-byte JSON gets a 364-byte buffer.
        byte[] buffer = new byte[plain.length + 64];
        // Only the first size bytes of the buffer hold the stream, and only those are encoded.
        int size = deflater.deflate(buffer);
        // end() frees the deflater's native memory, which garbage collection alone would release
        // later.
        deflater.end();
        Bundle data = new Bundle();
        // NO_WRAP keeps the Base64 text on one line with no inserted newlines.
        data.putString("Notification", Base64.encodeToString(buffer, 0, size, Base64.NO_WRAP));
        data.putString("length", String.valueOf(plain.length));
        data.putString("command", command);
        return data;
    }

    /**
     * The group id and summary are spliced into the JSON unescaped, so they must not contain
     * quotes or backslashes. The summary is the text the tests expect in the notification, and
     * distinct group ids are counted separately.
     */
    private static String follow(String groupId, String summary) {
        return "{\"notification\":{\"groupId\":\"" + groupId + "\",\"summary\":\"" + summary + "\","
                + "\"action\":\"FOLLOW\",\"timestamp\":\"1700000000\","
                + "\"subject\":{\"id\":\"2\",\"name\":\"Asha\",\"type\":\"user\",\"is_following\":1},"
                + "\"objects\":[{\"object\":{\"name\":\"Asha\"}}]}}";
    }

    /** Sends the message through the push stand-in and runs the service the receiver starts. */
    private void push(Bundle data) {
        // Delivery goes through the main looper, so the looper is idled before looking for the
        // started service.
        GoogleCloudMessaging.getInstance(app).deliver(data);
        ShadowLooper.idleMainLooper();
        // Robolectric records the started service but does not run it. The service is built with
        // create() and onHandleIntent is called synchronously, so every effect is in place when
        // push returns.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the receiver starts the push service", started);
        assertEquals(ZomatoService.class.getName(), started.getComponent().getClassName());
        ZomatoService service = Robolectric.buildService(ZomatoService.class, started).create().get();
        service.onHandleIntent(started);
    }

    private static CharSequence text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void pushedMessageIsPostedAsNotification() {
        // Every test reads notification id 1, because all groups are posted under that one id.
        push(message("push", follow("g-1", "Asha started following you")));

        Notification posted = shadowOf(notifications).getNotification(1);
        assertNotNull(posted);
        // The title is the app name, while the text is the payload's summary.
        assertEquals(app.getString(R.string.app_name), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Asha started following you", text(posted).toString());
        assertEquals(1, ZomatoService.notificationCount);
    }

    @Test
    public void messageWithoutLengthIsDroppedAndReleasesTheWakeLock() {
        Bundle data = message("push", follow("g-1", "Asha started following you"));
        // With length removed, the service posts nothing, and the assertions below show the wake
        // lock is still let go on that early exit.
        data.remove("length");
        push(data);

        assertEquals(0, ZomatoService.notificationCount);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void newsFeedMessageWithoutLengthReleasesTheWakeLock() {
        Bundle data = new Bundle();
        // Only the encoded payload is sent, under the NewsFeed key, with no length or command, and
        // the wake lock must still end up released.
        data.putString("NewsFeed", message("push", "{}").getString("Notification"));
        push(data);

        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void secondGroupTurnsTheNotificationIntoASummary() {
        push(message("push", follow("g-1", "Asha started following you")));
        push(message("push", follow("g-2", "Ravi started following you")));
        // The same group again is neither counted nor posted twice.
        push(message("push", follow("g-2", "Ravi started following you")));

        assertEquals(2, ZomatoService.notificationCount);
        Notification posted = shadowOf(notifications).getNotification(1);
        // Once two groups are pending, notification 1's text becomes notification_n_count
        // formatted with 2, replacing the single summary.
        assertEquals(app.getResources().getString(R.string.notification_n_count, 2), text(posted).toString());
    }

    @Test
    public void popCommandWithdrawsTheGroup() {
        push(message("push", follow("g-1", "Asha started following you")));

        // The pop payload is empty JSON; the group to withdraw is named by the plain group_id
        // entry next to it.
        Bundle pop = message("pop", "{}");
        pop.putString("group_id", "g-1");
        push(pop);

        assertEquals(0, ZomatoService.notificationCount);
        // Popping the only pending group brings the count to 0 and cancels notification 1 rather
        // than posting an empty one.
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void popDownToOneGroupRepostsTheOtherWithItsTapTarget() {
        push(message("push", follow("g-1", "Asha started following you")));
        push(message("push", follow("g-2", "Ravi started following you")));

        Bundle pop = message("pop", "{}");
        pop.putString("group_id", "g-2");
        // Going from two groups to one posts the remaining group again with its own text instead
        // of the count summary.
        push(pop);

        assertEquals(1, ZomatoService.notificationCount);
        Notification posted = shadowOf(notifications).getNotification(1);
        assertEquals("Asha started following you", text(posted).toString());
        // The content intent may stack several intents; the last one opens UserPage, matching the
        // follow payload's user subject.
        Intent[] tap = shadowOf(posted.contentIntent).getSavedIntents();
        assertEquals(UserPage.class.getName(), tap[tap.length - 1].getComponent().getClassName());
    }

    @Test
    public void messageForASignedOutUserIsDropped() {
        // uid 0 overrides the 1 written in setUp, and the service then posts nothing at all, so
        // the manager holds no notifications.
        app.getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit().putInt("uid", 0).commit();

        push(message("push", follow("g-1", "Asha started following you")));

        assertEquals(0, ZomatoService.notificationCount);
        assertEquals(0, shadowOf(notifications).size());
    }
}
