package com.application.zomato.main.feed;

import com.application.zomato.R;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.main.Home;
import com.application.zomato.main.HomeTestSupport;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The news feed: a page of the posts of the people the user follows, the next page on scrolling
 * on, and users to follow when there are no posts.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private static FeedFragment feedTab(Home home) {
        home.findViewById(R.id.dineline_tab_button).performClick();
        HomeTestSupport.settle();
        return (FeedFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FeedFragment).findFirst().get();
    }

    @Test
    public void emptyFeedOffersUsersToFollow() {
        Home home = HomeTestSupport.open(1);
        FeedFragment feed = feedTab(home);
        feed.loadMyFeed();
        HomeTestSupport.waitFor(() -> feed.suggestedUsersAdapter != null);
        assertEquals("Ben Okafor", feed.suggestedUsersAdapter.users.get(0).get_name());
    }

    @Test
    public void myFeedPagesThroughThePostsOfPeopleFollowed() {
        ApiServer server = ApiServer.start();
        for (int i = 1; i <= 8; i++) {
            Map<String, Object> review = new HashMap<>();
            review.put("id", 600 + i);
            review.put("user_id", 1);
            review.put("res_id", 1001);
            review.put("rating", 4);
            review.put("review_text", "Visit " + i);
            review.put("review_type", "review");
            review.put("timestamp", 1440000000L - i);
            server.store.add("user_reviews", review);
        }
        Home home = HomeTestSupport.open(2);
        FeedFragment feed = feedTab(home);
        ((ViewPager) feed.getView().findViewById(R.id.feed_pager)).setCurrentItem(feed.myFeedTabIndex);
        HomeTestSupport.waitFor(() -> feed.myFeedItems.size() == 10 && !feed.hasLoaded);
        ListView list = feed.getFeedListView(feed.myFeedTabIndex);
        System.err.println("DBG count " + list.getCount() + " children " + list.getChildCount() + " h " + list.getHeight());
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < 300 && feed.myFeedItems.size() < 13; i++) {
            y -= 15;
            if (y < 10) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_UP, x, y, 0));
                y = list.getHeight() - 10;
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_DOWN, x, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + 5, MotionEvent.ACTION_MOVE, x, y, 0));
            ShadowLooper.idleMainLooper();
            System.err.println("DBG " + list.getFirstVisiblePosition() + " " + list.getChildCount() + " " + list.getCount() + " items " + feed.myFeedItems.size());
        }
        HomeTestSupport.waitFor(() -> feed.myFeedItems.size() == 13);
        assertEquals(0, feed.myFeedPage.getMore());
        for (int i = 1; i < feed.myFeedItems.size(); i++) {
            assertEquals("Asha Rao", feed.myFeedItems.get(i).getActors().get(0).getUser().get_name());
            assertTrue(feed.myFeedItems.get(i - 1).getScore() > feed.myFeedItems.get(i).getScore());
        }
    }
}
