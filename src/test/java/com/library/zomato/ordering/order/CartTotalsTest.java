/*
 * Robolectric tests of DeliveryMenuFragment's cart arithmetic and of the cart sheet's layout in
 * DeliveryMenuActivity. The first four build menu items in memory with item and customised and
 * call the fragment's methods directly, with no server or screen; they then read mOrder back for
 * lines, quantities and the subtotal. The last three open the real menu through MenuAndCartTest,
 * add dishes, open the cart, and check where views are drawn. Each layout check follows a wait for
 * the layout pass it depends on.
 */
package com.library.zomato.ordering.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.View;
import android.widget.ExpandableListView;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.data.ZMenuGroup;
import com.library.zomato.ordering.data.ZMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The cart rules of the menu: a customised dish costs its price with the options chosen, the same
 * dish with the same choices makes one line, and the subtotal is every line's cost. The opened cart
 * draws each dish's line.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTotalsTest {

    /**
     * Sets only the id, name and price, so an item has no groups unless the caller adds them.
     */
    private static ZMenuItem item(int id, String name, double price) {
        ZMenuItem item = new ZMenuItem();
        item.setId(id);
        item.setName(name);
        item.setPrice(price);
        return item;
    }

    private static ZMenuItem customised() {
        // Base price 260 with one add-ons group: gravy at 40 is selected and naan at 50 is not.
        // The total price is set here by hand to 300, which is 260 + 40.
        ZMenuItem paneer = item(1003, "Paneer Tikka Masala", 260);
        ZMenuGroup addOns = new ZMenuGroup();
        addOns.setId(9002);
        addOns.setName("Add ons");
        ArrayList<ZMenuItem> choices = new ArrayList<>();
        ZMenuItem gravy = item(9201, "Extra gravy", 40);
        gravy.setIsSelected(true);
        choices.add(gravy);
        choices.add(item(9202, "Butter naan", 50));
        addOns.setItems(choices);
        ArrayList<ZMenuGroup> groups = new ArrayList<>();
        groups.add(addOns);
        paneer.setGroups(groups);
        paneer.setTotalPrice(300);
        return paneer;
    }

    @Test
    public void customisedDishCostsItsPriceWithTheChosenOptions() {
        // The line's unit cost equals the set total price 300, not the base 260, and its choice
        // text lists only the selected option.
        OrderItem line = DeliveryMenuFragment.createOrderItemFromZMenuItem(customised(), false);

        assertEquals(300, line.getUnit_cost(), 0.001);
        assertEquals(1, line.getQuantity());
        assertEquals("Extra gravy", line.getChoice_text());
        assertEquals(1, line.getGroups().size());
    }

    @Test
    public void sameDishAndChoicesMakeOneLineAndTheSubtotalAddsUp() {
        // The fragment is never attached, which is enough for these cart methods and mOrder.
        DeliveryMenuFragment menu = new DeliveryMenuFragment();

        // Two identical adds of item 1001 merge into one line with quantity 2, and the customised
        // dish makes a second line: 2 × 320 + 300 = 940.
        assertTrue(menu.saveItemInOrder(item(1001, "Butter Chicken", 320), true));
        assertTrue(menu.saveItemInOrder(item(1001, "Butter Chicken", 320), true));
        assertTrue(menu.saveItemInOrder(customised(), false));

        assertEquals(2, menu.mOrder.getDishes().size());
        assertEquals(2, menu.mOrder.getDishes().get(0).getQuantity());
        assertEquals(2 * 320 + 300, DeliveryMenuFragment.computeSubtotal(menu.mOrder), 0.001);
    }

    @Test
    public void nothingIsAddedWhileTheRestaurantIsNotDelivering() {
        DeliveryMenuFragment menu = new DeliveryMenuFragment();
        // A new fragment accepts adds, as the test above shows; with this flag cleared the save
        // returns false and leaves the order empty.
        menu.mIsDeliveringNow = false;

        assertFalse(menu.saveItemInOrder(item(1001, "Butter Chicken", 320), true));
        assertTrue(menu.mOrder.getDishes().isEmpty());
    }

    @Test
    public void removingTheLastOfADishDropsItsLine() {
        DeliveryMenuFragment menu = new DeliveryMenuFragment();
        ZMenuItem naan = item(1012, "Garlic Naan", 70);
        // Adding the same naan twice makes one line of quantity 2, which the two removals then
        // take down step by step.
        menu.saveItemInOrder(naan, true);
        menu.saveItemInOrder(naan, true);

        menu.removeItemFromOrder(naan, false);
        assertEquals(1, menu.mOrder.getDishes().get(0).getQuantity());
        menu.removeItemFromOrder(naan, false);
        // Removing the last unit drops the line entirely rather than keeping it at quantity 0, and
        // the subtotal of an empty order is 0.
        assertTrue(menu.mOrder.getDishes().isEmpty());
        assertEquals(0, DeliveryMenuFragment.computeSubtotal(menu.mOrder), 0.001);
    }

    @Test
    public void theOpenedCartDrawsEachDishLineWithItsPrice() {
        DeliveryMenuActivity menu = MenuAndCartTest.openMenu();
        String[][] dishes = {{"Garlic Naan", "Rs. 70"}, {"Butter Chicken", "Rs. 320"}, {"Gulab Jamun", "Rs. 90"}};
        for (int i = 0; i < dishes.length; i++) {
            // count is the cart count expected after the i-th add (1, 2, 3), kept in effectively
            // final locals so the lambdas can use them.
            String name = dishes[i][0], count = String.valueOf(i + 1);
            OrderingTestSupport.waitFor(() -> MenuAndCartTest.dish(menu, name) != null);
            MenuAndCartTest.dish(menu, name).findViewById(R.id.delivery_menu_item_add_new).performClick();
            OrderingTestSupport.waitFor(() -> count.equals(MenuAndCartTest.text(menu, R.id.cart_item_count)));
        }

        menu.findViewById(R.id.cart_icon).performClick();
        ExpandableListView sheet = (ExpandableListView) menu.findViewById(R.id.cart_items_list_view);
        for (String[] dish : dishes) {
            // scrolled to its end, the sheet draws the dish list as tall as its rows, the dish's line in it
            OrderingTestSupport.waitFor(() -> {
                // The inline dish list sits at the end of the sheet, so each poll scrolls to the
                // last position until it is laid out.
                sheet.setSelection(sheet.getCount() - 1);
                return sheet.findViewById(R.id.cart_items_list_view_inline) != null;
            });
            ExpandableListView list = (ExpandableListView) sheet.findViewById(R.id.cart_items_list_view_inline);
            // Every dish row is a child of the inline list, so the list is drawn as tall as all
            // its rows, and the last row's bottom lies within it.
            assertEquals(list.getCount(), list.getChildCount());
            assertTrue(list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight());
            View name = AddOnsTest.row(list, R.id.delivery_menu_item_name, dish[0]);
            assertTrue(dish[0], name != null);
            Rect line = new Rect();
            name.getDrawingRect(line);
            // Turns the name's drawing rect into the list's coordinates, so its top and bottom can
            // be compared with the list's height.
            list.offsetDescendantRectToMyCoords(name, line);
            assertTrue(dish[0], line.top >= 0 && line.bottom <= list.getHeight());

            // scrolled to the line, the sheet shows the dish's name and price
            sheet.setSelectionFromTop(sheet.getPositionForView(list), -line.top - ((View) list.getParent()).getTop());
            OrderingTestSupport.waitFor(() -> AddOnsTest.row(sheet, R.id.delivery_menu_item_name, dish[0]) != null
                    && AddOnsTest.row(sheet, R.id.delivery_menu_item_name, dish[0]).getGlobalVisibleRect(new Rect()));
            // The price is looked up by its exact text, and it must be visible on screen as well
            // as present.
            View price = AddOnsTest.row(sheet, R.id.delivery_menu_item_price, dish[1]);
            assertTrue(dish[1], price != null && price.getGlobalVisibleRect(new Rect()));
        }
    }

    @Test
    public void theOpenedCartBarHidesTheSearchFieldAndNoLineOfTheCart() {
        DeliveryMenuActivity menu = MenuAndCartTest.openCart();
        View sheet = menu.findViewById(R.id.cart_items_list_view);
        // The header appears once the sheet is filled, and only then are the rects read.
        OrderingTestSupport.waitFor(() -> AddOnsTest.row(sheet, R.id.cart_summary_header, "Your delivery details") != null);
        View bar = menu.findViewById(R.id.cart_layout_container);
        Rect drawn = new Rect(), search = new Rect(), heading = new Rect();
        bar.getGlobalVisibleRect(drawn);
        menu.findViewById(R.id.search_edit_text).getGlobalVisibleRect(search);
        AddOnsTest.row(sheet, R.id.cart_summary_header, "Your delivery details").getGlobalVisibleRect(heading);

        // moved to the top, the bar (its minimum-order line too) lies over the search field and hides it
        assertTrue(Rect.intersects(drawn, search));
        // The bar hides the search field only if its background is opaque; overlap alone is not
        // enough.
        assertTrue(bar.getBackground() != null && bar.getBackground().getOpacity() == PixelFormat.OPAQUE);
        // the cart's first line shows under the bar, not behind it
        assertTrue(heading.top >= drawn.bottom);
    }

    @Test
    public void theOpenedCartBarStaysOnTopWhenTheMinimumIsReachedAndBackPutsItFlushAtTheBottom() {
        DeliveryMenuActivity menu = MenuAndCartTest.openCart(); // a naan, under the minimum order
        View bar = menu.findViewById(R.id.cart_layout_container);
        // The pages view is the view pager's parent, and the bar's closed position is measured
        // against it.
        View pages = (View) menu.findViewById(R.id.delivery_menu_view_pager).getParent();
        // The bar's position is read only after no layout is pending, so getY reflects the latest
        // pass.
        OrderingTestSupport.waitFor(() -> !bar.isLayoutRequested());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.min_order_text).getVisibility());

        // a butter chicken added while the cart is open reaches the minimum: its line goes, the bar stays on top
        MenuAndCartTest.dish(menu, "Butter Chicken").findViewById(R.id.delivery_menu_item_add_new).performClick();
        OrderingTestSupport.waitFor(() -> menu.findViewById(R.id.min_order_text).getVisibility() == View.GONE && !bar.isLayoutRequested());
        // getY of 0 means the bar is at its parent's top.
        assertEquals(0, bar.getY(), 0);

        // back closes the cart: the bar sits right under the pages, at the bottom of the screen's content
        menu.onBackPressed();
        OrderingTestSupport.waitFor(() -> !bar.isLayoutRequested());
        // Closed, the bar starts where the pages end, and its bottom meets its parent's bottom.
        assertEquals(pages.getBottom(), bar.getY(), 0);
        assertEquals(((View) bar.getParent()).getHeight(), bar.getY() + bar.getHeight(), 0);
    }
}
