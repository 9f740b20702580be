/*
 * Opens the cuisine list for city 1 and checks that tapping the first row starts the search for
 * that cuisine. The city is set both in the shared preferences and on the app instance before the
 * activity is built. The test waits for the activity's adapter field because the list is filled
 * after setup.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.searchLegacy.SearchResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The city's cuisines are listed and one opens the search for it.
 */
@RunWith(RobolectricTestRunner.class)
public class CuisineListTest {

    @Test
    public void theCitysCuisinesAreListedAndOneOpensItsSearch() {
        ScreenTestSupport.start(1);
        // commit writes synchronously, so the city id is stored before the activity reads it.
        ScreenTestSupport.prefs().edit().putInt("city_id", 1).commit();
        ZomatoApp.getInstance().cityId = 1;
        CuisineListActivity screen = Robolectric.buildActivity(CuisineListActivity.class).setup().get();
        ScreenTestSupport.waitFor(() -> screen.adapter != null);
        ListView list = (ListView) screen.findViewById(R.id.cuisines_list);
        assertTrue(list.getAdapter().getCount() > 0);

        // The row is built straight from the adapter and clicked itself, so the click handler has
        // to be on the row view.
        list.getAdapter().getView(0, null, list).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchResults.class.getName(), search.getComponent().getClassName());
        // The search's "parameter" extra has to equal what CuisineListAdapter.idOf derives from
        // the first item's string.
        assertEquals(CuisineListAdapter.idOf((String) list.getAdapter().getItem(0)), search.getStringExtra("parameter"));
    }
}
