/*
 * Tests the notifications screen and user-data sync against the server's user_notifications table.
 * The screen tests wait for the adapter, read the list and parsed response, then act. The header
 * control marks all notifications read. An item tap starts a link intent that DeepLinkRouter turns
 * into CheckinDetails. Server state is checked by polling Store.find until no unread rows remain
 * for the user.
 */
package com.application.zomato.user;

import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.upload.CheckinDetails;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * The notifications screen lists the signed-in user's notifications from the server; marking all
 * read clears their unread state there, as does syncing the user's data (UploadManager2.syncUserData,
 * which no screen calls yet). A friend's comment on one's check-in opens the check-in's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowNotificationTest {

    @Test
    public void notificationsAreListedAndMarkedRead() {
        ApiServer server = UserTestSupport.signIn(1);
        ShowNotification screen = Robolectric.buildActivity(ShowNotification.class).setup().get();
        UserTestSupport.waitFor(() -> screen.notificationAdapter != null);

        ListView list = (ListView) screen.findViewById(R.id.notifications_list);
        // User 1 has three seeded notifications, the first of them a FOLLOW.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("FOLLOW", screen.notificationsResponse.getNotifications().get(0).getAction());

        // The header's right text is the mark-all-read control.
        screen.findViewById(R.id.header_right_text).performClick();
        // Polls until none of user 1's rows still has unread equal to 1.
        UserTestSupport.waitFor(() -> server.store.find("user_notifications",
                n -> Store.same(n.get("user_id"), 1) && Store.same(n.get("unread"), 1)).isEmpty());
        List<Map<String, Object>> mine = server.store.find("user_notifications", n -> Store.same(n.get("user_id"), 1));
        // All three rows remain, so marking them read changed their state without deleting any.
        assertTrue(mine.size() == 3);
    }

    @Test
    public void aCommentOnOnesCheckinOpensTheCheckinsPage() {
        // Signed in as user 2, whose first notification is the check-in comment.
        UserTestSupport.signIn(2);
        ShowNotification screen = Robolectric.buildActivity(ShowNotification.class).setup().get();
        UserTestSupport.waitFor(() -> screen.notificationAdapter != null);
        ListView list = (ListView) screen.findViewById(R.id.notifications_list);
        // Clicking position 0 runs the list's item listener, which starts a link intent rather
        // than the check-in page itself.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        android.content.Intent link = shadowOf(screen).getNextStartedActivity();
        // The link is resolved by building DeepLinkRouter with it and taking the activity the
        // router starts next.
        android.content.Intent page = shadowOf(Robolectric.buildActivity(com.application.zomato.activities.DeepLinkRouter.class, link).setup().get()).getNextStartedActivity();
        assertEquals(CheckinDetails.class.getName(), page.getComponent().getClassName());
        assertEquals("DeepLinkRouter", page.getStringExtra("source"));
        assertTrue(page.getBooleanExtra("fromShowNotification", false));
        // group_id names the comment's target as kind and id, here check-in 1.
        assertEquals("comment:checkin:1", page.getStringExtra("group_id"));

        CheckinDetails details = Robolectric.buildActivity(CheckinDetails.class, page).setup().get();
        ListView comments = (ListView) details.findViewById(R.id.checkin_comment_list);
        // Waits for more than one row and expects the comment's text on row 1, not row 0.
        UserTestSupport.waitFor(() -> comments != null && comments.getAdapter() != null && comments.getAdapter().getCount() > 1
                && com.library.zomato.ordering.OrderingTestSupport.texts(comments.getAdapter().getView(1, null, comments)).contains("Saving this one."));
    }

    @Test
    public void syncingTheUsersDataMarksTheNotificationsRead() {
        ApiServer server = UserTestSupport.signIn(1);
        // Called directly; the sync runs asynchronously, so the test polls the store for the
        // result.
        UploadManager2.syncUserData();
        UserTestSupport.waitFor(() -> server.store.find("user_notifications",
                n -> Store.same(n.get("user_id"), 1) && Store.same(n.get("unread"), 1)).isEmpty());
    }
}
