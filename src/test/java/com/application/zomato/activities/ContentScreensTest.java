package com.application.zomato.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.application.zomato.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Content screens: the saved offers and the recently viewed restaurants list the user's own, the suggest-a-restaurant form shows its
 * submit button only with a name, a locality and a city, the people search finds users by name, and
 * the cuisine list filters by name ignoring case and accents.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    @Test
    public void savedOffersListTheUsersOffers() {
        ScreenTestSupport.start(1);
        SavedOffers screen = Robolectric.buildActivity(SavedOffers.class).setup().get();
        ScreenTestSupport.waitFor(() -> screen.adapter != null);
        assertEquals(2, screen.adapter.getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.saved_offers_list_contianer).getVisibility());
        assertEquals(2, ((ListView) screen.findViewById(R.id.saved_offers_list)).getAdapter().getCount());
    }

    @Test
    public void suggestFormNeedsNameLocalityAndCity() {
        ScreenTestSupport.start(1);
        SuggestRestaurant screen = Robolectric.buildActivity(SuggestRestaurant.class).setup().get();
        View submit = screen.findViewById(R.id.submit_button);

        ((EditText) screen.findViewById(R.id.suggest_name)).setText("Corner Dosa");
        ((EditText) screen.findViewById(R.id.suggest_location)).setText("Central Square");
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
    public void peopleSearchFindsUsersByName() {
        ScreenTestSupport.start(1);
        SearchUser screen = Robolectric.buildActivity(SearchUser.class).setup().get();

        ((EditText) screen.findViewById(R.id.zomato_friends_search)).setText("okaf");

        ListView list = (ListView) screen.findViewById(R.id.user_search_list);
        ScreenTestSupport.waitFor(() -> screen.adapter != null && list.getVisibility() == View.VISIBLE);
        assertEquals(1, screen.adapter.getCount());
    }

    @Test
    public void cuisineFilterIgnoresCaseAndAccents() {
        ScreenTestSupport.start(1);
        CuisineListActivity screen = Robolectric.buildActivity(CuisineListActivity.class).setup().get();
        ArrayList<String> items = new ArrayList<>(Arrays.asList("Café:30:cuisine", "Chinese:25:cuisine", "Cafeteria:31:cuisine"));
        CuisineListAdapter adapter = new CuisineListAdapter(screen, screen.getApplicationContext(), R.layout.cuisines_locality_list, items, "cuisine");

        assertEquals(Arrays.asList("Café:30:cuisine", "Cafeteria:31:cuisine"), adapter.filter("CAFE"));
        assertEquals(Arrays.asList("Chinese:25:cuisine"), adapter.filter("nese"));
        assertEquals(3, adapter.filter(" ").size());
    }

    @Test
    public void recentlyViewedListsTheUsersRestaurants() {
        ScreenTestSupport.start(1);
        RecentRestaurants screen = Robolectric.buildActivity(RecentRestaurants.class).setup().get();
        ScreenTestSupport.waitFor(() -> screen.findViewById(R.id.recent_list).getVisibility() == View.VISIBLE);
        assertEquals(3, screen.adapter.getCount());
        assertEquals(1001, screen.restaurants.get(0).getId());
    }
}
