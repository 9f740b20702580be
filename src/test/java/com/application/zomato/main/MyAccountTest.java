/*
 * Drives the account tab of Home under Robolectric. Each test opens Home through
 * HomeTestSupport.open with a uid (2 signed in, 0 signed out), switches to the account tab, clicks
 * entries and checks the intents Home starts, read one at a time with getNextStartedActivity.
 * Other tests build the wallet screen from the ordering library, swap the server's wallet handler
 * to serve two pages, and push a support reply through the push service to the chat badge. They
 * also store open orders to check the open-order list. The ApiServer's request log and the
 * preferences confirm the effects of logout.
 */
package com.application.zomato.main;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.push.ZomatoService;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.order.OrderingTabStore;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.ralrolor.hotline.Hotline;
import com.ralrolor.hotline.activity.ConversationActivity;
import com.zomato.android.book.activities.BookingHistoryActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account tab: each entry opens its screen for a signed-in user; a signed-out user is offered
 * sign-in; logout clears the user and returns to the sign-in screen; a support reply shows on
 * the chat badge until the conversation is read.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    /**
     * Clicks the tab button and settles so the fragment is attached, then takes the fragment Home
     * keeps at index 3. The cast fails if that index holds another fragment type.
     */
    private static MyAccountFragment accountTab(Home home) {
        home.findViewById(R.id.account_tab_button).performClick();
        HomeTestSupport.settle();
        return (MyAccountFragment) home.getFragment(3);
    }

    @Test
    public void everyEntryOpensItsScreen() {
        Home home = HomeTestSupport.open(2);
        MyAccountFragment account = accountTab(home);
        // The profile is handed to the account tab when a user-data load finishes with the tab
        // attached, as after any later refresh.
        HomeTestSupport.waitFor(() -> home.profile != null);
        // A second user-data load is run after the tab exists. The profile only reaches the tab
        // when a load finishes while the tab is attached.
        new UserDataTask(home).execute();
        HomeTestSupport.waitFor(() -> account.user != null);
        // the server offers the signed-in user payments, so the entry shows
        assertEquals(View.VISIBLE, account.rootView.findViewById(R.id.drawer_zomato_payment).getVisibility());
        // A LinkedHashMap keeps insertion order, so the entries are clicked in a fixed order and a
        // failure names the first entry that opened nothing.
        Map<Integer, String> entries = new LinkedHashMap<>();
        entries.put(R.id.user_snippet_container_my_accounts, "com.application.zomato.user.UserPage");
        entries.put(R.id.bookmark_box, "com.application.zomato.user.UserBookmarks");
        entries.put(R.id.notification_box, "com.application.zomato.user.ShowNotification");
        entries.put(R.id.leader_board_box, "com.application.zomato.activities.ShowLeaderboard");
        entries.put(R.id.drawer_zomato_payment, "com.library.zomato.ordering.payments.ManagePayments");
        entries.put(R.id.recently_viewed_container, "com.application.zomato.activities.RecentRestaurants");
        entries.put(R.id.saved_offers_container, "com.application.zomato.activities.SavedOffers");
        entries.put(R.id.drawer_edit_profile, "com.application.zomato.user.EditProfile");
        entries.put(R.id.drawer_connected_accounts, "com.application.zomato.activities.ConnectedAccounts");
        entries.put(R.id.drawer_drafts, "com.application.zomato.user.MyDrafts");
        entries.put(R.id.drawer_suggest, "com.application.zomato.activities.SuggestRestaurant");
        entries.put(R.id.feedback, "com.application.zomato.activities.FeedbackPage");
        entries.put(R.id.drawer_about, "com.application.zomato.activities.AboutUs");
        entries.put(R.id.invite_friends_container, "com.application.zomato.activities.FindFriends");
        for (Map.Entry<Integer, String> entry : entries.entrySet()) {
            View view = account.rootView.findViewById(entry.getKey());
            view.performClick();
            HomeTestSupport.settle();
            // getNextStartedActivity consumes the intent, so each click is checked only against
            // what it started. A leftover intent from an earlier click would shift every later
            // check.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull(entry.getValue() + " opened nothing", started);
            assertEquals(entry.getValue(), started.getComponent().getClassName());
        }
        // Rate us opens a VIEW intent rather than a named activity, so only the action is checked.
        account.rootView.findViewById(R.id.drawer_rate_us).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
    }

    @Test
    public void bookingOrderingAndInviteEntriesOpenTheirScreens() {
        Home home = HomeTestSupport.open(2);
        MyAccountFragment account = accountTab(home);
        account.rootView.findViewById(R.id.drawer_table_bookings).performClick();
        HomeTestSupport.settle();
        Intent bookings = shadowOf(home).getNextStartedActivity();
        assertNotNull("table bookings opened nothing", bookings);
        assertEquals(BookingHistoryActivity.class.getName(), bookings.getComponent().getClassName());
        account.rootView.findViewById(R.id.drawer_order_history).performClick();
        Intent orders = shadowOf(home).getNextStartedActivity();
        assertEquals(ZFragmentContainerActivity.class.getName(), orders.getComponent().getClassName());
        // Order history opens the shared fragment container, which picks its fragment from a
        // boolean extra.
        assertTrue(orders.getBooleanExtra("OrderHistoryFragment", false));
        account.rootView.findViewById(R.id.invite_contact).performClick();
        Intent invite = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, invite.getAction());
        // Invite wraps a SEND intent in a chooser, so the inner intent is unpacked from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) invite.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void theAccountTabAndCreditsShowTheUsersWalletBalance() {
        Home home = HomeTestSupport.open(2);
        MyAccountFragment account = accountTab(home);
        // the wallet's answer reaches the tab if it comes after the tab is made, and else the copy
        // Home keeps of it does when Home is next resumed (Robolectric may make the tab late)
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming Home on the main thread makes the tab get the balance even if the
        // wallet answer came before the tab was made.
        instrumentation.runOnMainSync(() -> {
            instrumentation.callActivityOnPause(home);
            instrumentation.callActivityOnResume(home);
        });
        TextView balance = (TextView) account.rootView.findViewById(R.id.zcredits_tv);
        // The wallet answer arrives asynchronously, so the test waits for the exact text rather
        // than reading it once.
        HomeTestSupport.waitFor(() -> "Rs. 250".equals(balance.getText().toString()));
        assertEquals(View.VISIBLE, balance.getVisibility());

        account.rootView.findViewById(R.id.drawer_zomato_credits).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("ZWalletFragment", false));
        // The intent Home started is built into a real activity, so the wallet screen loads on its
        // own and must show the same balance.
        ZFragmentContainerActivity credits = Robolectric.buildActivity(ZFragmentContainerActivity.class, started).setup().get();
        HomeTestSupport.waitFor(() -> credits.findViewById(com.library.zomato.ordering.R.id.zwallet_balance_container) != null
                && credits.findViewById(com.library.zomato.ordering.R.id.zwallet_balance_container).getVisibility() == View.VISIBLE);
        assertEquals("Rs. 250", ((TextView) credits.findViewById(com.library.zomato.ordering.R.id.zwallet_amount_display_text)).getText().toString());
    }

    @Test
    public void theCreditsHistoryShowsItsNextPageWhenScrolledToTheEnd() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        // The current wallet handler is kept so the finally block can put it back. Without that,
        // the paged handler would stay installed on the server.
        ApiServer.Handler wallet = server.handler("getwallet.xml");
        // The handler takes the page from the request and defaults to 1. Page 1 answers has_more 1
        // and page 2 answers has_more 0, so exactly two pages exist, each holding one transaction
        // labelled Page 1 or Page 2.
        server.on("getwallet.xml", request -> ApiServer.Response.xml("<response><has_more>" + ("2".equals(request.param("page")) ? "0" : "1")
                + "</has_more><page>" + request.param("page", "1") + "</page><transactions><transaction><transaction_type>Cashback</transaction_type>"
                + "<display_text>Page " + request.param("page", "1") + "</display_text><added_on>1500000000</added_on>"
                + "<display_amount>Rs. 20</display_amount></transaction></transactions></response>"));
        try {
            ZFragmentContainerActivity credits = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ZFragmentContainerActivity.class).putExtra("ZWalletFragment", true)).setup().get();
            // the first page fits on the screen, so its end is in view and the next page loads
            HomeTestSupport.waitFor(() -> OrderingTestSupport.texts(credits.getWindow().getDecorView()).contains("Page 2"));
            // The first page must still be shown after the second is appended.
            assertTrue(OrderingTestSupport.texts(credits.getWindow().getDecorView()).contains("Page 1"));
        } finally {
            server.on("getwallet.xml", wallet);
        }
    }

    @Test
    public void signedOutUserIsOfferedSignIn() {
        Home home = HomeTestSupport.open(0);
        MyAccountFragment account = accountTab(home);
        // When signed out, sign-in shows, while logout and edit profile are gone.
        assertEquals(View.VISIBLE, account.rootView.findViewById(R.id.drawer_sign_in).getVisibility());
        assertEquals(View.GONE, account.rootView.findViewById(R.id.logout_container).getVisibility());
        assertEquals(View.GONE, account.rootView.findViewById(R.id.drawer_edit_profile).getVisibility());
        account.rootView.findViewById(R.id.drawer_sign_in).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ZomatoActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheUserAndReturnsToSignIn() {
        Home home = HomeTestSupport.open(2);
        MyAccountFragment account = accountTab(home);
        // The logout request is found in this server's log by its path and by the token that
        // server(2) stored.
        ApiServer server = ApiServer.start();
        account.rootView.findViewById(R.id.logout_container).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Logout asks for confirmation first; the positive button of the latest dialog confirms
        // it.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeTestSupport.waitFor(() -> {
            // The scan holds the log's lock, because requests may be added while it runs.
            synchronized (server.log) {
                return server.log.stream().anyMatch(r -> r.path.equals("logout.json") && "token-user-2".equals(r.param("access_token")));
            }
        });
        // After logout the uid is 0 and the token is an empty string rather than removed; a
        // removed key would return the default null.
        assertEquals(0, HomeTestSupport.prefs().getInt("uid", -1));
        assertEquals("", HomeTestSupport.prefs().getString("access_token", null));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ZomatoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("fromSplash", false));
        // Home finishes itself, so the sign-in screen replaces it instead of sitting above it.
        assertTrue(home.isFinishing());
    }

    @Test
    public void aSupportReplyShowsOnTheChatBadgeOfTheOpenHomeUntilTheConversationIsRead() {
        Home home = HomeTestSupport.open(2);
        MyAccountFragment account = accountTab(home);
        // The badge is looked up in settingsView, not rootView.
        TextView badge = (TextView) account.settingsView.findViewById(R.id.chat_notification_count);
        Bundle reply = new Bundle();
        reply.putString(Hotline.EXTRA_MESSAGE, "Your order is on its way.");
        // the push arrives; the receiver starts the push service, which hands it to the chat SDK
        GoogleCloudMessaging.getInstance(home).deliver(reply);
        HomeTestSupport.settle();
        // The receiver only starts the service. The test builds that started service and runs its
        // start command so the message reaches the chat library.
        Robolectric.buildService(ZomatoService.class, shadowOf(home.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        HomeTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // One unread reply shows as the count 1.
        assertEquals("1", badge.getText().toString());

        Hotline.showConversations(home);
        // Building the conversation screen from the started intent shows the conversation, after
        // which the badge must hide.
        Robolectric.buildActivity(ConversationActivity.class, shadowOf(home.getApplication()).getNextStartedActivity()).setup();
        HomeTestSupport.waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void anOpenOrderStoredWithoutItsRestaurantAsTheLastTabLeavesTheOtherShown() {
        Home home = HomeTestSupport.open(2);
        MyAccountFragment account = accountTab(home);
        // two open orders are stored; the one listed last has no restaurant, so it loads as null
        OrderingTabStore store = new OrderingTabStore(home);
        // Both tabs are first stored without a restaurant. The id listed first is then stored
        // again with one, so only the other tab lacks a restaurant.
        store.setTab(openOrder("order-a", null));
        store.setTab(openOrder("order-b", null));
        ArrayList<String> ids = store.getAllTabId();
        Restaurant restaurant = new Restaurant();
        restaurant.setId(101);
        restaurant.setName("Cafe Blue");
        store.setTab(openOrder(ids.get(0), restaurant));
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming Home makes it draw the open-order list again from what the store
        // now holds.
        instrumentation.runOnMainSync(() -> {
            instrumentation.callActivityOnPause(home);
            instrumentation.callActivityOnResume(home);
        });
        HomeTestSupport.settle();
        ViewGroup list = (ViewGroup) account.rootView.findViewById(R.id.my_accounts_open_orders_container);
        // Only the order that has a restaurant adds a row; the other adds none and does not stop
        // the list.
        assertEquals(1, list.getChildCount());
    }

    /**
     * Builds a tab with the given id, a status of 1 and a restaurant that may be null.
     */
    private static ZTab openOrder(String id, Restaurant restaurant) {
        ZTab tab = new ZTab();
        tab.setId(id);
        tab.setStatus(1);
        tab.setRestaurant(restaurant);
        return tab;
    }
}
