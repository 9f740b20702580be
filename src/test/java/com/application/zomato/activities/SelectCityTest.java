/*
 * Exercises the locality picker in three roles: for a caller expecting a result, from Home's
 * header, and bare, acting for the app itself. Typing filters the expandable list, and a test then
 * clicks its first child row. Detection needs granted location permissions and a simulated GPS fix
 * placed at a server city's coordinates. Tests then check the activity's result, the app's cityId
 * and stored city_id, Home's header text, or the latest toast.
 */
package com.application.zomato.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.FusedLocationManager;
import com.application.zomato.main.Home;
import com.application.zomato.main.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location picker opened by a screen that wants a city back: a searched locality picked is
 * returned to the caller (the app's city stays) and listed among the saved places next time; the
 * detected location is returned the same way. Opened from Home's header, a locality picked in
 * another city becomes the app's city, whether or not the Collections tab was ever opened.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCityTest {

    /**
     * The REQUEST_CODE extra makes the picker hand its choice back as a result; the first test
     * shows the app's city stays unchanged.
     */
    private static SelectCity openForCaller() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCity.class)
                .putExtra("REQUEST_CODE", SelectCity.REQUEST_CODE);
        return Robolectric.buildActivity(SelectCity.class, intent).setup().get();
    }

    /**
     * Search results and saved places load in the background, so this waits for an adapter with at
     * least one group before returning it.
     */
    private static ExpandableListAdapter listed(SelectCity screen) {
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.list);
        ScreenTestSupport.waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);
        return list.getExpandableListAdapter();
    }

    @Test
    public void aSearchedLocalityGoesBackToTheCallerAndIsSavedForNextTime() {
        ScreenTestSupport.start(1);
        ZomatoApp app = (ZomatoApp) RuntimeEnvironment.getApplication();
        int cityBefore = app.cityId;
        SelectCity screen = openForCaller();
        ((EditText) screen.findViewById(R.id.search_city)).setText("Lake");
        ExpandableListAdapter adapter = listed(screen);
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.list);

        // Clicks the first child of the first group, the first locality matching "Lake", which
        // belongs to city 1, Metro City.
        adapter.getChildView(0, 0, false, null, list).performClick();

        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(1, shadow.getResultIntent().getIntExtra("city_id", 0));
        assertEquals("Metro City", shadow.getResultIntent().getStringExtra("city_name"));
        assertEquals(cityBefore, app.cityId);

        // A second picker for a caller lists that locality as its only saved place: one group
        // holding one child. Clicking it returns city 1 again.
        SelectCity again = openForCaller();
        ExpandableListView savedList = (ExpandableListView) again.findViewById(R.id.list);
        ExpandableListAdapter saved = listed(again);
        assertEquals(1, saved.getGroupCount());
        assertEquals(1, saved.getChildrenCount(0));
        saved.getChildView(0, 0, false, null, savedList).performClick();
        assertEquals(1, shadowOf(again).getResultIntent().getIntExtra("city_id", 0));
    }

    /** Location on, standing in the city; the screen's detect button is tapped and the fix comes in. */
    private static void detectIn(SelectCity screen, Map<String, Object> city) {
        ZomatoApp app = (ZomatoApp) RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // The coordinates are turned into text and parsed, so they are read the same way whether
        // the store holds them as numbers or as strings.
        here.setLatitude(Double.parseDouble(String.valueOf(city.get("latitude"))));
        here.setLongitude(Double.parseDouble(String.valueOf(city.get("longitude"))));
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the tap, so the detect path finds location on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        screen.findViewById(R.id.auto_detect_city_container).performClick();
        // Half a second of main-looper time passes, so the work the tap started is under way
        // before the fix is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);
        // The screen closes once it has acted on the detected location, so its finishing ends the
        // wait.
        ScreenTestSupport.waitFor(screen::isFinishing);
    }

    /**
     * Grants both location permissions and the location feature, then gives the app a new
     * FusedLocationManager built after those grants.
     */
    private static void allowLocation(ZomatoApp app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
        app.locationUpdater = new FusedLocationManager(app);
    }

    @Test
    public void theDetectedLocationGoesBackToTheCaller() {
        ApiServer server = ScreenTestSupport.start(1);
        ZomatoApp app = (ZomatoApp) RuntimeEnvironment.getApplication();
        // a phone with location on, standing in the data set's first city
        allowLocation(app);
        // The fix is placed at the first city row's coordinates, and the returned city_id must
        // equal that row's id.
        Map<String, Object> city = server.store.table("core_cities").get(0);
        SelectCity screen = openForCaller();
        detectIn(screen, city);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(((Number) city.get("id")).intValue(), shadowOf(screen).getResultIntent().getIntExtra("city_id", 0));
    }

    @Test
    public void aLocalityPickedFromHomeChangesTheCityBeforeCollectionsWasOpened() {
        // Home is opened as user 2. The intent the header click started is the one SelectCity is
        // built with, so the picker gets exactly the extras Home sets.
        Home home = HomeTestSupport.open(2);
        home.findViewById(R.id.home_header_city_container).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        SelectCity screen = Robolectric.buildActivity(SelectCity.class, pick).setup().get();
        ((EditText) screen.findViewById(R.id.search_city)).setText("Sea");
        ExpandableListAdapter adapter = listed(screen);

        adapter.getChildView(0, 0, false, null, (ExpandableListView) screen.findViewById(R.id.list)).performClick();

        assertTrue(screen.isFinishing());
        // Picking from Home changes the app's cityId and the stored city_id, and Home's header
        // shows "locality, city".
        assertEquals(2, ((ZomatoApp) RuntimeEnvironment.getApplication()).cityId);
        assertEquals(2, ScreenTestSupport.prefs().getInt("city_id", 0));
        assertEquals("Sea Face, Bay Town", ((TextView) home.findViewById(R.id.home_header_city_text)).getText().toString());
    }

    @Test
    public void theLocationDetectedForTheAppIsNamedInAToast() {
        ApiServer server = ScreenTestSupport.start(1);
        ZomatoApp app = (ZomatoApp) RuntimeEnvironment.getApplication();
        allowLocation(app);
        // The second city row is where the phone stands, and the toast names the locality Sea
        // Face.
        Map<String, Object> city = server.store.table("core_cities").get(1);
        // Built with no extras, the picker acts for the app itself, so a detected location is
        // announced in a toast.
        SelectCity screen = Robolectric.buildActivity(SelectCity.class).setup().get();
        detectIn(screen, city);

        assertEquals("Location changed to Sea Face", ShadowToast.getTextOfLatestToast());
    }

    /** The phone turns out to be in another city whose details the app does not have: the picker closes, the city stays. */
    @Test
    public void aDetectedCityWithoutDetailsLeavesTheAppsCity() {
        ScreenTestSupport.start(1);
        ZomatoApp app = (ZomatoApp) RuntimeEnvironment.getApplication();
        SelectCity screen = Robolectric.buildActivity(SelectCity.class).setup().get();
        int cityBefore = app.cityId;
        // currentCityId is set 1000 above the app's city, so it differs from cityId and names a
        // city the app has no details for.
        app.currentCityId = cityBefore + 1000;

        // onDifferentCity is called directly rather than reached through detection.
        screen.onDifferentCity();

        assertTrue(screen.isFinishing());
        assertEquals(cityBefore, app.cityId);
    }
}
