package com.application.zomato.user;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * A user's reviews and foodie stats as the profile opens them: the reviews the server holds for
 * the user are listed newest first, and the stats page shows the level and points.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReviewsTest {

    @Test
    public void reviewsOfTheUserAreListedNewestFirst() {
        UserTestSupport.signIn(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyReviews.class)
                .putExtra("user_id", 1).putExtra("user_name", "Asha Rao");
        MyReviews screen = Robolectric.buildActivity(MyReviews.class, intent).setup().get();
        UserTestSupport.waitFor(() -> screen.adapter != null);

        ListView list = (ListView) screen.findViewById(R.id.reviews_list);
        assertEquals(2, screen.adapter.getCount());
        assertEquals(501, screen.adapter.getItem(0).getIdValue());
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void statsPageShowsLevelAndPoints() {
        UserTestSupport.signIn(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserStatsPage.class).putExtra("USERID", 1);
        UserStatsPage page = Robolectric.buildActivity(UserStatsPage.class, intent).setup().get();
        UserTestSupport.waitFor(() -> "Connoisseur".equals(((TextView) page.findViewById(R.id.user_stats_level)).getText().toString()));

        assertEquals(page.getString(R.string.user_stats_points, 420),
                ((TextView) page.findViewById(R.id.user_stats_points)).getText().toString());
    }
}
