/*
 * Opens Home as user 2 through HomeTestSupport and checks its pager tabs, header city, search,
 * floating menu, broadcasts, stored server config and the invite promo flow.
 * HomeTestSupport.settle drains pending work after a click or broadcast, and waitFor polls for
 * asynchronous results. prefs() gives the shared preferences the tests read or seed. Tests that
 * depend on stored state write those preferences before open, because the state must be in place
 * when Home starts.
 */
package com.application.zomato.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.main.adshome.AdsHomeFragment;
import com.application.zomato.main.feed.FeedFragment;
import com.application.zomato.push.ZomatoService;
import com.application.zomato.search.SearchResultsActivity;
import com.application.zomato.search.suggestion.SearchSuggestionsFragment;
import com.application.zomato.searchLegacy.SearchFilters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home: its four tabs in the pager, the city it shows, the search bar,
 * the floating menu's entries and the broadcasts that refresh it, and an invite's promo code
 * checked once signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void opensOnTheHomeTab() {
        Home home = HomeTestSupport.open(2);
        assertEquals(0, home.pager.getCurrentItem());
        assertTrue(home.getFragment(0) instanceof AdsHomeFragment);
        // The city is checked right after open with no wait, so it must be filled in by the time
        // open returns.
        assertEquals("Metro City", ((TextView) home.findViewById(R.id.home_header_city_text)).getText().toString());
    }

    @Test
    public void bottomTabsSwitchThePager() {
        Home home = HomeTestSupport.open(2);
        home.findViewById(R.id.dineline_tab_button).performClick();
        // Settling lets the pager finish switching and create the feed fragment before it is
        // checked.
        HomeTestSupport.settle();
        assertEquals(2, home.pager.getCurrentItem());
        assertTrue(home.getFragment(2) instanceof FeedFragment);
        // The feed tab also sets the action bar title to the food_feed string.
        assertEquals(home.getString(R.string.food_feed), ((TextView) home.findViewById(R.id.actionbar_title)).getText().toString());
        // The account and home tabs are asserted without settling, so these pager moves take
        // effect at once.
        home.findViewById(R.id.account_tab_button).performClick();
        assertEquals(3, home.pager.getCurrentItem());
        assertEquals(View.VISIBLE, home.findViewById(R.id.account_selection_indicator).getVisibility());
        home.findViewById(R.id.home_tab_button).performClick();
        assertEquals(0, home.pager.getCurrentItem());
        assertEquals(View.VISIBLE, home.findViewById(R.id.icon_search).getVisibility());
    }

    @Test
    public void searchIconOpensSearch() {
        Home home = HomeTestSupport.open(2);
        home.findViewById(R.id.icon_search).performClick();
        HomeTestSupport.settle();
        // Search opens as a fragment found by its tag, not as a new activity.
        Fragment search = home.getSupportFragmentManager().findFragmentByTag("SEARCH_SUGG_FRAGMENT_TAG");
        assertTrue(search instanceof SearchSuggestionsFragment);
    }

    @Test
    public void floatingMenuOpensWriteReview() {
        Home home = HomeTestSupport.open(2);
        home.findViewById(R.id.fab_button).performClick();
        // The floating button first reveals the menu layout; the shortcut inside it is clicked
        // next.
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_reveal_layout).getVisibility());
        home.findViewById(R.id.write_review_shortcut).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // The started chooser is identified only by its class name string.
        assertEquals("com.application.zomato.activities.ChooseRestaurantForReview", started.getComponent().getClassName());
    }

    @Test
    public void pushNotificationShowsTheAccountDot() {
        Home home = HomeTestSupport.open(2);
        // The static count is set before the broadcast so Home has a non-zero count when it
        // refreshes the dot.
        ZomatoService.notificationCount = 2;
        LocalBroadcastManager.getInstance(home.getApplicationContext()).sendBroadcast(new Intent("gcm-push-notification"));
        HomeTestSupport.settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.notification_dot).getVisibility());
    }

    @Test
    public void homeConfigFromTheServerIsStored() {
        // Both keys are removed first, so their presence afterwards can only come from the config
        // written after open.
        HomeTestSupport.prefs().edit().remove("orderReferralEnabled").remove("orderLoyaltyEnabled").commit();
        HomeTestSupport.open(2);
        HomeTestSupport.waitFor(() -> HomeTestSupport.prefs().contains("orderReferralEnabled"));
        assertTrue(HomeTestSupport.prefs().contains("orderLoyaltyEnabled"));
    }

    @Test
    public void orderingAndTableBookingCardsOpenTheirScreens() {
        Home home = HomeTestSupport.open(2);
        AdsHomeFragment ads = (AdsHomeFragment) home.getFragment(0);
        // The ads list fills asynchronously, so the first holder is awaited before its header
        // cards are read.
        RecyclerView list = (RecyclerView) ads.getView().findViewById(R.id.ads_recycler_view);
        HomeTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        ViewGroup cards = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_header_cards);
        // Card 1 opens search results with filters marked for table booking.
        cards.getChildAt(1).performClick();
        Intent book = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), book.getComponent().getClassName());
        assertTrue(((SearchFilters) book.getSerializableExtra("BUNDLE_KEY_FILTER_DATA")).isTableBooking());
        // Card 0 is settled before the started activity is read, and that activity must belong to
        // the ordering library's package.
        cards.getChildAt(0).performClick();
        HomeTestSupport.settle();
        Intent order = shadowOf(home).getNextStartedActivity();
        assertNotNull("ordering opened nothing", order);
        assertTrue(order.getComponent().getClassName().startsWith("com.library.zomato.ordering."));
    }

    @Test
    public void aPromoAppliedWhileAwayIsShownOnHome() {
        // what PromoVerifyTask stores when the server says an invite's promo code applies
        HomeTestSupport.prefs().edit().putBoolean("showPromoAppliedDialog", true)
                .putString("promo_status_title", "Promo applied").putString("promo_status_message", "50% off your next order").commit();
        // The flag is already set when Home opens, so the dialog appears during open; it is picked
        // out of the shown dialogs by its showcase title view.
        Home home = HomeTestSupport.open(2);
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.showcase_title) != null).findFirst().get();
        assertEquals("Promo applied", ((TextView) dialog.findViewById(R.id.showcase_title)).getText().toString());
        assertEquals("50% off your next order", ((TextView) dialog.findViewById(R.id.showcase_description)).getText().toString());
        // The action label is the order_now_value string, whatever message was stored.
        assertEquals(home.getString(R.string.order_now_value), ((TextView) dialog.findViewById(R.id.showcase_action)).getText().toString());
        dialog.findViewById(R.id.dialog_dismiss).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void anInvitesUnknownPromoCodeIsNotApplied() {
        // what the app keeps, before sign-in, from an invite link whose code the server does not know
        HomeTestSupport.prefs().edit().putBoolean("callVerifyPromoSaveInviteAsync", true).putString("referral_promo_code", "NOSUCHCODE").commit();
        // The server handle is kept so that its request log and its store can be read afterwards.
        ApiServer server = ApiServer.start();
        HomeTestSupport.open(2);
        // The test waits for the verify request to appear in the log, then settles, so Home has
        // handled the answer before the checks run.
        HomeTestSupport.waitFor(() -> server.log.stream().anyMatch(r -> r.path.equals("order/referral/verify_promo_save_invite")));
        HomeTestSupport.settle();
        // An unknown code shows no promo dialog and stores no invite row for user 2.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.showcase_title) != null));
        assertNull(server.store.get("ordering_referral_invites", "uid", 2));
    }
}
