/*
 * Tests three content screens with only local state. The suggest form is driven by typing into its
 * fields, and the submit button's visibility is checked after each change. The cuisine adapter's
 * filter is called with hand-made rows. The brunch page is opened with a restaurant parsed from
 * JSON, and its rows are read.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.RestaurantDetails;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Content screens: the suggest-a-restaurant form shows its submit button only with a name, a
 * locality and a city, the cuisine list filters by name ignoring case and accents, and a
 * restaurant's brunch page lists its prices.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    @Test
    public void suggestFormNeedsNameLocalityAndCity() {
        ScreenTestSupport.start(1);
        SuggestRestaurant screen = Robolectric.buildActivity(SuggestRestaurant.class).setup().get();
        View submit = screen.findViewById(R.id.submit_button);

        ((EditText) screen.findViewById(R.id.suggest_name)).setText("Corner Dosa");
        ((EditText) screen.findViewById(R.id.suggest_location)).setText("Central Square");
        // A name and a locality are not enough without a city.
        assertEquals(View.GONE, submit.getVisibility());
        ((EditText) screen.findViewById(R.id.suggest_city)).setText("  ");
        assertEquals(View.GONE, submit.getVisibility());
        ((EditText) screen.findViewById(R.id.suggest_city)).setText("Metro City");
        assertEquals(View.VISIBLE, submit.getVisibility());
        ((EditText) screen.findViewById(R.id.suggest_description)).setText("Good dosa");
        ((EditText) screen.findViewById(R.id.suggest_name)).setText("");
        assertEquals(View.GONE, submit.getVisibility());
    }

    @Test
    public void cuisineFilterIgnoresCaseAndAccents() {
        ScreenTestSupport.start(1);
        CuisineListActivity screen = Robolectric.buildActivity(CuisineListActivity.class).setup().get();
        // Each row is colon-separated with the cuisine name first.
        ArrayList<String> items = new ArrayList<>(Arrays.asList("Café:30:cuisine", "Chinese:25:cuisine", "Cafeteria:31:cuisine"));
        CuisineListAdapter adapter = new CuisineListAdapter(screen, screen.getApplicationContext(), R.layout.cuisines_locality_list, items, "cuisine");

        // Unlike the city filter, matching is by substring: "nese" finds Chinese. "CAFE" finds
        // Café and Cafeteria, in their original order.
        assertEquals(Arrays.asList("Café:30:cuisine", "Cafeteria:31:cuisine"), adapter.filter("CAFE"));
        assertEquals(Arrays.asList("Chinese:25:cuisine"), adapter.filter("nese"));
        // A query of only a space keeps every row.
        assertEquals(3, adapter.filter(" ").size());
    }

    @Test
    public void theBrunchPageListsThePricesAndWhatTheyCover() {
        ScreenTestSupport.start(1);
        // the restaurant as the restaurant page holds it when its brunch is tapped
        RestaurantDetails restaurant = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson("{\"id\": 1002,"
                + " \"name\": \"Green Tavern\", \"brunches\": {\"title\": \"Sunday brunch\", \"price_details\": ["
                + "{\"price_detail\": {\"price\": 1500, \"taxes_extra_flag\": 0, \"details\": \"Unlimited food\"}},"
                + "{\"price_detail\": {\"price\": 2500, \"taxes_extra_flag\": 1, \"details\": \"With drinks\"}}]}}", RestaurantDetails.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrunchPage.class).putExtra("restaurant", restaurant);
        BrunchPage screen = Robolectric.buildActivity(BrunchPage.class, intent).setup().get();

        assertEquals("Sunday brunch", ((TextView) screen.findViewById(R.id.brunch_page_title)).getText().toString());
        LinearLayout items = (LinearLayout) screen.findViewById(R.id.brunch_page_items);
        // One row per price_detail, in order.
        assertEquals(2, items.getChildCount());
        // With taxes_extra_flag 0 the row is the bare price, two spaces, then the details.
        assertEquals("1500  Unlimited food", ((TextView) items.getChildAt(0)).getText().toString());
        // With the flag at 1, the price goes through the brunch_price_plus_taxes string before the
        // two spaces and details.
        assertEquals(screen.getString(R.string.brunch_price_plus_taxes, "2500") + "  With drinks", ((TextView) items.getChildAt(1)).getText().toString());
    }
}
