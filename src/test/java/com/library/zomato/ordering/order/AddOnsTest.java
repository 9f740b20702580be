/*
 * Robolectric tests of the menu's customisation dialogs for a dish with option groups, and of how
 * customised dishes show in the cart. customise opens restaurant 501's menu, gets past the first
 * screen, and taps the dish's add button, so the dish's dialog is the latest one shown. It also
 * stores the menu activity in the static menu field, which the tests then read for cart counts and
 * totals. row is a depth-first search by view id and text; openGroup, the tests and other test
 * classes use it to find group rows, choice labels and dish rows. Every test calls customise
 * before it reads menu.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job b, the add-on groups: a dish's customisation opens each of its groups in a dialog of its
 * own; what is chosen there changes the dish, its price and the cart total.
 */
@RunWith(RobolectricTestRunner.class)
public class AddOnsTest {

    /** The menu of the restaurant with the customisable dish, with that dish's dialog open. */
    static Dialog customise(String dish) {
        // Each call starts the server with the user fixture before the menu asks it for data.
        OrderingTestSupport.start(OrderingTestSupport.USER);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putInt("deliverySubzoneId", 101);
        // Restaurant 501 is the same res_id that the cart-categories test edits in the
        // ordering_menus store, and the bundle carries subzone 101.
        OrderSDK.startOnlineOrdering(501, 0, host, extras);
        // A menu opened with a restaurant id is started for a result, so its intent is read from
        // the for-result queue and not the plain one.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        menu = Robolectric.buildActivity(DeliveryMenuActivity.class, request.intent).setup().get();
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.texts(menu.getWindow().getDecorView()).contains("Curry Leaf Kitchen"));
        // Dishes appear only after the proceed button on the first screen is pressed, so the next
        // wait polls until MenuAndCartTest.dish finds the dish's row.
        menu.findViewById(R.id.proceed_button).performClick();
        OrderingTestSupport.waitFor(() -> MenuAndCartTest.dish(menu, dish) != null);
        // For this dish, add-new opens a dialog instead of adding it at once. The wait needs the
        // latest dialog to exist and also be showing.
        MenuAndCartTest.dish(menu, dish).findViewById(R.id.delivery_menu_item_add_new).performClick();
        OrderingTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Holds the menu opened by the latest customise call; it is static, so a test that reads it
     * without calling customise gets the previous test's activity or null.
     */
    static DeliveryMenuActivity menu;

