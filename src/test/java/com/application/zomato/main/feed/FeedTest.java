package com.application.zomato.main.feed;

import com.application.zomato.R;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.main.Home;
import com.application.zomato.main.HomeTestSupport;

import org.junit.Test;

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
}
