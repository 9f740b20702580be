/*
 * Robolectric tests of the list screens a profile opens: the shown user's bookmarks, the places
 * they have been to, and their followers and following. Each test first signs a viewer in with
 * UserTestSupport.signIn and builds the screen from an Intent that carries the shown user's id. It
 * then polls with UserTestSupport.waitFor until the background load has shown its result. The
 * assertions read the screen's own fields (bookmarks, adapter, followersAdapter, followingAdapter,
 * isSearchOpen) alongside its views, so the expected names and ids come from what the server holds
 * for user 1.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.model2.Restaurant2;
import com.zomato.ui.android.Snippets.UserSnippet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The lists a profile opens, as the profile opens them, against the API server stand-in: the
 * user's bookmarks, the places the user has been to, and the user's followers and following.
 */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest {

    /**
     * Maps restaurants to their names in list order, so an assertion against a List checks the
     * order as well as the members; an empty input gives an empty list.
     */
    private static List<String> names(List<Restaurant2> restaurants) {
        List<String> names = new ArrayList<>();
        for (Restaurant2 restaurant : restaurants) {
            names.add(restaurant.getName());
        }
        return names;
    }

    @Test
    public void bookmarksOfTheUserAreListed() {
        // The viewer is user 2 while the "user_id" extra is 1, so the page lists another user's
        // bookmarks, not the viewer's own.
        UserTestSupport.signIn(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserBookmarks.class).putExtra("user_id", 1);
        UserBookmarks page = Robolectric.buildActivity(UserBookmarks.class, intent).setup().get();
        // The loader turning GONE marks the end of the load; reading bookmarks before that could
        // see an empty list.
        UserTestSupport.waitFor(() -> page.findViewById(R.id.user_bookmarks_loader).getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, page.findViewById(R.id.user_bookmarks_list_contianer).getVisibility());
        assertEquals(2, page.bookmarks.size());
        assertEquals(List.of("Golden Kitchen", "Garden Room"), names(page.bookmarks));
    }

    @Test
    public void theBookmarksLocationSearchListsTheLocalitiesTyped() {
        // Here the viewer and the shown user are both user 1; the header holding the location
        // search is not shown right after setup, so the test waits for it.
        UserTestSupport.signIn(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserBookmarks.class).putExtra("user_id", 1);
        UserBookmarks page = Robolectric.buildActivity(UserBookmarks.class, intent).setup().get();
        UserTestSupport.waitFor(() -> page.findViewById(R.id.bookmark_header_layout).isShown());
        // a tap in the middle of the search box opens the search
        EditText box = (EditText) page.findViewById(R.id.bookmark_header_location_search_edit_text);
        // getLocationInWindow gives the box's top-left corner in window coordinates; adding half
        // the width and height gives its centre, e.g. a box at (0, 120) that is 400 by 48 is
        // tapped at (200, 144).
        int[] at = new int[2];
        box.getLocationInWindow(at);
        float x = at[0] + box.getWidth() / 2f, y = at[1] + box.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The touch goes through the decor view as a DOWN and then an UP 50 ms later, the same
        // path a finger takes, rather than calling performClick on the box.
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The text is set only once the search has opened.
        UserTestSupport.waitFor(() -> page.isSearchOpen);
        box.setText("Central");

        ListView list = (ListView) page.findViewById(R.id.location_search_suggestions_list);
        // A count of exactly 1 means "Central" matched a single locality; the second wait also
        // needs the list laid out and visible, not just filled.
        UserTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        UserTestSupport.waitFor(() -> list.isShown() && list.getHeight() > 0);
        // The row is built straight from the adapter, so the text checked is the text the list
        // would show for its first suggestion.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Central Square", ((TextView) row.findViewById(R.id.location_name)).getText().toString());
        // its Cancel control is seen and closes it
        TextView close = (TextView) page.findViewById(R.id.bookmark_header_location_search_close);
        // Cancel must be both shown and laid out with a width, not merely present in the layout.
        assertTrue(close.isShown() && close.getWidth() > 0);
        close.performClick();
        // The click closes the search at once: no wait is needed before checking the flag.
        assertFalse(page.isSearchOpen);
    }

    @Test
    public void placesTheUserHasBeenToAreListed() {
        UserTestSupport.signIn(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserBeenThere.class).putExtra("user_id", 1);
        UserBeenThere page = Robolectric.buildActivity(UserBeenThere.class, intent).setup().get();
        // A non-null adapter marks the end of the load on this screen, which has no loader to wait
        // on.
        UserTestSupport.waitFor(() -> page.adapter != null);

        ListView list = (ListView) page.findViewById(R.id.user_bookmarks_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Three places, in the order the screen keeps them.
        assertEquals(List.of("Little Cafe", "Red Bistro", "Spice House"), names(page.bookmarks));
    }

    @Test
    public void aFollowersRowReusedAfterTheViewersOwnRowOffersToFollowTheNextUser() {
        UserTestSupport.signIn(2);
        // The same extras the profile header sends when it opens its followers list; tab 0 is the
        // followers tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserListsPage.class)
                .putExtra("mType", "network_lists").putExtra("USERID", 1).putExtra("user_name", "Asha Rao")
                .putExtra("followers_count", 2).putExtra("following_count", 1).putExtra("tab", 0);
        UserListsPage page = Robolectric.buildActivity(UserListsPage.class, intent).setup().get();
        // Both followers must be loaded, since the test picks the viewer's row from the two.
        UserTestSupport.waitFor(() -> page.followersAdapter != null && page.followersAdapter.getCount() == 2);

        // the viewer (user 2) follows user 1, so the viewer's own row is one of the two
        int own = page.followersAdapter.getItem(0).getId() == 2 ? 0 : 1;
        FrameLayout parent = new FrameLayout(page);
        View row = page.followersAdapter.getView(own, null, parent);
        UserSnippet snippet = (UserSnippet) row.findViewById(R.id.user_item);
        // The follow action is switched on by hand and the same row is bound again to the viewer's
        // own entry, where it must end up GONE, since one cannot follow oneself.
        snippet.setFollowActionEnabled(true);
        page.followersAdapter.getView(own, row, parent);
        assertEquals(View.GONE, snippet.findViewById(R.id.user_snippet_follow_action).getVisibility());

        // the same row view shows the other follower next
        page.followersAdapter.getView(1 - own, row, parent);
        assertEquals(View.VISIBLE, snippet.findViewById(R.id.user_snippet_follow_action).getVisibility());
    }

    @Test
    public void followersAndFollowingOfTheUserAreListed() {
        UserTestSupport.signIn(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserListsPage.class)
                .putExtra("mType", "network_lists").putExtra("USERID", 1).putExtra("user_name", "Asha Rao")
                .putExtra("followers_count", 2).putExtra("following_count", 1).putExtra("tab", 0);
        UserListsPage page = Robolectric.buildActivity(UserListsPage.class, intent).setup().get();
        UserTestSupport.waitFor(() -> page.followersAdapter != null);

        assertEquals(2, page.followersAdapter.getCount());
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < page.followersAdapter.getCount(); i++) {
            ids.add(page.followersAdapter.getItem(i).getId());
        }
        // The ids are sorted before comparing because the server's order of followers is not
        // assumed.
        ids.sort(null);
        assertEquals(List.of(2, 3), ids);
        ArrayList<View> tabs = new ArrayList<>();
        View strip = page.findViewById(R.id.user_lists_tabs);
        // Each search appends its matches to tabs; the labels carry the counts passed in the
        // extras (2 followers, 1 following).
        strip.findViewsWithText(tabs, "Followers (2)", View.FIND_VIEWS_WITH_TEXT);
        strip.findViewsWithText(tabs, "Following (1)", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, tabs.size());

        // The following list has its own adapter and load, so it gets its own wait.
        UserTestSupport.waitFor(() -> page.followingAdapter != null);
        assertEquals(1, page.followingAdapter.getCount());
        assertEquals(3, page.followingAdapter.getItem(0).getId());
    }
}
