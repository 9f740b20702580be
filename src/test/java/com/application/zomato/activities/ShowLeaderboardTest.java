/*
 * Opens the leaderboard as user 1 and waits for all three tab adapters, which load in the
 * background. The first test switches the city picker to the network and back, waiting each time
 * for the reviews count to change, then opens a user from a row. The second runs under the Arabic
 * locale qualifier and checks each tab's first points label.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.data.UserProfile;
import com.application.zomato.user.UserPage;
import com.zomato.ui.android.TextViews.ZTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The leaderboard ranks the city's users in three tabs, reloads for the user's network or the
 * city as chosen in its picker, and a tap on a row opens that user.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowLeaderboardTest {

    @Test
    public void ranksUsersPerTabReloadsForTheNetworkAndOpensAUser() {
        ApiServer server = ScreenTestSupport.start(1);
        ShowLeaderboard screen = Robolectric.buildActivity(ShowLeaderboard.class).setup().get();
        // The three adapters fill independently, so the wait needs every one of them to exist.
        ScreenTestSupport.waitFor(() -> screen.reviewsAdapter != null && screen.photosAdapter != null && screen.blogsAdapter != null);

        assertEquals(3, ((ViewPager) screen.findViewById(R.id.leaderboard_tabs_pager)).getAdapter().getCount());
        // In the city, three users are ranked by reviews, with user 1 first.
        assertEquals(3, screen.reviewsAdapter.getCount());
        assertEquals(1, ((UserProfile) screen.reviewsAdapter.getItem(0)).getId());

        screen.findViewById(R.id.leaderboard_city_container).performClick();
        // The city container opens the picker, and choosing the network reloads with network=1.
        // That leaves two users, 1 and 3.
        screen.findViewById(R.id.leaderboard_network_selector).performClick();
        ScreenTestSupport.waitFor(() -> screen.reviewsAdapter != null && screen.reviewsAdapter.getCount() == 2);
        assertTrue(server.log.stream().anyMatch(r -> r.path.startsWith("leaderboard_v2.json") && "1".equals(r.param("network"))));
        for (int i = 0; i < 2; i++) {
            int id = ((UserProfile) screen.reviewsAdapter.getItem(i)).getId();
            assertTrue(id == 1 || id == 3);
        }
        screen.findViewById(R.id.leaderboard_city_container).performClick();
        // Choosing the selected city again reloads the full city list of three users.
        screen.findViewById(R.id.selected_city_container).performClick();
        ScreenTestSupport.waitFor(() -> screen.reviewsAdapter != null && screen.reviewsAdapter.getCount() == 3);

        // A separate ListView serves only as the parent passed to getView, so rows are inflated
        // outside the screen's own list.
        ListView list = new ListView(screen);
        // Tapping row 1's stats snippet opens UserPage, with USERID set to that row's user id.
        screen.reviewsAdapter.getView(1, null, list).findViewById(R.id.leaderboard_user_stats_snippet).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserPage.class.getName(), opened.getComponent().getClassName());
        assertEquals(((UserProfile) screen.reviewsAdapter.getItem(1)).getId(), opened.getIntExtra("USERID", 0));
    }

    /** In Arabic the numbers are written in Arabic-Indic digits; every tab still shows its users. */
    @Test
    @Config(qualifiers = "ar")
    public void ranksUsersInALocaleWithOtherDigits() {
        ScreenTestSupport.start(1);
        ShowLeaderboard screen = Robolectric.buildActivity(ShowLeaderboard.class).setup().get();
        ScreenTestSupport.waitFor(() -> screen.reviewsAdapter != null && screen.photosAdapter != null && screen.blogsAdapter != null);

        ListView list = new ListView(screen);
        // The same check runs across all three tabs, so each tab's formatting is covered.
        for (LeaderboardAdapter adapter : new LeaderboardAdapter[]{screen.reviewsAdapter, screen.photosAdapter, screen.blogsAdapter}) {
            String points = ((ZTextView) adapter.getView(0, null, list).findViewById(R.id.leaderboard_user_points)).getText().toString();
            assertTrue(points, points.matches("(?s).*[\u0660-\u0669].*"));
        }
    }
}
