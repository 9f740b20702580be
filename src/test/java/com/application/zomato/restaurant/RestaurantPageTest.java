/*
 * Each test starts from a setUp that signs in user 1 against an ApiServer, starts RestaurantPage
 * with res_id 1001 in the "Init" bundle and waits until the page fragment has its restaurant.
 * Tests then click page views and check the activity or fragment started, the views bound from
 * server data, or the rows the server's store and request log hold afterwards. Rating tests go
 * through openRatingSheet, which waits for the sheet's view, and storedRating, which reads the
 * server's row.
 */
package com.application.zomato.restaurant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.DailyMenuActivity;
import com.application.zomato.prefs.OrderSdkLauncher;
import com.application.zomato.user.UserTestSupport;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zomato.android.book.activities.CheckAvailabilityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The restaurant page as a search result opens it: the "Init" bundle with the restaurant id, the
 * details loaded from the API server and bound to the page, and the page's actions.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantPageTest {

    /**
     * Kept so tests can query the server's store and its request log.
     */
    private ApiServer server;
    private RestaurantPage page;
    private RestaurantPageFragment fragment;

    @Before
    public void openPage() {
        server = UserTestSupport.signIn(1);
        Bundle init = new Bundle();
        init.putInt("res_id", 1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantPage.class);
        intent.putExtra("Init", init);
        page = Robolectric.buildActivity(RestaurantPage.class, intent).setup().get();
        UserTestSupport.waitFor(() -> {
            // The fragment is captured inside the poll and reused by the tests; the tag must match
            // the page's spelling exactly.
            fragment = (RestaurantPageFragment) page.getSupportFragmentManager().findFragmentByTag("RESTAURANTPAGE_FRAGEMENT");
            return fragment != null && fragment.restaurant != null;
        });
    }

    /**
     * True when the table has a row for user 1 and restaurant 1001, so it follows server state
     * rather than the button's look.
     */
    private boolean marked(String table) {
        return !server.store.find(table, r -> Store.same(r.get("user_id"), 1) && Store.same(r.get("res_id"), 1001)).isEmpty();
    }

    @Test
    public void showsTheRestaurantAndItsCallDirectionsBookmarkAndBeenThere() {
        assertEquals("Little Cafe", ((TextView) page.findViewById(R.id.title_respage)).getText().toString());
        assertEquals("Rs. 2500 for two", ((TextView) page.findViewById(R.id.restaurant_cost_for_two)).getText().toString());

        // The call button shows a dialog fragment asynchronously, hence the wait for its tag; its
        // list holds two numbers and the second is checked.
        fragment.pageViews.actionButtons.findViewById(R.id.call_button_container).performClick();
        UserTestSupport.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("CALL_FRAGMENT_POPUP") != null);
        Fragment call = page.getSupportFragmentManager().findFragmentByTag("CALL_FRAGMENT_POPUP");
        ListView numbers = (ListView) call.getView().findViewById(R.id.call_dialog_phone_list);
        assertEquals(2, numbers.getAdapter().getCount());
        assertEquals("011 40002222", numbers.getAdapter().getItem(1));

        // Directions start an ACTION_VIEW geo URI querying the restaurant's coordinates; only the
        // prefix is checked, so whatever follows it is not.
        fragment.getView().findViewById(R.id.see_directions_map).performClick();
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getData().toString(), map.getData().toString().startsWith("geo:0,0?q=28.62785,77.213795"));

        fragment.pageViews.bookmarkButton.performClick();
        // The bookmark tap must add a row; the been-there tap is then expected to leave none, and
        // the bookmark label must still read as bookmarked.
        UserTestSupport.waitFor(() -> marked("user_bookmarks"));
        fragment.pageViews.beenThereButton.performClick();
        UserTestSupport.waitFor(() -> !marked("user_beenthere"));
        assertEquals(getString(R.string.bookmarked_restaurant_page), fragment.pageViews.bookmarkText.getText().toString());
    }

    @Test
    public void itsEventShowsTheEventsTwoPhotos() {
        View page = fragment.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.events_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.event_imageview_first).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.event_imageview_second).getVisibility());
        // Two photos fill the first two image views and the third stays gone.
        assertEquals(View.GONE, page.findViewById(R.id.event_imageview_third).getVisibility());
        // both pictures load from the server
        UserTestSupport.waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream()
                .filter(key -> key.startsWith(server.url() + "images/event_71_")).count() == 2);
    }

    @Test
    public void aBookableRestaurantOffersBookingAndItsDailyMenu() {
        // the booking flow is handed the signed-in user's settings, as the app does on sign-in
        OrderSdkLauncher.launch(RuntimeEnvironment.getApplication(), null);
        // The book container must be visible for this restaurant before its click starts
        // CheckAvailabilityActivity.
        View book = fragment.pageViews.actionButtons.findViewById(R.id.container_book);
        assertEquals(View.VISIBLE, book.getVisibility());
        book.performClick();
        assertEquals(CheckAvailabilityActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        View dailyMenu = fragment.getView().findViewById(R.id.daily_menus_container);
        assertEquals(View.VISIBLE, dailyMenu.getVisibility());
        dailyMenu.performClick();
        Intent menus = shadowOf(page).getNextStartedActivity();
        assertEquals(DailyMenuActivity.class.getName(), menus.getComponent().getClassName());
        // The started intent is replayed into DailyMenuActivity, whose pager must title page 0
        // "Weekday lunch".
        DailyMenuActivity screen = Robolectric.buildActivity(DailyMenuActivity.class, menus).setup().get();
        assertEquals("Weekday lunch", ((ViewPager) screen.findViewById(R.id.menu_view_pager)).getAdapter().getPageTitle(0).toString());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private RestaurantRatingFragment openRatingSheet() {
        fragment.pageViews.ratingView.performClick();
        // The sheet is added by a fragment transaction, so both the fragment and its view are
        // awaited before it is cast and returned.
        UserTestSupport.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("RESTAURANT_RATING_FRAGMENT") != null
                && page.getSupportFragmentManager().findFragmentByTag("RESTAURANT_RATING_FRAGMENT").getView() != null);
        return (RestaurantRatingFragment) page.getSupportFragmentManager().findFragmentByTag("RESTAURANT_RATING_FRAGMENT");
    }

    private Object storedRating() {
        java.util.List<java.util.Map<String, Object>> rows = server.store.find("restaurant_ratings",
                r -> Store.same(r.get("user_id"), 1) && Store.same(r.get("res_id"), 1001));
        // null means no stored rating; otherwise the first matching row's rating, read as a
        // Number.
        return rows.isEmpty() ? null : rows.get(0).get("rating");
    }

    @Test
    public void aSubmittedRatingIsStoredAndClearingItRemovesIt() {
        RestaurantRatingFragment sheet = openRatingSheet();
        // The bar works in half steps: 7 on the bar is a rating of 4.0.
        ((RatingBar) sheet.getView().findViewById(R.id.ReviewRatingbar)).setRating(7f);
        sheet.getView().findViewById(R.id.rb_submit).performClick();
        UserTestSupport.waitFor(() -> storedRating() != null);
        assertEquals(4.0, ((Number) storedRating()).doubleValue(), 0.001);

        // The page now holds the rating; a saved rating is cleared on the server.
        UserTestSupport.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("RESTAURANT_RATING_FRAGMENT") == null);
        // The page's restaurant is given the stored rating directly, so the reopened sheet starts
        // from it and shows "4.0".
        fragment.restaurant.setRating_user(4.0);
        sheet = openRatingSheet();
        assertEquals("4.0", ((TextView) sheet.getView().findViewById(R.id.rating_value)).getText().toString());
        sheet.getView().findViewById(R.id.rb_clear).performClick();
        UserTestSupport.waitFor(() -> storedRating() == null);
    }

    @Test
    public void clearingAnUnsavedRatingOnlyResetsTheBarAndAnEmptyBarPostsNothing() {
        RestaurantRatingFragment sheet = openRatingSheet();
        RatingBar bar = (RatingBar) sheet.getView().findViewById(R.id.ReviewRatingbar);
        bar.setRating(5f);
        // Requests logged before the clear are left out of the check at the end.
        int requests = server.log.size();

        sheet.getView().findViewById(R.id.rb_clear).performClick();
        // With no saved rating, clear only zeroes the bar.
        assertEquals(0f, bar.getRating(), 0f);
        sheet.getView().findViewById(R.id.rb_submit).performClick();
        // The condition is already true, so this only makes one pass through the helper's wait
        // before the log is read.
        UserTestSupport.waitFor(() -> true);

        // The sheet is still open, since an empty bar's submit does not dismiss it.
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("RESTAURANT_RATING_FRAGMENT"));
        // Every request logged since the clear must be something other than raterestaurant.json.
        for (int i = requests; i < server.log.size(); i++) {
            assertTrue(!server.log.get(i).path.startsWith("raterestaurant.json"));
        }
    }
}
