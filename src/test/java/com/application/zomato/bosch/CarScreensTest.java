/*
 * Covers the car home's collections tab, its search, the search filters and result paging. Each
 * test starts from a BoschMainActivity built in connect(), with a simulated head unit, user 1
 * signed in, a fixed position and city 1. Screens are chained by hand: started() takes the next
 * matching intent off the activity's shadow, the test builds the next screen from it, and search()
 * wraps this for the results screen. Loads finish in the background, so assertions follow
 * HomeTestSupport.waitFor polls. pagesFrom reads the server's request log to count which result
 * pages were asked for.
 */
package com.application.zomato.bosch;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.activities.Splash;
import com.application.zomato.bosch.fragment.BoschSearchResults;
import com.application.zomato.data.RestaurantDetails;
import com.bosch.myspin.serversdk.f_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import static com.application.zomato.main.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car home's other screens, with a head unit connected: the collections tab opens a
 * collection's restaurants, and the search field opens the search results; rows open the
 * restaurant card.
 */
@RunWith(RobolectricTestRunner.class)
public class CarScreensTest {

    private BoschMainActivity main;

    @Before
    public void connect() {
        ApiServer server = ApiServer.start();
        // commit writes synchronously, so loadServerSettings on the next line reads this server's
        // url.
        RuntimeEnvironment.getApplication().getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit()
                .putString("API_END_POINT", server.url()).putInt("uid", 1).putString("access_token", "token-user-1").commit();
        AppUtils.loadServerSettings();
        f_2.a().simulateConnection(true);
        ZomatoApp app = (ZomatoApp) RuntimeEnvironment.getApplication();
        app.latitude = 28.64;
        app.longitude = 77.21;
        // Setting the id alone is not enough: getCityById(1) must also return a city, which the
        // wait after building the activity covers.
        app.cityId = 1;
        main = Robolectric.buildActivity(BoschMainActivity.class, new Intent(app, BoschMainActivity.class)).setup().get();
        // the results screens search only once the app knows its city, as after the phone's start
        waitFor(() -> app.getCityById(1) != null);
    }

    @After
    public void disconnect() {
        f_2.a().simulateConnection(false);
    }

