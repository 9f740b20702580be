/*
 * Robolectric tests that run the net banking flow through the real container activity against a
 * local ApiServer from OrderingTestSupport.start, which each test starts for itself. The first
 * test goes from checkout to the bank list and back, then reads what the server was sent. The
 * second test opens the bank screen on its own and checks that the payment page still opens after
 * the activity's state has been saved. Both tests wait on server answers with
 * OrderingTestSupport.waitFor, not on fixed delays.
 */
package com.library.zomato.ordering.payments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job c: paying by net banking. Choosing net banking on the payment screen without a bank opens
 * the bank list from the server; the bank chosen there is the order's payment, which then goes to
 * the gateway as a card payment does (OnlinePaymentTest).
 */
@RunWith(RobolectricTestRunner.class)
public class NetBankingPaymentTest {

    @Test
    public void aBankChosenOnThePaymentScreenIsTheOrdersPayment() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        ZFragmentContainerActivity checkout = OnlinePaymentTest.checkout();
        View payment = checkout.getFragmentManager().findFragmentById(R.id.fragment).getView();

        // with no bank chosen yet, net banking opens the bank list from the server; the bank chosen there is paid with
        payment.findViewById(R.id.netbanking_container).performClick();
        // Robolectric records a started activity but does not launch it, so the test takes the
        // recorded request and builds the bank list activity from its intent.
        ShadowActivity.IntentForResult bankRequest = shadowOf(checkout).getNextStartedActivityForResult();
        ZFragmentContainerActivity banks = Robolectric.buildActivity(ZFragmentContainerActivity.class, bankRequest.intent).setup().get();
        ViewGroup popular = (ViewGroup) banks.findViewById(R.id.popularBanksLayout);
        // The bank list arrives from the server asynchronously, so the test waits until exactly
        // one popular bank row has been added.
        OrderingTestSupport.waitFor(() -> popular.getChildCount() == 1);
        assertTrue(OrderingTestSupport.texts(popular).contains("State Bank"));
        popular.getChildAt(0).performClick();
        banks.findViewById(R.id.action_button).performClick();
        // The bank screen's result code and intent are handed back to checkout by hand, under the
        // same request intent, as the system would do when the bank screen finishes.
        shadowOf(checkout).receiveResult(bankRequest.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        // Marks the phone as verified in the app's preferences before proceeding; the test relies
        // on this flag being set at that point.
        checkout.getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit().putBoolean("is_phone_verified", true).commit();
        payment.findViewById(R.id.btn_proceed).performClick();
        OrderingTestSupport.waitFor(() -> checkout.getFragmentManager().findFragmentByTag("PaymentWebview") != null);
        // reduce((a, b) -> b) keeps the last order/make.xml request in the log, and get() throws
        // if none was sent, failing the test.
        ApiServer.Request order = server.log.stream().filter(r -> r.path.startsWith("order/make.xml")).reduce((a, b) -> b).get();
        assertEquals("netbanking", order.param("payment_method_type"));
        assertEquals("1", order.param("payment_method_id"));
    }

    @Test
    public void anOrderAnsweredAfterTheScreenSavedItsStateOpensThePaymentPage() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZFragmentContainerActivity.class);
        // These extras open the net banking fragment directly and carry the order details that
        // checkout would otherwise pass.
        intent.putExtra("NetBankingFragment", true);
        intent.putExtra("mode", 2);
        intent.putExtra("res_id", 501);
        intent.putExtra("name", "Asha");
        intent.putExtra("phone", "9811111111");
        intent.putExtra("special_instructions", "");
        intent.putExtra("address_special_instructions", "");
        intent.putExtra("payment_method_type", "netbanking");
        intent.putExtra("order_string", "{\"dishes\":[{\"item_id\":1001,\"quantity\":1}]}");
        // The controller is kept so the test can drive the activity's lifecycle later.
        ActivityController<ZFragmentContainerActivity> controller = Robolectric.buildActivity(ZFragmentContainerActivity.class, intent).setup();
        ZFragmentContainerActivity screen = controller.get();
        ViewGroup popular = (ViewGroup) screen.findViewById(R.id.popularBanksLayout);
        OrderingTestSupport.waitFor(() -> popular.getChildCount() == 1);
        popular.getChildAt(0).performClick();

        // the screen is left, and its state saved, before the order's answer comes back
        controller.pause().saveInstanceState(new Bundle()).stop();
        // The order is placed only after pause, save and stop, so its answer reaches a screen
        // whose state is already saved.
        screen.findViewById(R.id.action_button).performClick();
        // The test passes only if the payment webview fragment is still added in that saved state.
        OrderingTestSupport.waitFor(() -> screen.getFragmentManager().findFragmentByTag("PaymentWebview") != null);
    }
}
