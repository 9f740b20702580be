/*
 * Checks the map built for the search results. openOnTheMap uses SearchFlowTest's helpers to reach
 * the results for the "Ital" suggestion, taps the map button, and waits until the fragment's map
 * holds markers. Marker taps go straight to the fragment's clusterManager.onMarkerClick.
 * ShadowLooper.idleMainLooper then advances the main looper clock so the list's slide and the
 * camera moves can finish before any view is checked.
 */
package com.application.zomato.search;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.main.Home;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The results' map: the map button puts the results on the map, a marker per restaurant or a
 * cluster per group; tapping a marker lists that restaurant, tapping a cluster lists its group
 * and moves the map to it; a tap on the map beside the list closes the list to the map.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMapTest {

    /** Searches a suggestion from Home and puts its results on the map; the results' list. */
    private static ListView openOnTheMap() {
        Home home = SearchFlowTest.openHome();
        Fragment search = SearchFlowTest.typeInSearch(home, "Ital");
        ListView suggestions = (ListView) search.getView().findViewById(R.id.search_suggestions_listview);
        SearchTestSupport.waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        suggestions.getAdapter().getView(0, null, suggestions).performClick();
        ListView results = SearchFlowTest.openResults(home);
        SearchResultsActivity activity = (SearchResultsActivity) results.getContext();
        activity.findViewById(R.id.map_list_fab_icon).performClick();
        // The map fragment, its map and its markers appear in that order, so each one is checked
        // for null or empty before the next is read.
        SearchTestSupport.waitFor(() -> activity.mapClusterFragment != null && activity.mapClusterFragment.googleMap != null
                && !activity.mapClusterFragment.googleMap.getMarkers().isEmpty());
        return results;
    }

    @Test
    public void resultsGoOnTheMapAndTapsListTheirRestaurants() {
        ListView results = openOnTheMap();
        SearchResultsActivity activity = (SearchResultsActivity) results.getContext();
        List<RestaurantDetails> shown = SearchFlowTest.shown(results);
        SearchMapFragment map = activity.mapClusterFragment;
        // the six restaurants stand in three places at this zoom
        assertEquals(3, map.googleMap.getMarkers().size());

        int listed = 0;
        boolean sawCluster = false;
        // The loop runs over a copy of the marker list, so any change to the map's markers during
        // the taps doesn't affect the iteration.
        for (Marker marker : new ArrayList<Marker>(map.googleMap.getMarkers())) {
            LatLng before = map.googleMap.getCameraPosition().target;
            // onMarkerClick returns true when the tap was handled.
            assertTrue(map.clusterManager.onMarkerClick(marker));
            // 100 ms of looper time lets the list fragment refresh before it is read.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            List<RestaurantDetails> tapped = SearchFlowTest.shown((ListView) activity.listFragment.getView().findViewById(R.id.map_rest_list));
            listed += tapped.size();
            for (RestaurantDetails restaurant : tapped)
                assertTrue(shown.contains(restaurant));
            // One listed restaurant means a single marker, whose latitude must match that
            // restaurant's; more than one means a cluster.
            if (tapped.size() == 1) {
                assertEquals(marker.getPosition().latitude, tapped.get(0).getLatitude(), 1e-9);
            } else {
                sawCluster = true;
            }
            // the map moves to what was tapped
            assertNotEquals(before, map.googleMap.getCameraPosition().target);
        }
        assertTrue(sawCluster);
        // Each result is listed exactly once across all the taps, so the three markers' lists add
        // up to the full result count.
        assertEquals(shown.size(), listed);
    }

    @Test
    public void tappingBesideATappedMarkersListClosesItToTheMap() {
        SearchResultsActivity activity = (SearchResultsActivity) openOnTheMap().getContext();
        SearchMapFragment map = activity.mapClusterFragment;
        map.clusterManager.onMarkerClick(map.googleMap.getMarkers().get(0));
        // the list slides in, then the map beside it dims under an overlay
        View overlay = activity.listFragment.getView().findViewById(R.id.map_overlay);
        // Waits up to 20 steps of 100 ms, two seconds of looper time, for the overlay to appear.
        for (int i = 0; i < 20 && overlay.getVisibility() != View.VISIBLE; i++)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // the list's close control shows its word where it can be tapped
        TextView close = (TextView) activity.listFragment.getView().findViewById(R.id.map_close_list);
        // The width is checked because a zero-width view can be shown and still be impossible to
        // tap; its text must be the done string.
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getText().toString().equals(activity.getString(R.string.done)));

        overlay.performClick();
        // 500 ms of looper time lets the closing animation finish.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(activity.restaurantListVisible);
        assertEquals(View.GONE, activity.findViewById(R.id.main_restaurant_list_fragment_container).getVisibility());
        assertEquals(View.GONE, overlay.getVisibility());
        // Closing resets the list container's height to the fragment's screenHeight.
        assertEquals(activity.listFragment.screenHeight, activity.findViewById(R.id.restaurant_list_fragment_container).getLayoutParams().height);

        // tapped again, a marker's list closes to the map from its close control too
        map.clusterManager.onMarkerClick(map.googleMap.getMarkers().get(0));
        for (int i = 0; i < 20 && overlay.getVisibility() != View.VISIBLE; i++)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The close control closes the list the same way the overlay does.
        close.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(activity.restaurantListVisible);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
