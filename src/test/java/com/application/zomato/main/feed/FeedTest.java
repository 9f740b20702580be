/*
 * Exercises the feed tab of Home under Robolectric against the in-process ApiServer.
 * HomeTestSupport.open opens Home for a user id, feedTab switches to the FeedFragment, and the
 * tests read its fields (myFeedItems for the tab at myFeedTabIndex, localFeedItems for the city
 * feed, whose list is index 0) together with the server's store and request log. Scrolling is
 * driven by real touch events through dragUp, so the list's scroll listener triggers paging as on
 * a device. cityEntry, row and cityRow build on it to bring an entry in and return its row view.
 * Asynchronous results are polled with HomeTestSupport.waitFor, and settle is called after each
 * layout change.
 */
package com.application.zomato.main.feed;

import com.application.zomato.R;
import com.application.zomato.main.Home;
import com.application.zomato.main.HomeTestSupport;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.data.ItemDetails;
import com.application.zomato.data.ListingPage;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.upload.UploadService;

import com.application.zomato.activities.RecommendationsPage;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.review.individual.IndividualReview;
import com.application.zomato.user.UserPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.Store;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news feed: a page of the posts of the people the user follows, the next page on scrolling
 * on, and users to follow when there are no posts.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Clicks the feed tab's button and returns the first FeedFragment the fragment manager then
     * holds; get() throws if none is attached by the time settle returns.
     */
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
        // loadMyFeed is called directly; suggestedUsersAdapter is polled for because it is only
        // set once the empty feed has come back.
        feed.loadMyFeed();
        HomeTestSupport.waitFor(() -> feed.suggestedUsersAdapter != null);
        assertEquals("Ben Okafor", feed.suggestedUsersAdapter.users.get(0).get_name());
    }

    /**
     * Drags a finger up the list, lifting and placing it again at the bottom, until the condition
     * holds: the list reports each step to its scroll listener as it does on a phone.
     */
    static void dragUp(ListView list, BooleanSupplier until) {
        // All events share t as their down time and advance 10 milliseconds per step, so the list
        // sees one steady drag.
        long t = SystemClock.uptimeMillis();
        // The finger stays at mid width and starts 10 pixels above the bottom edge.
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // At most 600 steps; the loop stops early once until holds, and it does not fail if until
        // never holds, leaving that to the caller's later waits.
        for (int i = 0; i < 600 && !until.getAsBoolean(); i++) {
            y -= 15;
            // With a list 800 pixels tall the finger starts at 790 and on the 53rd step has
            // reached -5, so it is lifted there and put down again at 790.
            if (y < 10) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_UP, x, y, 0));
                y = list.getHeight() - 10;
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_DOWN, x, y, 0));
            }
            // On a step that lifted the finger, the move lands on the new down point, so that step
            // scrolls nothing.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + 5, MotionEvent.ACTION_MOVE, x, y, 0));
            // Idling the main looper after each move lets work the list posted during the move run
            // before until is checked again.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void myFeedPagesThroughThePostsOfPeopleFollowed() {
        // User 2 follows user 1, who has six posts in the seed data; eight more make two pages.
        ApiServer server = ApiServer.start();
        // Reviews 601 to 608 by user 1 at restaurant 1001, timestamped 1439999999 down to
        // 1439999992, so each is one second older than the one before.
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
        // The expected total counts every review, photo and expert story of user 1 in the store,
        // so the check follows the seed data instead of a fixed number.
        int posts = server.store.find("user_reviews", r -> Store.same(r.get("user_id"), 1)).size()
                + server.store.find("user_photos", r -> Store.same(r.get("user_id"), 1)).size()
                + server.store.find("screens_expert_stories", r -> Store.same(r.get("user_id"), 1)).size();
        Home home = HomeTestSupport.open(2);
        // The feed loads the first page itself when its pages are built.
        FeedFragment feed = myFeed(home);
        // The first page holds 10 items, and getMore of 1 says another page exists.
        assertEquals(10, feed.myFeedItems.size());
        assertEquals(1, feed.myFeedPage.getMore());
        // Dragging stops once the next page has started loading or has already arrived, whichever
        // the check sees first.
        dragUp(feed.getFeedListView(feed.myFeedTabIndex), () -> feed.isMyFeedLoadingMore || feed.myFeedItems.size() > 10);
        // After the second page the feed holds every post, and getMore drops to 0.
        HomeTestSupport.waitFor(() -> feed.myFeedItems.size() == posts);
        assertEquals(0, feed.myFeedPage.getMore());
        // the loading row goes once the last page is in
        HomeTestSupport.waitFor(() -> feed.getFeedListView(feed.myFeedTabIndex).getFooterViewsCount() == 0);
        // From the second item on, each is by Asha Rao and scored strictly lower than the one
        // before, so the pages joined without repeats or reordering.
        for (int i = 1; i < feed.myFeedItems.size(); i++) {
            assertEquals("Asha Rao", feed.myFeedItems.get(i).getActors().get(0).getUser().get_name());
            assertTrue(feed.myFeedItems.get(i - 1).getScore() > feed.myFeedItems.get(i).getScore());
        }
        synchronized (server.log) {
            // The request for the second page passed before=1.
            assertTrue(server.log.stream().anyMatch(r -> r.path.equals("newsfeed.json") && "1".equals(r.param("before"))));
        }
    }

    /** The my-feed tab of user 2, who follows user 1, with its first page shown. */
    private static FeedFragment myFeed(Home home) {
        FeedFragment feed = feedTab(home);
        ((ViewPager) feed.getView().findViewById(R.id.feed_pager)).setCurrentItem(feed.myFeedTabIndex);
        HomeTestSupport.waitFor(() -> feed.myFeedItems.size() > 0 && !feed.hasLoaded);
        return feed;
    }

    /** The row the list shows for the entry at the position, scrolled to the top. */
    private static View row(FeedFragment feed, int position) {
        ListView list = feed.getFeedListView(feed.myFeedTabIndex);
        // setSelection scrolls the entry to the top, so after settle the child index is position
        // minus getFirstVisiblePosition; near the list's end, position 12 with item 9 first
        // visible gives child 3.
        list.setSelection(position);
        HomeTestSupport.settle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void aReviewInTheFeedIsLikedOrUnlikedAndOpensItsCommentsAuthorAndRestaurant() {
        Home home = HomeTestSupport.open(2);
        FeedFragment feed = myFeed(home);
        ApiServer server = ApiServer.start();
        // Review 501, by user 1 at restaurant 1001.
        int position = 0;
        // Walks to review 501's entry; if it is absent the index runs past the end and get throws.
        while (!"REVIEW:501".equals(feed.myFeedItems.get(position).getGroupId()))
            position++;
        final int at = position;
        View review = row(feed, at);
        // User 2 likes review 501 in the seed data, so the tap takes the like back.
        boolean liked = !server.store.find("restaurant_review_likes",
                l -> Store.same(l.get("review_id"), 501) && Store.same(l.get("user_id"), 2)).isEmpty();
        review.findViewById(R.id.social_like_layout).performClick();
        // The request is awaited first so it is known to have gone out for review 501 before the
        // store is read.
        HomeTestSupport.waitFor(() -> {
            synchronized (server.log) {
                return server.log.stream().anyMatch(r -> r.path.equals("likereview.json") && "501".equals(r.param("review_id")));
            }
        });
        HomeTestSupport.waitFor(() -> liked == server.store.find("restaurant_review_likes",
                l -> Store.same(l.get("review_id"), 501) && Store.same(l.get("user_id"), 2)).isEmpty());

        // The row is looked up again after the like, since the list may have redrawn it.
        review = row(feed, at);
        review.findViewById(R.id.social_comment_layout).performClick();
        // getNextStartedActivity hands back started intents in order, one per call, so each click
        // is checked right after it.
        Intent comments = shadowOf(home).getNextStartedActivity();
        assertEquals(IndividualReview.class.getName(), comments.getComponent().getClassName());

        review.findViewById(R.id.feed_user_snippet).performClick();
        Intent user = shadowOf(home).getNextStartedActivity();
        assertEquals(UserPage.class.getName(), user.getComponent().getClassName());
        // The author page gets user 1, who wrote review 501, under USERID.
        assertEquals(1, user.getIntExtra("USERID", 0));

        review.findViewById(R.id.feed_restaurant_snippet).performClick();
        Intent restaurant = shadowOf(home).getNextStartedActivity();
        assertEquals(RestaurantPage.class.getName(), restaurant.getComponent().getClassName());
        // The restaurant page gets 1001 in its Init bundle.
        assertEquals(1001, restaurant.getBundleExtra("Init").getInt("res_id"));
    }

    @Test
    public void othersTaggedOnAReviewOrAPhotoInTheFeedOpenWhoWasTaggedOnIt() {
        // review 501 tags four friends and photo 8001 three, two of them added here
        ApiServer server = ApiServer.start();
        // Users 4 and 5 are added so every id in the tags below names a stored user.
        for (int id = 4; id <= 5; id++)
            server.store.add("user_users", new HashMap<>(Map.of("id", id, "name", "Friend " + id)));
        server.store.get("user_reviews", "id", 501).put("with_user_string", "with {2}, {3}, {4} and {5}");
        server.store.get("user_photos", "id", 8001).put("with_tags", "3,4,5");
        Home home = HomeTestSupport.open(2);
        FeedFragment feed = myFeed(home);
        // Each row gives the post's group id, the text of its clickable remainder, and how many
        // users the opened list must hold.
        String[][] posts = {{"REVIEW:501", "2 others", "4"}, {"PHOTO:8001", "1 other", "3"}};
        for (String[] post : posts) {
            int at = 0;
            while (!post[0].equals(feed.myFeedItems.get(at).getGroupId()))
                at++;
            TextView with = (TextView) row(feed, at).findViewById(R.id.review_with_user);
            // indexOf finds where the remainder starts, and the first ClickableSpan over that
            // character is clicked; the review's "2 others" must still open a list of all four
            // tagged users.
            int others = with.getText().toString().indexOf(post[1]);
            ((Spanned) with.getText()).getSpans(others, others + 1, ClickableSpan.class)[0].onClick(with);
            // The click records an intent on Home, from which RecommendationsPage is built.
            RecommendationsPage tagged = Robolectric.buildActivity(RecommendationsPage.class, shadowOf(home).getNextStartedActivity()).setup().get();
            ListView list = (ListView) tagged.findViewById(R.id.list);
            HomeTestSupport.waitFor(() -> list.getAdapter() != null);
            // The group id is the failure message, so a wrong count names its post.
            assertEquals(post[0], Integer.parseInt(post[2]), list.getAdapter().getCount());
        }
    }

    @Test
    public void aPhotoUploadUnderWayShowsItsCardAtTheTopOfMyFeed() throws InterruptedException {
        Home home = HomeTestSupport.open(2);
        FeedFragment feed = myFeed(home);
        // An upload of two photos for Little Cafe under id 9001; the files named in the items do
        // not exist in the cache directory.
        ListingPage upload = new ListingPage();
        upload.setId(9001);
        upload.setTitle("Little Cafe");
        upload.setTotal(2);
        ArrayList<ItemDetails> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ItemDetails photo = new ItemDetails();
            photo.title = home.getCacheDir() + "/missing_" + i + ".jpg";
            photos.add(photo);
        }
        upload.setItems(photos);
        UploadManager2.startPhotoUpload(upload, home);
        // startPhotoUpload only records a service start, so UploadService is created from that
        // intent and started by hand.
        Robolectric.buildService(UploadService.class, shadowOf(home).getNextStartedService()).create().startCommand(0, 1);
        // one main-thread task at a time, so the card is looked at before the upload's end is handled
        for (int i = 0; i < 3000 && feed.myFeedItems.get(0).getScore() != -1; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle())
                Thread.sleep(10);
            else
                shadowOf(Looper.getMainLooper()).runOneTask();
        }

        ListView list = feed.getFeedListView(feed.myFeedTabIndex);
        // The card is built from the adapter directly, so it does not depend on the list having
        // laid out the new row.
        View card = feed.getFeedAdapter(feed.myFeedTabIndex).getView(0, null, list);
        assertEquals("Uploading 2 photos for Little Cafe", ((TextView) card.findViewById(R.id.res_name)).getText().toString());
    }

    @Test
    public void pullingTheFeedDownShowsPostsMadeSince() {
        ApiServer server = ApiServer.start();
        Home home = HomeTestSupport.open(2);
        FeedFragment feed = myFeed(home);
        int before = feed.myFeedItems.size();
        Map<String, Object> review = new HashMap<>();
        review.put("id", 700);
        review.put("user_id", 1);
        review.put("res_id", 1003);
        review.put("rating", 3.5);
        review.put("review_text", "Back again");
        review.put("review_type", "review");
        // Timestamp 1460000000; the assertion below expects this review at the top after the
        // refresh.
        review.put("timestamp", 1460000000L);
        server.store.add("user_reviews", review);
        // The refresh layout is found through the list's parent view.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) ((View) feed.getFeedListView(feed.myFeedTabIndex).getParent()).findViewById(R.id.feed_pull_to_refresh);
        feed.onRefresh();
        // Exactly one more item with isRefreshing cleared shows the refresh added only the new
        // post.
        HomeTestSupport.waitFor(() -> feed.myFeedItems.size() == before + 1 && !feed.isRefreshing);
        assertEquals(700, feed.myFeedItems.get(0).getObjects().get(0).getReview().getId());
        // The layout's own spinner must also have been turned off.
        assertTrue(!pull.isRefreshing());
    }

    @Test
    public void followingSomeoneFromTheCityFeedShowsASmartCard() {
        // the last smart card was shown three days ago; one shows again after two
        HomeTestSupport.prefs().edit().putLong("last_shown_time", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L).commit();
        Home home = HomeTestSupport.open(1);
        FeedFragment feed = feedTab(home);
        int at = cityEntry(feed, "REVIEW:503");
        ListView list = feed.getFeedListView(0);
        // user 1 follows Ben Okafor, who wrote review 503, from the city feed
        feed.getFeedAdapter(0).getView(at, null, list).findViewById(R.id.user_snippet_follow_action_dummy).performClick();
        // The same position, asked for again after the follow, now holds the smart card inserted
        // above review 503.
        View card = feed.getFeedAdapter(0).getView(at, null, list);
        assertTrue(card.findViewById(R.id.title) != null);
        String title = ((TextView) card.findViewById(R.id.title)).getText().toString();
        // The title may be either of two strings, so both are accepted.
        assertTrue(title, title.equals(home.getString(R.string.rate_title_1)) || title.equals(home.getString(R.string.rate_title_2)));
        assertEquals(home.getString(R.string.rate_now), ((TextView) card.findViewById(R.id.positive_action)).getText().toString());
        assertEquals(home.getString(R.string.maybe_later), ((TextView) card.findViewById(R.id.negative_action)).getText().toString());
    }

    /**
     * The city feed of a new user, who has followed Asha Rao and then, two days on, Ben Okafor:
     * a smart card shows above Asha Rao's review 502 and another above Ben Okafor's review 503.
     */
    private static FeedFragment cityFeedWithTwoSmartCards(int uid, ArrayList<String> entries) {
        // A new user in city 1 with its own token, so no follow made by another test's user
        // affects the cards.
        Map<String, Object> user = new HashMap<>();
        user.put("id", uid);
        user.put("name", "New User");
        user.put("access_token", "token-user-" + uid);
        user.put("city_id", 1);
        ApiServer.start().store.add("user_users", user);
        HomeTestSupport.prefs().edit().putLong("last_shown_time", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L).commit();
        FeedFragment feed = feedTab(HomeTestSupport.open(uid));
        // Scrolls until review 503 is loaded, so both reviews are in entries before any card is
        // added.
        cityEntry(feed, "REVIEW:503");
        entries.addAll(groupIds(feed));
        // Following the author of review 502 inserts the first card above it.
        cityRow(feed, "REVIEW:502").findViewById(R.id.user_snippet_follow_action_dummy).performClick();
        // Moving last_shown_time three days back again lets the second follow count as two or more
        // days after the first card.
        HomeTestSupport.prefs().edit().putLong("last_shown_time", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L).commit();
        cityRow(feed, "REVIEW:503").findViewById(R.id.user_snippet_follow_action_dummy).performClick();
        // entries was recorded before the cards, so its index of review 502 now points at the
        // first card, which this scrolls to the top.
        feed.getFeedListView(0).setSelection(entries.indexOf("REVIEW:502"));
        HomeTestSupport.settle();
        return feed;
    }

    /**
     * Group ids in feed order, used to compare the feed with its state before the cards.
     */
    private static ArrayList<String> groupIds(FeedFragment feed) {
        ArrayList<String> ids = new ArrayList<>();
        feed.localFeedItems.forEach(e -> ids.add(e.getGroupId()));
        return ids;
    }

    /** On a screen tall enough for both cards, the second is tapped while the first still fades. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void dismissingTwoSmartCardsOneAfterTheOtherRemovesBoth() {
        ArrayList<String> entries = new ArrayList<>();
        FeedFragment feed = cityFeedWithTwoSmartCards(4, entries);
        int at = entries.indexOf("REVIEW:502");
        View first = feed.localFeedItems.get(at).getView();
        // at + 1 is review 502 and at + 2 the second card, because review 503 directly follows 502
        // in the feed.
        View second = feed.localFeedItems.get(at + 2).getView();
        first.findViewById(R.id.negative_action).performClick();
        // Nothing settles between the two clicks, so the second card is tapped while the first is
        // still fading.
        second.findViewById(R.id.negative_action).performClick();
        HomeTestSupport.settle();
        // Equal to entries means both cards are gone and no other entry moved or was lost.
        assertEquals(entries, groupIds(feed));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void takingASmartCardUpJustAfterDismissingOneAboveRemovesBoth() {
        ArrayList<String> entries = new ArrayList<>();
        FeedFragment feed = cityFeedWithTwoSmartCards(5, entries);
        int at = entries.indexOf("REVIEW:502");
        View first = feed.localFeedItems.get(at).getView();
        View second = feed.localFeedItems.get(at + 2).getView();
        first.findViewById(R.id.negative_action).performClick();
        // Here the second card is taken up with its positive action, and the feed must still lose
        // both cards.
        second.findViewById(R.id.positive_action).performClick();
        HomeTestSupport.settle();
        assertEquals(entries, groupIds(feed));
    }

    /** The position of the city feed's entry of the group id, scrolling the feed on until it is in. */
    private static int cityEntry(FeedFragment feed, String groupId) {
        BooleanSupplier in = () -> feed.localFeedItems.stream().anyMatch(e -> groupId.equals(e.getGroupId()));
        HomeTestSupport.waitFor(() -> !feed.localFeedItems.isEmpty());
        // Stops dragging once the entry is in or the next page has started loading; the wait after
        // it covers a page still on its way.
        dragUp(feed.getFeedListView(0), () -> in.getAsBoolean() || feed.isLocalFeedLoadingMore);
        HomeTestSupport.waitFor(in);
        int at = 0;
        while (!groupId.equals(feed.localFeedItems.get(at).getGroupId()))
            at++;
        return at;
    }

    /** The city feed's row for the entry of the group id, scrolled to the top. */
    private static View cityRow(FeedFragment feed, String groupId) {
        int at = cityEntry(feed, groupId);
        ListView list = feed.getFeedListView(0);
        list.setSelection(at);
        HomeTestSupport.settle();
        // Same child arithmetic as row, for the city list.
        return list.getChildAt(at - list.getFirstVisiblePosition());
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void theCityFeedShowsAnExpertStoryASpecialMenuAPromoAndAnEvent() {
        Home home = HomeTestSupport.open(1);
        FeedFragment feed = feedTab(home);

        // Each cityRow scrolls on until its entry is loaded, so these lookups may page in more of
        // the city feed.
        View story = cityRow(feed, "EXPERTSTORY:71");
        assertEquals("Asha Rao", text(story, R.id.user_snippet_name));
        assertEquals("Central Square", text(story, R.id.user_expert_subzone_name));
        assertEquals("2 reviews and 2 photos in Central Square", text(story, R.id.review_snippet_review_text));
        assertEquals(View.VISIBLE, story.findViewById(R.id.review_photos).getVisibility());

        View menu = cityRow(feed, "SPECIALMENU:1001:1");
        assertEquals("Little Cafe", text(menu, R.id.restaurant_snippet_name));
        assertEquals("Weekday lunch: Lentil soup, Paneer wrap", text(menu, R.id.special_menu_header));
        assertEquals("14 Dec, 12:00 PM to 14 Dec, 3:00 PM", text(menu, R.id.special_menu_validity));
        assertEquals("Uploaded by Little Cafe", text(menu, R.id.special_menu_uploaded_by));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_photos).getVisibility());

        // user 1 saved offer 11
        View promo = cityRow(feed, "PROMO:11");
        assertEquals("20% off on the total bill", text(promo, R.id.promo_header));
        assertEquals("Discount", text(promo, R.id.promo_desc));
        assertEquals("2026-12-01 to 2026-12-31", text(promo, R.id.promo_validity));
        assertEquals("Not valid on public holidays", text(promo, R.id.promo_disclaimer));
        assertEquals(home.getString(R.string.saved_offer), text(promo, R.id.feed_merchant_story_save_text));
        assertEquals(View.VISIBLE, promo.findViewById(R.id.feed_merchant_story_call_container).getVisibility());

        View event = cityRow(feed, "EVENT:71");
        assertEquals("Little Cafe", text(event, R.id.restaurant_snippet_name));
        assertEquals("Latte Art Evening", text(event, R.id.event_title));
        assertEquals("Sat, 19 Dec", text(event, R.id.event_date));
        assertEquals("6 PM", text(event, R.id.event_time));
        assertEquals("Learn to pour a rosetta.", text(event, R.id.event_description));
        assertEquals(View.VISIBLE, event.findViewById(R.id.event_imageview_second).getVisibility());
    }

    @Test
    public void anExpertStoryDrawnInARecycledSpecialMenuCardShowsNoMenuPages() {
        Home home = HomeTestSupport.open(1);
        FeedFragment feed = feedTab(home);
        int menu = cityEntry(feed, "SPECIALMENU:1001:1");
        int story = cityEntry(feed, "EXPERTSTORY:71");
        ListView list = feed.getFeedListView(0);
        // the list hands the special menu's card back to the adapter for the expert story
        View card = feed.getFeedAdapter(0).getView(story, feed.getFeedAdapter(0).getView(menu, null, list), list);
        assertEquals("Asha Rao", text(card, R.id.user_snippet_name));
        boolean shown = true;
        // Walks from menu_photos up to, but not including, the card, so a hidden menu_photos or
        // any hidden parent between them makes shown false.
        for (View v = card.findViewById(R.id.menu_photos); v != card; v = (View) v.getParent())
            shown &= v.getVisibility() == View.VISIBLE;
        assertTrue(!shown);
    }

    @Test
    public void collectionsSavedBySomeoneFollowedShowInMyFeed() {
        // Asha Rao, whom user 2 follows, bookmarked the collection "Date Night"
        ApiServer server = ApiServer.start();
        Map<String, Object> bookmark = new HashMap<>();
        bookmark.put("user_id", 1);
        bookmark.put("user_collection_id", 302);
        bookmark.put("timestamp", 1470000000L);
        server.store.add("restaurant_collection_bookmarks", bookmark);
        Home home = HomeTestSupport.open(2);
        FeedFragment feed = myFeed(home);
        int at = 0;
        // The first entry whose action is USERACTION is taken as the collection's card.
        while (!"USERACTION".equals(feed.myFeedItems.get(at).getAction()))
            at++;
        View card = row(feed, at);
        ViewPager pager = (ViewPager) card.findViewById(R.id.collection_items_pager);
        // The pager's first page is polled for because it may not exist yet when the row is
        // returned.
        HomeTestSupport.waitFor(() -> pager.findViewWithTag(0) != null);
        View page = pager.findViewWithTag(0);
        assertEquals("Date Night", ((TextView) page.findViewById(R.id.feed_collection_name)).getText().toString());
        assertEquals("3 restaurants \u2022 7 bookmarks", ((TextView) page.findViewById(R.id.feed_collection_bookmark_and_places)).getText().toString());
    }
}
