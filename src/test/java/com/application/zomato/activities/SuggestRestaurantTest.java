/*
 * Drives the suggest-restaurant screen under Robolectric against an ApiServer from
 * ScreenTestSupport, fills its three fields, submits, and reads back the row the server stored.
 * The send does not finish before the click returns, so the test polls the server's store before
 * checking each column.
 */
package com.application.zomato.activities;

import android.widget.EditText;
import android.widget.TextView;

import com.application.zomato.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;

/**
 * A suggested restaurant is sent with its name, locality and city.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestRestaurantTest {

    @Test
    public void aFilledInSuggestionIsSent() {
        ApiServer server = ScreenTestSupport.start(1);
        SuggestRestaurant screen = Robolectric.buildActivity(SuggestRestaurant.class).setup().get();
        ((EditText) screen.findViewById(R.id.suggest_name)).setText("Corner Dosa");
        ((EditText) screen.findViewById(R.id.suggest_location)).setText("Central Square");
        ((TextView) screen.findViewById(R.id.suggest_city)).setText("Metro City");

        screen.findViewById(R.id.submit_button).performClick();
        // The table is polled until it holds a row, because reading get(0) straight after the
        // click could hit an empty table.
        ScreenTestSupport.waitFor(() -> !server.store.table("screens_suggested_restaurants").isEmpty());
        Map<String, Object> sent = server.store.table("screens_suggested_restaurants").get(0);
        // Each field lands in its own column: suggest_name in restaurant_name, suggest_location in
        // location and suggest_city in city_name.
        assertEquals("Corner Dosa", sent.get("restaurant_name"));
        assertEquals("Central Square", sent.get("location"));
        assertEquals("Metro City", sent.get("city_name"));
    }
}
