/*
 * Opens the recent restaurants screen and waits for the list to become visible, which marks that
 * loading has finished. It then checks that there are three rows, and that tapping the restaurant
 * snippet in the second row opens RestaurantPage with that restaurant's id in the "Init" bundle.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.restaurant.RestaurantPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The restaurants the user viewed lately are listed, and a tap opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentRestaurantsTest {

    @Test
    public void listsTheUsersRecentRestaurantsAndOpensOne() {
        ScreenTestSupport.start(1);
        RecentRestaurants screen = Robolectric.buildActivity(RecentRestaurants.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.recent_list);
        ScreenTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);

        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        // The click targets the snippet inside the row rather than the row itself, so the handler
        // has to be on that inner view.
        adapter.getView(1, null, list).findViewById(R.id.restaurant_snippet).performClick();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(RestaurantPage.class.getName(), opened.getComponent().getClassName());
        // Row 1 is the second recent restaurant, whose id is 1002.
        assertEquals(1002, opened.getBundleExtra("Init").getInt("res_id"));
    }
}
