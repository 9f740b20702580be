package com.application.zomato.upload;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.application.zomato.R;
import com.application.zomato.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A friend's check-in, as a notification opens it: its details and comments load from the API
 * server stand-in with their times, and a comment typed under it is posted and kept (its owner
 * notified).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckinDetailsTest {

    /** The pages a test opened, closed after it (each listens for the upload results of all). */
    private final List<org.robolectric.android.controller.ActivityController<CheckinDetails>> opened = new java.util.ArrayList<>();

    @org.junit.After
    public void close() {
        opened.forEach(page -> page.pause().stop().destroy());
    }

    @Test
    public void commentOnACheckinIsPosted() {
        ApiServer server = UserTestSupport.signIn(1);
        CheckinDetails details = open(1);
        // the check-in's caption, its place and its likes and comments stand under its owner, as wide as the page
        for (int row : new int[]{R.id.snippet_checkin_checkindetails, R.id.snippet_checkin_restaurant, R.id.checkin_snippet_social_action_snippet})
            assertTrue(details.snippet.getWidth() > 0 && details.snippet.findViewById(row).getWidth() == details.snippet.getWidth());

        // the check-in and its comment show their own times, and carry them in seconds
        android.widget.ListView list = (android.widget.ListView) details.findViewById(R.id.checkin_comment_list);
        List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            shown.addAll(com.library.zomato.ordering.OrderingTestSupport.texts(list.getAdapter().getView(i, null, list)));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Dec 7, 2015", "Saving this one.", "Dec 8, 2015")));
        assertEquals(1449500000, details.checkin.getTimestamp());
        assertEquals(1449590000L, details.checkin.getCommentList().get(0).getTimestamp());

        int count = details.checkin.getCommentsCount();
        EditText comment = (EditText) details.findViewById(R.id.comment_new_text);
        comment.setText("See you there next week");
        comment.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // the posted comment is replaced by the server's copy, with the id the server gave it
        UserTestSupport.waitFor(() -> details.checkin.getCommentList().stream()
                .anyMatch(c -> c.getId() > 0 && c.getText().equals("See you there next week")));
        List<Map<String, Object>> mine = server.store.find("user_checkin_comments",
                c -> Store.same(c.get("checkin_id"), 1) && Store.same(c.get("user_id"), 1));
        assertEquals("See you there next week", mine.get(0).get("text"));
        assertEquals(2, details.checkin.getCommentList().size());
        // and counted once
        assertEquals(count + 1, details.checkin.getCommentsCount());
        // the check-in's owner is told, with the check-in's link
        assertEquals("zomato://checkin/1", server.store.find("user_notifications", n -> Store.same(n.get("user_id"), 2)
                && Store.same(n.get("subject_id"), 1)).get(0).get("target"));
    }

    @Test
    public void olderCommentsLoadFromTheirRow() {
        seed(UserTestSupport.signIn(1), 10, 7);
        CheckinDetails details = open(10);
        UserTestSupport.waitFor(() -> details.rootView.findViewWithTag("load_more_header") != null);
        assertEquals("Comment 3", details.checkin.getCommentList().get(0).getText());

        details.rootView.findViewWithTag("load_more_header").performClick();
        // the list grows on the pool thread; the rows are read once the main thread has shown them
        UserTestSupport.waitFor(() -> details.checkin.getCommentList().size() == 7
                && details.rootView.findViewWithTag("load_more_header") == null);
        assertTrue(shown(details, 1).contains("Comment 1") && shown(details, 2).contains("Comment 2"));
    }

    @Test
    public void ownCommentIsEdited() {
        ApiServer server = UserTestSupport.signIn(3);
        seed(server, 11, 1);
        CheckinDetails details = open(11);
        menu(details, R.id.edit_comment);
        EditText text = (EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.view_edit_comment_text);
        text.setText("Comment 1, edited");
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        UserTestSupport.waitFor(() -> "Comment 1, edited".equals(server.store.get("user_checkin_comments", "id", 1101).get("text")));
        UserTestSupport.waitFor(() -> shown(details, 1).contains("Comment 1, edited"));
    }

    @Test
    public void ownCommentIsDeleted() {
        ApiServer server = UserTestSupport.signIn(3);
        seed(server, 12, 1);
        CheckinDetails details = open(12);
        menu(details, R.id.delete_comment);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        UserTestSupport.waitFor(() -> details.checkin.getCommentList().isEmpty());
        assertEquals(null, server.store.get("user_checkin_comments", "id", 1201));
    }

    /** A copy of check-in 1 with this id, and that many comments of Chen's (user 3), "Comment 1" first. */
    private static void seed(ApiServer server, int id, int comments) {
        Map<String, Object> checkin = new java.util.HashMap<>(server.store.get("user_checkins", "id", 1));
        checkin.put("id", id);
        server.store.add("user_checkins", checkin);
        for (int i = 1; i <= comments; i++)
            server.store.add("user_checkin_comments", new java.util.HashMap<>(Map.of("id", id * 100 + i, "checkin_id", id,
                    "user_id", 3, "text", "Comment " + i, "timestamp", 1449590000 + i, "time", "Dec 8, 2015")));
    }

    private CheckinDetails open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckinDetails.class)
                .putExtra("checkin_id", id).putExtra("source", "notification");
        opened.add(Robolectric.buildActivity(CheckinDetails.class, intent).setup());
        CheckinDetails details = opened.get(opened.size() - 1).get();
        UserTestSupport.waitFor(() -> details.checkin.getPostId() == id && details.findViewById(R.id.comment_new_text) != null);
        return details;
    }
    /** The texts of the comment list's row (the check-in's own row is 0). */
    private static List<String> shown(CheckinDetails details, int row) {
        android.widget.ListView list = (android.widget.ListView) details.findViewById(R.id.checkin_comment_list);
        return com.library.zomato.ordering.OrderingTestSupport.texts(list.getAdapter().getView(row, null, list));
    }

    /** Opens the first comment's menu, as its edit button does, and picks the item. */
    private static void menu(CheckinDetails details, int item) {
        android.widget.ListView list = (android.widget.ListView) details.findViewById(R.id.checkin_comment_list);
        CommentAdapter adapter = (CommentAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        adapter.showCommentMenu(adapter.getView(0, null, list), 0, details.checkin.getCommentList().get(0));
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        org.robolectric.Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }
}
