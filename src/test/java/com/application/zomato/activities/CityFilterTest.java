/*
 * Tests the city search filter directly, and the city picker end to end. The filter test builds a
 * CityListAdapter on a review picker screen with hand-made city rows and calls performFiltering on
 * the calling thread. The picker test searches SelectCity, clicks the first result and checks that
 * the app's city, its saved preference and the screen's finishing state all follow.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.application.zomato.R;
import com.application.zomato.app.ZomatoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The city picker: a city matches the search when a word of its name, or of its country, starts
 * with the typed text, case and accents aside; a searched city picked becomes the app's city.
 */
@RunWith(RobolectricTestRunner.class)
public class CityFilterTest {

    /** The cities the filter keeps for the text (its results type is only visible to filters). */
    @SuppressWarnings("unchecked")
    private static List<String> filter(CityListAdapter adapter, String text) throws Exception {
        // performFiltering runs directly here, so no background thread or publishResults step is
        // involved.
        Object results = new CityFilter(adapter).performFiltering(text);
        // getField finds values because it is a public field on the results object.
        return (List<String>) results.getClass().getField("values").get(results);
    }

    @Test
    public void citiesMatchByWordStartOfNameOrCountry() throws Exception {
        ScreenTestSupport.start(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseRestaurantForReview.class)
                .putExtra("trigger_identifier", "test");
        // The screen only supplies the Activity and Context the adapter is built with.
        ChooseRestaurantForReview screen = Robolectric.buildActivity(ChooseRestaurantForReview.class, intent).setup().get();
        // Each row is a pipe-separated string with the city name first and its country field
        // second.
        ArrayList<String> cities = new ArrayList<>(Arrays.asList(
                "New Delhi|cityIndia|1|x", "Sao Paulo|cityBrasil|2|x", "São José|cityBrasil|3|x", "Renewal Town|cityIreland|4|x"));
        CityListAdapter adapter = new CityListAdapter(screen, screen.getApplicationContext(), R.layout.cities_list, cities);

        assertEquals(Arrays.asList("New Delhi|cityIndia|1|x"), filter(adapter, "new"));
        assertEquals(2, filter(adapter, "SAO").size());
        assertEquals(2, filter(adapter, "bras").size());
        assertEquals(0, filter(adapter, "elhi").size());
    }

    @Test
    public void aSearchedCityPickedBecomesTheAppsCity() {
        // Picking a searched city must set the app's city, save it, and close the picker.
        ScreenTestSupport.start(1);
        SelectCity screen = Robolectric.buildActivity(SelectCity.class).setup().get();
        ((EditText) screen.findViewById(R.id.search_city)).setText("Metro");
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.list);
        // Filtering is asynchronous, so the wait lasts until at least one group is shown.
        ScreenTestSupport.waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);

        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The child view is built by the adapter, so this click runs the listener the adapter
        // attaches to the first city of the first group.
        adapter.getChildView(0, 0, false, null, list).performClick();

        ZomatoApp app = (ZomatoApp) RuntimeEnvironment.getApplication();
        assertEquals(1, app.cityId);
        assertEquals(1, ScreenTestSupport.prefs().getInt("city_id", 0));
        // The saved city_id is read with a default of 0, so a value that was never written fails
        // the check.
        assertTrue(screen.isFinishing());
    }
}
