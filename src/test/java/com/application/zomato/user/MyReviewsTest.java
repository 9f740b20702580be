/*
 * Tests the profile's review list and stats screens as signed-in user 2 viewing user 1. Each
 * screen is built with the user id in its extras. The test waits for data from the test server
 * before reading adapters or views. The tagging test first adds two users and rewrites the tag
 * string on review 501. It then follows the clickable "others" span to the tagged-users page.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.RecommendationsPage;
import com.zomato.model2.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's reviews and foodie stats as the profile opens them: the reviews the server holds for
 * the user are listed newest first, and the stats page shows the level and points.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReviewsTest {

    @Test
    public void reviewsOfTheUserAreListedNewestFirst() {
        // Signing in as user 2 makes this a view of someone else's reviews, not the viewer's own.
        UserTestSupport.signIn(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyReviews.class)
                .putExtra("user_id", 1).putExtra("user_name", "Asha Rao");
        MyReviews screen = Robolectric.buildActivity(MyReviews.class, intent).setup().get();
        UserTestSupport.waitFor(() -> screen.adapter != null);

        ListView list = (ListView) screen.findViewById(R.id.reviews_list);
        assertEquals(2, screen.adapter.getCount());
        // Review 501 heads the list as the newer of user 1's two seeded reviews.
        assertEquals(501, screen.adapter.getItem(0).getIdValue());
        // No footer is expected, since the two reviews are every review the user has.
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void tappingOthersTaggedOnAReviewListsEveryoneTagged() {
        ApiServer server = UserTestSupport.signIn(2);
        // review 501 tags Ben Okafor, Chen Li and two more friends
        for (int id = 4; id <= 5; id++)
            server.store.add("user_users", new HashMap<>(Map.of("id", id, "name", "Friend " + id)));
        // The {n} placeholders are user ids; with four of them the screen names the first two and
        // folds the rest into "2 others".
        server.store.get("user_reviews", "id", 501).put("with_user_string", "with {2}, {3}, {4} and {5}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyReviews.class)
                .putExtra("user_id", 1).putExtra("user_name", "Asha Rao");
        MyReviews screen = Robolectric.buildActivity(MyReviews.class, intent).setup().get();
        UserTestSupport.waitFor(() -> screen.adapter != null);

        TextView with = (TextView) screen.adapter.getView(0, null, (ListView) screen.findViewById(R.id.reviews_list))
                .findViewById(R.id.review_with_user);
        assertEquals("with Ben Okafor, Chen Li and 2 others", with.getText().toString());
        // indexOf finds where "2 others" starts, and the one character there is enough to fetch
        // the clickable span covering it.
        int others = with.getText().toString().indexOf("2 others");
        ((Spanned) with.getText()).getSpans(others, others + 1, ClickableSpan.class)[0].onClick(with);
        // The span starts the tagged-users page, which the test builds from that started intent.
        RecommendationsPage tagged = Robolectric.buildActivity(RecommendationsPage.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView list = (ListView) tagged.findViewById(R.id.list);
        UserTestSupport.waitFor(() -> list.getAdapter() != null);
        // All four tagged users are listed in placeholder order, so user 5 is last, at index 3.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Friend 5", ((UserInfo) list.getAdapter().getItem(3)).getName());
    }

    @Test
    public void statsPageShowsLevelAndPoints() {
        UserTestSupport.signIn(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserStatsPage.class).putExtra("USERID", 1);
        UserStatsPage page = Robolectric.buildActivity(UserStatsPage.class, intent).setup().get();
        // The stats arrive asynchronously, so the test waits for the level text before checking
        // the points.
        UserTestSupport.waitFor(() -> "Connoisseur".equals(((TextView) page.findViewById(R.id.user_stats_level)).getText().toString()));

        // The expected text is formatted from the same string resource with 420, so the assertion
        // does not depend on the resource's wording.
        assertEquals(page.getString(R.string.user_stats_points, 420),
                ((TextView) page.findViewById(R.id.user_stats_points)).getText().toString());
    }
}
