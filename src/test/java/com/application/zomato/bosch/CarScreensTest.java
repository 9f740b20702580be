package com.application.zomato.bosch;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.activities.Splash;
import com.application.zomato.bosch.fragment.BoschSearchResults;
import com.application.zomato.data.RestaurantDetails;
import com.bosch.myspin.serversdk.f_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car home's other screens, with a head unit connected: the collections tab opens a
 * collection's restaurants, and the search field opens the search results; rows open the
 * restaurant card.
 */
@RunWith(RobolectricTestRunner.class)
public class CarScreensTest {

    private BoschMainActivity main;

    @Before
    public void connect() {
        ApiServer server = ApiServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit()
                .putString("API_END_POINT", server.url()).putInt("uid", 1).putString("access_token", "token-user-1").commit();
        AppUtils.loadServerSettings();
        f_2.a().simulateConnection(true);
        ZomatoApp app = (ZomatoApp) RuntimeEnvironment.getApplication();
        app.latitude = 28.64;
        app.longitude = 77.21;
        app.cityId = 1;
        main = Robolectric.buildActivity(BoschMainActivity.class, new Intent(app, BoschMainActivity.class)).setup().get();
    }

    @After
    public void disconnect() {
        f_2.a().simulateConnection(false);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in time");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    static Intent started(Activity activity, Class<?> screen) {
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()))
                return i;
        }
        return null;
    }

    @Test
    public void collectionsTabOpensACollectionsRestaurants() {
        main.findViewById(R.id.collections_button).performClick();
        ShadowLooper.idleMainLooper();
        ListFragment collections = (ListFragment) main.getFragmentManager().findFragmentByTag("Collection");
        waitFor(() -> collections.getListAdapter() != null && collections.getListAdapter().getCount() > 0);
        View row = collections.getListAdapter().getView(0, null, collections.getListView());
        row.findViewById(R.id.bosch_multiple_collection_first_item).performClick();
        Intent list = started(main, BoschCollectionList.class);
        assertNotNull(list);

        BoschCollectionList screen = Robolectric.buildActivity(BoschCollectionList.class, list).setup().get();
        waitFor(() -> screen.getListAdapter() != null);
        Map<String, Object> collection = ApiServer.start().store.get("restaurant_collections", "user_collection_id", list.getIntExtra("collection_id", 0));
        assertEquals(((List<?>) collection.get("res_ids")).size(), screen.getListAdapter().getCount());

        View first = screen.getListAdapter().getView(0, null, screen.getListView());
        screen.getListView().performItemClick(first, 0, 0);
        Intent detail = started(screen, TestActivity.class);
        assertEquals(((RestaurantDetails) first.getTag()).getId(), detail.getBundleExtra("Init").getInt("res_id"));
    }

    @Test
    public void searchFromTheCarHomeListsTheMatchesAndOpensOne() {
        EditText field = (EditText) main.findViewById(R.id.home_search);
        field.setText("Grill");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = started(main, BoschSearchResults.class);
        assertNotNull(search);

        BoschSearchResults results = Robolectric.buildActivity(BoschSearchResults.class, search).setup().get();
        ListView list = (ListView) results.findViewById(R.id.list);
        // the header, then the restaurants whose name holds the text
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals(1 + 6, list.getAdapter().getCount());
        RestaurantDetails restaurant = (RestaurantDetails) list.getAdapter().getItem(1);
        assertTrue(restaurant.getName().contains("Grill"));

        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 0);
        Intent detail = started(results, TestActivity.class);
        assertEquals(restaurant.getId(), detail.getBundleExtra("Init").getInt("res_id"));

        // disconnected, the results screen hands back to the phone app's start
        f_2.a().simulateConnection(false);
        assertNotNull(started(results, Splash.class));
        assertTrue(results.isFinishing());
    }
}
