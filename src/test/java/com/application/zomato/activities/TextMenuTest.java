package com.application.zomato.activities;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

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

import static org.junit.Assert.assertEquals;

/**
 * A restaurant's text menu given in the intent is shown as one tab a menu, named after it.
 */
@RunWith(RobolectricTestRunner.class)
public class TextMenuTest {

    @Test
    public void menusFromTheIntentBecomeTabs() {
        ScreenTestSupport.start(1);
        ArrayList<TextMenu> menus = new Gson().fromJson("["
                + "{\"text_menu_id\": 1, \"name\": \"Breakfast\", \"text_menu_categories\": [{\"text_menu_category\":"
                + " {\"category_id\": 1, \"name\": \"Eggs\", \"dishes\": []}}]},"
                + "{\"text_menu_id\": 2, \"name\": \"Dinner\", \"text_menu_categories\": []}]",
                new TypeToken<ArrayList<TextMenu>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextMenuActivity.class)
                .putExtra("text_menu_list", menus).putExtra("res_id", 1001).putExtra("name", "Little Cafe");
        TextMenuActivity screen = Robolectric.buildActivity(TextMenuActivity.class, intent).setup().get();

        PagerAdapter tabs = ((ViewPager) screen.findViewById(R.id.menu_view_pager)).getAdapter();
        assertEquals(2, tabs.getCount());
        assertEquals("Breakfast", tabs.getPageTitle(0).toString());
        assertEquals("Dinner", tabs.getPageTitle(1).toString());
    }
}
