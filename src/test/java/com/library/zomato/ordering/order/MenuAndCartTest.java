/*
 * Tests a restaurant's menu and cart under Robolectric, and holds helpers that other test classes
 * call. openMenu starts the ordering entry from a bare host activity, rebuilds the menu from the
 * recorded intent and waits for a given dish. openCart adds a Garlic Naan to that menu and opens
 * the cart. dish finds a row through the menu adapter, while shownDish finds only rows that are
 * laid out on screen. chooseLocation picks a row on the location screen and waits until the menu
 * has been requested again with the chosen parameter. Totals follow from the prices seen: naan 70
 * and butter chicken 320.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.UserAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job b: a restaurant's menu. The restaurant's page leads to its menu; dishes are added, removed
 * and customised, and the cart shows its count, its total and the minimum order it still misses.
 * An address or an area chosen from the cart's delivery row reloads the menu for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuAndCartTest {

    /**
     * Walks the whole view tree depth first and collects every menu category list by its id; the
     * menu can hold several, one per page.
     */
    static void lists(View view, List<ExpandableListView> out) {
        if (view instanceof ExpandableListView && view.getId() == R.id.menu_category_list)
            out.add((ExpandableListView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                lists(((ViewGroup) view).getChildAt(i), out);
    }

    /** The menu row of the dish, bound by the menu's own adapter. */
    static View dish(Activity menu, String name) {
        // Rows are built through each adapter's getChildView with no recycled view, so a dish is
        // found even when its row is off screen or not laid out. The row that comes back is
        // detached, but its buttons still reach the adapter's handlers.
        List<ExpandableListView> found = new ArrayList<>();
        lists(menu.getWindow().getDecorView(), found);
        for (ExpandableListView list : found) {
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++)
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    // A new row is built for every child until one shows the name, which makes
                    // this a full scan of every group of every list.
                    View row = adapter.getChildView(g, c, false, null, list);
                    if (OrderingTestSupport.texts(row).contains(name))
                        return row;
                }
        }
        return null;
    }

    /** The row of the dish as the menu's list shows it on screen; null if none shows it. */
    static View shownDish(Activity menu, String name) {
        List<ExpandableListView> found = new ArrayList<>();
        lists(menu.getWindow().getDecorView(), found);
        View row = null;
        // The lists are tried in tree order, and the first list that has the dish on screen wins.
        for (int i = 0; row == null && i < found.size(); i++)
            row = shownRow(found.get(i), name);
        return row;
    }

    /** The row the list shows on screen for the dish; null while it shows none. */
    static View shownRow(ListView list, String name) {
        // A list that is not shown gives null right away; otherwise only its laid-out children are
        // searched, never its adapter.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++)
            if (OrderingTestSupport.texts(list.getChildAt(i)).contains(name))
                return list.getChildAt(i);
        return null;
    }

    /** The cart bar where a closed cart leaves it: shown under the menu's pages, off the shown search field. */
    static void assertBarUnderTheMenu(Activity menu) {
        Rect bar = new Rect(), pages = new Rect(), search = new Rect();
        // The bar needs a visible rectangle with a height, so a collapsed or hidden bar fails
        // here.
        assertTrue(menu.findViewById(R.id.cart_layout_container).getGlobalVisibleRect(bar) && bar.height() > 0);
        menu.findViewById(R.id.delivery_menu_view_pager).getGlobalVisibleRect(pages);
        // The bar's top must lie at or below the bottom of the pager, so it does not cover the
        // menu.
        assertTrue(bar + " under " + pages, bar.top >= pages.bottom);
        View field = menu.findViewById(R.id.search_edit_text);
        // The search field must be shown, and its visible rectangle must not overlap the bar's.
        assertTrue(field.isShown() && field.getGlobalVisibleRect(search) && !Rect.intersects(bar, search));
    }

    /**
     * Reads the text of a TextView found by id in the activity; callers use it for the cart count
     * and total.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The ordering entry of restaurant 501 opens its page, then its menu. */
    static DeliveryMenuActivity openMenu() {
        Bundle extras = new Bundle();
        extras.putInt("deliverySubzoneId", 101);
        return openMenu(501, "Curry Leaf Kitchen", "Garlic Naan", extras);
    }

    /** The ordering entry of a restaurant, with what the screen before hands on, opens its page, then its menu. */
    static DeliveryMenuActivity openMenu(int resId, String name, String dishName, Bundle extras) {
        // Restarts the server for the user on every call, so each menu opens on a fresh server
        // state.
        OrderingTestSupport.start(OrderingTestSupport.USER);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.startOnlineOrdering(resId, 0, host, extras);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // The entry must start DeliveryMenuActivity directly; any other component fails here
        // before the activity is built.
        assertEquals(DeliveryMenuActivity.class.getName(), request.intent.getComponent().getClassName());
        DeliveryMenuActivity menu = Robolectric.buildActivity(DeliveryMenuActivity.class, request.intent).setup().get();
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.texts(menu.getWindow().getDecorView()).contains(name));
        // The first screen shows the restaurant's name, and its proceed button leads on to the
        // dishes, which are awaited by name.
        menu.findViewById(R.id.proceed_button).performClick();
        OrderingTestSupport.waitFor(() -> dish(menu, dishName) != null);
        return menu;
    }

    /** The menu of restaurant 501 with a Garlic Naan in its cart, the cart opened by a tap on the cart bar. */
    static DeliveryMenuActivity openCart() {
        DeliveryMenuActivity menu = openMenu();
        dish(menu, "Garlic Naan").findViewById(R.id.delivery_menu_item_add_new).performClick();
        OrderingTestSupport.waitFor(() -> "1".equals(text(menu, R.id.cart_item_count)));
        menu.findViewById(R.id.cart_icon).performClick();
        return menu;
    }

    /** A saved address as the ordering home hands it on from its address list, which tells of no restaurant. */
    static Bundle savedAddress(int id) {
        UserAddress address = new UserAddress();
        address.setId(id);
        Bundle extras = new Bundle();
        extras.putSerializable("selectedAddress", address);
        return extras;
    }

    @Test
    public void aSavedAddressTakesDishesWhereTheRestaurantDeliversAndIsRefusedElsewhere() {
        // the user's second saved address is in Saket, where Curry Leaf Kitchen does not deliver
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        // The copy of the Home row (7001) is changed into a second address in Saket (area 103) and
        // added to the server before the menu is opened.
        Map<String, Object> office = new HashMap<>(server.store.get("ordering_addresses", "id", 7001));
        office.put("id", 7002);
        office.put("delivery_subzone_id", 103);
        office.put("delivery_subzone_name", "Saket");
        server.store.add("ordering_addresses", office);

        // with Home, in Connaught Place, a naan goes into the cart
        DeliveryMenuActivity home = openMenu(501, "Curry Leaf Kitchen", "Garlic Naan", savedAddress(7001));
        dish(home, "Garlic Naan").findViewById(R.id.delivery_menu_item_add_new).performClick();
        OrderingTestSupport.waitFor(() -> "1".equals(text(home, R.id.cart_item_count)));

        // with the Saket address it is refused
        DeliveryMenuActivity saket = openMenu(501, "Curry Leaf Kitchen", "Garlic Naan", savedAddress(7002));
        dish(saket, "Garlic Naan").findViewById(R.id.delivery_menu_item_add_new).performClick();
        // The refusal is an alert dialog rather than a change to the cart.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(refused);
        assertEquals(saket.getString(R.string.does_not_deliver_to_locality), shadowOf(refused).getMessage().toString());
    }

    @Test
    public void theOpenedCartShowsWhereItDeliversAndTappingThatChoosesTheArea() {
        DeliveryMenuActivity menu = openCart();
        ExpandableListView cart = (ExpandableListView) menu.findViewById(R.id.cart_items_list_view);
        // Child 0 of group 0 in the cart list is the delivery details row.
        View deliveryDetails = cart.getExpandableListAdapter().getChildView(0, 0, false, null, cart);
        // With no location chosen yet, the row shows the select-location string.
        assertEquals(menu.getString(R.string.select_location), ((TextView) deliveryDetails.findViewById(R.id.name_container)).getText().toString());
        deliveryDetails.performClick();
        // The tap asks the container activity for the location selection fragment through a
        // boolean extra.
        assertTrue(shadowOf(menu).getNextStartedActivityForResult().intent.getBooleanExtra("LocationSelectionFragment", false));
    }

    @Test
    public void theOpenedCartsHeadersAreEachARowOfTheirText() {
        DeliveryMenuActivity menu = openCart();
        ExpandableListView cart = (ExpandableListView) menu.findViewById(R.id.cart_items_list_view);
        // The rows exist only once the cart list has been laid out, so the test waits for visible
        // children.
        OrderingTestSupport.waitFor(() -> cart.isShown() && cart.getChildCount() > 0);
        // each header shows its title in a row about one line of text high
        for (String header : new String[] {menu.getString(R.string.your_delivery_details), menu.getString(R.string.cart)}) {
            View row = null;
            for (int i = 0; i < cart.getChildCount(); i++)
                if (OrderingTestSupport.texts(cart.getChildAt(i)).equals(java.util.Collections.singletonList(header)))
                    row = cart.getChildAt(i);
            assertNotNull(header, row);
            TextView title = (TextView) row.findViewById(R.id.cart_summary_header);
            // A row shorter than two lines of the title plus its padding is about one line high,
            // so the header is not stretched.
            assertTrue(header + " is " + row.getHeight() + " px tall", row.getHeight() < 2 * title.getLineHeight() + title.getTotalPaddingTop() + title.getTotalPaddingBottom());
        }
    }

    @Test
    public void anAddressOrAnAreaChosenFromTheCartsDeliveryRowReloadsTheMenuForIt() {
        DeliveryMenuActivity menu = openCart();
        ExpandableListView cart = (ExpandableListView) menu.findViewById(R.id.cart_items_list_view);

        // the saved address Home, in Connaught Place
        chooseLocation(menu, R.id.valid_addresses_internal_container, "Home", "address_id", "7001");
        View deliveryDetails = cart.getExpandableListAdapter().getChildView(0, 0, false, null, cart);
        assertEquals("Connaught Place", ((TextView) deliveryDetails.findViewById(R.id.name_container)).getText().toString());
        // The cart keeps its naan after the reload.
        assertEquals("1", text(menu, R.id.cart_item_count));
        // the restaurant delivers there, so more dishes go into the cart
        dish(menu, "Garlic Naan").findViewById(R.id.delivery_menu_item_add_new).performClick();
        OrderingTestSupport.waitFor(() -> "2".equals(text(menu, R.id.cart_item_count)));

        // the area Hauz Khas
        chooseLocation(menu, R.id.near_locations_container, "Hauz Khas", "delivery_subzone_id", "102");
        deliveryDetails = cart.getExpandableListAdapter().getChildView(0, 0, false, null, cart);
        assertEquals("Hauz Khas", ((TextView) deliveryDetails.findViewById(R.id.name_container)).getText().toString());
    }

    @Test
    public void anAreaTheRestaurantDeliversToChosenAfterAnOutOfAreaAddressTakesDishes() {
        // the user's Office is in Saket, where Curry Leaf Kitchen does not deliver
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        // A copy of Home named Office, with id 7003, is placed in Saket, so it is listed among the
        // invalid addresses.
        Map<String, Object> office = new HashMap<>(server.store.get("ordering_addresses", "id", 7001));
        office.put("id", 7003);
        office.put("alias", "Office");
        office.put("delivery_subzone_id", 103);
        office.put("delivery_subzone_name", "Saket");
        server.store.add("ordering_addresses", office);
        DeliveryMenuActivity menu = openCart();

        // Picking the out-of-area address first, then a served area, shows that the later choice
        // is what counts; the count reaching 2 proves the naan was accepted.
        chooseLocation(menu, R.id.invalid_addresses_internal_container, "Office", "address_id", "7003");
        chooseLocation(menu, R.id.near_locations_container, "Hauz Khas", "delivery_subzone_id", "102");
        dish(menu, "Garlic Naan").findViewById(R.id.delivery_menu_item_add_new).performClick();
        OrderingTestSupport.waitFor(() -> "2".equals(text(menu, R.id.cart_item_count)));
    }

    /**
     * Taps the cart's delivery row and, on the location screen it opens, the row showing the text;
     * waits for the menu to be asked for again with parameter=value and shown anew.
     */
    private static void chooseLocation(DeliveryMenuActivity menu, int list, String text, String parameter, String value) {
        ExpandableListView cart = (ExpandableListView) menu.findViewById(R.id.cart_items_list_view);
        // The delivery details row is built through the adapter and tapped, which starts the
        // location screen for a result.
        cart.getExpandableListAdapter().getChildView(0, 0, false, null, cart).performClick();
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        ZFragmentContainerActivity location = Robolectric.buildActivity(ZFragmentContainerActivity.class, request.intent).setup().get();
        ViewGroup rows = (ViewGroup) location.findViewById(list);
        // The rows load asynchronously; matching uses startsWith because a row's text can carry
        // more after the name.
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.texts(rows).stream().anyMatch(t -> t.startsWith(text)));
        // Every row whose text starts with the wanted text gets a click, not only the first one.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (OrderingTestSupport.texts(rows.getChildAt(i)).stream().anyMatch(t -> t.startsWith(text)))
                rows.getChildAt(i).performClick();

        ViewPager pages = (ViewPager) menu.findViewById(R.id.delivery_menu_view_pager);
        // The pager's adapter is captured before the result is delivered, so a reload can be seen
        // as a new adapter instance.
        Object shown = pages.getAdapter();
        // The location screen's result code and intent are handed to the menu under the request
        // that started it.
        shadowOf(menu).receiveResult(request.intent, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        ApiServer server = ApiServer.start();
        // Done once the pager has a new adapter and the server log shows a menu request whose
        // parameter has the chosen value.
        OrderingTestSupport.waitFor(() -> pages.getAdapter() != shown && server.log.stream()
                .anyMatch(r -> r.path.contains("order/menu.xml") && value.equals(r.param(parameter))));
    }

    @Test
    public void addAndRemoveDishesAndTheCartAddsUpAgainstTheMinimumOrder() {
        DeliveryMenuActivity menu = openMenu();
        // Both dishes are found through the adapter, which shows that the whole menu has loaded.
        assertNotNull(dish(menu, "Butter Chicken"));
        assertNotNull(dish(menu, "Gulab Jamun"));

        // a naan alone is below the minimum order of Rs. 200
        dish(menu, "Garlic Naan").findViewById(R.id.delivery_menu_item_add_new).performClick();
        OrderingTestSupport.waitFor(() -> "1".equals(text(menu, R.id.cart_item_count)));
        // The naan alone makes 70, under the 200 minimum, so the minimum-order text shows and
        // names 200.
        assertTrue(text(menu, R.id.cart_total).contains("70"));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.min_order_text).getVisibility());
        assertTrue(text(menu, R.id.min_order_text).contains("200"));

        // with a butter chicken the cart reaches it
        dish(menu, "Butter Chicken").findViewById(R.id.delivery_menu_item_add_new).performClick();
        OrderingTestSupport.waitFor(() -> "2".equals(text(menu, R.id.cart_item_count)));
        // 70 plus 320 makes 390, which reaches the minimum and hides the text (GONE).
        assertTrue(text(menu, R.id.cart_total).contains("390"));
        assertEquals(View.GONE, menu.findViewById(R.id.min_order_text).getVisibility());

        // removing the naan takes it off the total
        dish(menu, "Garlic Naan").findViewById(R.id.delivery_menu_item_remove).performClick();
        OrderingTestSupport.waitFor(() -> "1".equals(text(menu, R.id.cart_item_count)));
        // Removing the naan leaves the butter chicken at 320.
        assertTrue(text(menu, R.id.cart_total).contains("320"));

        // a paneer tikka masala opens its customisation, with the first spice level chosen
        dish(menu, "Paneer Tikka Masala").findViewById(R.id.delivery_menu_item_add_new).performClick();
        // A dish with choices opens its customisation dialog instead of going straight into the
        // cart.
        OrderingTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog customise = ShadowDialog.getLatestDialog();
        List<String> shown = OrderingTestSupport.texts(customise.getWindow().getDecorView());
        // The asterisk marks the required group, and Mild being there shows that the first spice
        // level is offered as the default.
        assertTrue(shown.contains("Spice level *"));
        assertTrue(shown.contains("Mild"));
        assertTrue(shown.contains("Add ons"));
        customise.findViewById(R.id.add_item_to_cart).performClick();
        OrderingTestSupport.waitFor(() -> "2".equals(text(menu, R.id.cart_item_count)));
        // Adding the dish with its defaults raises the total from 320 to 580, so it adds 260.
        assertTrue(text(menu, R.id.cart_total).contains("580"));
    }

    @Test
    public void aPlainDishsRowCountsItInTheCartWithMinusAndPlus() {
        DeliveryMenuActivity menu = openMenu();
        // shownDish is used here because the quantity controls are checked on the row as laid out
        // on screen.
        shownDish(menu, "Butter Chicken").findViewById(R.id.delivery_menu_item_add_new).performClick();
        OrderingTestSupport.waitFor(() -> "1".equals(text(menu, R.id.cart_item_count)));
        View row = shownDish(menu, "Butter Chicken");
        assertEquals("1 in cart", AddOnsTest.text(row, R.id.delivery_menu_item_quantity));
        assertEquals("-", AddOnsTest.text(row, R.id.delivery_menu_item_remove));
        assertEquals("+", AddOnsTest.text(row, R.id.delivery_menu_item_add));
        for (int id : new int[] {R.id.delivery_menu_item_quantity, R.id.delivery_menu_item_remove, R.id.delivery_menu_item_add}) {
            Rect seen = new Rect();
            // Each control must be shown with a visible rectangle that is not empty.
            assertTrue(row.findViewById(id).isShown() && row.findViewById(id).getGlobalVisibleRect(seen) && !seen.isEmpty());
        }
        // The Add button is INVISIBLE rather than GONE while the quantity controls take its place.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.delivery_menu_item_add_new).getVisibility());

        // + adds a second one to the row and the cart bar, - takes it off again
        row.findViewById(R.id.delivery_menu_item_add).performClick();
        OrderingTestSupport.waitFor(() -> "2".equals(text(menu, R.id.cart_item_count)));
        assertEquals("2 in cart", AddOnsTest.text(shownDish(menu, "Butter Chicken"), R.id.delivery_menu_item_quantity));
        // Two butter chickens make 2 × 320 = 640.
        assertTrue(text(menu, R.id.cart_total).contains("640"));
        shownDish(menu, "Butter Chicken").findViewById(R.id.delivery_menu_item_remove).performClick();
        OrderingTestSupport.waitFor(() -> "1".equals(text(menu, R.id.cart_item_count)));
        assertEquals("1 in cart", AddOnsTest.text(shownDish(menu, "Butter Chicken"), R.id.delivery_menu_item_quantity));
        assertTrue(text(menu, R.id.cart_total).contains("320"));

        // at none the add button shows its word again
        shownDish(menu, "Butter Chicken").findViewById(R.id.delivery_menu_item_remove).performClick();
        // The row is looked up again on each check, since the list may rebind its rows after a
        // change.
        OrderingTestSupport.waitFor(() -> shownDish(menu, "Butter Chicken").findViewById(R.id.delivery_menu_item_add_new).isShown());
        assertEquals("Add", AddOnsTest.text(shownDish(menu, "Butter Chicken"), R.id.delivery_menu_item_add_new));
    }

    @Test
    public void aDishAddedAfterTheOpenedCartsLastLineIsTakenOffShowsTheBarBackAtTheBottom() {
        DeliveryMenuActivity menu = openCart();
        View sheet = menu.findViewById(R.id.cart_items_list_view);
        OrderingTestSupport.waitFor(() -> AddOnsTest.row(sheet, R.id.delivery_menu_item_container, "Garlic Naan") != null);
        // Removing the cart's only line empties the cart, and the test waits until both the sheet
        // and the bar are hidden.
        AddOnsTest.row(sheet, R.id.delivery_menu_item_container, "Garlic Naan").findViewById(R.id.delivery_menu_item_remove).performClick();
        OrderingTestSupport.waitFor(() -> !sheet.isShown() && !menu.findViewById(R.id.cart_layout_container).isShown());

        // a dish added again from the menu brings the bar back below the menu, off the search field
        OrderingTestSupport.waitFor(() -> shownDish(menu, "Butter Chicken") != null);
        shownDish(menu, "Butter Chicken").findViewById(R.id.delivery_menu_item_add_new).performClick();
        OrderingTestSupport.waitFor(() -> "1".equals(text(menu, R.id.cart_item_count)));
        // Adding a dish to the emptied cart must put the bar back under the menu, clear of the
        // search field.
        assertBarUnderTheMenu(menu);
    }
}
