/*
 * Robolectric tests that follow an order from checkout through status polling to a posted
 * notification, against the ApiServer fake that OrderingTestSupport.start brings up with the user
 * fixture. The first test places a cash-on-delivery order and opens its details page. It then
 * opens the ordering home to capture the polling service's intent, edits the stored order's
 * status, and runs that service once by hand, so the refreshed page text and the notification can
 * both be checked. The second test posts two notifications through the generator and checks which
 * order the listed notification opens.
 */
package com.library.zomato.ordering.notifications;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.library.zomato.ordering.order.home.ZomatoOrderingHome;
import com.library.zomato.ordering.payments.OnlinePaymentTest;
import com.zomato.core.model.NotificationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * An open order's status is followed: the ordering home keeps the open order and starts the
 * polling of its status; when the status changes on the server, the order's page refreshes and a
 * notification tells the new state.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderStatusPollingTest {

    @Test
    public void aPlacedOrdersStatusChangeRefreshesItsPageAndIsNotified() {
        // The returned server's store is kept so the test can later change the order row as if the
        // restaurant had acted.
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        Context app = RuntimeEnvironment.getApplication();
        ZFragmentContainerActivity checkout = OnlinePaymentTest.checkout();
        // The flag is committed synchronously, so it is stored before the proceed click that
        // follows reads the checkout state.
        checkout.getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit().putBoolean("is_phone_verified", true).commit();
        checkout.findViewById(R.id.cash_on_delivery_container).performClick();
        checkout.findViewById(R.id.btn_proceed).performClick();
        // Placing the order is asynchronous; peeking leaves the queued intent in place, and the
        // wait ends only when that intent carries the TabDetailsFragment extra.
        OrderingTestSupport.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null
                && shadowOf(checkout).peekNextStartedActivity().hasExtra("TabDetailsFragment"));
        // getNextStartedActivity now takes the intent that was only peeked, and setup() runs the
        // page's full lifecycle.
        ZFragmentContainerActivity page = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                shadowOf(checkout).getNextStartedActivity()).setup().get();
        OrderingTestSupport.waitFor(() -> shown(page).contains("Curry Leaf Kitchen has your order and will confirm it soon"));

        // the ordering home lists the open order with its status and starts following it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting ordering from a plain host only records the home's intent on the host's shadow,
        // so the home is built by hand from that intent.
        OrderSDK.startOnlineOrdering(host, com.application.zomato.app.AppUtils.getOrderingParams());
        ZomatoOrderingHome home = Robolectric.buildActivity(ZomatoOrderingHome.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Any queued service start ends the wait; the type extra checked next shows it is the
        // status polling request.
        OrderingTestSupport.waitFor(() -> shadowOf(home).peekNextStartedService() != null);
        Intent polling = shadowOf(home).getNextStartedService();
        assertEquals("ordering_tab_status", polling.getStringExtra("type"));
        assertEquals("Order status: Waiting for the restaurant", ((TextView) home.findViewById(R.id.me_order_status)).getText().toString());

        // the restaurant accepts the order: the poll finds the change
        server.store.get("ordering_orders", "id", "T1002").put("status", 2);
        // Robolectric never runs a started service by itself, so the captured intent drives a
        // service built here. startCommand(0, 1) passes no flags and start id 1, giving one poll
        // that sees the status now stored as 2.
        Robolectric.buildService(ZomatoPollingService.class, polling).create().startCommand(0, 1);
        OrderingTestSupport.waitFor(() -> shown(page).contains("Curry Leaf Kitchen has accepted your order"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously after the poll, so the test waits for the
        // manager's shadow to list one.
        OrderingTestSupport.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Curry Leaf Kitchen has accepted your order", shadowOf(notification).getContentText().toString());
    }

    @Test
    public void aSecondOrdersNotificationOpensThatOrder() {
        // The server handle is not needed here, because this test only posts notifications
        // locally.
        OrderingTestSupport.start(OrderingTestSupport.USER);
        Context app = RuntimeEnvironment.getApplication();
        ZPushNotificationGenerator generator = new ZPushNotificationGenerator(app);
        // The two items differ only in the order id at the end of their target, so the check below
        // can tell them apart.
        for (String tab : new String[] {"T1001", "T1002"}) {
            NotificationItem item = new NotificationItem();
            item.setDeepLink("delivery");
            item.setTarget("zomato://delivery/" + tab);
            item.setSummary("Curry Leaf Kitchen has accepted your order");
            generator.generateNotification(item);
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification the shadow lists must open the second order, so the T1001
        // notification cannot be the entry returned at index 0.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // getSavedIntent unwraps the PendingIntent, and the uri extra carries the item's target.
        assertEquals("zomato://delivery/T1002", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("uri"));
    }

    /**
     * Joins every text under the decor view with '|', so one contains check searches the whole
     * page. The separator keeps a match from running across two separate texts.
     */
    private static String shown(Activity activity) {
        return String.join("|", OrderingTestSupport.texts(activity.getWindow().getDecorView()));
    }
}
