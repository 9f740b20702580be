/*
 * Builds two daily menus from JSON with Gson and hands them over in the "daily_menu_list" extra,
 * along with a restaurant name and id. It then checks the view pager's tabs: there is one tab per
 * menu. A menu with a name titles its tab with that name, while a menu whose name is empty falls
 * back to a title made from its start date.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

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
 * The daily menus a restaurant page hands over become one tab a menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyMenuTest {

    @Test
    public void dailyMenusBecomeTabsNamedAfterThem() {
        ScreenTestSupport.start(1);
        // The TypeToken keeps the list's element type, so Gson builds DailyMenu objects instead of
        // generic maps.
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
        // The second menu's name is empty, so its start_date is reformatted as abbreviated month,
        // two-digit day, a comma, the year, and the short weekday in brackets.
        assertEquals("Mar 06,2015 (Fri)", tabs.getPageTitle(1).toString());
    }
}
