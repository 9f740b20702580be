/*
 * Runs the checkout screens under Robolectric against the ApiServer that OrderingTestSupport.start
 * brings up for the signed-in user. The tests cover promo codes on the payment screen, the full
 * path from the menu through address, payment and phone verification to the order history, and the
 * minimum order in the cart. Screens the app starts are rebuilt from the intents the shadows
 * recorded, and results go back with receiveResult or onActivityResult. Work that waits on the
 * server is awaited with waitFor before anything is asserted. Orders placed by the promo tests are
 * removed from the server's orders table afterwards, because other tests count its rows.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.payments.OnlinePaymentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job c: checkout. From a cart on the menu the user adds an address, verifies the phone, sees the
 * computed bill with the payment methods, pays cash on delivery and finds the order in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Test
    public void aPromoCodeTypedAtCheckoutLightsUpApply() {
        // OnlinePaymentTest.checkout gives the activity whose container fragment is the payment
        // screen, so the promo field and the Apply label come from that fragment's view.
        OrderingTestSupport.start(OrderingTestSupport.USER);
        View payment = OnlinePaymentTest.checkout().getFragmentManager().findFragmentById(R.id.fragment).getView();
        TextView apply = (TextView) payment.findViewById(R.id.apply_promo);
        // While the field is empty, Apply shows its word. The next assert shows that typing alone,
        // with no tap, turns its text white.
        assertEquals("Apply", apply.getText().toString());

        ((EditText) payment.findViewById(R.id.promo_text)).setText("WELCOME50");
        assertEquals(payment.getResources().getColor(R.color.color_white), apply.getCurrentTextColor());
    }

    @Test
    public void aKnownPromoCodeTakesItsDiscountOffTheTotal() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        // applyPromo chooses the card first, types the code and taps Apply, and it returns as soon
        // as it has tapped; the discount only shows once the server answers.
        View payment = applyPromo("WELCOME50");

        // The line naming the applied code shows up only after the server's reply, so the bill is
        // read after it.
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.texts(payment).contains("Rs. 50 off your order (WELCOME50)"));
        List<String> shown = OrderingTestSupport.texts(payment);
        // With the promo the total is 366 less 50: the subtotal 320 minus 50 gives 270, plus
        // delivery 30 and GST 16 gives 316.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Rs. 320", "Promo WELCOME50", "- Rs. 50", "Rs. 316")));

        // paying places the order at the discounted total
        RuntimeEnvironment.getApplication().getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_phone_verified", true).commit();
        // The phone is marked verified just above, so Proceed places the order without starting
        // phone verification. The table is the server's own list, so its size before the tap marks
        // the index where the new order lands.
        List<Map<String, Object>> orders = server.store.table("ordering_orders");
        int placed = orders.size();
        payment.findViewById(R.id.btn_proceed).performClick();
        // The order is added asynchronously, so the test waits for the table to grow before
        // reading the row at index placed.
        OrderingTestSupport.waitFor(() -> orders.size() > placed);
        assertEquals(316.0, ((Number) orders.remove(placed).get("total")).doubleValue(), 0.001); // removed: other tests count the orders
    }

    @Test
    public void aPromoOrdersPageShowsTheDiscountAndTheDiscountedTotal() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        View payment = applyPromo("WELCOME50");
        // Waiting for the promo line before paying makes sure the order is placed with the
        // discount already applied.
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.texts(payment).contains("Promo WELCOME50"));
        RuntimeEnvironment.getApplication().getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_phone_verified", true).commit();
        List<Map<String, Object>> orders = server.store.table("ordering_orders");
        int placed = orders.size();
        payment.findViewById(R.id.btn_proceed).performClick();
        OrderingTestSupport.waitFor(() -> orders.size() > placed);

        // The order page is read before the row is removed, because newestOrderPage shows the
        // latest order, which is the one just placed.
        List<String> shown = OrderingTestSupport.texts(OrderHistoryTest.newestOrderPage().getView());
        orders.remove(placed); // other tests count the orders
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Promo WELCOME50", "- Rs. 50", "Rs. 316")));
    }

    @Test
    public void anUnknownPromoCodeShowsWhyItFailed() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        View payment = applyPromo("NOSUCHCODE");

        // A code the server rejects comes back as an alert dialog, which only exists once the
        // reply has arrived.
        OrderingTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("NOSUCHCODE is not a valid promo code", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After a rejection the field is cleared and the bill keeps its undiscounted total of 366.
        assertEquals("", ((EditText) payment.findViewById(R.id.promo_text)).getText().toString());
        assertTrue(OrderingTestSupport.texts(payment).contains("Rs. 366"));
    }

    /** At checkout, pays by the saved card (promos do not apply to cash on delivery), types the code and taps Apply. */
    private static View applyPromo(String code) {
        // Every promo test starts from this same payment view, and it is returned so the caller
        // can wait on its texts.
        View payment = OnlinePaymentTest.checkout().getFragmentManager().findFragmentById(R.id.fragment).getView();
        // The card is picked first because choosing cash on delivery replaces the promo box with a
        // line saying promos do not apply.
        payment.findViewById(R.id.card_container).performClick();
        ((EditText) payment.findViewById(R.id.promo_text)).setText(code);
        payment.findViewById(R.id.apply_promo).performClick();
        return payment;
    }

    @Test
    public void addAnAddressVerifyThePhoneAndPlaceACashOrder() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        // A bare Activity acts as the host. The ordering entry starts the menu for a result from
        // it, and the same host later opens the order history.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        // The area id goes into the extras the entry hands to the menu, so the menu loads for that
        // delivery area.
        extras.putInt("deliverySubzoneId", 101);
        OrderSDK.startOnlineOrdering(501, 0, host, extras);
        DeliveryMenuActivity menu = Robolectric.buildActivity(DeliveryMenuActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // The first screen shows the restaurant's name, and its proceed button leads on to the
        // dishes.
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.texts(menu.getWindow().getDecorView()).contains("Curry Leaf Kitchen"));
        menu.findViewById(R.id.proceed_button).performClick();
        OrderingTestSupport.waitFor(() -> MenuAndCartTest.dish(menu, "Butter Chicken") != null);
        MenuAndCartTest.dish(menu, "Butter Chicken").findViewById(R.id.delivery_menu_item_add_new).performClick();
        // The count on the cart bar changes only after the add has gone through, so the test waits
        // for it before going to checkout.
        OrderingTestSupport.waitFor(() -> "1".equals(MenuAndCartTest.text(menu, R.id.cart_item_count)));

        // checkout opens the address choice with the saved address
        menu.findViewById(R.id.proceed_button).performClick();
        // The address choice is started without a result request, so its intent is taken with
        // getNextStartedActivity.
        ZFragmentContainerActivity addresses = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.texts(addresses.getWindow().getDecorView()).contains("Flat 3, 14 Barakhamba Road, Connaught Place"));

        // a new address: its line, its nickname and its area, chosen on the area screen; saved on the server
        addresses.findViewById(R.id.add_address_container).performClick();
        // This request is kept because its requestCode is needed later to hand the saved address
        // back to the address selection fragment.
        ShadowActivity.IntentForResult addRequest = shadowOf(addresses).getNextStartedActivityForResult();
        ZFragmentContainerActivity add = Robolectric.buildActivity(ZFragmentContainerActivity.class, addRequest.intent).setup().get();
        ((EditText) add.findViewById(R.id.address_line_1)).setText("22 Aurobindo Marg");
        add.findViewById(R.id.btn_nickname_address_work).performClick();
        add.findViewById(R.id.address_subzone).performClick();
        // Tapping the area field starts the area chooser for a result from the add screen.
        ShadowActivity.IntentForResult areaRequest = shadowOf(add).getNextStartedActivityForResult();
        ZFragmentContainerActivity area = Robolectric.buildActivity(ZFragmentContainerActivity.class, areaRequest.intent).setup().get();
        ExpandableListView areas = (ExpandableListView) area.findViewById(R.id.subzone_search_list_view);
        // The second child of the first group is tapped; the stored address asserted below shows
        // that this row is Hauz Khas.
        areas.getExpandableListAdapter().getChildView(0, 1, false, null, areas).performClick();
        // The chooser's result intent goes back to the add screen under the intent that started
        // it.
        shadowOf(add).receiveResult(areaRequest.intent, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        add.findViewById(R.id.save_btn).performClick();
        // Saving asks for confirmation first; only the positive button sends the address, and the
        // add screen finishes after that.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OrderingTestSupport.waitFor(add::isFinishing);
        // The new address is looked up in the server's table by its line. Its area, the Work alias
        // and the user's uid all show that the form's values were saved.
        Map<String, Object> saved = server.store.get("ordering_addresses", "address", "22 Aurobindo Marg");
        assertEquals("Hauz Khas", saved.get("delivery_subzone_name"));
        assertEquals("Work", saved.get("alias"));
        assertEquals(OrderingTestSupport.USER, ((Number) saved.get("uid")).intValue());
        // (the shadow matches a result to its request by intent filter, which the two requests
        // share, so the saved address is handed to the screen that asked directly)
        addresses.getFragmentManager().findFragmentByTag("AddressSelection")
                .onActivityResult(addRequest.requestCode, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // Once the result arrives, the new address is listed with its area after the line.
        assertTrue(OrderingTestSupport.texts(addresses.getWindow().getDecorView()).contains("22 Aurobindo Marg, Hauz Khas"));

        // the payment screen shows the bill the server computed and the payment methods
        addresses.findViewById(R.id.proceed_button).performClick();
        // Proceed swaps the fragment in the same container, so the test waits until it is a
        // PaymentDetailsFragment before reading its view.
        OrderingTestSupport.waitFor(() -> addresses.getFragmentManager().findFragmentById(R.id.fragment) instanceof PaymentDetailsFragment);
        View payment = addresses.getFragmentManager().findFragmentById(R.id.fragment).getView();
        // The bill header turns visible only when the server's bill has been bound, so the texts
        // are read after that.
        OrderingTestSupport.waitFor(() -> payment.findViewById(R.id.bill_summary_header_container).getVisibility() == View.VISIBLE);
        List<String> shown = OrderingTestSupport.texts(payment);
        // The total is the sum of the shown parts: 320 subtotal, 30 delivery and 16 GST give 366.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Rs. 320", "Delivery charge", "Rs. 30", "GST", "Rs. 16", "Rs. 366",
                "Cash on delivery", "Credit / debit card", "Net banking", "Wallets")));

        // cash on delivery; paying first verifies the phone with the code sent to it
        payment.findViewById(R.id.cash_on_delivery_container).performClick();
        // which takes no promo code: the promo box gives way to a line saying so
        View noPromo = payment.findViewById(R.id.promo_disabled_container);
        // Being visible is not enough; the test also waits for a height above zero, so the line
        // has really been laid out in place of the promo box.
        OrderingTestSupport.waitFor(() -> noPromo.isShown() && noPromo.getHeight() > 0);
        // The container holds exactly one text, the cash-on-delivery promo message, taken from the
        // resources of the app module's R class.
        assertEquals(Arrays.asList(payment.getContext().getString(com.application.zomato.R.string.promo_disabled_cash_on_delivery)), OrderingTestSupport.texts(noPromo));
        payment.findViewById(R.id.btn_proceed).performClick();
        // The phone is not verified yet, so Proceed starts PhoneVerificationActivity for a result
        // from the address activity.
        ShadowActivity.IntentForResult verifyRequest = shadowOf(addresses).getNextStartedActivityForResult();
        PhoneVerificationActivity verify = Robolectric.buildActivity(PhoneVerificationActivity.class, verifyRequest.intent).setup().get();
        ((EditText) verify.findViewById(R.id.phone_number)).setText("9810012345");
        verify.findViewById(R.id.verify_button).performClick();
        // The code field only exists after the number has been sent, so the test waits for the
        // view to appear.
        OrderingTestSupport.waitFor(() -> verify.findViewById(R.id.verification_code) != null);
        // the restaurant's menu lets the check call the number, so "Call me" is offered beside the code
        assertEquals(View.VISIBLE, verify.findViewById(R.id.call_button).getVisibility());
        ((EditText) verify.findViewById(R.id.verification_code)).setText(PhoneVerificationTest.sentCode(server, "9810012345"));
        OrderingTestSupport.waitFor(verify::isFinishing);
        // Handing the verification result back to the address activity lets the payment go on and
        // place the order.
        shadowOf(addresses).receiveResult(verifyRequest.intent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());

        // the order is placed, its details open, and it heads the order history
        OrderingTestSupport.waitFor(() -> shadowOf(addresses).peekNextStartedActivity().hasExtra("TabDetailsFragment"));
        // T1002 is the id the server gave the new order; it is then used to look up the stored
        // row's payment method and uid.
        assertEquals("T1002", shadowOf(addresses).getNextStartedActivity().getStringExtra("tabId"));
        assertEquals("cash", server.store.get("ordering_orders", "id", "T1002").get("payment_method"));
        assertEquals(OrderingTestSupport.USER, ((Number) server.store.get("ordering_orders", "id", "T1002").get("uid")).intValue());
        // The history is opened from the same host that started ordering, and its activity is
        // rebuilt from the recorded intent.
        OrderSDK.orderHistory(host);
        ZFragmentContainerActivity history = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The list and its adapter appear only after the history has loaded, so both are waited
        // for.
        OrderingTestSupport.waitFor(() -> history.findViewById(R.id.listview) != null
                && ((ListView) history.findViewById(R.id.listview)).getAdapter() != null);
        ListView list = (ListView) history.findViewById(R.id.listview);
        // Beyond its header views, the adapter holds exactly two orders once this order has been
        // placed.
        assertEquals(list.getHeaderViewsCount() + 2, list.getAdapter().getCount());
        // The first row after the headers is the newest order; its texts are joined with bars so
        // that a failure prints them.
        String newest = String.join("|", OrderingTestSupport.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)));
        // The newest row carries the 366 total of the cash order just placed.
        assertTrue(newest, newest.contains("366"));
    }

    @Test
    public void placeOrderBelowTheMinimumAfterTheCartWasClosedOpensItAgainThenShowsTheMinimum() {
        // a naan (Rs. 70) from Curry Leaf Kitchen, which takes no order under Rs. 200, for the saved address Home
        DeliveryMenuActivity menu = MenuAndCartTest.openMenu(501, "Curry Leaf Kitchen", "Garlic Naan", MenuAndCartTest.savedAddress(7001));
        // A naan at 70 stays under the 200 minimum, so the later Proceed has something to refuse.
        MenuAndCartTest.dish(menu, "Garlic Naan").findViewById(R.id.delivery_menu_item_add_new).performClick();
        OrderingTestSupport.waitFor(() -> "1".equals(MenuAndCartTest.text(menu, R.id.cart_item_count)));

        // the cart opened and closed with back, Place order opens it again rather than refusing
        View bar = menu.findViewById(R.id.cart_layout_container);
        View lines = menu.findViewById(R.id.cart_items_list_view);
        // The cart icon opens the cart and back closes it again, which leaves the cart closed
        // before Place order is tapped.
        menu.findViewById(R.id.cart_icon).performClick();
        menu.onBackPressed();
        menu.findViewById(R.id.proceed_button).performClick();
        // The first tap reopens the cart rather than refusing: its lines show, the bar sits at the
        // top (y 0), and no dialog has appeared.
        assertEquals(View.VISIBLE, lines.getVisibility());
        assertEquals(0f, bar.getY(), 0f);
        assertNull(ShadowDialog.getLatestDialog());

        // in the opened cart it tells of the minimum order
        menu.findViewById(R.id.proceed_button).performClick();
        // The second tap, with the cart open, is the one that checks the minimum and shows a
        // dialog.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("The minimum order here is Rs. 200", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
    }
}
