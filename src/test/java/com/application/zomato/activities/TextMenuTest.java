/*
 * Exercises TextMenuActivity three ways: with menus passed in the intent as the "text_menu_list"
 * extra, with only a restaurant id so the screen fetches the restaurant itself, and with an id
 * whose restaurant has no text menu on the server. Each case builds the activity from an explicit
 * intent after ScreenTestSupport.start(1). It then checks either the ViewPager adapter's tab count
 * and titles or the visibility of the no-data and progress containers. The loading cases poll with
 * waitFor because the fetch finishes after setup returns.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.TextMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A restaurant's text menu, given in the intent or loaded with the restaurant, is shown as one tab
 * a menu, named after it; a text menu the server does not have leaves the error message in place
 * of the tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class TextMenuTest {

    @Test
    public void menusFromTheIntentBecomeTabs() {
        ScreenTestSupport.start(1);
        // The TypeToken carries the list's element type, so Gson builds TextMenu objects rather
        // than plain maps.
        ArrayList<TextMenu> menus = new Gson().fromJson("["
                + "{\"text_menu_id\": 1, \"name\": \"Breakfast\", \"text_menu_categories\": [{\"text_menu_category\":"
                + " {\"category_id\": 1, \"name\": \"Eggs\", \"dishes\": []}}]},"
                + "{\"text_menu_id\": 2, \"name\": \"Dinner\", \"text_menu_categories\": []}]",
                new TypeToken<ArrayList<TextMenu>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextMenuActivity.class)
                .putExtra("text_menu_list", menus).putExtra("res_id", 1001).putExtra("name", "Little Cafe");
        TextMenuActivity screen = Robolectric.buildActivity(TextMenuActivity.class, intent).setup().get();

        PagerAdapter tabs = ((ViewPager) screen.findViewById(R.id.menu_view_pager)).getAdapter();
        // Dinner has an empty category list yet still yields a tab, so the count follows menus,
        // not categories.
        assertEquals(2, tabs.getCount());
        assertEquals("Breakfast", tabs.getPageTitle(0).toString());
        assertEquals("Dinner", tabs.getPageTitle(1).toString());
    }

    @Test
    public void aRestaurantsTextMenuIsLoadedWhenTheIntentHasNone() {
        ApiServer server = ScreenTestSupport.start(1);
        // as the search results open it for a restaurant whose menu is shown as text
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextMenuActivity.class)
                .putExtra("name", "Green Tavern").putExtra("res_id", 1002).putExtra("city_id", 1);
        TextMenuActivity screen = Robolectric.buildActivity(TextMenuActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.menu_view_pager);
        // Both the adapter and its count are checked, since the adapter can still be null until
        // the restaurant has been fetched.
        ScreenTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        // The fetch is recognised by its path, restaurant.json followed by the res_id extra, 1002
        // here.
        assertTrue(server.log.stream().anyMatch(r -> r.path.equals("restaurant.json/1002")));
        assertEquals("Lunch", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Dinner", pager.getAdapter().getPageTitle(1).toString());
        assertEquals(View.GONE, screen.findViewById(R.id.no_data_container).getVisibility());
    }

    @Test
    public void aRestaurantWithoutTextMenuShowsTheErrorMessage() {
        ScreenTestSupport.start(1);
        // Only res_id is given, with no name or city_id, so the screen has to ask the server and
        // ends on the no-data container.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextMenuActivity.class).putExtra("res_id", 1001);
        TextMenuActivity screen = Robolectric.buildActivity(TextMenuActivity.class, intent).setup().get();
        ScreenTestSupport.waitFor(() -> screen.findViewById(R.id.no_data_container).getVisibility() == View.VISIBLE);

        assertEquals(screen.getString(R.string.error_message), ((TextView) screen.findViewById(R.id.no_data_text)).getText().toString());
        // The progress container being GONE shows that loading has ended, rather than the error
        // showing beside a spinner.
        assertEquals(View.GONE, screen.findViewById(R.id.progress_container).getVisibility());
    }
}
