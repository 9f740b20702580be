package com.application.zomato.activities;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.DailyMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * The daily menus a restaurant page hands over become one tab a menu; a text menu the server
 * does not have leaves the error message in place of the tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyMenuTest {

    @Test
    public void dailyMenusBecomeTabsNamedAfterThem() {
        ScreenTestSupport.start(1);
        ArrayList<DailyMenu> menus = new Gson().fromJson("["
                + "{\"daily_menu_id\": 7, \"name\": \"Monday lunch\", \"start_date\": \"2026-12-14 12:00:00\","
                + " \"dishes\": [{\"dish\": {\"dish_id\": 1, \"name\": \"Lentil soup\", \"price\": \"4\"}}]},"
                + "{\"daily_menu_id\": 8, \"name\": \"\", \"start_date\": \"2015-03-06 12:00:00\", \"dishes\": []}]",
                new TypeToken<ArrayList<DailyMenu>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyMenuActivity.class)
                .putExtra("name", "Little Cafe").putExtra("daily_menu_list", menus).putExtra("res_id", 1001);
        DailyMenuActivity screen = Robolectric.buildActivity(DailyMenuActivity.class, intent).setup().get();

        PagerAdapter tabs = ((ViewPager) screen.findViewById(R.id.menu_view_pager)).getAdapter();
        assertEquals(2, tabs.getCount());
        assertEquals("Monday lunch", tabs.getPageTitle(0).toString());
        assertEquals("Mar 06,2015 (Fri)", tabs.getPageTitle(1).toString());
    }

    @Test
    public void aRestaurantWithoutTextMenuShowsTheErrorMessage() {
        ScreenTestSupport.start(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextMenuActivity.class).putExtra("res_id", 1001);
        TextMenuActivity screen = Robolectric.buildActivity(TextMenuActivity.class, intent).setup().get();
        ScreenTestSupport.waitFor(() -> screen.findViewById(R.id.no_data_container).getVisibility() == View.VISIBLE);

        assertEquals(screen.getString(R.string.error_message), ((TextView) screen.findViewById(R.id.no_data_text)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.progress_container).getVisibility());
    }
}
