/*
 * Unit checks of SearchFilters.buildQueryString and CuisineCache.getCuisineNames, run under
 * Robolectric so that the real application object can be passed in. Each test builds a fresh
 * SearchFilters, sets some filters and compares the exact string. Parameter order and the leading
 * and trailing ampersands are therefore part of what is checked.
 */
package com.application.zomato.searchLegacy;

import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.Cuisine2;
import com.application.zomato.data.CuisineCache;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The filter query the search screens send: the chosen filters become the server's query
 * parameters, and one sort replaces another.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFiltersTest {

    /**
     * JUnit makes a new instance of the class for each test, so each test gets this field anew;
     * the app is only the argument that buildQueryString takes.
     */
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

        // Cost sort 1 is expected to appear as sort=cost&order=asc. Cuisines are joined with
        // commas in the order they were added.
        assertEquals("&category=2&cuisine_id=1,5&subzone_id=101&sort=cost&order=asc&exclude_chains=1&minrating=3.5&",
                filters.buildQueryString(app));
    }

    @Test
    public void aNewSortReplacesTheOldOne() {
        SearchFilters filters = new SearchFilters();
        filters.setCostSort(2);
        filters.setRatingSort(1);

        // setRatingSort(1) after setCostSort(2) leaves only the rating sort, as order=desc, and
        // resets the cost sort to 0. A category that was never set is still sent, as 0.
        assertEquals("&category=0&sort=rating&order=desc&", filters.buildQueryString(app));
        assertEquals(0, filters.getCostSort());
    }

    @Test
    public void ratingsOutsideTheScaleAreNotSent() {
        SearchFilters filters = new SearchFilters();
        // 12 lies above the rating scale, so no minrating parameter is sent at all.
        filters.setMinRating(12);

        assertFalse(filters.buildQueryString(app).contains("minrating"));
        filters.putCustomParam("open", "0905");
        // The custom parameter is appended after the built string's trailing ampersand with a
        // leading ampersand of its own, which gives the doubled &&.
        assertTrue(filters.buildQueryString(app).endsWith("&&open=0905"));
    }

    @Test
    public void aCuisineWithoutATurkishNameShowsItsOwnName() {
        Hashtable<Integer, Cuisine2> cuisines = new Hashtable<>();
        cuisines.put(1, new Gson().fromJson("{\"id\":1,\"name\":\"Cafe\",\"name_tr\":\"Kafe\"}", Cuisine2.class));
        cuisines.put(2, new Gson().fromJson("{\"id\":2,\"name\":\"Pizza\"}", Cuisine2.class));
        // cityCache is static and shared by every test, so the made-up city 9001 is removed again
        // in the finally block.
        CuisineCache.cityCache.put(9001, cuisines);
        Locale before = Locale.getDefault();
        // The default locale is JVM-wide and is restored in finally. Under tr_TR the cuisine that
        // has name_tr shows that name, the one without falls back to name, and each entry reads
        // name:id:cuisine.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals(Arrays.asList("Kafe:1:cuisine", "Pizza:2:cuisine"), CuisineCache.getCuisineNames(9001));
        } finally {
            Locale.setDefault(before);
            CuisineCache.cityCache.remove(9001);
        }
    }
}