    /** The view under root with this id whose texts include the text. */
    static View row(View root, int id, String text) {
        // A view matches only if its own id equals id and one of the texts under it, its own
        // included, equals the text exactly, so a group container matches through its child label.
        if (root.getId() == id && OrderingTestSupport.texts(root).contains(text))
            return root;
        // Children are searched in order and the first match wins, so a matching outer view is
        // returned before any view inside it; null means nothing below root matched.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Opens the group's own dialog from the dish's dialog. */
    static Dialog openGroup(Dialog item, String group) {
        // A group label that is not found makes row return null, and the click then throws.
        row(item.getWindow().getDecorView(), R.id.delivery_menu_group_container, group).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The group must open a new dialog on top of the dish's dialog, not refresh the dish's
        // dialog in place.
        assertNotSame(item, dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Throws if no view under root has the id, or if that view is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenAddOnsChangeTheDishAndTheCartTotal() {
        Dialog item = customise("Paneer Tikka Masala");
        // The dish's dialog starts at the base price 260, before any add-on is chosen.
        assertTrue(text(item.getWindow().getDecorView(), R.id.total_price_value).contains("260"));

        Dialog addOns = openGroup(item, "Add ons");
        List<String> shown = OrderingTestSupport.texts(addOns.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Extra gravy") && shown.contains("Butter naan"));
        for (String choice : new String[] {"Extra gravy", "Butter naan"})
            ((View) row(addOns.getWindow().getDecorView(), R.id.delivery_menu_variant_name, choice).getParent()).performClick();
        // Confirming closes the group's dialog and carries the choices back to the dish's row.
        addOns.findViewById(R.id.confirm_group_selection).performClick();
        assertFalse(addOns.isShowing());

        // the dish shows its add-ons, and its price takes them in: 260 + 40 + 50
        View groupRow = row(item.getWindow().getDecorView(), R.id.delivery_menu_group_container, "Add ons");
        // The group row's selection text lists both chosen add-ons.
        String chosen = text(groupRow, R.id.delivery_menu_group_selection);
        assertTrue(chosen, chosen.contains("Extra gravy") && chosen.contains("Butter naan"));
        assertTrue(text(item.getWindow().getDecorView(), R.id.total_price_value).contains("350"));

        // Adding from the dialog makes one cart line, and the menu's cart total then carries the
        // same 350 that the dialog showed.
        item.findViewById(R.id.add_item_to_cart).performClick();
        OrderingTestSupport.waitFor(() -> "1".equals(MenuAndCartTest.text(menu, R.id.cart_item_count)));
        assertTrue(MenuAndCartTest.text(menu, R.id.cart_total), MenuAndCartTest.text(menu, R.id.cart_total).contains("350"));
    }

    @Test
    public void aSingleChoiceGroupKeepsOnlyTheLastChoice() {
        Dialog item = customise("Paneer Tikka Masala");
        // The asterisk is part of the group's label as displayed, and Mild is shown as the
        // selection before anything is chosen.
        View spice = row(item.getWindow().getDecorView(), R.id.delivery_menu_group_container, "Spice level *");
        assertEquals("Mild", text(spice, R.id.delivery_menu_group_selection));

        Dialog group = openGroup(item, "Spice level *");
        ((View) row(group.getWindow().getDecorView(), R.id.delivery_menu_variant_name, "Hot").getParent()).performClick();
        // Picking Hot after the default Mild and confirming must leave Hot alone, as the assertion
        // shows.
        group.findViewById(R.id.confirm_group_selection).performClick();

        // The row is looked up again after confirming rather than reusing spice, so the check
        // reads what is displayed now.
        spice = row(item.getWindow().getDecorView(), R.id.delivery_menu_group_container, "Spice level *");
        assertEquals("Hot", text(spice, R.id.delivery_menu_group_selection));
    }

    @Test
    public void theOpenedCartShowsEachDishOnACompactLineWithItsAddOnsAndPrice() {
        // the restaurant's cart has the categories Mains and Desserts
        ApiServer.start().store.get("ordering_menus", "res_id", 501).put("cart_categories",
                List.of(Map.of("id", 1, "name", "Mains"), Map.of("id", 2, "name", "Desserts")));
        // Only Extra gravy is chosen, so the line should read 260 + 40 = 300, with the default
        // Mild listed beside it.
        Dialog item = customise("Paneer Tikka Masala");
        Dialog addOns = openGroup(item, "Add ons");
        ((View) row(addOns.getWindow().getDecorView(), R.id.delivery_menu_variant_name, "Extra gravy").getParent()).performClick();
        addOns.findViewById(R.id.confirm_group_selection).performClick();
        item.findViewById(R.id.add_item_to_cart).performClick();
        OrderingTestSupport.waitFor(() -> "1".equals(MenuAndCartTest.text(menu, R.id.cart_item_count)));

        menu.findViewById(R.id.cart_icon).performClick();
        ExpandableListView cart = (ExpandableListView) menu.findViewById(R.id.cart_items_list_view);
        // The inline dish list sits at the end of the cart sheet, so each poll scrolls to the last
        // position until that list has been laid out.
        OrderingTestSupport.waitFor(() -> {
            cart.setSelection(cart.getCount() - 1); // scrolled to the end
            return cart.findViewById(R.id.cart_items_list_view_inline) != null;
        });
        ExpandableListView dishes = (ExpandableListView) cart.findViewById(R.id.cart_items_list_view_inline);
        ExpandableListAdapter adapter = dishes.getExpandableListAdapter();
        // Views are built straight from the adapter with no recycled view. Group 1 is the Mains
        // header, child (1, 0) is the dish line, and group 2's first child is the add-more row;
        // group 0 is not checked.
        View header = adapter.getGroupView(1, true, null, dishes);
        View line = adapter.getChildView(1, 0, true, null, dishes);
        View addMore = adapter.getChildView(2, 0, true, null, dishes);
        String[][] expected = {{"Mains"}, {"Paneer Tikka Masala", "Mild, Extra gravy", "Rs. 300"}, {"Add more dishes"}};
        View[] views = {header, line, addMore};
        for (int i = 0; i < views.length; i++) {
            // Each view is measured at the list's exact width with unspecified height, so its
            // natural height is known; under 150 px counts as a compact line.
            views[i].measure(View.MeasureSpec.makeMeasureSpec(dishes.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            List<String> shown = OrderingTestSupport.texts(views[i]);
            assertTrue(shown.toString(), shown.containsAll(List.of(expected[i])));
            assertTrue(views[i].getMeasuredHeight() + " px", views[i].getMeasuredHeight() > 0 && views[i].getMeasuredHeight() < 150);
        }
        // the line's quantity stepper is at least a line of text high
        View stepper = line.findViewById(R.id.delivery_menu_item_quantity_layout);
        // Both heights come from the measure pass above, which also measured the line's children.
        assertTrue(stepper.getMeasuredHeight() + " px", stepper.getMeasuredHeight() >= line.findViewById(R.id.delivery_menu_item_name).getMeasuredHeight());
    }

    @Test
    public void aCustomisedDishsRowShowsItsCountAndItsPlusAndMinusGoThroughItsDialog() {
        String dish = "Paneer Tikka Masala";
        // A supplier, so each use finds the dish's current row; it reads the static menu only when
        // called, after customise has set it.
        Supplier<View> onScreen = () -> row(menu.getWindow().getDecorView(), R.id.delivery_menu_item_container, dish);
        customise(dish).findViewById(R.id.add_item_to_cart).performClick();
        OrderingTestSupport.waitFor(() -> "1".equals(MenuAndCartTest.text(menu, R.id.cart_item_count)));
        assertTrue(OrderingTestSupport.texts(onScreen.get()).contains("1 in cart"));
        // Once the dish is in the cart, its row shows a count and hides add-new in favour of plus
        // and minus.
        assertFalse(onScreen.get().findViewById(R.id.delivery_menu_item_add_new).isShown());

        // + opens the dish's dialog again, and adding there makes two
        View plus = onScreen.get().findViewById(R.id.delivery_menu_item_add);
        assertTrue(plus.isShown());
        // Plus on a customised dish opens its dialog again, and adding with the default choices
        // makes two: 2 × 260 = 520.
        plus.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_item_to_cart).performClick();
        OrderingTestSupport.waitFor(() -> "2".equals(MenuAndCartTest.text(menu, R.id.cart_item_count)));
        assertTrue(MenuAndCartTest.text(menu, R.id.cart_total).contains("520"));
        assertTrue(OrderingTestSupport.texts(onScreen.get()).contains("2 in cart"));

        // - takes one off
        View minus = onScreen.get().findViewById(R.id.delivery_menu_item_remove);
        assertTrue(minus.isShown());
        // Minus removes one without a dialog, so the count falls to 1 and the total back to 260.
        minus.performClick();
        OrderingTestSupport.waitFor(() -> "1".equals(MenuAndCartTest.text(menu, R.id.cart_item_count)));
        assertTrue(MenuAndCartTest.text(menu, R.id.cart_total).contains("260"));
        assertTrue(OrderingTestSupport.texts(onScreen.get()).contains("1 in cart"));
    }
}
