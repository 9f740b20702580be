package com.application.zomato.search;

import android.support.v4.app.Fragment;
import android.widget.ListView;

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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The results' map: the map button puts the results on the map, a marker per restaurant or a
 * cluster per group; tapping a marker lists that restaurant, tapping a cluster lists its group
 * and moves the map to it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMapTest {

    @Test
    public void resultsGoOnTheMapAndTapsListTheirRestaurants() {
        Home home = SearchFlowTest.openHome();
        Fragment search = SearchFlowTest.typeInSearch(home, "Ital");
        ListView suggestions = (ListView) search.getView().findViewById(R.id.search_suggestions_listview);
        SearchTestSupport.waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        suggestions.getAdapter().getView(0, null, suggestions).performClick();
        ListView results = SearchFlowTest.openResults(home);
        SearchResultsActivity activity = (SearchResultsActivity) results.getContext();
        List<RestaurantDetails> shown = SearchFlowTest.shown(results);

        activity.findViewById(R.id.map_list_fab_icon).performClick();
        SearchTestSupport.waitFor(() -> activity.mapClusterFragment != null && activity.mapClusterFragment.googleMap != null
                && !activity.mapClusterFragment.googleMap.getMarkers().isEmpty());
        SearchMapFragment map = activity.mapClusterFragment;
        // the six restaurants stand in three places at this zoom
        assertEquals(3, map.googleMap.getMarkers().size());

        int listed = 0;
        boolean sawCluster = false;
        for (Marker marker : new ArrayList<Marker>(map.googleMap.getMarkers())) {
            LatLng before = map.googleMap.getCameraPosition().target;
            assertTrue(map.clusterManager.onMarkerClick(marker));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            List<RestaurantDetails> tapped = SearchFlowTest.shown((ListView) activity.listFragment.getView().findViewById(R.id.map_rest_list));
            listed += tapped.size();
            for (RestaurantDetails restaurant : tapped)
                assertTrue(shown.contains(restaurant));
            if (tapped.size() == 1) {
                assertEquals(marker.getPosition().latitude, tapped.get(0).getLatitude(), 1e-9);
            } else {
                sawCluster = true;
            }
            // the map moves to what was tapped
            assertNotEquals(before, map.googleMap.getCameraPosition().target);
        }
        assertTrue(sawCluster);
        assertEquals(shown.size(), listed);
    }
}
