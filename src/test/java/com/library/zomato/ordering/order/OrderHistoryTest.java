/*
 * Robolectric tests of what follows an order: the history list, an order's page, favouriting,
 * repeating an order, contacting support and rating. OrderSDK.orderHistory is started from a plain
 * host Activity. The recorded Intents are then built into ZFragmentContainerActivity screens one
 * after another, history first, then the order page. newestOrderPage() wraps that path for the
 * later tests. Placing an order with placeCashOrder adds a row to the store's live
 * "ordering_orders" table. Those tests remove it again so the other tests still see a single
 * order.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.notifications.DeepLinkRouter;
import com.library.zomato.ordering.payments.OnlinePaymentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job d: after the order. The order history lists the user's orders from the server and an order
 * is marked as a favourite from its details; an order asked for again after its prices changed opens the updated
 * order at the new prices; an order's rate link opens the rating screen, whose rating the server stores.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Test
    public void historyListsTheUsersOrdersAndOneIsMarkedFavourite() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        // OrderSDK.orderHistory starts its screen from an activity, so a plain Activity hosts it
        // and the Intent it records is built next.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.orderHistory(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ZFragmentContainerActivity history = Robolectric.buildActivity(ZFragmentContainerActivity.class, intent).setup().get();

        OrderingTestSupport.waitFor(() -> history.findViewById(R.id.listview) != null
                && ((ListView) history.findViewById(R.id.listview)).getAdapter() != null);
        ListView list = (ListView) history.findViewById(R.id.listview);
        // Row indexes start after the header views; a count of first + 1 means exactly one order
        // row for this user and no footer.
        int first = list.getHeaderViewsCount();
        assertEquals(first + 1, list.getAdapter().getCount());
        // The row's texts are joined with "|" so a failing assertion prints them all.
        String row = String.join("|", OrderingTestSupport.texts(list.getAdapter().getView(first, null, list)));
        assertTrue(row, row.contains("Curry Leaf Kitchen"));
        assertTrue(row, row.contains("614"));

        // the row opens the order's details, where the order is marked as a favourite
        list.getAdapter().getView(first, null, list).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals("T1001", open.getStringExtra("tabId"));
        ZFragmentContainerActivity details = Robolectric.buildActivity(ZFragmentContainerActivity.class, open).setup().get();
        // The page is the fragment tagged "TabDetails"; its mTab is set once the order has loaded.
        TabDetailsFragment fragment = (TabDetailsFragment) details.getFragmentManager().findFragmentByTag("TabDetails");
        OrderingTestSupport.waitFor(() -> fragment.mTab != null);
        assertTrue(String.join("|", OrderingTestSupport.texts(fragment.getView())).contains("Butter Chicken"));
        // The favourite icon sits in the action bar's custom view, not in the fragment's own
        // layout.
        details.getSupportActionBar().getCustomView().findViewById(R.id.favorite_icon).performClick();
        OrderingTestSupport.waitFor(() -> fragment.mTab.isFavorite());
        // The stored flag is read through Number, so intValue works whether the store holds it as
        // an integer or a decimal.
        assertEquals(1, ((Number) server.store.get("ordering_orders", "id", "T1001").get("favorite")).intValue());
    }

    @Test
    public void anOrderPageOpenedByAnIdTheServerCannotFindStopsLoadingAndSaysSo() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        // The page is opened directly with an order id, "T9999", that the server does not know.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ZFragmentContainerActivity.class)
                .putExtra("TabDetailsFragment", true).putExtra("tabId", "T9999");
        ZFragmentContainerActivity details = AfterOrderTest.open(open);
        // The try-again toast and the hidden loader together show the failed load ended rather
        // than spinning.
        OrderingTestSupport.waitFor(() -> details.getString(R.string.error_try_again).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, details.findViewById(R.id.tab_details_loader).getVisibility());
    }

    @Test
    public void anOrdersContactSupportOpensAMailToSupportAboutTheOrder() throws Exception {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        // A mail app is registered for SENDTO with the mailto scheme, so the support screen's mail
        // Intent has an activity to go to.
        ComponentName mailApp = new ComponentName("example.mail", "example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        TabDetailsFragment tab = newestOrderPage();
        tab.getView().findViewById(R.id.more_support_container).performClick();
        // The support tap starts ContactZomato; building that screen makes it start the mail
        // Intent checked next.
        Activity contact = Robolectric.buildActivity(ContactZomato.class, shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals("mailto:help@mail.example", mail.getDataString());
        // The subject ends with " - " and the order's id, tying the mail to the order.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" - " + tab.mTabId));
    }

    @Test
    public void aReorderAfterAPriceChangeOpensTheUpdatedOrderAtTheNewPrices() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        // the order was placed when Butter Chicken cost 300; the menu asks 320 now
        ((Map<String, Object>) ((List<?>) server.store.get("ordering_orders", "id", "T1001").get("dishes")).get(0)).put("unit_cost", 300.0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.orderHistory(host);
        ZFragmentContainerActivity history = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        OrderingTestSupport.waitFor(() -> history.findViewById(R.id.listview) != null
                && ((ListView) history.findViewById(R.id.listview)).getAdapter() != null);
        ListView list = (ListView) history.findViewById(R.id.listview);
        // The first row after the headers is the order, and clicking it records the Intent for its
        // page.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        ZFragmentContainerActivity details = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        TabDetailsFragment tab = (TabDetailsFragment) details.getFragmentManager().findFragmentByTag("TabDetails");
        OrderingTestSupport.waitFor(() -> tab.mTab != null);
        // With the price changed, Repeat order shows the fragment tagged "UpdatedOrder" instead of
        // going to the menu.
        details.findViewById(R.id.repeat_order_container).performClick();

        OrderingTestSupport.waitFor(() -> details.getFragmentManager().findFragmentByTag("UpdatedOrder") != null
                && details.getFragmentManager().findFragmentByTag("UpdatedOrder").getView() != null);
        View updated = details.getFragmentManager().findFragmentByTag("UpdatedOrder").getView();
        ViewGroup dishes = (ViewGroup) updated.findViewById(R.id.order_items_container);
        // Two dish rows: the first is marked price-updated and shows both 300 and 320, and the
        // second shows no dish error.
        assertEquals(2, dishes.getChildCount());
        List<String> chicken = OrderingTestSupport.texts(dishes.getChildAt(0));
        assertTrue(chicken.toString(), chicken.contains("Butter Chicken") && chicken.contains(details.getString(R.string.price_updated)));
        assertTrue(chicken.toString(), chicken.stream().anyMatch(t -> t.contains("300")) && chicken.stream().anyMatch(t -> t.contains("320")));
        assertEquals(View.GONE, dishes.getChildAt(1).findViewById(R.id.dish_error).getVisibility());
        // the total (the dishes, 5% GST and 30 for delivery) was 565.5 and is now 586.5
        assertTrue(((TextView) updated.findViewById(R.id.total_cost)).getText().toString().contains("565.5"));
        assertTrue(((TextView) updated.findViewById(R.id.updated_total_cost)).getText().toString().contains("586.5"));
        // Edit order goes on to the menu with the dishes
        updated.findViewById(R.id.submit_button).performClick();
        assertEquals(DeliveryMenuActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the order history, then the page of its newest order, and waits for the order to show there. */
    static TabDetailsFragment newestOrderPage() {
        // Uses AfterOrderTest's open and shownList to build each screen and wait for its list,
        // then opens the first row after the headers.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.orderHistory(host);
        ZFragmentContainerActivity history = AfterOrderTest.open(shadowOf(host).getNextStartedActivity());
        ListView list = AfterOrderTest.shownList(history);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        ZFragmentContainerActivity details = AfterOrderTest.open(shadowOf(history).getNextStartedActivity());
        TabDetailsFragment tab = (TabDetailsFragment) details.getFragmentManager().findFragmentByTag("TabDetails");
        OrderingTestSupport.waitFor(() -> tab.mTab != null);
        return tab;
    }

    @Test
    public void aCustomisedDishsOrderPageShowsItsAddOnsAndAReorderOfItGoesStraightToTheMenu() {
        // The dish is customised through AddOnsTest: "Extra gravy" is picked in the "Add ons"
        // group, confirmed, and the dish is added to the cart.
        Dialog item = AddOnsTest.customise("Paneer Tikka Masala");
        Dialog addOns = AddOnsTest.openGroup(item, "Add ons");
        ((View) AddOnsTest.row(addOns.getWindow().getDecorView(), R.id.delivery_menu_variant_name, "Extra gravy").getParent()).performClick();
        addOns.findViewById(R.id.confirm_group_selection).performClick();
        item.findViewById(R.id.add_item_to_cart).performClick();
        // A cart count of "1" shows the customised dish is in the cart before checkout.
        OrderingTestSupport.waitFor(() -> "1".equals(MenuAndCartTest.text(AddOnsTest.menu, R.id.cart_item_count)));
        ZFragmentContainerActivity checkout = OnlinePaymentTest.checkout(AddOnsTest.menu);
        // The cash order is placed, so the newest order is the customised one.
        List<Map<String, Object>> orders = placeCashOrder(checkout);

        // its page lists the dish with its add-ons, and asking for it again opens the menu (its price has not changed)
        TabDetailsFragment tab = newestOrderPage();
        // The order's page lists the dish's choices joined by ", ".
        assertTrue(OrderingTestSupport.texts(tab.getView()).contains("Mild, Extra gravy"));
        Activity details = tab.getActivity();
        details.findViewById(R.id.repeat_order_container).performClick();
        // Waits for either outcome, then the assertions tell which one happened.
        OrderingTestSupport.waitFor(() -> details.isFinishing() || details.getFragmentManager().findFragmentByTag("UpdatedOrder") != null);
        // The order placed here is removed from the live table before the assertions, so a failing
        // assertion still leaves one order for the other tests.
        orders.remove(1); // the class's other tests count the orders
        assertNull(details.getFragmentManager().findFragmentByTag("UpdatedOrder"));
        assertTrue(details.isFinishing());
    }

    @Test
    public void anOrdersPageShowsRepeatOrderAndATapOnItOpensTheMenuWithTheOrder() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        // the order was placed at the menu's prices of today
        ((Map<String, Object>) ((List<?>) server.store.get("ordering_orders", "id", "T1001").get("dishes")).get(0)).put("unit_cost", 320.0);
        TabDetailsFragment tab = newestOrderPage();
        Activity details = tab.getActivity();
        assertTrue(OrderingTestSupport.texts(tab.getView()).contains("Repeat order"));

        // the first tap puts away the favourite tutorial over the page, the second taps the label
        View label = details.findViewById(R.id.repeat_order_text);
        // requestRectangleOnScreen brings the laid-out label into view, so its window coordinates
        // land on screen for the tap.
        OrderingTestSupport.waitFor(() -> label.getHeight() > 0);
        label.requestRectangleOnScreen(new Rect(0, 0, label.getWidth(), label.getHeight()), true);
        // Two taps, as the comment above says: the first meets the tutorial and only the second
        // reaches the label.
        tap(details, label);
        tap(details, label);

        // peek waits without taking the Intent, which is then read once.
        OrderingTestSupport.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent menu = shadowOf(details).getNextStartedActivity();
        assertEquals(DeliveryMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(menu.getBooleanExtra("isReordering", false));
        // The menu is told it is a repeat and gets the order's two dishes under "availableOrder".
        assertEquals(2, ((Order) menu.getSerializableExtra("availableOrder")).getDishes().size());
    }

    @Test
    public void aReorderOfAnOrderPlacedToASavedAddressOpensTheMenuDeliveringThere() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        // Checkout here uses OnlinePaymentTest.checkout without a menu, and the order goes to the
        // saved address.
        ZFragmentContainerActivity checkout = OnlinePaymentTest.checkout();
        List<Map<String, Object>> orders = placeCashOrder(checkout);

        // the order went to Home, in Connaught Place; Repeat order on its page opens the menu delivering there
        Activity details = newestOrderPage().getActivity();
        while (shadowOf(details).getNextStartedActivity() != null) ; // the screens opened on the way here
        details.findViewById(R.id.repeat_order_container).performClick();
        OrderingTestSupport.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        // Removed before the menu is built, so the table is back to one order even if a later step
        // fails.
        orders.remove(1); // the class's other tests count the orders
        DeliveryMenuActivity menu = Robolectric.buildActivity(DeliveryMenuActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.texts(menu.getWindow().getDecorView()).contains("Curry Leaf Kitchen"));
        menu.findViewById(R.id.cart_icon).performClick();
        ExpandableListView cart = (ExpandableListView) menu.findViewById(R.id.cart_items_list_view);
        // The cart's first group holds the delivery details; its name shows the locality the order
        // went to.
        View deliveryDetails = cart.getExpandableListAdapter().getChildView(0, 0, false, null, cart);
        assertEquals("Connaught Place", ((TextView) deliveryDetails.findViewById(R.id.name_container)).getText().toString());
    }

    /** Pays cash on the checkout screen, the phone verified, and waits for the server to keep the order: the orders kept. */
    private static List<Map<String, Object>> placeCashOrder(ZFragmentContainerActivity checkout) {
        // Marks the phone as verified in the "application_settings" preferences, with commit
        // writing it before the tap.
        RuntimeEnvironment.getApplication().getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_phone_verified", true).commit();
        checkout.findViewById(R.id.cash_on_delivery_container).performClick();
        checkout.findViewById(R.id.btn_proceed).performClick();
        // The table is the live list kept by the server, so polling its size sees the new order:
        // one order before plus this one makes 2.
        List<Map<String, Object>> orders = ApiServer.start().store.table("ordering_orders");
        OrderingTestSupport.waitFor(() -> orders.size() == 2);
        return orders;
    }

    /**
     * Taps the view's centre the way a finger does: DOWN then UP 50 ms later through the decor
     * view, at the window coordinates of its middle.
     */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aNewAccountSeesNoOrdersButItsOwn() {
        // Account 3 has no orders, so the history shows its empty state instead of rows.
        OrderingTestSupport.start(3);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.orderHistory(host);
        ZFragmentContainerActivity history = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        OrderingTestSupport.waitFor(() -> history.findViewById(R.id.order_history_nocontent) != null
                && history.findViewById(R.id.order_history_nocontent).getVisibility() == View.VISIBLE);
        assertTrue(OrderingTestSupport.texts(history.findViewById(R.id.order_history_nocontent))
                .contains(history.getString(R.string.empty_order_history)));
    }

    @Test
    public void aRateLinkOpensTheRatingScreenAndTheRatingIsStored() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        // The rate link is handed to the router under "uri"; the router starts the rating screen
        // for order T1001.
        Intent link = new Intent().putExtra("uri", "zomato://delivery/T1001?action=rate");
        DeepLinkRouter router = Robolectric.buildActivity(DeepLinkRouter.class, link).setup().get();
        Intent intent = shadowOf(router).getNextStartedActivity();
        ZFragmentContainerActivity rate = Robolectric.buildActivity(ZFragmentContainerActivity.class, intent).setup().get();

        OrderingTestSupport.waitFor(() -> rate.findViewById(R.id.rating_order_content) != null
                && rate.findViewById(R.id.rating_order_content).getVisibility() == android.view.View.VISIBLE);
        assertEquals("Curry Leaf Kitchen", ((TextView) rate.findViewById(R.id.restaurant_name)).getText().toString());

        ((RatingBar) rate.findViewById(R.id.order_rating_bar)).setRating(5);
        rate.findViewById(R.id.btn_rating_submit).performClick();
        // Submitting closes the rating screen straight away, while the post to the server runs on.
        assertTrue(rate.isFinishing());
        // The store's "rated" field is polled until it reads 5, since the rating arrives after the
        // screen has closed.
        OrderingTestSupport.waitFor(() -> Integer.valueOf(5).equals(
                ((Number) server.store.get("ordering_orders", "id", "T1001").get("rated")).intValue()));
    }
}
