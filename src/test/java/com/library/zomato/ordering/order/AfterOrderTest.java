/*
 * Robolectric tests of the screens reached after ordering: stamps, express meals, reordering a
 * favourite, and tracking a delivery on a map. Each test starts the server with the user fixture
 * and may edit or add rows in its store. It opens a screen through an OrderSDK entry point or a
 * hand-built intent, then builds each next container activity from the intent the previous one
 * queued. shownList must return before rows are read, and the checks follow the started intent's
 * target class and extras, such as res_id and a serialized Order.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.order.home.ZomatoOrderingHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job d, after the order: the stamps the user collects by restaurant, express meals, reordering a
 * favourite order and tracking an order out for delivery, each from where the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterOrderTest {

    /**
     * setup() takes the activity through its whole lifecycle, so its fragments are attached before
     * the caller waits on their views.
     */
    static ZFragmentContainerActivity open(Intent intent) {
        return Robolectric.buildActivity(ZFragmentContainerActivity.class, intent).setup().get();
    }

    /**
     * Waits until the list exists, has an adapter and is shown, so counts and rows are read from
     * loaded data.
     */
    static ListView shownList(Activity activity) {
        OrderingTestSupport.waitFor(() -> activity.findViewById(R.id.listview) != null
                && ((ListView) activity.findViewById(R.id.listview)).getAdapter() != null
                && activity.findViewById(R.id.listview).isShown());
        return (ListView) activity.findViewById(R.id.listview);
    }

    static String row(ListView list, int position) {
        // Builds a fresh row view from the adapter with no recycled view and joins its texts with
        // '|'; the row is not taken from the screen.
        return String.join("|", OrderingTestSupport.texts(list.getAdapter().getView(position, null, list)));
    }

    @Test
    public void stampsListTheUsersRestaurantsAndOneOpensItsMenu() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.stamps(host);
        ZFragmentContainerActivity stamps = open(shadowOf(host).getNextStartedActivity());

        ListView list = shownList(stamps);
        // The user fixture has stamps at two restaurants, and the first row names its restaurant,
        // area and offer.
        assertEquals(2, list.getAdapter().getCount());
        String first = row(list, 0);
        assertTrue(first, first.contains("Curry Leaf Kitchen") && first.contains("Connaught Place") && first.contains("Rs. 50 off"));
        assertTrue(row(list, 1), row(list, 1).contains("Wok Express"));

        // The row is not attached to the list, so this click reaches only a listener set on the
        // row view itself, not the list's item click.
        list.getAdapter().getView(0, null, list).performClick();
        Intent menu = shadowOf(stamps).getNextStartedActivity();
        assertEquals(DeliveryMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(501, menu.getIntExtra("res_id", 0));
    }

    @Test
    public void anExpressMealGoesIntoANewOrderOnItsRestaurantsMenu() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        // The express meals screen is opened straight from an intent for subzone 101, with no
        // OrderSDK entry point.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ZFragmentContainerActivity.class)
                .putExtra(ZFragmentContainerActivity.EXPRESS_MEALS_FRAGMENT, true).putExtra("delivery_subzone_id", 101);
        ZFragmentContainerActivity express = open(intent);

        ListView list = shownList(express);
        assertEquals(2, list.getAdapter().getCount());
        View curryLeaf = list.getAdapter().getView(0, null, list);
        List<String> shown = OrderingTestSupport.texts(curryLeaf);
        assertTrue(shown.toString(), shown.contains("Curry Leaf Kitchen") && shown.contains("Butter Chicken") && shown.contains("Dal Makhani"));

        // The dish row is found inside the restaurant's express row, and its add-new is pressed
        // there.
        View dal = AddOnsTest.row(curryLeaf, R.id.delivery_menu_item_container, "Dal Makhani");
        dal.findViewById(R.id.delivery_menu_item_add_new).performClick();
        // Adding from an express meal starts restaurant 501's menu in express mode, with an Order
        // that holds only that dish.
        Intent menu = shadowOf(express).getNextStartedActivity();
        assertEquals(DeliveryMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(501, menu.getIntExtra("res_id", 0));
        assertEquals("express", menu.getStringExtra("type"));
        Order order = (Order) menu.getSerializableExtra("availableOrder");
        assertEquals(1, order.getDishes().size());
        assertEquals("Dal Makhani", order.getDishes().get(0).getItem_name());
    }

    @Test
    public void aFavouriteOrderIsRepeatedOnItsRestaurantsMenu() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        // Marking order T1001 as a favourite makes it the order the favourites list shows.
        server.store.get("ordering_orders", "id", "T1001").put("favorite", 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.favorite(host);
        ZFragmentContainerActivity favourites = open(shadowOf(host).getNextStartedActivity());

        ListView list = shownList(favourites);
        // Header views come before data rows in the adapter, so the first order is at index
        // getHeaderViewsCount.
        int first = list.getHeaderViewsCount();
        View order = list.getAdapter().getView(first, null, list);
        assertTrue(row(list, first), row(list, first).contains("1 x Butter Chicken, 3 x Garlic Naan"));
        order.findViewById(R.id.repeat_order_button).performClick();

        // The reorder starts the menu asynchronously, so the test waits for the queued intent.
        OrderingTestSupport.waitFor(() -> shadowOf(favourites).peekNextStartedActivity() != null);
        Intent menu = shadowOf(favourites).getNextStartedActivity();
        assertEquals(DeliveryMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(501, menu.getIntExtra("res_id", 0));
        assertTrue(menu.getBooleanExtra("isReordering", false));
        Order again = (Order) menu.getSerializableExtra("availableOrder");
        assertEquals(2, again.getDishes().size());
        assertEquals("Butter Chicken", again.getDishes().get(0).getItem_name());
        // The second dish is the Garlic Naan line, so the reordered Order keeps its quantity of 3.
        assertEquals(3, again.getDishes().get(1).getQuantity());
        // The favourites screen finishes once it has handed the order to the menu.
        assertTrue(favourites.isFinishing());
    }

    @Test
    public void anOrderOutForDeliveryIsTrackedOnTheMap() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        // Copies T1001's row, so new order T2001 shares its restaurant and dishes but gets its own
        // id, status 2 and address 7001; T1001's own row is not changed.
        Map<String, Object> order = new HashMap<>(server.store.get("ordering_orders", "id", "T1001"));
        order.put("id", "T2001");
        order.put("status", 2);
        order.put("address_id", 7001);
        server.store.add("ordering_orders", order);

        // the ordering home's drawer shows the open order; the status page it opens lists the order on its way
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.startOnlineOrdering(host, com.application.zomato.app.AppUtils.getOrderingParams());
        ZomatoOrderingHome home = Robolectric.buildActivity(ZomatoOrderingHome.class, shadowOf(host).getNextStartedActivity()).setup().get();
        android.view.ViewGroup open = (android.view.ViewGroup) home.findViewById(R.id.me_open_orders_container);
        // The drawer should list exactly one open order, which is T2001.
        OrderingTestSupport.waitFor(() -> open.getChildCount() == 1);
        assertTrue(OrderingTestSupport.texts(open).toString(), OrderingTestSupport.texts(open).contains("Curry Leaf Kitchen"));
        open.getChildAt(0).performClick();
        Intent status = shadowOf(home).getNextStartedActivity();
        // The home may queue other activities first, so intents are taken off until one carries
        // the OrderStatusFragment extra; the loop relies on such an intent being queued.
        while (!status.hasExtra("OrderStatusFragment"))
            status = shadowOf(home).getNextStartedActivity();
        ZFragmentContainerActivity orders = open(status);
        OrderingTestSupport.waitFor(() -> ((android.view.ViewGroup) orders.findViewById(R.id.order_status_items_container)).getChildCount() == 1);
        android.view.ViewGroup items = (android.view.ViewGroup) orders.findViewById(R.id.order_status_items_container);
        assertTrue(OrderingTestSupport.texts(items).toString(), OrderingTestSupport.texts(items).contains("Curry Leaf Kitchen"));
        items.getChildAt(0).performClick();

        // its details show where the delivery person is, which opens the map
        ZFragmentContainerActivity details = open(shadowOf(orders).getNextStartedActivity());
        // The details fragment is found by its tag, and the wait ends once it has loaded its tab.
        TabDetailsFragment tab = (TabDetailsFragment) details.getFragmentManager().findFragmentByTag("TabDetails");
        OrderingTestSupport.waitFor(() -> tab.mTab != null);
        View mapLink = details.findViewById(R.id.delivery_boy_location_map_container);
        // The rider's location link must be visible for an order that is out for delivery.
        assertEquals(View.VISIBLE, mapLink.getVisibility());
        mapLink.performClick();
        ZFragmentContainerActivity map = open(shadowOf(details).getNextStartedActivity());

        MapView mapView = (MapView) map.findViewById(R.id.mapview);
        // The markers come from tracking data loaded asynchronously, so the test waits until the
        // rider's marker, found by its title, is on the map.
        OrderingTestSupport.waitFor(() -> mapView.getMap().getMarkers().stream().anyMatch(m -> "Ravi".equals(m.getTitle())));
        Marker rider = mapView.getMap().getMarkers().stream().filter(m -> "Ravi".equals(m.getTitle())).findFirst().get();
        assertEquals("9876500011", rider.getSnippet());
        // The latitude is compared with a tolerance of 1e-6 degrees.
        assertEquals(28.6270, rider.getPosition().latitude, 1e-6);
        // the restaurant and the address are on the map too
        assertEquals(3, mapView.getMap().getMarkers().size());

        // the rider moves; a refresh asks the server where they are now
        server.store.get("ordering_after_tracking", "tab_id", "T2001").put("delivery_boy_latitude", 28.6290);
        // The refresh fetches the tracking row again, now with the changed rider latitude.
        map.findViewById(R.id.tv_refresh).performClick();
        OrderingTestSupport.waitFor(() -> mapView.getMap().getMarkers().stream()
                .anyMatch(m -> "Ravi".equals(m.getTitle()) && Math.abs(m.getPosition().latitude - 28.6290) < 1e-6));
        // Still three markers, so the rider's marker was moved or replaced, not added as a fourth.
        assertEquals(3, mapView.getMap().getMarkers().size());
    }
}
