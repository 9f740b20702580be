/*
 * Robolectric tests open the reviews screen for a restaurant against the ApiServer and check the
 * tab titles with their counts, paging through scrollListener, a tab's empty state, sorting
 * through onMenuItemClick, liking and deleting photos, and the like, comment and open actions on
 * one row. Paging and sorting are checked both on the screen's fields, topLoading, everyoneLoading
 * and the per-tab request keys, and on server.log entries whose path ends in "/filtered", told
 * apart by their "type" parameter. The popular tab's reviews are read through
 * restaurant.getSecondaryMenuItems() and the everyone tab's through getReviewsList().
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.review.individual.IndividualReview;
import com.application.zomato.upload.UploadManager2;
import com.zomato.model.Photo2;
import com.zomato.model.Review;
import com.zomato.ui.android.CustomViews.ZRatingView;
import com.zomato.ui.android.ViewIdResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A restaurant's reviews: four tabs with their counts, the popular tab paged five at a time up to
 * its count, an empty tab saying so, a sort loading the visible tab, like, comment and opening
 * one review.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantReviewsTest {

    /**
     * The popular tab's first page arrives asynchronously, so callers get the screen only once
     * topReviewsAdapter exists.
     */
    private RestaurantReviews open() {
        RestaurantReviews screen = open(1001, "Little Cafe");
        ScreenTestSupport.waitFor(() -> screen.topReviewsAdapter != null);
        return screen;
    }

    private static RestaurantReviews open(int resId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantReviews.class)
                .putExtra("res_id", resId).putExtra("res_name", name);
        return Robolectric.buildActivity(RestaurantReviews.class, intent).setup().get();
    }

    /**
     * First waits until neither tab is loading. It then reports a scroll where every shown row is
     * visible, meaning the list's end is on screen, so the next page is requested. For example,
     * with 5 shown the call is onScroll(list, 0, 5, 5), and the wait ends when the sixth review is
     * in. The target of 6 is the seeded count for both the popular and the everyone tabs.
     */
    private static void pageToTheEnd(RestaurantReviews screen, ListView list, Supplier<List<Review>> reviews) {
        ScreenTestSupport.waitFor(() -> !screen.topLoading && !screen.everyoneLoading);
        int shown = reviews.get().size();
        screen.scrollListener.onScroll(list, 0, shown, shown);
        ScreenTestSupport.waitFor(() -> reviews.get().size() == 6 && !screen.topLoading && !screen.everyoneLoading);
    }

    /**
     * Counts the "/filtered" requests of one type. It holds server.log's lock while streaming so
     * the log is not walked while entries are being added.
     */
    private static long requests(ApiServer server, String type) {
        synchronized (server.log) {
            return server.log.stream().filter(r -> r.path.endsWith("/filtered") && type.equals(r.param("type"))).count();
        }
    }

    @Test
    public void popularTabPagesToItsCountAndTheTabsShowTheirCounts() {
        ApiServer server = ScreenTestSupport.start(1);
        RestaurantReviews screen = open();

        PagerAdapter tabs = screen.reviewsPager.getAdapter();
        assertEquals(4, tabs.getCount());
        // Each title is the tab's string followed by its count in brackets, for example the
        // popular string plus " (6)".
        assertEquals(screen.getString(R.string.popular) + " (6)", tabs.getPageTitle(0).toString());
        assertEquals(screen.getString(R.string.follower_reviews) + " (3)", tabs.getPageTitle(1).toString());
        assertEquals(screen.getString(R.string.everyone_reviews_tab) + " (6)", tabs.getPageTitle(2).toString());
        assertEquals(screen.getString(R.string.blogs) + " (1)", tabs.getPageTitle(3).toString());

        // pages come five at a time; reaching the end loads the sixth, and then no more
        assertTrue(server.log.stream().anyMatch(r -> r.path.endsWith("/filtered") && "top".equals(r.param("type")) && "5".equals(r.param("count"))));
        pageToTheEnd(screen, screen.topReviewsList, () -> screen.restaurant.getSecondaryMenuItems());
        // The request count is recorded after the sixth review arrives. After the next scroll at
        // the end, with 6 of 6 shown, it must be unchanged.
        long sent = requests(server, "top");
        screen.scrollListener.onScroll(screen.topReviewsList, 0, 6, 6);
        ScreenTestSupport.waitFor(() -> !screen.topLoading);
        assertEquals(6, screen.topReviewsAdapter.getCount());
        assertEquals(sent, requests(server, "top"));
        // No request of any type may ask for a start of 6 or more, since no tab holds more than
        // six reviews.
        assertTrue(server.log.stream().noneMatch(r -> r.path.endsWith("/filtered") && r.intParam("start", 0) >= 6));
    }

    @Test
    public void aTabWithNoReviewsSaysSo() {
        ScreenTestSupport.start(1);
        // Green Tavern's one review has no likes, so its popular tab is empty
        RestaurantReviews screen = open(1002, "Green Tavern");
        // The list's parent is the tab's own view, which holds its empty and retry containers.
        View tab = (View) screen.topReviewsList.getParent();
        ScreenTestSupport.waitFor(() -> tab.findViewById(R.id.restaurant_no_reviews_container).getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.nothing_here),
                ((TextView) tab.findViewById(R.id.restaurant_reviews_no_reviews)).getText().toString());
        // The retry container stays hidden: an empty tab is shown as empty, not as a failed load.
        assertEquals(View.GONE, tab.findViewById(R.id.reviews_no_data_retry_container).getVisibility());

        screen.reviewsPager.setCurrentItem(2);
        ScreenTestSupport.waitFor(() -> screen.everyoneReviewsAdapter != null && screen.everyoneReviewsAdapter.items.size() == 1);
        // The popular tab is empty, but the everyone tab still lists the restaurant's one review,
        // 503.
        assertEquals(503, screen.everyoneReviewsAdapter.items.get(0).getIdValue());

        // the empty following and blogs tabs, for which no fetch starts, show no spinner
        screen.reviewsPager.setCurrentItem(3);
        assertEquals(View.GONE, ((View) screen.networkReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).getVisibility());
        assertEquals(View.GONE, ((View) screen.blogsReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).getVisibility());
    }

    @Test
    public void sortingTheVisibleTabLoadsItInThatOrder() {
        ApiServer server = ScreenTestSupport.start(1);
        RestaurantReviews screen = open();
        // a list reaching its end pages on and makes its tab the one sorted, so each tab is
        // paged to its end before the next is sorted
        pageToTheEnd(screen, screen.topReviewsList, () -> screen.restaurant.getSecondaryMenuItems());

        screen.reviewsPager.setCurrentItem(2);
        ScreenTestSupport.waitFor(() -> screen.everyoneReviewsAdapter != null);
        // The menu click is followed by a wait for "order=asc" in the everyone request key and for
        // that load to end, so the paging that follows starts from the re-sorted first page.
        screen.onMenuItemClick(new RoboMenuItem(0x130));
        // the tab's first page comes again, sorted, before it pages on
        ScreenTestSupport.waitFor(() -> screen.everyoneRequestKey.contains("order=asc") && !screen.everyoneLoading);
        pageToTheEnd(screen, screen.everyoneReviewsList, () -> screen.restaurant.getReviewsList());
        assertTrue(server.log.stream().anyMatch(r -> r.path.endsWith("/filtered") && "everyone".equals(r.param("type"))
                && "rating".equals(r.param("sort")) && "asc".equals(r.param("order"))));
        assertEquals(6, screen.everyoneReviewsAdapter.getCount());
        // Rows with an id that is not positive are skipped. Each rating must be at least the one
        // before it: 2.0, 3.5, 3.5 passes, while 4.0 followed by 3.0 fails.
        double previous = 0;
        for (Review review : screen.everyoneReviewsAdapter.items) {
            if (review.getIdValue() > 0) {
                assertTrue(review.getRating() >= previous);
                previous = review.getRating();
            }
        }

        // the following tab holds only the reviews of the user and of the people they follow
        screen.reviewsPager.setCurrentItem(1);
        // The sort here is made while the following tab is visible, so that tab loads next. Its
        // three reviews come from users 1 and 3 only.
        screen.onMenuItemClick(new RoboMenuItem(0x110));
        ScreenTestSupport.waitFor(() -> screen.networkReviewsAdapter != null);
        assertEquals(3, screen.networkReviewsAdapter.getCount());
        for (int i = 0; i < 3; i++) {
            int author = screen.networkReviewsAdapter.items.get(i).getUser().getId();
            assertTrue(author == 1 || author == 3);
        }
    }

    @Test
    public void aTabSortedWhileHiddenLoadsWhenShown() {
        ScreenTestSupport.start(1);
        RestaurantReviews screen = open();
        screen.reviewsPager.setCurrentItem(2);
        ScreenTestSupport.waitFor(() -> screen.everyoneReviewsAdapter != null && !screen.everyoneLoading);

        // the popular tab is sorted by rating; back on everyone, that tab loads in the new order
        screen.reviewsPager.setCurrentItem(0);
        // The sort is made on the popular tab. The everyone tab's key picks up "sort=rating" only
        // once it is shown again, and its list must then be visible.
        screen.onMenuItemClick(new RoboMenuItem(0x120));
        ScreenTestSupport.waitFor(() -> screen.topRequestKey.contains("sort=rating"));
        screen.reviewsPager.setCurrentItem(2);
        ScreenTestSupport.waitFor(() -> screen.everyoneRequestKey.contains("sort=rating"));
        assertEquals(View.VISIBLE, screen.everyoneReviewsList.getVisibility());
    }

    @Test
    public void aPhotoOfALaterReviewShowsItsLike() {
        ScreenTestSupport.start(1);
        RestaurantReviews screen = open();
        // The second popular review is given photo 8101, so the like goes through a review other
        // than the first one.
        Review second = screen.restaurant.getSecondaryMenuItems().get(1);
        Photo2 photo = new Photo2();
        photo.setId("8101");
        second.setPhotos(Collections.singletonList(photo));

        // the user taps the photo of the second popular review to like it
        new ReviewImageClickListener(screen.topReviewsAdapter, second, new ArrayList<>()).onItemSelected(0, null);
        ScreenTestSupport.waitFor(() -> photo.isLiked());
    }

    @Test
    public void aDeletedPhotoLeavesTheUsersReview() {
        ScreenTestSupport.start(1);
        RestaurantReviews screen = open();
        // Review 501 belongs to the signed-in user. Its photo 8001 is the one deleted below, and
        // the review's photo list must end up empty.
        Review mine = screen.restaurant.getSecondaryMenuItems().stream().filter(r -> r.getIdValue() == 501).findFirst().get();
        Photo2 photo = new Photo2();
        photo.setId("8001");
        mine.setPhotos(Collections.singletonList(photo));

        // the user deletes their photo of Little Cafe in the gallery
        UploadManager2.deletePhoto("0", "8001", 1001);
        ScreenTestSupport.waitFor(() -> "Photo deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mine.getPhotos().isEmpty());
    }

    @Test
    public void aReviewIsLikedCommentedAndOpened() {
        ApiServer server = ScreenTestSupport.start(1);
        RestaurantReviews screen = open();
        ListView list = screen.topReviewsList;
        ListAdapter adapter = list.getAdapter();
        // Finds the row of review 501, keeping the last match. It stays -1 if the review is
        // absent.
        int position = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((Review) adapter.getItem(i)).getIdValue() == 501)
                position = i;
        }
        View row = adapter.getView(position, null, list);

        // a rating badge takes the colour the server gives the review's rating: 3.5 for 601
        int rated = 0;
        // Walks from row 0 to the row of review 601, whose rating is 3.5.
        while (((Review) adapter.getItem(rated)).getIdValue() != 601)
            rated++;
        ZRatingView badge = (ZRatingView) adapter.getView(rated, null, list).findViewById(ViewIdResources.normal_rating_view);
        // The badge background's colour must match the colour the server gives for that rating.
        assertEquals(Color.parseColor("#CDD614"), ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor());

        // A like is checked only by a request to likereview.json reaching the server log.
        row.findViewById(ViewIdResources.social_like_layout).performClick();
        ScreenTestSupport.waitFor(() -> server.log.stream().anyMatch(r -> r.path.startsWith("likereview.json")));

        row.findViewById(ViewIdResources.social_comment_layout).performClick();
        Intent comment = shadowOf(screen).getNextStartedActivity();
        assertEquals(IndividualReview.class.getName(), comment.getComponent().getClassName());
        // The comment button opens the same IndividualReview screen, with "show_comments" set to
        // true.
        assertTrue(comment.getBooleanExtra("show_comments", false));

        row.findViewById(ViewIdResources.review_snippet_review_text).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(IndividualReview.class.getName(), opened.getComponent().getClassName());
        // Tapping the review's text passes the row's position in the list and the restaurant's id.
        assertEquals(position, opened.getIntExtra("position", -1));
        assertEquals(1001, opened.getIntExtra("restaurant_id", 0));
    }
}
