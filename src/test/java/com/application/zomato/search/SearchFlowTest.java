/*
 * Drives search from Home through to the results and restaurant pages under Robolectric, with
 * SearchTestSupport starting the server and waiting on the main looper. typeInSearch opens the
 * search fragment and fills its field. openResults then builds SearchResultsActivity from the
 * intent Home recorded. list and shown read the restaurants in its first tab, skipping rows that
 * aren't RestaurantDetails. dragTo and dragToTheEnd send synthetic touch drags that drive paging.
 * SearchMapTest reuses openHome, typeInSearch, openResults and shown, which is why they are
 * package-visible.
 */
package com.application.zomato.search;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.main.Home;
import com.application.zomato.restaurant.RestaurantPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search as Home opens it: typing asks the server for suggestions, choosing one or submitting the
 * text opens the results; filters change them and a result opens the restaurant page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFlowTest {

    /** Opens Home's search panel and types the text into its field. */
    static Fragment typeInSearch(Home home, String text) {
        home.findViewById(R.id.icon_search).performClick();
        // The fragment is added asynchronously after the click, so it can only be found by its tag
        // once the transaction has run.
        SearchTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("SEARCH_SUGG_FRAGMENT_TAG") != null);
        Fragment search = home.getSupportFragmentManager().findFragmentByTag("SEARCH_SUGG_FRAGMENT_TAG");
        EditText field = (EditText) search.getView().findViewById(R.id.search_edit_text);
        // the bar has opened once its field takes the focus
        SearchTestSupport.waitFor(field::isFocused);
        // Setting the text is what the tests rely on to trigger the suggestion request.
        field.setText(text);
        return search;
    }

    static Home openHome() {
        // The server is started before Home is built, so Home's first requests have something to
        // reach.
        SearchTestSupport.start(2);
        Home home = Robolectric.buildActivity(Home.class, new Intent(RuntimeEnvironment.getApplication(), Home.class)).setup().get();
        SearchTestSupport.waitFor(() -> true);
        return home;
    }

    /** Starts the results screen Home started and waits for its first tab's list. */
    static ListView openResults(Home home) {
        // Home's startActivity is only recorded by Robolectric, so the test waits for that intent
        // and builds the results activity itself.
        SearchTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // started picks the recorded intent whose target is SearchResultsActivity, or null when
        // there is none.
        Intent results = SearchTestSupport.started(home, SearchResultsActivity.class);
        assertNotNull(results);
        SearchResultsActivity activity = Robolectric.buildActivity(SearchResultsActivity.class, results).setup().get();
        // The tab's view and its adapter only appear once the results load, so both are polled.
        SearchTestSupport.waitFor(() -> list(activity) != null && list(activity).getAdapter() != null);
        return list(activity);
    }

    static ListView list(SearchResultsActivity activity) {
        SearchResultsFragment tab = activity.restaurantFragments.get(0);
        // Returns null while the tab has no view yet, which is what the wait in openResults relies
        // on.
        return tab.getView() == null ? null : (ListView) tab.getView().findViewById(R.id.map_rest_list);
    }

    static List<RestaurantDetails> shown(ListView list) {
        List<RestaurantDetails> found = new ArrayList<RestaurantDetails>();
        ListAdapter adapter = list.getAdapter();
        // Only RestaurantDetails items are kept, so the footer and any other row kinds don't count
        // toward the sizes the tests assert.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof RestaurantDetails)
                found.add((RestaurantDetails) adapter.getItem(i));
        }
        return found;
    }

    @Test
    public void typingShowsSuggestionsAndChoosingOneOpensItsResults() {
        Home home = openHome();
        Fragment search = typeInSearch(home, "Ital");
        ListView suggestions = (ListView) search.getView().findViewById(R.id.search_suggestions_listview);
        SearchTestSupport.waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        // "Ital" yields exactly one suggestion.
        assertEquals(1, suggestions.getAdapter().getCount());

        // The click goes to a freshly built row rather than one inside the list, which works
        // because the row carries its own click listener.
        suggestions.getAdapter().getView(0, null, suggestions).performClick();
        List<RestaurantDetails> results = shown(openResults(home));

        // the seeded restaurants serving Italian
        assertEquals(6, results.size());
        // Every result lists Italian among its cuisines; the restaurant name is used as the
        // failure message.
        for (RestaurantDetails restaurant : results)
            assertTrue(restaurant.getName(), restaurant.getCuisines().contains("Italian"));
    }

    @Test
    public void submittedTextIsSearchedFiltersNarrowItAndAResultOpensItsPage() {
        Home home = openHome();
        Fragment search = typeInSearch(home, "Cafe");
        ((EditText) search.getView().findViewById(R.id.search_edit_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = openResults(home);
        SearchResultsActivity activity = (SearchResultsActivity) list.getContext();
        // The first page of results for "Cafe" holds ten restaurants.
        assertEquals(10, shown(list).size());

        // the filters panel: rated 3.5 and above, then apply
        activity.actionBarView.findViewById(R.id.filter_container).performClick();
        // The filter fragment is part of the layout and becomes visible after the click.
        SearchTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.filter_fragment).isVisible());
        View filters = activity.getSupportFragmentManager().findFragmentById(R.id.filter_fragment).getView();
        filters.findViewById(R.id.quickies_rated).performClick();
        filters.findViewById(R.id.search_filter_accept).performClick();
        // Applying filters replaces the list, so list(activity) is looked up again on each check
        // instead of reusing the old ListView; a first row rated 3.5 or above shows the filtered
        // set has arrived.
        SearchTestSupport.waitFor(() -> list(activity).getAdapter() != null && !shown(list(activity)).isEmpty()
                && shown(list(activity)).get(0).getRatingEditorOverall() >= 3.5);
        List<RestaurantDetails> rated = shown(list(activity));
        // Six of the "Cafe" results are rated 3.5 or above.
        assertEquals(6, rated.size());
        for (RestaurantDetails restaurant : rated)
            assertTrue(restaurant.getName(), restaurant.getRatingEditorOverall() >= 3.5);

        View row = list(activity).getAdapter().getView(0, null, list(activity));
        row.performClick();
        // The row click records a RestaurantPage intent whose "Init" bundle carries res_id, which
        // must be the first rated result's id.
        Intent page = SearchTestSupport.started(activity, RestaurantPage.class);
        assertNotNull(page);
        assertEquals(rated.get(0).getId(), page.getBundleExtra("Init").getInt("res_id"));
    }

    /** A drag up the list that ends with its last row, the loading footer, on screen. */
    private static void dragToTheEnd(ListView list) {
        // The last position is the loading footer, so this scrolls past every loaded row.
        dragTo(list, list.getCount() - 1);
    }

    /** A drag of the list released with the given row on screen. */
    private static void dragTo(ListView list, int row) {
        // setSelection moves the list, but layout runs on the looper, so the wait checks the first
        // visible position for row 0 and the last visible position otherwise.
        list.setSelection(row);
        SearchTestSupport.waitFor(() -> row == 0 ? list.getFirstVisiblePosition() == 0 : list.getLastVisiblePosition() == row);
        long now = SystemClock.uptimeMillis();
        // An upward drag of 200 pixels over 30 ms: down at y 400, moves to 300 and then 200, and
        // up at 200.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, 200, 0));
        SearchTestSupport.waitFor(() -> true);
    }

    @Test
    public void moreResultsLoadOnScrollUntilTheLastPage() {
        Home home = openHome();
        Fragment search = typeInSearch(home, "Cafe");
        ((EditText) search.getView().findViewById(R.id.search_edit_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = openResults(home);
        SearchResultsActivity activity = (SearchResultsActivity) list.getContext();
        SearchResultsFragment tab = activity.restaurantFragments.get(0);
        assertEquals(10, shown(list).size());

        // the first drag to the end only arms the list; the next asks for the following page
        dragToTheEnd(list);
        // This second drag to the end requests the next page, which takes the list from 10 to 13
        // restaurants.
        dragToTheEnd(list);
        SearchTestSupport.waitFor(() -> shown(list).size() == 13);

        // once the list has been let go away from its end, the next drag to the end asks for the
        // page after the last: the server has no more, the footer's spinner stops, no rows come
        dragTo(list, 0);
        // After the drag at the top, this asks for the page after the last; the footer spinner
        // going INVISIBLE marks the empty answer, and the count stays at 13.
        dragToTheEnd(list);
        SearchTestSupport.waitFor(() -> tab.footerProgress.getVisibility() == View.INVISIBLE);
        assertEquals(13, shown(list).size());
    }
}
