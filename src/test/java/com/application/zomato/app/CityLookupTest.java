/*
 * Tests the city switch started by ZomatoApp.cityChangedFromOrder and the settings fetch in
 * CitySearchManager against an ApiServer. setUp points the app's API_END_POINT preference at that
 * server and calls AppUtils.loadServerSettings, so later requests reach it. Both operations finish
 * asynchronously, so tests wait on app.cityId, the response cache or the server log. Request
 * counts taken from server.log before and after an action show whether it went to the server or
 * was answered from the cache.
 */
package com.application.zomato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * A city switch asked for by the ordering SDK: the app looks the city up by id (response cache
 * first, then the server), makes it the current city and stores its id.
 */
@RunWith(RobolectricTestRunner.class)
public class CityLookupTest {

    private ZomatoApp app;
    private ApiServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Under Robolectric the running application is the app's own ZomatoApp class, so the cast
        // holds.
        app = (ZomatoApp) RuntimeEnvironment.getApplication();
        server = ApiServer.start();
        prefs = app.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the endpoint is stored before loadServerSettings runs.
        prefs.edit().putString("API_END_POINT", server.url()).commit();
        AppUtils.loadServerSettings();
    }

    /**
     * Delegates to the home tests' polling helper so both test classes wait the same way.
     */
    private static void waitFor(BooleanSupplier condition) {
        com.application.zomato.main.HomeTestSupport.waitFor(condition);
    }

    /**
     * Counts city_suggestions.json requests under the log's monitor; a change in this count marks
     * a lookup that went to the server.
     */
    private long cityRequests() {
        synchronized (server.log) {
            return server.log.stream().filter(r -> r.path.startsWith("city_suggestions.json")).count();
        }
    }

    @Test
    public void cityFromTheServerBecomesTheCurrentCity() {
        app.cityChangedFromOrder(2);

        // After the switch, the id must also be stored under city_id and city 2 must resolve to
        // its name.
        waitFor(() -> app.cityId == 2);
        assertEquals(2, prefs.getInt("city_id", 0));
        assertEquals("Bay Town", app.getCityName(2));
    }

    @Test
    public void cachedCityIsUsedWithoutAskingTheServerAgain() {
        app.cityChangedFromOrder(3);
        waitFor(() -> app.cityId == 3);
        // The city is written to the response cache in the background after the switch.
        waitFor(() -> CacheManager.isCached(CityCallback.cityUrl(3)));
        // Baseline taken only once city 3 is in the cache.
        long requests = cityRequests();

        app.cityChangedFromOrder(1);
        waitFor(() -> app.cityId == 1);
        app.cityChangedFromOrder(3);
        waitFor(() -> app.cityId == 3);

        // Switching 3 to 1 to 3 adds exactly one request, the one for city 1, so the second switch
        // to city 3 was served from the cache.
        assertEquals(requests + 1, cityRequests());
    }

    @Test
    public void failedSettingsReloadKeepsTheCachedSettings() {
        CitySearchManager manager = CitySearchManager.getInstance();
        // Clearing currentCity lets the wait below tell when the first fetch has set it and its
        // settings response is cached.
        manager.currentCity = null;
        manager.fetchCurrentCitySettings(1, "");
        waitFor(() -> manager.currentCity != null && CacheManager.isCached(AppUtils.BASE_URL + "get_city_settings.json?city_id=1"));
        // Saved so the finally block can restore the normal settings handler after the forced 500.
        ApiServer.Handler settings = server.handler("get_city_settings.json");
        server.on("get_city_settings.json", request -> ApiServer.Response.error(500, "down"));
        try {
            long requests = server.log.stream().filter(r -> r.path.startsWith("get_city_settings.json")).count();
            manager.fetchCurrentCitySettings(1, "");
            waitFor(() -> server.log.stream().filter(r -> r.path.startsWith("get_city_settings.json")).count() > requests);
            // Checked only after the failing request is logged and settle has run; currentCity
            // must still hold the earlier settings instead of being cleared.
            com.application.zomato.main.HomeTestSupport.settle();

            assertNotNull(manager.currentCity);
        } finally {
            server.on("get_city_settings.json", settings);
        }
    }

    @Test
    public void unknownCityLeavesTheCityAsItWas() {
        app.cityChangedFromOrder(2);
        waitFor(() -> app.cityId == 2);
        long requests = cityRequests();

        app.cityChangedFromOrder(99);
        // City 99 is unknown to the server: once its lookup is logged, both the current id and the
        // stored city_id must still be 2.
        waitFor(() -> cityRequests() > requests);

        assertEquals(2, app.cityId);
        assertEquals(2, prefs.getInt("city_id", 0));
    }
}
