/*
 * Walks the online payment flow from the menu to the gateway and back against a local ApiServer.
 * The shared helpers checkout() and pay() are also used by the other payment tests: checkout()
 * drives the UI to a payment screen with a bill, and pay() completes the gateway round trip that
 * the test web view cannot. OrderingEndpoints.gatewayPays decides whether the gateway marks a
 * payment as paid. It is static and shared, so the @After method sets it back to false. Orders are
 * numbered in sequence on the server, so the tests depend on the order placements made before
 * them.
 */
package com.library.zomato.ordering.payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.order.DeliveryMenuActivity;
import com.library.zomato.ordering.order.PaymentDetailsFragment;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.library.zomato.ordering.paymentkitdroid.ZFieldHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer;
import apiserver.OrderingEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job c: paying online. The user picks a saved card on the card screen and pays: the order is
 * placed pending and the payment gateway's page opens; the gateway stand-in leaves it unpaid and
 * sends the payer back to the payment screen, until the test has the gateway pay, when the order
 * opens paid. A card added on the card screen comes back as the card to pay with; it goes to the
 * card vault first, and the order carries the vault's token.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePaymentTest {

    @After
    public void gatewayBackToUnpaid() {
        OrderingEndpoints.gatewayPays = false;
    }

    @Test
    public void aCardPaymentStaysUnpaidUntilTheGatewayPays() throws IOException {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        ZFragmentContainerActivity checkout = checkout();
        PaymentDetailsFragment paymentScreen = (PaymentDetailsFragment) checkout.getFragmentManager().findFragmentById(R.id.fragment);
        View payment = paymentScreen.getView();

        // the card screen lists the saved card; choosing it makes the card the payment
        payment.findViewById(R.id.card_change).performClick();
        ShadowActivity.IntentForResult cardRequest = shadowOf(checkout).getNextStartedActivityForResult();
        ZFragmentContainerActivity cards = Robolectric.buildActivity(ZFragmentContainerActivity.class, cardRequest.intent).setup().get();
        // Only cards the screen accepts as valid go into this container; the seeded user has one.
        ViewGroup savedCards = (ViewGroup) cards.findViewById(R.id.valid_card_container);
        assertEquals(1, savedCards.getChildCount());
        assertTrue(OrderingTestSupport.texts(savedCards).contains("Asha Visa"));
        savedCards.getChildAt(0).findViewById(R.id.cardDetailLayout).performClick();
        cards.findViewById(R.id.buttons_container).performClick();
        assertTrue(cards.isFinishing());
        // The card screen's result is forwarded by hand, because the activities were built
        // separately and Robolectric does not deliver it between them.
        shadowOf(checkout).receiveResult(cardRequest.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());

        // the phone was verified before; paying places the order pending and opens the gateway
        checkout.getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit().putBoolean("is_phone_verified", true).commit();
        payment.findViewById(R.id.btn_proceed).performClick();
        pay(checkout);
        assertEquals("card", server.store.get("ordering_orders", "id", "T1002").get("payment_method"));
        // String.valueOf turns a missing parameter into the text "null", so a missing
        // payment_method_id fails this equality check instead of throwing.
        assertEquals("301", String.valueOf(server.log.stream().filter(r -> r.path.startsWith("order/make.xml"))
                .reduce((a, b) -> b).get().param("payment_method_id")));

        // unpaid: the gateway's page closes and the payment screen is back with its failure page; the order stays unpaid
        OrderingTestSupport.waitFor(() -> checkout.getFragmentManager().findFragmentByTag("PaymentWebview") == null
                && paymentScreen.getView() != null && paymentScreen.getView() != payment
                && paymentScreen.getView().findViewById(R.id.payment_detail_progress_container).getVisibility() == View.GONE);
        // The wait above needs a new view object for the payment screen, because the screen
        // rebuilds its view on return and the old payment view is no longer shown.
        assertEquals(View.VISIBLE, paymentScreen.getView().findViewById(R.id.payment_gateway_failure_view_container).getVisibility());
        assertEquals(0, ((Number) server.store.get("ordering_orders", "id", "T1002").get("payment_status")).intValue());
        // getNextStartedActivity consumes each recorded intent. The loop checks that no
        // order-details screen was started for the unpaid order, and it also empties the queue so
        // that the later peek sees only what the paid attempt starts.
        for (Intent started; (started = shadowOf(checkout).getNextStartedActivity()) != null; ) {
            assertTrue(started.toString(), !started.hasExtra("TabDetailsFragment"));
        }

        // paying again once the gateway takes the payment: the order is paid and opens
        OrderingEndpoints.gatewayPays = true;
        // The fresh view is used, because the earlier payment view no longer belongs to the
        // screen.
        paymentScreen.getView().findViewById(R.id.btn_proceed).performClick();
        pay(checkout);
        OrderingTestSupport.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null
                && shadowOf(checkout).peekNextStartedActivity().hasExtra("TabDetailsFragment"));
        // The retry places a new order, T1003, after the unpaid T1002, and that new order is the
        // one opened as paid.
        assertEquals("T1003", shadowOf(checkout).getNextStartedActivity().getStringExtra("tabId"));
        assertEquals("card", server.store.get("ordering_orders", "id", "T1003").get("payment_method"));
        assertEquals(1, ((Number) server.store.get("ordering_orders", "id", "T1003").get("payment_status")).intValue());
    }

    @Test
    public void aCardAddedAtCheckoutIsTokenizedAtTheCardVaultAndPaysWithItsToken() throws IOException {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        ZFragmentContainerActivity checkout = checkout();
        // the card vault a new card goes to first is the server replacement's stand-in; the phone was verified before
        checkout.getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit()
                .putString("CARD_VAULT_END_POINT", server.url()).putBoolean("is_phone_verified", true).commit();
        View payment = checkout.getFragmentManager().findFragmentById(R.id.fragment).getView();
        payment.findViewById(R.id.card_change).performClick();
        ShadowActivity.IntentForResult cardRequest = shadowOf(checkout).getNextStartedActivityForResult();
        ZFragmentContainerActivity cards = Robolectric.buildActivity(ZFragmentContainerActivity.class, cardRequest.intent).setup().get();

        // "Add card" slides the card form in
        cards.findViewById(R.id.add_card_container).performClick();
        // The fragment swap is asynchronous, so the test waits for the AddCardFragment before it
        // advances the clock.
        OrderingTestSupport.waitFor(() -> cards.getFragmentManager().findFragmentById(R.id.fragment) instanceof AddCardFragment);
        // Advancing the main looper by 200 ms lets the slide-in finish, so that the form is shown
        // before it is filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(cards.findViewById(R.id.add_credit_card_layout).isShown());
        ZFieldHolder form = (ZFieldHolder) cards.findViewById(R.id.field_holder);
        form.getCardNumHolder().setCardNumberEditText("5555555555554444");
        form.getExpirationEditText().setText(String.format("11/%02d", (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100));
        form.getCVVEditText().setText("123");
        ((EditText) cards.findViewById(R.id.first_name)).setText("Asha");
        ((EditText) cards.findViewById(R.id.last_name)).setText("Rao");
        ((EditText) cards.findViewById(R.id.card_name)).setText("Asha Master");
        cards.findViewById(R.id.submit_add_credit).performClick();

        // the new card goes back to the payment screen as the card to pay with
        assertTrue(cards.isFinishing());
        assertEquals(PaymentDetailsFragment.RESPONSE_CODE_CARD_CREATED, shadowOf(cards).getResultCode());
        shadowOf(checkout).receiveResult(cardRequest.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        // The payment screen labels the card as its name followed by the last four digits in
        // brackets.
        assertEquals("Asha Master(4444)", ((TextView) payment.findViewById(R.id.card_text)).getText().toString());

        // paying sends the card to the vault, and the order goes to the gateway with the vault's token
        payment.findViewById(R.id.btn_proceed).performClick();
        pay(checkout);
        // The server store records the card under its full number along with the token it issued,
        // which the order must then carry.
        Map<String, Object> vaulted = server.store.get("ordering_vault", "number", "5555555555554444");
        ApiServer.Request order = server.log.stream().filter(r -> r.path.startsWith("order/make.xml")).reduce((a, b) -> b).get();
        // The order is sent with the vault's token, not the card number.
        assertEquals(vaulted.get("token"), order.param("card_token"));
        assertEquals("Asha Master", order.param("card_name"));
        List<Map<String, Object>> orders = server.store.table("ordering_orders");
        assertEquals("card", orders.get(orders.size() - 1).get("payment_method"));
        orders.remove(orders.size() - 1); // the class's other test numbers its orders from the seeded ones
    }

    /**
     * Opens the payment screen of an order of one Butter Chicken as the app gets there, from the
     * menu through the address page, waits for its bill and returns the checkout activity showing it.
     */
    public static ZFragmentContainerActivity checkout() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putInt("deliverySubzoneId", 101);
        OrderSDK.startOnlineOrdering(501, 0, host, extras);
        DeliveryMenuActivity menu = Robolectric.buildActivity(DeliveryMenuActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.texts(menu.getWindow().getDecorView()).contains("Curry Leaf Kitchen"));
        menu.findViewById(R.id.proceed_button).performClick();
        // After the first press of the proceed button on the menu, the item rows that the test
        // waits for here appear.
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.row(menu, "Butter Chicken") != null);
        OrderingTestSupport.row(menu, "Butter Chicken").findViewById(R.id.delivery_menu_item_add_new).performClick();
        // The cart badge reading 1 shows the item was added before checkout goes on.
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.texts(menu.findViewById(R.id.cart_item_count)).contains("1"));
        return checkout(menu);
    }

    /** Goes on from the menu's cart through the address page to the payment screen, as checkout() does. */
    public static ZFragmentContainerActivity checkout(DeliveryMenuActivity menu) {
        menu.findViewById(R.id.proceed_button).performClick();
        ZFragmentContainerActivity checkout = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.texts(checkout.getWindow().getDecorView()).contains("Flat 3, 14 Barakhamba Road, Connaught Place"));
        checkout.findViewById(R.id.proceed_button).performClick();
        OrderingTestSupport.waitFor(() -> checkout.getFragmentManager().findFragmentById(R.id.fragment) instanceof PaymentDetailsFragment
                && checkout.findViewById(R.id.bill_summary_header_container).getVisibility() == View.VISIBLE);
        return checkout;
    }

    /**
     * Waits for the gateway's page, then does what a browser does with it (the host's web view
     * loads no pages): follows the page to where the gateway sends the payer back and offers that
     * address to the page's web view client.
     */
    static void pay(Activity checkout) throws IOException {
        OrderingTestSupport.waitFor(() -> checkout.getFragmentManager().findFragmentByTag("PaymentWebview") != null
                && checkout.getFragmentManager().findFragmentByTag("PaymentWebview").getView() != null);
        WebView page = (WebView) checkout.getFragmentManager().findFragmentByTag("PaymentWebview").getView().findViewById(R.id.webView);
        String html;
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher back = Pattern.compile("url=([^\"]+)\"").matcher(html);
        assertTrue(html, back.find());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back.group(1).replace("&amp;", "&"));
    }
}
