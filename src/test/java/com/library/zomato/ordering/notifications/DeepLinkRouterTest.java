/*
 * Starts DeepLinkRouter with a "uri" extra and reads the Intent it started, checking the target
 * activity and extras for each kind of ordering link. route asserts that the router has already
 * finished after setup, so every call also checks that the router closes itself once it has
 * routed.
 */
package com.library.zomato.ordering.notifications;

import android.content.Intent;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.library.zomato.ordering.order.home.ZomatoOrderingHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job e: an ordering deep link opens the screen it names: an order's tab details, its rating
 * screen, or the ordering home for a link the router does not know.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {

    /**
     * The router is expected to have decided and finished during setup, so the next started
     * activity is its only result.
     */
    static Intent route(String uri) {
        Intent link = new Intent().putExtra("uri", uri);
        DeepLinkRouter router = Robolectric.buildActivity(DeepLinkRouter.class, link).setup().get();
        assertTrue(router.isFinishing());
        return shadowOf(router).getNextStartedActivity();
    }

    @Test
    public void eachLinkOpensTheScreenItNames() {
        OrderingTestSupport.start(OrderingTestSupport.USER);

        // The path's last segment becomes the "tabId" extra, here "7001".
        Intent tab = route("zomato://delivery/7001");
        assertEquals(ZFragmentContainerActivity.class.getName(), tab.getComponent().getClassName());
        assertTrue(tab.getBooleanExtra("TabDetailsFragment", false));
        assertEquals("7001", tab.getStringExtra("tabId"));

        // The zomatodelivery scheme with action=rate opens the rating screen for tab 7002.
        Intent rate = route("zomatodelivery://t/7002?action=rate");
        assertEquals(ZFragmentContainerActivity.class.getName(), rate.getComponent().getClassName());
        assertTrue(rate.getBooleanExtra("RateOrderFragment", false));
        assertEquals("7002", rate.getStringExtra("tabId"));

        Intent other = route("zomato://delivery/7002?action=track");
        assertEquals(ZomatoOrderingHome.class.getName(), other.getComponent().getClassName());
    }
}