    static Intent started(Activity activity, Class<?> screen) {
        // Consumes started intents in order until one names the given class. The others are
        // discarded, so a second call for the same screen returns null.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()))
                return i;
        }
        return null;
    }

    @Test
    public void collectionsTabOpensACollectionsRestaurants() {
        main.findViewById(R.id.collections_button).performClick();
        // Idling the main looper commits the fragment transaction the click posted, so the
        // "Collection" tag can be found.
        ShadowLooper.idleMainLooper();
        ListFragment collections = (ListFragment) main.getFragmentManager().findFragmentByTag("Collection");
        waitFor(() -> collections.getListAdapter() != null && collections.getListAdapter().getCount() > 0);
        View row = collections.getListAdapter().getView(0, null, collections.getListView());
        // The click goes to bosch_multiple_collection_first_item inside the row, not through a
        // list item click.
        row.findViewById(R.id.bosch_multiple_collection_first_item).performClick();
        Intent list = started(main, BoschCollectionList.class);
        assertNotNull(list);

        BoschCollectionList screen = Robolectric.buildActivity(BoschCollectionList.class, list).setup().get();
        waitFor(() -> screen.getListAdapter() != null);
        // The expected count comes from the server's own record. The collection_id extra is looked
        // up as user_collection_id in restaurant_collections, and each of its res_ids should give
        // one row.
        Map<String, Object> collection = ApiServer.start().store.get("restaurant_collections", "user_collection_id", list.getIntExtra("collection_id", 0));
        assertEquals(((List<?>) collection.get("res_ids")).size(), screen.getListAdapter().getCount());

        View first = screen.getListAdapter().getView(0, null, screen.getListView());
        screen.getListView().performItemClick(first, 0, 0);
        Intent detail = started(screen, TestActivity.class);
        // The card receives the restaurant id inside a bundle extra named Init, not as a top-level
        // extra.
        assertEquals(((RestaurantDetails) first.getTag()).getId(), detail.getBundleExtra("Init").getInt("res_id"));
    }

    @Test
    public void searchFromTheCarHomeListsTheMatchesAndOpensOne() {
        EditText field = (EditText) main.findViewById(R.id.home_search);
        field.setText("Grill");
        // Sending IME_ACTION_SEARCH through onEditorAction triggers the field's search action the
        // way the keyboard's search key does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = started(main, BoschSearchResults.class);
        assertNotNull(search);

        BoschSearchResults results = Robolectric.buildActivity(BoschSearchResults.class, search).setup().get();
        ListView list = (ListView) results.findViewById(R.id.list);
        // the header, then the restaurants whose name holds the text
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // The count is one header plus six restaurants. The header holds position 0, so the first
        // restaurant is item 1.
        assertEquals(1 + 6, list.getAdapter().getCount());
        RestaurantDetails restaurant = (RestaurantDetails) list.getAdapter().getItem(1);
        assertTrue(restaurant.getName().contains("Grill"));

        View row = list.getAdapter().getView(1, null, list);
        // Position 1 is passed so the list's click handler sees the first restaurant, not the
        // header.
        list.performItemClick(row, 1, 0);
        Intent detail = started(results, TestActivity.class);
        assertEquals(restaurant.getId(), detail.getBundleExtra("Init").getInt("res_id"));

        // disconnected, the results screen hands back to the phone app's start
        f_2.a().simulateConnection(false);
        assertNotNull(started(results, Splash.class));
        assertTrue(results.isFinishing());
    }

    /** Searches the text from the car home and waits for the results screen's first rows. */
    private BoschSearchResults search(String text) {
        EditText field = (EditText) main.findViewById(R.id.home_search);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BoschSearchResults results = Robolectric.buildActivity(BoschSearchResults.class, started(main, BoschSearchResults.class)).setup().get();
        ListView list = (ListView) results.findViewById(R.id.list);
        // A count above one means at least one restaurant row has arrived below the header.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return results;
    }

    /** The restaurants the list shows below its header. */
    private static List<RestaurantDetails> shown(ListView list) {
        List<RestaurantDetails> found = new ArrayList<RestaurantDetails>();
        // Skips the header and any row that is not a RestaurantDetails. The adapter null check
        // makes an unloaded list give an empty result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof RestaurantDetails)
                found.add((RestaurantDetails) list.getAdapter().getItem(i));
        }
        return found;
    }

    @Test
    public void filterChipsNarrowTheResultsAndTheFilterPageResetsThem() {
        BoschSearchResults results = search("Grill");
        ListView list = (ListView) results.findViewById(R.id.list);
        // The header view is built once here, and its chips are clicked for every step below.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals(6, shown(list).size());

        // rated 3.5 and above
        header.findViewById(R.id.header_rating_text).performClick();
        // Of the 6 matches, 5 are rated 3.5 or above; the loop then checks each remaining rating.
        waitFor(() -> shown(list).size() == 5);
        for (RestaurantDetails restaurant : shown(list))
            assertTrue(restaurant.getName(), restaurant.getRatingEditorOverall() >= 3.5);

        // the filter page's reset clears the rating and every toggle; then without chains
        header.findViewById(R.id.filter_overflow_icon).performClick();
        View filters = results.findViewById(R.id.search_filters_page);
        ToggleButton rated = (ToggleButton) filters.findViewById(R.id.rated_toggle);
        rated.setChecked(true);
        // header_button_left is the filter page's reset, and it must uncheck rated_toggle even
        // though the test has just checked it.
        filters.findViewById(R.id.header_button_left).performClick();
        assertFalse(rated.isChecked());
        // Back leaves the filter page before the next chip click on the header.
        results.onBackPressed();
        header.findViewById(R.id.header_exclude_text).performClick();
        waitFor(() -> shown(list).size() == 3);
        for (RestaurantDetails restaurant : shown(list))
            assertTrue(restaurant.getName(), restaurant.getName().matches("(Little|Spice|Golden) Grill"));

        // the first cost slab applies with the next filter: chains back, costing up to 500
        header.findViewById(R.id.filter_overflow_icon).performClick();
        filters.findViewById(R.id.cost_slab_1).performClick();
        results.onBackPressed();
        header.findViewById(R.id.header_exclude_text).performClick();
        // The startsWith check waits for the new result rather than accepting the previous three.
        // That earlier result had the same size and began with Little Grill.
        waitFor(() -> shown(list).size() == 3 && !shown(list).get(0).getName().startsWith("Little"));
        for (RestaurantDetails restaurant : shown(list))
            assertTrue(restaurant.getName(), restaurant.getName().matches("(Garden|Silver|Golden) Grill"));
    }

    @Test
    public void scrollingTowardsTheEndLoadsTheNextPageUntilTheLast() {
        // Searching "a" matches 35 restaurants, more than one page of 20, so paging can be driven.
        BoschSearchResults results = search("a");
        ListView list = (ListView) results.findViewById(R.id.list);
        // a full first page of 20 of the 35 matches
        assertEquals(20, shown(list).size());
        // Selecting rows one at a time walks down the list until the next page arrives. The loop
        // stops as soon as the count leaves 20.
        for (int row = 0; row < list.getCount() && shown(list).size() == 20; row++) {
            list.setSelection(row);
            waitFor(() -> true);
        }
        // 35 is the 20 of the first page plus 15 from the page at offset 20. Fifteen is short of a
        // full 20, so that page is treated as the last.
        waitFor(() -> shown(list).size() == 35);

        // the second page was short: scrolling on to the end asks for no page after it
        for (int row = 0; row < list.getCount(); row++) {
            list.setSelection(row);
            waitFor(() -> true);
        }
        assertEquals(35, shown(list).size());
        // One request at offset 20 also shows that walking the rows did not ask for the second
        // page twice.
        assertEquals(1, pagesFrom(20));
        assertEquals(0, pagesFrom(35));
    }

    @Test
    public void jumpingStraightToTheEndLoadsTheNextPage() {
        BoschSearchResults results = search("a");
        ListView list = (ListView) results.findViewById(R.id.list);
        assertEquals(20, shown(list).size());
        // Jumping to the last row, without passing the rows in between, still triggers the second
        // page.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> shown(list).size() == 35);
        // the other cases count the pages they ask for themselves
        ApiServer.start().log.clear();
    }

    /** How many result pages starting at the offset the server was asked for. */
    private static long pagesFrom(int start) {
        ApiServer server = ApiServer.start();
        synchronized (server.log) {
            // The count is taken under the log's lock. A page is identified by the start parameter
            // of a search.json request, compared as a string such as "20".
            return server.log.stream().filter(r -> r.path.startsWith("search.json")
                    && String.valueOf(start).equals(r.params.get("start"))).count();
        }
    }
}
