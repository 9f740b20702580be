/*
 * Robolectric tests drive the three restaurant pickers, for a photo, a review and a check-in,
 * against the local ApiServer that ScreenTestSupport.start returns. Each test types a name into
 * the shared search box and checks where a tapped row goes: back to the caller as a result, or on
 * to a started review form or check-in. Three tests route AsyncTask work onto the real thread pool
 * through ShadowPausedAsyncTask.overrideExecutor and count the running tasks in an AtomicInteger,
 * so they can check that a second search's results stay out of the shown adapter until the main
 * thread gets them. Every test calls ScreenTestSupport.start first, and the check-in tests load
 * city 1 and wait for it before they build the screen.
 */
package com.application.zomato.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.FusedLocationManager;
import com.application.zomato.upload.CheckInActivity;
import com.application.zomato.upload.reviews.ReviewRestaurant;
import com.zomato.model.Restaurant2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The restaurant pickers search by name and hand the picked restaurant on: to the caller for a
 * photo, to the review form for a review (which first suggests the restaurants the user viewed
 * lately), to the check-in for a check-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseRestaurantTest {

    /** Types the name into the picker's search box and waits for the first result row. */
    private static ListView search(Activity screen, String name) {
        // The picker's views sit under R.id.choose_restaurant. Setting text on its EditText starts
        // the search, and the wait lasts until the list is visible and has an adapter whose row 0
        // is non-null, so the caller can tap row 0 at once.
        View root = screen.findViewById(R.id.choose_restaurant);
        ((EditText) root.findViewById(R.id.restaurant_selection_edit_text)).setText(name);
        ListView list = (ListView) root.findViewById(R.id.list);
        ScreenTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() > 0
                && list.getAdapter().getItem(0) != null);
        return list;
    }

    @Test
    public void aPhotosRestaurantIsReturnedToTheCaller() {
        ScreenTestSupport.start(1);
        ChooseRestaurantForPhoto screen = Robolectric.buildActivity(ChooseRestaurantForPhoto.class).setup().get();
        ListView list = search(screen, "Little");

        // Row 0 for "Little" is restaurant 1001. The picker must finish with RESULT_OK and put
        // that id under "res_id"; if the extra were missing, getIntExtra's default of 0 would fail
        // the check.
        list.performItemClick(null, 0, 0);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1001, shadowOf(screen).getResultIntent().getIntExtra("res_id", 0));
    }

    @Test
    public void aTapOnThePhotoPickersHeaderKeepsItOpen() {
        ScreenTestSupport.start(1);
        ChooseRestaurantForPhoto screen = Robolectric.buildActivity(ChooseRestaurantForPhoto.class).setup().get();
        // the shared layout's header opens a city list, which this picker does not set up
        screen.findViewById(R.id.header_text_container).performClick();
        // The search and the tap still work after the header click, which shows that the click
        // neither closed the picker nor broke its list.
        ListView list = search(screen, "Little");

        list.performItemClick(null, 0, 0);
        assertEquals(1001, shadowOf(screen).getResultIntent().getIntExtra("res_id", 0));
    }

    @Test
    public void aReviewsRestaurantOpensTheReviewForm() {
        ScreenTestSupport.start(1);
        // The server's suggestions are for a city, so cityId is set before the screen is built.
        ZomatoApp.getInstance().cityId = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseRestaurantForReview.class)
                .putExtra("source", "OrderingHome").putExtra("trigger_identifier", "plus_button");
        ChooseRestaurantForReview screen = Robolectric.buildActivity(ChooseRestaurantForReview.class, intent).setup().get();
        // before anything is typed, the restaurants the signed-in user viewed lately are suggested,
        // then the server's suggestions: the city's most voted places the user has not reviewed
        ScreenTestSupport.waitFor(() -> screen.restaurantAdapter != null);
        // These numbers pin the seeded data: twelve suggestions before anything is typed, the
        // third one (index 2) marked recentlyViewed and the fourth one restaurant 1021.
        assertEquals(12, screen.restaurantAdapter.restaurants.size());
        assertEquals("recentlyViewed", screen.restaurantAdapter.restaurants.get(2).getSuggestionType());
        assertEquals(1021, screen.restaurantAdapter.restaurants.get(3).getId());
        View root = screen.findViewById(R.id.choose_restaurant);
        ((EditText) root.findViewById(R.id.restaurant_selection_edit_text)).setText("Little");
        ListView list = (ListView) root.findViewById(R.id.list);
        // The suggestion list is already non-empty before typing, so the wait looks for 1001 in
        // row 0 and not just for rows; otherwise it could return on the stale suggestions.
        ScreenTestSupport.waitFor(() -> screen.restaurantAdapter != null && !screen.restaurantAdapter.restaurants.isEmpty()
                && screen.restaurantAdapter.restaurants.get(0).getId() == 1001);

        // This picker does not return a result. The tap starts ReviewRestaurant for the tapped
        // row's id.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReviewRestaurant.class.getName(), opened.getComponent().getClassName());
        assertEquals(1001, opened.getIntExtra("res_id", 0));
    }

    @Test
    public void aSecondTypedSearchLeavesTheShownListToTheMainThread() throws InterruptedException {
        ScreenTestSupport.start(1);
        ZomatoApp.getInstance().cityId = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseRestaurantForReview.class)
                .putExtra("source", "OrderingHome").putExtra("trigger_identifier", "plus_button");
        ChooseRestaurantForReview screen = Robolectric.buildActivity(ChooseRestaurantForReview.class, intent).setup().get();
        View root = screen.findViewById(R.id.choose_restaurant);
        EditText box = (EditText) root.findViewById(R.id.restaurant_selection_edit_text);
        box.setText("Little");
        // sourceList == searchResults shows the adapter now filters the search results rather than
        // the suggestions, and 1001 first shows it is this search's results.
        ScreenTestSupport.waitFor(() -> screen.restaurantAdapter != null && screen.restaurantAdapter.sourceList == screen.searchResults
                && !screen.restaurantAdapter.restaurants.isEmpty() && screen.restaurantAdapter.restaurants.get(0).getId() == 1001);
        // the app's tasks run on the pool as always; the count tells when they are done
        AtomicInteger running = new AtomicInteger();
        // Each task the app submits is counted up, run on AsyncTask.THREAD_POOL_EXECUTOR, and
        // counted down in finally, even if it throws. The count drops to zero only when every
        // submitted task has ended.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try { task.run(); } finally { running.decrementAndGet(); }
            });
        });
        box.setText("Garden");
        // The pool is drained while the main looper is left paused, so whatever the finished tasks
        // post for the main thread is still waiting there.
        waitForPool(running);
        // the delayed search's result starts the suggestion search, which then runs on the pool
        shadowOf(Looper.getMainLooper()).idle();
        // The second drain covers the suggestion search started by the looper idle just above.
        waitForPool(running);
        // until the results reach the main thread, the shown adapter still answers the rows it shows
        assertEquals(1001, screen.restaurantAdapter.getItem(0).getId());
        // Clearing the override puts task running back as it was. The final wait shows that the
        // held results do arrive and replace row 0 with a restaurant whose name starts with
        // "Garden".
        ShadowPausedAsyncTask.overrideExecutor(null);
        ScreenTestSupport.waitFor(() -> screen.restaurantAdapter.restaurants.get(0).getName().startsWith("Garden"));
    }

    @Test
    public void aSecondPhotoSearchLeavesTheShownListToTheMainThread() throws InterruptedException {
        ScreenTestSupport.start(1);
        ChooseRestaurantForPhoto screen = Robolectric.buildActivity(ChooseRestaurantForPhoto.class).setup().get();
        View root = screen.findViewById(R.id.choose_restaurant);
        EditText box = (EditText) root.findViewById(R.id.restaurant_selection_edit_text);
        search(screen, "Little");
        AtomicInteger running = new AtomicInteger();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try { task.run(); } finally { running.decrementAndGet(); }
            });
        });
        box.setText("Garden");
        waitForPool(running);
        // the list the shown adapter filters still holds the shown search until the main thread
        assertEquals(1001, screen.resultsAdapter.restaurants.get(0).getId());
        ShadowPausedAsyncTask.overrideExecutor(null);
        ScreenTestSupport.waitFor(() -> screen.resultsAdapter.restaurants.get(0).getName().startsWith("Garden"));
    }

    @Test
    public void aSecondCheckinSearchLeavesTheShownListToTheMainThread() throws InterruptedException {
        ScreenTestSupport.start(1);
        ZomatoApp app = (ZomatoApp) RuntimeEnvironment.getApplication();
        app.cityId = 1;
        app.currentCityId = 1;
        // The check-in picker is built only after city 1 has loaded, so the screen starts with the
        // city's data already in place.
        app.loadCityData();
        ScreenTestSupport.waitFor(() -> app.getCityById(1) != null);
        Intent intent = new Intent(app, ChooseRestaurantForCheckin.class).putExtra("type", ChooseRestaurantForCheckin.TYPE_CHECKIN);
        ChooseRestaurantForCheckin screen = Robolectric.buildActivity(ChooseRestaurantForCheckin.class, intent).setup().get();
        EditText box = (EditText) screen.findViewById(R.id.choose_restaurant_checkin).findViewById(R.id.restaurant_selection_edit_text);
        box.setText("Little");
        // allRestaurants == restaurantBuffer shows the adapter is bound to the screen's result
        // buffer, and id 1001 in row 0 shows it holds the "Little" search.
        ScreenTestSupport.waitFor(() -> screen.resultsAdapter != null && screen.resultsAdapter.allRestaurants == screen.restaurantBuffer
                && screen.resultsAdapter.getCount() > 0 && screen.resultsAdapter.getItem(0).getId() == 1001);
        AtomicInteger running = new AtomicInteger();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try { task.run(); } finally { running.decrementAndGet(); }
            });
        });
        box.setText("Garden");
        waitForPool(running);
        // until the results reach the main thread, the shown adapter still answers the rows it shows
        assertEquals(1001, screen.resultsAdapter.getItem(0).getId());
        ShadowPausedAsyncTask.overrideExecutor(null);
        ScreenTestSupport.waitFor(() -> screen.resultsAdapter.getItem(0).getName().startsWith("Garden"));
    }

    /**
     * Polls every 10 ms for at most 3000 rounds, about 30 seconds, and returns without failing
     * when the limit runs out. It returns at once when the count is already zero.
     */
    private static void waitForPool(AtomicInteger running) throws InterruptedException {
        for (int i = 0; i < 3000 && running.get() > 0; i++)
            Thread.sleep(10);
    }

    @Test
    public void aCheckinsRestaurantOpensTheCheckin() {
        // The server is kept so the test can read the seeded cities' coordinates from its store.
        ApiServer server = ScreenTestSupport.start(1);
        ZomatoApp app = (ZomatoApp) RuntimeEnvironment.getApplication();
        // a phone with location on, standing in the data set's first city
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
        // The location updater is replaced only after the permissions and the location feature are
        // set, so the new FusedLocationManager is built with them in place.
        app.locationUpdater = new FusedLocationManager(app);
        Map<String, Object> city = server.store.table("core_cities").get(0);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // String.valueOf followed by parseDouble accepts the stored coordinate whether it is held
        // as a number or as a string.
        here.setLatitude(Double.parseDouble(String.valueOf(city.get("latitude"))));
        here.setLongitude(Double.parseDouble(String.valueOf(city.get("longitude"))));
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider must be enabled for the simulated fix below to be delivered through it.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the city the user picked, as Splash leaves it: the check-in search looks around it
        ScreenTestSupport.prefs().edit().putInt("city_id", 1).commit();
        app.cityId = 1;
        app.loadCityData();
        ScreenTestSupport.waitFor(() -> app.getCityById(1) != null);
        Intent intent = new Intent(app, ChooseRestaurantForCheckin.class).putExtra("type", ChooseRestaurantForCheckin.TYPE_CHECKIN);
        ChooseRestaurantForCheckin screen = Robolectric.buildActivity(ChooseRestaurantForCheckin.class, intent).setup().get();
        // Half a second of main-looper time lets the screen's start-up posts run before any fix
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A Location's time defaults to 0, so the fix is stamped with the current time before it
        // is simulated.
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);
        View root = screen.findViewById(R.id.choose_restaurant_checkin);
        // the restaurants nearby come first, nearest first
        ScreenTestSupport.waitFor(() -> root.findViewById(R.id.checkin_reslist_layout).getVisibility() == View.VISIBLE
                && screen.listHeading.getVisibility() == View.VISIBLE);
        // Standing at the city's own coordinates, the nearest seeded restaurant is 1011, so it
        // leads visibleRestaurants.
        assertEquals(1011, screen.resultsAdapter.visibleRestaurants.get(0).getId());

        ((EditText) root.findViewById(R.id.restaurant_selection_edit_text)).setText("Little");
        ListView list = (ListView) root.findViewById(R.id.list);
        // The nearby list is already non-empty, so the wait holds out for 1001 in row 0, which
        // marks the typed search's results.
        ScreenTestSupport.waitFor(() -> screen.resultsAdapter != null && !screen.resultsAdapter.visibleRestaurants.isEmpty()
                && screen.resultsAdapter.visibleRestaurants.get(0).getId() == 1001);

        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CheckInActivity.class.getName(), opened.getComponent().getClassName());
        // Unlike the other two pickers, which pass "res_id", the check-in receives the whole
        // Restaurant2 as a serializable extra under "restaurant".
        assertEquals(1001, ((Restaurant2) opened.getSerializableExtra("restaurant")).getId());
    }
}
