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
 * server stand-in with their times, and a comment typed under it is posted and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckinDetailsTest {

    @Test
    public void commentOnACheckinIsPosted() {
        ApiServer server = UserTestSupport.signIn(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckinDetails.class)
                .putExtra("checkin_id", 1).putExtra("source", "notification");
        CheckinDetails details = Robolectric.buildActivity(CheckinDetails.class, intent).setup().get();
        UserTestSupport.waitFor(() -> details.checkin.getPostId() == 1 && details.findViewById(R.id.comment_new_text) != null);

        // the check-in and its comment show their own times, and carry them in seconds
        android.widget.ListView list = (android.widget.ListView) details.findViewById(R.id.checkin_comment_list);
        List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            shown.addAll(com.library.zomato.ordering.OrderingTestSupport.texts(list.getAdapter().getView(i, null, list)));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Dec 7, 2015", "Saving this one.", "Dec 8, 2015")));
        assertEquals(1449500000, details.checkin.getTimestamp());
        assertEquals(1449590000L, details.checkin.getCommentList().get(0).getTimestamp());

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
    }
}
