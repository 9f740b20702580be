/*
 * Drives the ordering home and the restaurant list end to end under Robolectric, against the
 * ApiServer that OrderingTestSupport.start brings up with a user. Each home test starts the SDK,
 * opens a plain host activity and lets OrderSDK.startOnlineOrdering start the home, then builds
 * that started intent into a real activity. The location comes from one of three places: a
 * locality saved in shared preferences with location access declined (openAtSavedLocation), a
 * simulated GPS fix (startWithLocationOn, then openAt), or a link carrying a subzone id. Screens
 * are checked as text, through the row strings from OrderingTestSupport.rows and the joined window
 * texts from shown. Results of the location selection screen are handed back to the home with
 * receiveResult.
 */
package com.library.zomato.ordering.order.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.activities.DeepLinkRouter;
import com.application.zomato.app.AppUtils;
import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.FilterParams;
import com.library.zomato.ordering.listeners.ZomatoLocationListener;
import com.library.zomato.ordering.order.RestaurantListActivity;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.zomato.ui.android.CustomViews.ZRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job a: the ordering home. The app's ordering entry opens the home; a delivery location is
 * chosen and the restaurants delivering there are listed, then searched and filtered. A link to a
 * list of restaurants opens them in a restaurant list.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderingHomeTest {

    /**
     * Joins the texts found under the window's decor view with "|", so a contains check can match
     * within a single text and not across two neighbouring ones, as long as the wanted text holds
     * no "|".
     */
    static String shown(Activity activity) {
        return String.join("|", OrderingTestSupport.texts(activity.getWindow().getDecorView()));
    }

    /**
     * Covers the full path with no known location: permission declined, an area searched and
     * picked by hand, then the list searched by name.
     */
    @Test
    public void chooseALocationThenListAndSearchItsRestaurants() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        // setup() runs the activity through create, start and resume, so the host can start other
        // activities; the host exists only to receive the intent that startOnlineOrdering starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.startOnlineOrdering(host, AppUtils.getOrderingParams());
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent can be read only once.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ZomatoOrderingHome.class.getName(), intent.getComponent().getClassName());
        ZomatoOrderingHome home = Robolectric.buildActivity(ZomatoOrderingHome.class, intent).setup().get();

        // the person declines location access, so no location is known yet
        home.onRequestPermissionsResult(3, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        // A declined permission with nothing saved must leave the home on its no-location view
        // before the header is used.
        OrderingTestSupport.waitFor(() -> home.findViewById(R.id.no_location_container).getVisibility() == View.VISIBLE);

        // the location header opens the location selection, where a delivery area is searched
        home.findViewById(R.id.locality_header_container).performClick();
        // The header starts the selection for a result; the returned request keeps the intent that
        // receiveResult needs later to find the matching request code.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ZFragmentContainerActivity.class.getName(), request.intent.getComponent().getClassName());
        ZFragmentContainerActivity selection = Robolectric.buildActivity(ZFragmentContainerActivity.class, request.intent).setup().get();
        // The locality field is looked up inside the waited condition because the selection screen
        // fills in its fragment after setup.
        OrderingTestSupport.waitFor(() -> selection.findViewById(R.id.locality) != null);
        ((EditText) selection.findViewById(R.id.locality)).setText("Hauz");
        ListView areas = (ListView) selection.findViewById(R.id.locality_list);
        // "Hauz" must narrow the server's areas to exactly one before any row is built, so index 0
        // below is that area.
        OrderingTestSupport.waitFor(() -> areas.getVisibility() == View.VISIBLE && areas.getAdapter() != null && areas.getAdapter().getCount() == 1);
        // The row is built straight from the adapter, so the click does not depend on the ListView
        // having laid out its own children.
        View area = areas.getAdapter().getView(0, null, areas);
        area.findViewById(R.id.location_root).performClick();
        assertTrue(selection.isFinishing());
        // The selection reports result code 102, which is passed on unchanged to the home in the
        // next step.
        assertEquals(102, shadowOf(selection).getResultCode());
        // receiveResult looks up the request code of request.intent and calls the home's
        // onActivityResult with the selection's result intent.
        shadowOf(home).receiveResult(request.intent, 102, shadowOf(selection).getResultIntent());

        // the restaurants delivering to Hauz Khas are listed
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.restaurant_list);
        // Two rows are expected for Hauz Khas; a later search must bring this count down to one.
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.rows(list).size() == 2);
        List<String> rows = OrderingTestSupport.rows(list);
        assertTrue(rows.get(0).contains("Curry Leaf Kitchen"));
        assertTrue(rows.get(1).contains("Wok Express"));
        // each row shows the restaurant's delivery time and minimum order
        assertTrue(rows.get(0), rows.get(0).contains("35 Min") && rows.get(0).contains(" Rs. 200"));
        assertTrue(shown(home).contains("Hauz Khas"));

        // a search narrows them
        ((EditText) home.findViewById(R.id.restaurant_selection_edit_text)).setText("wok");
        // "wok" keeps one of the two rows, so the search filters the list already on screen and
        // does not just append.
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.rows(list).size() == 1);
        assertTrue(OrderingTestSupport.rows(list).get(0).contains("Wok Express"));
    }

    /**
     * The GPS fix sits in Hauz Khas, yet picking Saket by hand must replace it as the delivery
     * area.
     */
    @Test
    public void aDeliveryAreaChosenWhereTheGpsPositionIsKnownListsOnlyItsRestaurants() {
        // a phone with location on, standing in Hauz Khas
        ApiServer server = startWithLocationOn();
        // The fix is placed on Hauz Khas's own coordinates from the server's store (id 102); they
        // are read as Number because the stored value may be an integer or a double.
        Map<String, Object> hauzKhas = server.store.get("ordering_subzones", "id", 102);
        ZomatoOrderingHome home = openAt(((Number) hauzKhas.get("latitude")).doubleValue(),
                ((Number) hauzKhas.get("longitude")).doubleValue());
        // The lookup waits until the SDK holds a nonzero latitude, so the fix has arrived before
        // the header is clicked.
        OrderingTestSupport.waitFor(() -> OrderSDK.getInstance().lat != 0);

        // the location header opens the location selection, where Saket is chosen
        home.findViewById(R.id.locality_header_container).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        ZFragmentContainerActivity selection = Robolectric.buildActivity(ZFragmentContainerActivity.class, request.intent).setup().get();
        OrderingTestSupport.waitFor(() -> selection.findViewById(R.id.locality) != null);
        ((EditText) selection.findViewById(R.id.locality)).setText("Saket");
        ListView areas = (ListView) selection.findViewById(R.id.locality_list);
        OrderingTestSupport.waitFor(() -> areas.getVisibility() == View.VISIBLE && areas.getAdapter() != null && areas.getAdapter().getCount() == 1);
        areas.getAdapter().getView(0, null, areas).findViewById(R.id.location_root).performClick();
        // The selection's own result code is forwarded here, unlike the first test, which asserts
        // it is 102.
        shadowOf(home).receiveResult(request.intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());

        // only the two restaurants delivering to Saket are listed, not the one of Hauz Khas alone
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.restaurant_list);
        // Hauz Khas also lists two rows, so waiting on the count alone could pass on the old list;
        // the Saket header text ties the count to the new area.
        OrderingTestSupport.waitFor(() -> shown(home).contains("Saket") && OrderingTestSupport.rows(list).size() == 2);
        List<String> rows = OrderingTestSupport.rows(list);
        assertTrue(rows.get(0).contains("Wok Express"));
        assertTrue(rows.get(1).contains("Late Night Pizza"));
    }

    /**
     * With 3.5 stars the fifth star stays empty, so its first child's text color serves as the
     * unfilled color to compare against.
     */
    @Test
    public void aRestaurantNotDeliveringNowStillShowsItsDeliveryRating() {
        // the list's rating bar of a restaurant that is not delivering now is not highlighted
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ZRatingBar bar = new ZRatingBar(screen);
        // The second argument false is the state under test, a restaurant not delivering now; the
        // stars must still be colored.
        bar.setRating(3.5f, false);
        int empty = ((TextView) ((ViewGroup) bar.findViewById(R.id.star5)).getChildAt(0)).getCurrentTextColor();
        assertNotEquals(empty, ((TextView) ((ViewGroup) bar.findViewById(R.id.star1)).getChildAt(0)).getCurrentTextColor());
        // The fourth star is only partly covered by 3.5, so the colored layer is checked on its
        // second child rather than its first.
        assertNotEquals(empty, ((TextView) ((ViewGroup) bar.findViewById(R.id.star4)).getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void theGpsPositionNamesItsDeliveryAreaOnTheHome() {
        // a phone with location on, standing in Saket: the server names the area of the position
        startWithLocationOn();
        // Coordinates in Saket; the area name has to come back from the server, because no area
        // was picked by hand.
        ZomatoOrderingHome home = openAt(28.5250, 77.2070);

        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.restaurant_list);
        OrderingTestSupport.waitFor(() -> shown(home).contains("All delivery options in Saket"));
        // Saket lists two restaurants, and the second row must be the one that only Saket has.
        assertEquals(2, OrderingTestSupport.rows(list).size());
        assertTrue(OrderingTestSupport.rows(list).get(1).contains("Late Night Pizza"));
    }

    @Test
    public void aGpsPositionFarFromEveryDeliveryAreaIsOfferedNoRestaurant() {
        // a phone with location on, in Mumbai, far from every delivery area of the data
        startWithLocationOn();
        // A fix in Mumbai lies outside every delivery area in the test data, so the home must show
        // the empty view and not the no-location view.
        ZomatoOrderingHome home = openAt(19.0760, 72.8777);
        OrderingTestSupport.waitFor(() -> home.findViewById(R.id.empty_results_container).getVisibility() == View.VISIBLE);
        assertEquals("No restaurants deliver here yet", ((TextView) home.findViewById(R.id.empty_image_text)).getText().toString());
        // The list must also be emptied, not just hidden behind the empty view.
        assertEquals(0, OrderingTestSupport.rows((ExpandableListView) home.findViewById(R.id.restaurant_list)).size());
    }

    @Test
    public void aFusedLocationAskedBeforeTheSdkHasAContextIsDropped() {
        // reset leaves the SDK instance with no context; the test passes only if getFusedLocation
        // then returns without throwing.
        OrderSDK.reset();
        // the SDK has no context yet: nothing is asked, and nothing is thrown at the caller
        new ZomatoLocationListener().getFusedLocation(OrderSDK.getInstance());
    }

    @Test
    public void theLocationScreensCurrentLocationRowNamesItselfAndUsesThePosition() {
        // a phone with location on, standing in Saket
        startWithLocationOn();
        ZomatoOrderingHome home = openAt(28.5250, 77.2070);
        // The header is clicked only after the fix has reached the SDK, because the
        // current-location row below acts on that position.
        OrderingTestSupport.waitFor(() -> OrderSDK.getInstance().lat != 0);

        home.findViewById(R.id.locality_header_container).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        ZFragmentContainerActivity selection = Robolectric.buildActivity(ZFragmentContainerActivity.class, request.intent).setup().get();
        LinearLayout row = (LinearLayout) selection.findViewById(R.id.current_location_container);
        // The label comes from the application module's resources (its own R), not from the
        // ordering library's R.
        assertEquals(selection.getString(com.application.zomato.R.string.detect_location), ((TextView) row.getChildAt(0)).getText().toString());

        // tapping it gives the home the delivery area of the position, Saket
        row.performClick();
        // Turning the position into an area takes a server round trip, so the test waits for the
        // selection to finish instead of checking right after the click.
        OrderingTestSupport.waitFor(selection::isFinishing);
        assertEquals(102, shadowOf(selection).getResultCode());
        // 103 is the Saket locality id; the default 0 makes a missing extra fail the check.
        assertEquals(103, shadowOf(selection).getResultIntent().getIntExtra("BUNDLE_KEY_LOCALITY_ID", 0));
    }

    /** A phone with location allowed and the GPS on (before the SDK starts, which looks at both), and the server. */
    private static ApiServer startWithLocationOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions, the location feature and an enabled GPS provider are all set on the shadows
        // before start, since the SDK reads them when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Returns the server so callers can read its stored data.
        return OrderingTestSupport.start(OrderingTestSupport.USER);
    }

    /** Opens the ordering home, then puts the phone at lat, lon. */
    private static ZomatoOrderingHome openAt(double lat, double lon) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.startOnlineOrdering(host, AppUtils.getOrderingParams());
        // The home is built first, so the fix simulated below reaches whatever location lookup the
        // home began during setup.
        ZomatoOrderingHome home = Robolectric.buildActivity(ZomatoOrderingHome.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        // The fix carries the current time, as a fresh reading would.
        here.setTime(System.currentTimeMillis());
        // simulateLocation on the shadow LocationManager hands the fix to the registered listeners
        // and records it as the provider's last known location.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        return home;
    }

    /** Opens the ordering home at the delivery location chosen on an earlier visit, location access declined. */
    private static ZomatoOrderingHome openAtSavedLocation(int locality) {
        // commit writes synchronously, so the locality is stored before the SDK starts and reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("application_settings", 0).edit()
                .putInt("delivery_locality", locality).commit();
        OrderingTestSupport.start(OrderingTestSupport.USER);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.startOnlineOrdering(host, AppUtils.getOrderingParams());
        ZomatoOrderingHome home = Robolectric.buildActivity(ZomatoOrderingHome.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Declining location access leaves the saved locality as the only location the home has.
        home.onRequestPermissionsResult(3, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        return home;
    }

    @Test
    public void aLocationNobodyDeliversToShowsTheEmptyView() {
        // the delivery location chosen on an earlier visit is outside every delivery area
        ZomatoOrderingHome home = openAtSavedLocation(999);
        OrderingTestSupport.waitFor(() -> home.findViewById(R.id.empty_results_container).getVisibility() == View.VISIBLE);
        assertEquals("No restaurants deliver here yet", ((TextView) home.findViewById(R.id.empty_image_text)).getText().toString());
    }

    @Test
    public void theSearchShowsTheBannersOfItsLocation() {
        // the delivery location chosen on an earlier visit, Hauz Khas: its banners head the list, not those of Saket alone
        ZomatoOrderingHome home = openAtSavedLocation(102);
        // The Hauz Khas banner title shows that the banners have loaded; the full text is then
        // checked once.
        OrderingTestSupport.waitFor(() -> shown(home).contains("Curry nights"));
        String shown = shown(home);
        assertTrue(shown, shown.contains("North Indian classics from Curry Leaf Kitchen") && shown.contains("Wok this way"));
        // This banner belongs to Saket alone, so its absence shows the banners follow the searched
        // location.
        assertFalse(shown, shown.contains("Pizza after midnight"));
        // their pictures are fetched from the server
        ApiServer server = ApiServer.start();
        // The server's request log must record a fetch of the banner picture's path.
        OrderingTestSupport.waitFor(() -> server.log.stream().anyMatch(r -> r.path.contains("images/banner_curry_nights.jpg")));
    }

    @Test
    public void aBannerPictureIsAsWideAsItsCard() {
        ZomatoOrderingHome home = openAtSavedLocation(102);
        OrderingTestSupport.waitFor(() -> shown(home).contains("Curry nights"));
        View card = home.findViewById(R.id.ordering_root_cardview);
        // Widths are compared after the banner has loaded, so the picture has been sized against
        // the laid-out card.
        assertEquals(card.getWidth(), card.findViewById(R.id.banner_image).getWidth());
    }

    @Test
    public void chosenFiltersNarrowTheRestaurantsOfTheLocation() {
        // the delivery location chosen on an earlier visit, Hauz Khas
        ZomatoOrderingHome home = openAtSavedLocation(102);
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.restaurant_list);
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.rows(list).size() == 2);

        // the filters open over the list; a cuisine and a delivery time are chosen and applied
        home.findViewById(R.id.filters).performClick();
        LinearLayout times = (LinearLayout) home.findViewById(R.id.delivery_time_container);
        // Three delivery-time options show that the filter page has received its data from the
        // server.
        OrderingTestSupport.waitFor(() -> times.getChildCount() == 3);
        home.findViewById(R.id.cuisine_container).performClick();
        // Runs the main-looper tasks due within one second, so the cuisine page's posted work and
        // transitions complete before the list is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView cuisines = (ListView) home.findViewById(R.id.cuisines_list);
        int chinese = 0;
        // Searches for the index by text so the test does not depend on the order of the cuisines.
        while (!"Chinese".equals(((FilterParams) cuisines.getAdapter().getItem(chinese)).getFilterText()))
            chinese++;
        // The position and the id are both the index, matching what the list's item click listener
        // is given.
        cuisines.performItemClick(cuisines.getAdapter().getView(chinese, null, cuisines), chinese, chinese);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Picking a cuisine closes the cuisine page and returns to the main filter page.
        assertEquals(View.GONE, home.findViewById(R.id.home_filters_cuisine_page).getVisibility());
        // The third delivery-time option is the one the comment below reads as within 45 minutes.
        times.getChildAt(2).performClick();
        View apply = home.findViewById(R.id.filter_footer);
        // The apply footer shows only once a choice differs from what was applied.
        assertEquals(View.VISIBLE, apply.getVisibility());
        apply.performClick();

        // Chinese food within 45 minutes: Wok Express alone
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.rows(list).size() == 1);
        assertTrue(OrderingTestSupport.rows(list).get(0).contains("Wok Express"));

        // Reset clears the chosen filters: applied again, both restaurants are back
        home.findViewById(R.id.home_filters_page).findViewById(R.id.header_button_right_reset).performClick();
        // Reset alone does not change the list; the apply is needed to bring both restaurants
        // back.
        apply.performClick();
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.rows(list).size() == 2);

        // back closes the filters
        home.onBackPressed();
        // Back is handled by the filter page, which hides itself once the looper runs its pending
        // work.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, home.findViewById(R.id.home_filters_page).getVisibility());
    }

    @Test
    public void aSortOrACuisineChosenAloneOffersToApplyIt() {
        ZomatoOrderingHome home = openAtSavedLocation(102);
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.rows((ExpandableListView) home.findViewById(R.id.restaurant_list)).size() == 2);
        home.findViewById(R.id.filters).performClick();
        OrderingTestSupport.waitFor(() -> ((LinearLayout) home.findViewById(R.id.delivery_time_container)).getChildCount() == 3);
        LinearLayout sorts = (LinearLayout) home.findViewById(R.id.sort_by_container);
        View apply = home.findViewById(R.id.filter_footer);

        // sorting by rating shows the apply footer; popularity, as opened, hides it again
        sorts.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, apply.getVisibility());
        sorts.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Going back to the first option, as the page opened, hides the footer again, so the
        // footer follows a difference from the opened state and not just any click.
        assertEquals(View.GONE, apply.getVisibility());

        // a cuisine chosen alone shows it too
        home.findViewById(R.id.cuisine_container).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView cuisines = (ListView) home.findViewById(R.id.cuisines_list);
        // The first cuisine alone is enough to show the footer, with no sort or delivery time
        // changed.
        cuisines.performItemClick(cuisines.getAdapter().getView(0, null, cuisines), 0, 0);
        assertEquals(View.VISIBLE, apply.getVisibility());
    }

    @Test
    public void filtersOpenedWithNoneAppliedOfferToApplyTheChosenOnes() {
        ZomatoOrderingHome home = openAtSavedLocation(102);
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.rows((ExpandableListView) home.findViewById(R.id.restaurant_list)).size() == 2);

        // the filters open with no filter map; a delivery time is chosen: the apply footer shows
        home.showFilterFragment(null, null);
        LinearLayout times = (LinearLayout) home.findViewById(R.id.delivery_time_container);
        OrderingTestSupport.waitFor(() -> times.getChildCount() == 3);
        times.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.filter_footer).getVisibility());
    }

    @Test
    public void aCuisineFoundBySearchingTheCuisinesIsTheOneChosen() {
        ZomatoOrderingHome home = openAtSavedLocation(102);
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.restaurant_list);
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.rows(list).size() == 2);
        home.findViewById(R.id.filters).performClick();
        OrderingTestSupport.waitFor(() -> ((LinearLayout) home.findViewById(R.id.delivery_time_container)).getChildCount() == 3);
        home.findViewById(R.id.cuisine_container).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the search leaves one cuisine in the list, Chinese; it is tapped and the filters applied
        ((EditText) home.findViewById(R.id.filter_cuisines_text)).setText("chin");
        ListView cuisines = (ListView) home.findViewById(R.id.cuisines_list);
        OrderingTestSupport.waitFor(() -> cuisines.getAdapter().getCount() == 1);
        cuisines.performItemClick(cuisines.getAdapter().getView(0, null, cuisines), 0, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        home.findViewById(R.id.filter_footer).performClick();
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.rows(list).size() == 1);
        // Only Wok Express remains, so the tapped position was mapped to the filtered cuisine.
        assertTrue(OrderingTestSupport.rows(list).get(0).contains("Wok Express"));
    }

    @Test
    public void aCuisineChosenInPlaceOfTheTilesCuisineIsTheOnlyOneApplied() {
        ZomatoOrderingHome home = openAtSavedLocation(102);
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.restaurant_list);
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.rows(list).size() == 2);
        // the home's Chinese tile lists Wok Express alone
        home.navigateToFilteredSearchFragment(25);
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.rows(list).size() == 1);

        // in the filters North Indian is chosen in its place and applied: Curry Leaf Kitchen alone
        home.findViewById(R.id.filters).performClick();
        OrderingTestSupport.waitFor(() -> ((LinearLayout) home.findViewById(R.id.delivery_time_container)).getChildCount() == 3);
        home.findViewById(R.id.cuisine_container).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView cuisines = (ListView) home.findViewById(R.id.cuisines_list);
        int northIndian = 0;
        while (!"North Indian".equals(((FilterParams) cuisines.getAdapter().getItem(northIndian)).getFilterText()))
            northIndian++;
        // The same search by text as above, so the cuisine order does not matter.
        cuisines.performItemClick(cuisines.getAdapter().getView(northIndian, null, cuisines), northIndian, northIndian);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        home.findViewById(R.id.filter_footer).performClick();
        // With Chinese kept next to North Indian the result would not be exactly Curry Leaf
        // Kitchen, so one such row shows the tile's cuisine was replaced.
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.rows(list).size() == 1 && OrderingTestSupport.rows(list).get(0).contains("Curry Leaf Kitchen"));
    }

    @Test
    public void aChosenCuisineShowsTheCheckMark() {
        ZomatoOrderingHome home = openAtSavedLocation(102);
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.rows((ExpandableListView) home.findViewById(R.id.restaurant_list)).size() == 2);
        home.findViewById(R.id.filters).performClick();
        OrderingTestSupport.waitFor(() -> ((LinearLayout) home.findViewById(R.id.delivery_time_container)).getChildCount() == 3);
        home.findViewById(R.id.cuisine_container).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView cuisines = (ListView) home.findViewById(R.id.cuisines_list);
        cuisines.performItemClick(cuisines.getAdapter().getView(0, null, cuisines), 0, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The row is built again from the adapter after the click, so it reflects the chosen
        // state.
        TextView check = (TextView) cuisines.getAdapter().getView(0, null, cuisines).findViewById(R.id.cuisine_check_value);
        assertEquals(View.VISIBLE, check.getVisibility());
        assertEquals(home.getString(R.string.checkmark_icon_filled), check.getText().toString());
    }

    @Test
    public void theMoreFiltersAreCheckedAndUncheckedEachOnItsOwn() {
        ZomatoOrderingHome home = openAtSavedLocation(102);
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.rows((ExpandableListView) home.findViewById(R.id.restaurant_list)).size() == 2);
        // the server offers two more filters
        ApiServer server = ApiServer.start();
        // The current handler is kept so it can be put back once the filter page has loaded the
        // two test filters.
        ApiServer.Handler filters = server.handler("order/search_filters.xml");
        // Replaces the filter data with one category of two filter params, so the more-filters
        // container holds exactly two rows.
        server.on("order/search_filters.xml", r -> ApiServer.Response.xml("<response><categories><category><name>More</name><type>other</type><filter_params>"
                + "<filter_param><text>Pure veg</text><key>veg</key><value>1</value></filter_param>"
                + "<filter_param><text>Offers</text><key>offers</key><value>1</value></filter_param></filter_params></category></categories></response>"));
        home.findViewById(R.id.filters).performClick();
        LinearLayout more = (LinearLayout) home.findViewById(R.id.more_filter_container);
        OrderingTestSupport.waitFor(() -> more.getChildCount() == 2);
        // The original handler is restored only after both rows exist, so only the request of this
        // filter page gets the test data.
        server.on("order/search_filters.xml", filters);

        // both are checked, then the first is unchecked again
        more.getChildAt(0).performClick();
        more.getChildAt(1).performClick();
        // The first row is toggled twice and the second once: if a tap changed both rows, the two
        // final states would not differ.
        more.getChildAt(0).performClick();
        String checked = home.getString(R.string.iconfont_selected_checkbox);
        assertNotEquals(checked, ((TextView) more.getChildAt(0).findViewById(R.id.right_icon)).getText().toString());
        assertEquals(checked, ((TextView) more.getChildAt(1).findViewById(R.id.right_icon)).getText().toString());
    }

    @Test
    public void aRestaurantListLinkListsItsRestaurantsAtItsLocation() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        // The link names a restaurant id and Saket's subzone id 103; the router must start the
        // restaurant list with them.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zomato://reslist?ids=502&delivery_subzone_id=103"));
        link.setClass(RuntimeEnvironment.getApplication(), DeepLinkRouter.class);
        DeepLinkRouter router = Robolectric.buildActivity(DeepLinkRouter.class, link).setup().get();
        Intent intent = shadowOf(router).getNextStartedActivity();
        assertEquals(RestaurantListActivity.class.getName(), intent.getComponent().getClassName());
        RestaurantListActivity screen = Robolectric.buildActivity(RestaurantListActivity.class, intent).setup().get();

        // of the restaurants delivering to Saket, only the linked one
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.restaurant_list);
        // Saket has two restaurants, but the ids parameter limits the list to the linked one.
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.rows(list).size() == 1);
        assertTrue(OrderingTestSupport.rows(list).get(0).contains("Wok Express"));
        assertTrue(shown(screen).contains("Saket"));
    }

    @Test
    public void aClosedRestaurantListIsNoLongerToldOfLocationLookups() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zomato://reslist?ids=502&delivery_subzone_id=103"));
        link.setClass(RuntimeEnvironment.getApplication(), DeepLinkRouter.class);
        DeepLinkRouter router = Robolectric.buildActivity(DeepLinkRouter.class, link).setup().get();
        // The controller is kept so that the list can be paused, stopped and destroyed below.
        ActivityController<RestaurantListActivity> controller = Robolectric.buildActivity(RestaurantListActivity.class, shadowOf(router).getNextStartedActivity()).setup();
        RestaurantListActivity screen = controller.get();
        // The flag is set by hand and the list then closed; the test reads an unchanged flag as
        // the closed list not having acted on the failure.
        screen.mCurrentLocationClicked = true;
        controller.pause().stop().destroy();

        // a lookup the person asked for elsewhere fails: the closed list does not act on it
        OrderSDK.getInstance().zll.forced = true;
        OrderSDK.getInstance().zll.locationNotEnabled();
        assertTrue(screen.mCurrentLocationClicked);
    }

    @Test
    public void aRestaurantListWhereNobodyDeliversOffersTheLocationChoice() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        // Subzone 999 has no restaurants, so the list must offer a manual choice of location.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zomato://reslist?ids=502&delivery_subzone_id=999"));
        link.setClass(RuntimeEnvironment.getApplication(), DeepLinkRouter.class);
        DeepLinkRouter router = Robolectric.buildActivity(DeepLinkRouter.class, link).setup().get();
        RestaurantListActivity screen = Robolectric.buildActivity(RestaurantListActivity.class, shadowOf(router).getNextStartedActivity()).setup().get();
        // The button shows only once the empty result has come back from the server.
        OrderingTestSupport.waitFor(() -> screen.findViewById(R.id.location_manual_select_button).getVisibility() == View.VISIBLE);

        // the manual location button opens the location selection
        screen.findViewById(R.id.location_manual_select_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ZFragmentContainerActivity.class.getName(), request.intent.getComponent().getClassName());
        // The extra is read with a false default, so it must have been set to true by the list.
        assertTrue(request.intent.getBooleanExtra("LocationSelectionFragment", false));
    }
}
