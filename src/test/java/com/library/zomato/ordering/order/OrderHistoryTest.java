package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job d: after the order. The order history lists the user's orders from the server; a row opens
 * that order's details.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Test
    public void historyListsTheUsersOrders() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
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
    }
}
