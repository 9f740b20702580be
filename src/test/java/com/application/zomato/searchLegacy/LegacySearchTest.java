/*
 * Drives the legacy SearchResults activity end to end against the server that start launches. Each
 * test builds the activity from an intent, waits on the main looper until the first pager page's
 * list fills, then acts through its views and asserts on what the list shows. The helpers work as
 * a chain: page reads the fragment cached at index 0, shown pulls the RestaurantDetails rows out
 * of that fragment's list adapter, and names and assertMatch turn those rows into strings the
 * tests can compare. start must run before any activity is built, because the activity's requests
 * go to the endpoint it writes into the preferences.
 */
package com.application.zomato.searchLegacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.application.zomato.R;
import com.application.zomato.activities.DeepLinkRouter;
import com.application.zomato.activities.RecommendationsPage;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.RestaurantDetails;
import com.zomato.model2.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Legacy search results as the overlay search starts them for a typed query: the pager's page
 * shows the server's results, a new query typed in the toolbar's box replaces them, and a cuisine
 * chosen in the filter panel (its cuisines and establishment types loaded for the city) narrows them;
 * the city's search tags load for the keyword search. A search link's full first page pages on.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacySearchTest {

    @Test
    public void pagerShowsResultsOverlayChangesQueryFilterNarrows() {
        // uid 2 becomes the signed-in user. The returned server is not kept, because these tests
        // check only what the screens show.
        start(2);
        // the extras OverlaySearchFragment.launchSearch sends for a typed query
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResults.class);
        intent.putExtra("show_tabs", false);
        intent.putExtra("query", "cafe");
        intent.putExtra("type", "query");
        intent.putExtra("keyword_query", "cafe");
        // setup runs the activity through create, start, resume and visible. The page fragment
        // therefore exists, and its first request has been made, before the wait below.
        SearchResults activity = Robolectric.buildActivity(SearchResults.class, intent).setup().get();
        waitFor(() -> !shown(activity).isEmpty());
        assertMatch("cafe", shown(activity));
        // The cafe names are kept so that the next wait can tell the new results from the old
        // ones; a non-empty list alone would not prove the pizza query replaced them.
        List<String> cafes = names(shown(activity));

        EditText box = (EditText) activity.findViewById(R.id.keyword_search_box);
        box.setText("pizza");
        // Sending IME_ACTION_SEARCH runs the box's editor action handling as the keyboard's search
        // key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait ends only on a non-empty list whose names differ from the cafe results, so a
        // moment in which the old list is still shown does not pass.
        waitFor(() -> !shown(activity).isEmpty() && !names(shown(activity)).equals(cafes));
        List<RestaurantDetails> pizza = shown(activity);
        assertMatch("pizza", pizza);

        page(activity).getView().findViewById(R.id.filter_overflow_icon).performClick();
        // The filter panel's views are looked up after the click; quickies_rated being present in
        // the activity's tree is taken as the panel being inflated.
        waitFor(() -> activity.findViewById(R.id.quickies_rated) != null);
        // the city's cuisines and establishment types load into the panel
        waitFor(() -> ((ListView) activity.findViewById(R.id.cuisines_list)).getAdapter() != null);
        assertTrue(((ListView) activity.findViewById(R.id.cuisines_list)).getAdapter().getCount() > 0);
        // Exactly three establishment types are expected in the panel for city 1.
        assertEquals(3, ((ListView) activity.findViewById(R.id.filter_establishment_list)).getAdapter().getCount());
        // the Bakery cuisine, chosen on the cuisine page and applied
        ListView cuisines = (ListView) activity.findViewById(R.id.cuisines_list);
        // The cuisine page is opened before any row is clicked. Each row is built fresh through
        // getView(i, null, cuisines), and when its label reads Bakery its parent row is clicked.
        // There is no break, so every row with that label gets a click.
        activity.findViewById(R.id.cuisines_filter_container).performClick();
        for (int i = 0; i < cuisines.getAdapter().getCount(); i++) {
            ToggleButton name = (ToggleButton) cuisines.getAdapter().getView(i, null, cuisines).findViewById(R.id.list_name);
            if (name.getText().toString().equals("Bakery"))
                ((View) name.getParent()).performClick();
        }
        // Walks up from the cuisine list through its ancestors until one holds
        // header_button_right. The loop expects such an ancestor to exist.
        View cuisinePage = (View) cuisines.getParent();
        while (cuisinePage.findViewById(R.id.header_button_right) == null)
            cuisinePage = (View) cuisinePage.getParent();
        cuisinePage.findViewById(R.id.header_button_right).performClick();
        // Two confirms are needed: header_button_right confirms the cuisine page's choice, and
        // search_filter_accept then applies the panel's filters to the search.
        activity.findViewById(R.id.search_filter_accept).performClick();
        // A shorter, non-empty list shows the filter took effect. Every row must still match pizza
        // and also match bakery, since assertMatch searches the name together with the cuisines.
        waitFor(() -> !shown(activity).isEmpty() && shown(activity).size() < pizza.size());
        assertMatch("pizza", shown(activity));
        assertMatch("bakery", shown(activity));
    }

    @Test
    public void aKeywordSearchLoadsTheCitysSearchTags() {
        start(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResults.class)
                .putExtra("show_tabs", false).putExtra("query", "cafe").putExtra("type", "query").putExtra("keyword_query", "cafe");
        SearchResults activity = Robolectric.buildActivity(SearchResults.class, intent).setup().get();
        // searchTags is read straight from the activity's field, and the wait gets past both a
        // null and an empty list.
        waitFor(() -> activity.searchTags != null && !activity.searchTags.isEmpty());
        assertEquals(3, activity.searchTags.size());
        assertEquals("Delivery", activity.searchTags.get(0).getTitleShort());
    }

    @Test
    public void aLocalitySearchShowsItsExpertsBannerWhichListsThem() {
        start(2);
        // the extras OverlaySearchFragment.launchSearch sends for the suggestion "Central Square"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResults.class).putExtra("show_tabs", false)
                .putExtra("query", "").putExtra("suggestion_id", "locality:101").putExtra("type", "suggestion").putExtra("keyword_query", "Central Square");
        SearchResults activity = Robolectric.buildActivity(SearchResults.class, intent).setup().get();
        waitFor(() -> !shown(activity).isEmpty());
        // The experts banner is looked up in the page fragment's list header view, not in the
        // result rows.
        View banner = page(activity).headerView.findViewById(R.id.location_expert_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("1 expert in Central Square", ((TextView) banner.findViewById(R.id.expert_heading)).getText().toString());

        banner.performClick();
        // Robolectric does not start activities, so clicking the banner only queues an intent;
        // RecommendationsPage is built from that intent here.
        RecommendationsPage experts = Robolectric.buildActivity(RecommendationsPage.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = (ListView) experts.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // getItem(0) is cast to UserInfo, so the experts list's adapter must hold UserInfo items.
        assertEquals("Asha Rao", ((UserInfo) list.getAdapter().getItem(0)).getName());
    }

    @Test
    public void aFullFirstPageFromASearchLinkPagesOn() {
        start(2);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zomato://search?category=1"))
                .setClass(RuntimeEnvironment.getApplication(), DeepLinkRouter.class);
        DeepLinkRouter router = Robolectric.buildActivity(DeepLinkRouter.class, link).setup().get();
        // The router only forwards the link. The intent it started is taken from its shadow and
        // used to build SearchResults directly.
        SearchResults activity = Robolectric.buildActivity(SearchResults.class, shadowOf(router).getNextStartedActivity()).setup().get();
        // 20 rows make a full first page, and with a full page the list is expected to carry one
        // footer view.
        waitFor(() -> shown(activity).size() == 20);
        ListView list = (ListView) page(activity).getView().findViewById(R.id.list);
        assertEquals(1, list.getFooterViewsCount());

        // scrolling towards the end loads the rest of the city's restaurants under the first page
        int rows = list.getAdapter().getCount();
        // onScroll is called directly with firstVisibleItem = rows - 11, one visible item and
        // totalItemCount = rows. For example, with 21 rows the first visible row is 10. The test
        // expects that position to be near enough the end to load the next page.
        page(activity).onScroll(list, rows - 11, 1, rows);
        // 36 is the whole result set: the second load appends 16 rows to the first 20.
        waitFor(() -> shown(activity).size() == 36);
        // The names go into a HashSet, so 36 distinct names shows that the appended rows repeat
        // none of the first page.
        assertEquals(36, new java.util.HashSet<String>(names(shown(activity))).size());
    }

    /**
     * Name and cuisines are joined and lowercased before the substring test, so the query must be
     * passed in lower case. The restaurant name serves as the failure message.
     */
    static void assertMatch(String query, List<RestaurantDetails> shown) {
        for (RestaurantDetails r : shown)
            assertTrue(r.getName(), (r.getName() + " " + r.getCuisines()).toLowerCase().contains(query));
    }

    static SearchResultsFragment page(SearchResults activity) {
        // The cache entry at index 0 is unwrapped with get(). Callers other than shown assume that
        // the page and its view are there.
        return (SearchResultsFragment) activity.fragmentCache.get(0).get();
    }

    static List<RestaurantDetails> shown(SearchResults activity) {
        List<RestaurantDetails> found = new ArrayList<RestaurantDetails>();
        // Every link of the chain is checked, so waits can poll before the cache entry, the
        // fragment or its view exist. In that case an empty list is returned, which the waits
        // treat as not loaded yet.
        if (activity.fragmentCache.get(0) == null || page(activity) == null || page(activity).getView() == null)
            return found;
        ListAdapter adapter = ((ListView) page(activity).getView().findViewById(R.id.list)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Only RestaurantDetails items are kept, so header, footer and other row types are
            // skipped.
            if (adapter.getItem(i) instanceof RestaurantDetails)
                found.add((RestaurantDetails) adapter.getItem(i));
        }
        return found;
    }

    static List<String> names(List<RestaurantDetails> list) {
        List<String> names = new ArrayList<String>();
        for (RestaurantDetails r : list)
            names.add(r.getName());
        return names;
    }

    /** Starts the server and signs in as the seeded user in city 1, as Splash leaves the app. */
    static ApiServer start(int uid) {
        // The server is started first, because its URL becomes the API_END_POINT preference.
        ApiServer server = ApiServer.start();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        prefs.edit().putString("API_END_POINT", server.url()).putInt("uid", uid).putInt("city_id", 1)
                .putString("access_token", "token-user-" + uid).commit();
        AppUtils.loadServerSettings();
        // The city id is also set on the application object itself, alongside the city_id
        // preference written above.
        ZomatoApp.getInstance().cityId = 1;
        // the city's data loads in the background, as it has by the time Home offers a search
        waitFor(() -> ZomatoApp.getInstance().getCityById(1) != null);
        return server;
    }

    /** Runs the main looper until the condition holds; 30 s at most. */
    static void waitFor(BooleanSupplier condition) {
        com.application.zomato.main.HomeTestSupport.waitFor(condition);
    }
}
