package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.notifications.DeepLinkRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job d: after the order. The order history lists the user's orders from the server and an order
 * is marked as a favourite from its details; an order's rate link opens the rating screen, whose rating the server stores.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Test
    public void historyListsTheUsersOrdersAndOneIsMarkedFavourite() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.orderHistory(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ZFragmentContainerActivity history = Robolectric.buildActivity(ZFragmentContainerActivity.class, intent).setup().get();

        OrderingTestSupport.waitFor(() -> history.findViewById(R.id.listview) != null
                && ((ListView) history.findViewById(R.id.listview)).getAdapter() != null);
        ListView list = (ListView) history.findViewById(R.id.listview);
        int first = list.getHeaderViewsCount();
        assertEquals(first + 1, list.getAdapter().getCount());
        String row = String.join("|", OrderingTestSupport.texts(list.getAdapter().getView(first, null, list)));
        assertTrue(row, row.contains("Curry Leaf Kitchen"));
        assertTrue(row, row.contains("614"));

        // the row opens the order's details, where the order is marked as a favourite
        list.getAdapter().getView(first, null, list).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals("T1001", open.getStringExtra("tabId"));
        ZFragmentContainerActivity details = Robolectric.buildActivity(ZFragmentContainerActivity.class, open).setup().get();
        TabDetailsFragment fragment = (TabDetailsFragment) details.getFragmentManager().findFragmentByTag("TabDetails");
        OrderingTestSupport.waitFor(() -> fragment.mTab != null);
        assertTrue(String.join("|", OrderingTestSupport.texts(fragment.getView())).contains("Butter Chicken"));
        details.getSupportActionBar().getCustomView().findViewById(R.id.favorite_icon).performClick();
        OrderingTestSupport.waitFor(() -> fragment.mTab.isFavorite());
        assertEquals(1, ((Number) server.store.get("ordering_orders", "id", "T1001").get("favorite")).intValue());
    }

    @Test
    public void aNewAccountSeesNoOrdersButItsOwn() {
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
        Intent link = new Intent().putExtra("uri", "zomato://delivery/T1001?action=rate");
        DeepLinkRouter router = Robolectric.buildActivity(DeepLinkRouter.class, link).setup().get();
        Intent intent = shadowOf(router).getNextStartedActivity();
        ZFragmentContainerActivity rate = Robolectric.buildActivity(ZFragmentContainerActivity.class, intent).setup().get();

        OrderingTestSupport.waitFor(() -> rate.findViewById(R.id.rating_order_content) != null
                && rate.findViewById(R.id.rating_order_content).getVisibility() == android.view.View.VISIBLE);
        assertEquals("Curry Leaf Kitchen", ((TextView) rate.findViewById(R.id.restaurant_name)).getText().toString());

        ((RatingBar) rate.findViewById(R.id.order_rating_bar)).setRating(5);
        rate.findViewById(R.id.btn_rating_submit).performClick();
        assertTrue(rate.isFinishing());
        OrderingTestSupport.waitFor(() -> Integer.valueOf(5).equals(
                ((Number) server.store.get("ordering_orders", "id", "T1001").get("rated")).intValue()));
    }
}
