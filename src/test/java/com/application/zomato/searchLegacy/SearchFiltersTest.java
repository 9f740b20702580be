package com.application.zomato.searchLegacy;

import com.application.zomato.app.ZomatoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The filter query the search screens send: the chosen filters become the server's query
 * parameters, and one sort replaces another.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFiltersTest {

    private final ZomatoApp app = (ZomatoApp) RuntimeEnvironment.getApplication();

    @Test
    public void chosenFiltersBecomeQueryParameters() {
        SearchFilters filters = new SearchFilters();
        filters.setCategory(2);
        filters.addCuisine(1);
        filters.addCuisine(5);
        filters.addSubzone(101);
        filters.setCostSort(1);
        filters.setMinRating(3.5);
        filters.setExcludeChains(true);

        assertEquals("&category=2&cuisine_id=1,5&subzone_id=101&sort=cost&order=asc&exclude_chains=1&minrating=3.5&",
                filters.buildQueryString(app));
    }

    @Test
    public void aNewSortReplacesTheOldOne() {
        SearchFilters filters = new SearchFilters();
        filters.setCostSort(2);
        filters.setRatingSort(1);

        assertEquals("&category=0&sort=rating&order=desc&", filters.buildQueryString(app));
        assertEquals(0, filters.getCostSort());
    }

    @Test
    public void ratingsOutsideTheScaleAreNotSent() {
        SearchFilters filters = new SearchFilters();
        filters.setMinRating(12);

        assertFalse(filters.buildQueryString(app).contains("minrating"));
        filters.putCustomParam("open", "0905");
        assertTrue(filters.buildQueryString(app).endsWith("&&open=0905"));
    }
}
