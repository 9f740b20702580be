/*
 * Types a name into the user search as user 1 and waits for the results list to show rows, then
 * taps follow on the only match. The follow is sent in the background, so the server's log is
 * polled for a follow request naming user 2.
 */
package com.application.zomato.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.application.zomato.R;
import com.zomato.ui.android.ViewIdResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;

/**
 * The user search finds users by name, and following one sends the follow for that user.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchUserTest {

    @Test
    public void findsAUserByNameAndFollowsThem() {
        ApiServer server = ScreenTestSupport.start(1);
        SearchUser screen = Robolectric.buildActivity(SearchUser.class).setup().get();
        ((EditText) screen.findViewById(R.id.zomato_friends_search)).setText("ben");
        ListView list = (ListView) screen.findViewById(R.id.user_search_list);
        // Results arrive asynchronously, so the wait needs the list both visible and holding at
        // least one row; "ben" must then match exactly one user.
        ScreenTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);

        assertEquals(1, list.getAdapter().getCount());
        // The tap goes to the follow action inside the inflated row, not to the row itself.
        list.getAdapter().getView(0, null, list).findViewById(ViewIdResources.user_snippet_follow_action_dummy).performClick();

        ScreenTestSupport.waitFor(() -> server.log.stream().anyMatch(r -> r.path.startsWith("follow.json")
                && "2".equals(r.param("followed_id")) && "follow".equals(r.param("action"))));
    }
}
