package com.application.zomato.user;

import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.upload.UploadManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The notifications screen lists the signed-in user's notifications from the server; marking all
 * read clears their unread state there, as does syncing the user's data (UploadManager2.syncUserData,
 * which no screen calls yet).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowNotificationTest {

    @Test
    public void notificationsAreListedAndMarkedRead() {
        ApiServer server = UserTestSupport.signIn(1);
        ShowNotification screen = Robolectric.buildActivity(ShowNotification.class).setup().get();
        UserTestSupport.waitFor(() -> screen.notificationAdapter != null);

        ListView list = (ListView) screen.findViewById(R.id.notifications_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("FOLLOW", screen.notificationsResponse.getNotifications().get(0).getAction());

        screen.findViewById(R.id.header_right_text).performClick();
        UserTestSupport.waitFor(() -> server.store.find("user_notifications",
                n -> Store.same(n.get("user_id"), 1) && Store.same(n.get("unread"), 1)).isEmpty());
        List<Map<String, Object>> mine = server.store.find("user_notifications", n -> Store.same(n.get("user_id"), 1));
        assertTrue(mine.size() == 3);
    }

    @Test
    public void syncingTheUsersDataMarksTheNotificationsRead() {
        ApiServer server = UserTestSupport.signIn(1);
        UploadManager2.syncUserData();
        UserTestSupport.waitFor(() -> server.store.find("user_notifications",
                n -> Store.same(n.get("user_id"), 1) && Store.same(n.get("unread"), 1)).isEmpty());
    }
}
