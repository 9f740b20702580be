/*
 * Drives the delivery menu's search under Robolectric, using the menu and cart helpers from
 * MenuAndCartTest and the polling in OrderingTestSupport. One test types a query, adds the found
 * dish from its result row, and steps its count up and down, checking the row and the cart bar
 * after each step. The other fills the cart, opens and closes it, and compares where the cart bar
 * sits with the search field. Each test starts from a fresh menu from openMenu and waits for
 * results with waitFor rather than expecting them at once.
 */
package com.library.zomato.ordering.order;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The menu's search: a dish found by typing in the search field is added from its row in the
 * search list, which then shows its count in the cart with - and + beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuSearchTest {

    @Test
    public void aDishFoundBySearchIsAddedAndCountedOnItsRow() {
        DeliveryMenuActivity menu = MenuAndCartTest.openMenu();
        EditText search = (EditText) menu.findViewById(R.id.search_edit_text);
        assertTrue(search.isShown());
        // Setting the text starts the search, but the result list fills later, which is why the
        // next steps wait for the row.
        search.setText("naan");
        ListView results = (ListView) menu.findViewById(R.id.delivery_menu_search_list);
        // shownRow gives null until a row with that dish is on screen, so each poll looks it up
        // again.
        OrderingTestSupport.waitFor(() -> MenuAndCartTest.shownRow(results, "Garlic Naan") != null);
        View add = MenuAndCartTest.shownRow(results, "Garlic Naan").findViewById(R.id.delivery_menu_item_add_new);
        assertTrue(add.isShown() && OrderingTestSupport.texts(add).contains("Add"));
        add.performClick();

        // the row shows its count over - and +, and + and - change it and the cart bar
        String[] counts = {"1", "2", "1"};
        String[] totals = {"70", "140", "70"};
        // The three steps trace the cart. After Add, the row shows 1 and the total 70. Step 0 taps
        // + for 2 and 140. Step 1 taps - and returns to 1 and 70. Step 2 only checks. So one naan
        // adds 70 to the total.
        for (int step = 0; step < counts.length; step++) {
            String count = counts[step];
            // The row is looked up again on every poll instead of reusing a view fetched before
            // the click.
            OrderingTestSupport.waitFor(() -> MenuAndCartTest.shownRow(results, "Garlic Naan") != null
                    && OrderingTestSupport.texts(MenuAndCartTest.shownRow(results, "Garlic Naan")).contains(count + " in cart"));
            List<String> shown = OrderingTestSupport.texts(MenuAndCartTest.shownRow(results, "Garlic Naan"));
            // Once the dish is in the cart, - and + replace Add on the row. The text list is the
            // failure message.
            assertTrue(shown.toString(), shown.contains("-") && shown.contains("+") && !shown.contains("Add"));
            assertEquals(count, MenuAndCartTest.text(menu, R.id.cart_item_count));
            assertTrue(MenuAndCartTest.text(menu, R.id.cart_total).contains(totals[step]));
            // Only steps 0 and 1 click: + on the first and - on the second. The last step only
            // checks the state they left.
            if (step < 2)
                MenuAndCartTest.shownRow(results, "Garlic Naan").findViewById(step == 0 ? R.id.delivery_menu_item_add : R.id.delivery_menu_item_remove).performClick();
        }
    }

    @Test
    public void aClosedCartsBarGoesBackUnderTheMenuAndTheSearchFieldFindsDishes() {
        DeliveryMenuActivity menu = MenuAndCartTest.openMenu();
        MenuAndCartTest.shownDish(menu, "Butter Chicken").findViewById(R.id.delivery_menu_item_add_new).performClick();
        MenuAndCartTest.shownDish(menu, "Gulab Jamun").findViewById(R.id.delivery_menu_item_add_new).performClick();
        // Both additions must reach the cart count before the cart is opened.
        OrderingTestSupport.waitFor(() -> "2".equals(MenuAndCartTest.text(menu, R.id.cart_item_count)));
        menu.findViewById(R.id.cart_icon).performClick();
        View list = menu.findViewById(R.id.cart_items_list_view);
        OrderingTestSupport.waitFor(list::isShown);

        // back closes the cart: the bar, with its count and total, is under the menu again, not over the search field
        menu.onBackPressed();
        OrderingTestSupport.waitFor(() -> !list.isShown());
        MenuAndCartTest.assertBarUnderTheMenu(menu);
        assertEquals("2", MenuAndCartTest.text(menu, R.id.cart_item_count));
        assertTrue(MenuAndCartTest.text(menu, R.id.cart_total).contains("410"));

        // the search field finds a dish
        EditText search = (EditText) menu.findViewById(R.id.search_edit_text);
        // The field's rectangle is taken before typing, while the cart is closed and its bar sits
        // under the menu. The bar's rectangle is filled only once the cart has opened again.
        Rect bar = new Rect(), field = new Rect();
        search.getGlobalVisibleRect(field);
        search.setText("naan");
        ListView results = (ListView) menu.findViewById(R.id.delivery_menu_search_list);
        OrderingTestSupport.waitFor(() -> MenuAndCartTest.shownRow(results, "Garlic Naan") != null);

        // the cart opens again with its bar at the top, over the search field
        menu.findViewById(R.id.cart_icon).performClick();
        OrderingTestSupport.waitFor(list::isShown);
        menu.findViewById(R.id.cart_layout_container).getGlobalVisibleRect(bar);
        // Overlapping screen rectangles are the proof that the open cart's bar covers the search
        // field.
        assertTrue(Rect.intersects(bar, field));
    }
}
