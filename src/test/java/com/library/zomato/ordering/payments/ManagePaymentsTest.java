/*
 * Drives the payments pages end to end against a local ApiServer: each test seeds the signed-in
 * user, opens a screen the way the SDK does, clicks through it and then checks both the views and
 * the server's store. Robolectric builds every activity separately, so a test takes the intent
 * that one activity started, builds the next activity from it, and hands any result back with
 * receiveResult. Server work finishes asynchronously, so every step that depends on it waits with
 * OrderingTestSupport.waitFor. OrderingEndpoints.gatewayPays is static state shared by every test,
 * which is why it is reset after each one.
 */
package com.library.zomato.ordering.payments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.order.PaymentDetailsFragment;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.library.zomato.ordering.paymentkitdroid.ZFieldHolder;

import java.io.IOException;
import java.util.Calendar;
import java.util.Map;

import apiserver.ApiServer;
import apiserver.OrderingEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job c: managing payments. The SDK's payments entry lists the user's saved cards and linked
 * wallets from the server; a long press on a card offers its actions, and deleting it, once
 * confirmed, removes it there. A wallet not yet linked is linked from the payment screen's wallet
 * picker with the one-time code the server sends. A linked wallet is topped up through the payment
 * gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagePaymentsTest {

    /**
     * Without this reset, a test that makes the gateway pay would leave it paying for every test
     * that runs after it, including the unpaid checks in OnlinePaymentTest.
     */
    @After
    public void gatewayBackToUnpaid() {
        OrderingEndpoints.gatewayPays = false;
    }

    @Test
    public void moneyAddedToAWalletThroughTheGatewayShowsInItsBalance() throws IOException {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        OrderingEndpoints.gatewayPays = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // manageCards only starts an activity from the host; the test builds ManagePayments itself
        // from the intent the host recorded.
        OrderSDK.manageCards(host);
        ManagePayments payments = Robolectric.buildActivity(ManagePayments.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup wallets = (ViewGroup) payments.findViewById(R.id.credits_container);
        // Wallet rows appear only after the server answers, so the test waits for the single
        // seeded wallet before reading its balance.
        OrderingTestSupport.waitFor(() -> wallets.getChildCount() == 1);
        assertTrue(OrderingTestSupport.texts(wallets).contains("Rs. 1000"));

        // the PocketPay wallet's page offers adding money; 500 are paid at the gateway
        wallets.getChildAt(0).findViewById(R.id.wallet_container).performClick();
        // The wallet page is opened for a result. The request is kept so that the page's result
        // can be handed back to the payments page at the end.
        ShadowActivity.IntentForResult walletRequest = shadowOf(payments).getNextStartedActivityForResult();
        ZFragmentContainerActivity wallet = Robolectric.buildActivity(ZFragmentContainerActivity.class, walletRequest.intent).setup().get();
        wallet.findViewById(R.id.recharge_wallet).performClick();
        // The amount field exists only once the recharge view has been shown, so the test waits
        // for it rather than reading it right after the click.
        OrderingTestSupport.waitFor(() -> wallet.findViewById(R.id.recharge_amount_edittext) != null);
        ((EditText) wallet.findViewById(R.id.recharge_amount_edittext)).setText("500");
        wallet.findViewById(R.id.recharge_button).performClick();
        OnlinePaymentTest.pay(wallet);

        // the wallet page closes and the payments page shows the new balance
        assertTrue(wallet.isFinishing());
        // The result is forwarded by hand because the two activities were built separately; the
        // payments page then reloads and shows the 1000 plus 500.
        shadowOf(payments).receiveResult(walletRequest.intent, shadowOf(wallet).getResultCode(), shadowOf(wallet).getResultIntent());
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.texts(wallets).contains("Rs. 1500"));
        // Starting from 1000, the top-up of 500 must leave 1500 stored for the wallet with id 2 as
        // well as on screen.
        assertEquals(1500, ((Number) server.store.get("ordering_wallets", "wallet_id", 2).get("balance")).intValue());
    }

    @Test
    public void anAmountTypedFromItsDecimalPointIsTakenOnceItIsANumber() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.manageCards(host);
        ManagePayments payments = Robolectric.buildActivity(ManagePayments.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup wallets = (ViewGroup) payments.findViewById(R.id.credits_container);
        OrderingTestSupport.waitFor(() -> wallets.getChildCount() == 1);
        wallets.getChildAt(0).findViewById(R.id.wallet_container).performClick();
        ZFragmentContainerActivity wallet = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                shadowOf(payments).getNextStartedActivityForResult().intent).setup().get();
        wallet.findViewById(R.id.recharge_wallet).performClick();
        OrderingTestSupport.waitFor(() -> wallet.findViewById(R.id.recharge_amount_edittext) != null);

        // ".5" is typed a key at a time: the lone "." is no amount yet, ".5" is one
        EditText amount = (EditText) wallet.findViewById(R.id.recharge_amount_edittext);
        // A lone "." does not parse as a number, so the recharge button must stay disabled;
        // appending 5 gives ".5", which reads as 0.5 and enables it.
        amount.setText(".");
        assertFalse(wallet.findViewById(R.id.recharge_button).isEnabled());
        amount.append("5");
        assertTrue(wallet.findViewById(R.id.recharge_button).isEnabled());
    }

    @Test
    public void aSavedCardIsListedAndDeleted() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.manageCards(host);
        ManagePayments payments = Robolectric.buildActivity(ManagePayments.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup cards = (ViewGroup) payments.findViewById(R.id.cards_container);
        ViewGroup wallets = (ViewGroup) payments.findViewById(R.id.credits_container);
        // The test waits for both lists, because the cards and the wallets come from the server
        // and are drawn asynchronously.
        OrderingTestSupport.waitFor(() -> cards.getChildCount() == 1 && wallets.getChildCount() == 1);
        assertTrue(OrderingTestSupport.texts(cards).contains("Asha Visa"));
        assertTrue(OrderingTestSupport.texts(wallets).contains("PocketPay"));

        // A long press, not a tap, opens the card's action picker; it is shown as a DialogFragment
        // that the test finds by its tag.
        cards.getChildAt(0).findViewById(R.id.card_root_view).performLongClick();
        OrderingTestSupport.waitFor(() -> payments.getSupportFragmentManager().findFragmentByTag("cardActionPickerDialog") != null);
        DialogFragment actions = (DialogFragment) payments.getSupportFragmentManager().findFragmentByTag("cardActionPickerDialog");
        actions.getDialog().findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The deleted row is hidden, not removed, so the child count stays 1 and the test waits on
        // the row's visibility instead.
        OrderingTestSupport.waitFor(() -> cards.getChildAt(0).getVisibility() == View.GONE);
        assertTrue(server.store.find("ordering_cards", c -> c.get("card_id") != null).isEmpty());
    }

    @Test
    public void aCardAddedIsSavedAndListed() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        // the card vault the card goes to first is the server replacement's stand-in
        RuntimeEnvironment.getApplication().getSharedPreferences("application_settings", 0).edit()
                .putString("CARD_VAULT_END_POINT", server.url()).commit();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.manageCards(host);
        ManagePayments payments = Robolectric.buildActivity(ManagePayments.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup cards = (ViewGroup) payments.findViewById(R.id.cards_container);
        // The add-card control is usable only once the page content is shown, which happens after
        // the lists have loaded.
        OrderingTestSupport.waitFor(() -> payments.findViewById(R.id.manage_credit_card_content).isShown());

        payments.findViewById(R.id.add_card_container).performClick();
        ZFieldHolder form = (ZFieldHolder) payments.findViewById(R.id.field_holder);
        form.getCardNumHolder().setCardNumberEditText("5555555555554444");
        // An expiry two years ahead keeps the card valid no matter when the test runs.
        form.getExpirationEditText().setText(String.format("11/%02d", (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100));
        form.getCVVEditText().setText("123");
        View names = payments.findViewById(R.id.add_credit_card_subroot);
        ((EditText) names.findViewById(R.id.first_name)).setText("Asha");
        ((EditText) names.findViewById(R.id.last_name)).setText("Rao");
        ((EditText) names.findViewById(R.id.card_name)).setText("Asha Master");
        payments.findViewById(R.id.submit_add_credit).performClick();

        OrderingTestSupport.waitFor(() -> OrderingTestSupport.texts(cards).contains("Asha Master"));
        Map<String, Object> saved = server.store.get("ordering_cards", "card_name", "Asha Master");
        // The server keeps only the number's last four digits, here 4444 from 5555555555554444.
        assertEquals("4444", saved.get("last_four_digits"));
        // listed again when the page is opened anew
        OrderSDK.manageCards(host);
        ManagePayments again = Robolectric.buildActivity(ManagePayments.class, shadowOf(host).getNextStartedActivity()).setup().get();
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.texts(again.findViewById(R.id.cards_container)).contains("Asha Master"));
        server.store.remove("ordering_cards", "card_name", "Asha Master"); // the class's other tests count the seeded card alone
    }

    @Test
    public void aWalletIsLinkedWithTheCodeSent() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        // Linking starts from the checkout payment screen, which OnlinePaymentTest.checkout
        // reaches through the menu and the address page.
        ZFragmentContainerActivity checkout = OnlinePaymentTest.checkout();
        View payment = ((PaymentDetailsFragment) checkout.getFragmentManager().findFragmentById(R.id.fragment)).getView();

        // the wallet picker offers MobiKash as not linked; linking it asks for the code sent
        payment.findViewById(R.id.wallet_change).performClick();
        ShadowActivity.IntentForResult walletRequest = shadowOf(checkout).getNextStartedActivityForResult();
        ZFragmentContainerActivity wallets = Robolectric.buildActivity(ZFragmentContainerActivity.class, walletRequest.intent).setup().get();
        ViewGroup unlinked = (ViewGroup) wallets.findViewById(R.id.unlinked_wallets_container);
        // Exactly one wallet is offered as unlinked, because the seeded user already has the other
        // wallet linked.
        assertEquals(1, unlinked.getChildCount());
        assertTrue(OrderingTestSupport.texts(unlinked).contains("MobiKash"));
        unlinked.getChildAt(0).performClick();
        wallets.findViewById(R.id.buttons_container).performClick();
        // The verify view turns visible only after the server has issued a code, so the code table
        // can be read safely after this wait.
        OrderingTestSupport.waitFor(() -> wallets.findViewById(R.id.verify_wallet_text) != null
                && wallets.findViewById(R.id.verify_wallet_text).getVisibility() == View.VISIBLE);

        ((EditText) wallets.findViewById(R.id.wallet_otp)).setText(String.valueOf(server.store.table("ordering_wallet_codes").get(0).get("code")));
        wallets.findViewById(R.id.verify_otp).performClick();
        OrderingTestSupport.waitFor(wallets::isFinishing);
        assertEquals(PaymentDetailsFragment.RESPONSE_CODE_WALLET_CREATED, shadowOf(wallets).getResultCode());
        // After the result is forwarded, the payment screen shows the newly linked wallet as its
        // wallet choice.
        shadowOf(checkout).receiveResult(walletRequest.intent, shadowOf(wallets).getResultCode(), shadowOf(wallets).getResultIntent());
        assertTrue(((TextView) payment.findViewById(R.id.wallet_text)).getText().toString().contains("MobiKash"));
        assertEquals(1, server.store.find("ordering_wallets", w -> "mobikash".equals(w.get("type"))).size());
    }

    @Test
    public void aWrongCodeLinksNoWallet() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        Bundle args = new Bundle();
        // With these extras the container opens the create-wallet screen directly for the given
        // type, with no picker in front of it.
        args.putBoolean("CreateWalletFragment", true);
        args.putString("type", "mobikash");
        ZFragmentContainerActivity screen = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                new Intent().putExtras(args)).setup().get();
        // The test waits until a code has been issued and the verify view is up, so the wrong code
        // is typed at the same point a real one would be.
        OrderingTestSupport.waitFor(() -> !server.store.table("ordering_wallet_codes").isEmpty()
                && screen.findViewById(R.id.verify_wallet_text).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.wallet_otp)).setText("1");
        screen.findViewById(R.id.verify_otp).performClick();
        OrderingTestSupport.waitFor(screen::isFinishing);
        // The screen closes in either case. Only the result code, the toast and the store separate
        // a failed link from a successful one.
        assertNotEquals(PaymentDetailsFragment.RESPONSE_CODE_WALLET_CREATED, shadowOf(screen).getResultCode());
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.find("ordering_wallets", w -> "mobikash".equals(w.get("type"))).isEmpty());
    }
}
