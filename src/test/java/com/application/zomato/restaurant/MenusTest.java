/*
 * Opens the restaurant page for id 1001 as signed-in user 1, waits for its details, taps the
 * complete menu box and keeps the intent it starts. Each test builds a menu screen from that
 * intent, lays its RecyclerView out so rows exist, taps one row and drives the ZMenuGallery it
 * starts; the counter is one-based, so position 1 reads "2 of 3".
 */
package com.application.zomato.restaurant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.gallery.ZMenuGallery;
import com.application.zomato.user.UserTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The menus as the restaurant page opens them: its menu box starts the menu list with the page's
 * menu summary, and a tapped page opens the menu gallery there, with prev/next and the counter.
 */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    private Intent menusIntent;

    @Before
    public void openRestaurantMenus() {
        UserTestSupport.signIn(1);
        Bundle init = new Bundle();
        init.putInt("res_id", 1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantPage.class);
        intent.putExtra("Init", init);
        RestaurantPage page = Robolectric.buildActivity(RestaurantPage.class, intent).setup().get();
        // Loading is asynchronous, so this polls until the fragment exists and holds a restaurant;
        // the lookup succeeds only if the tag string matches the page's exactly, spelling
        // included.
        UserTestSupport.waitFor(() -> {
            RestaurantPageFragment fragment = (RestaurantPageFragment) page.getSupportFragmentManager().findFragmentByTag("RESTAURANTPAGE_FRAGEMENT");
            return fragment != null && fragment.restaurant != null;
        });
        page.findViewById(R.id.complete_menu_container).performClick();
        menusIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(MenuSeeMoreActivity.class.getName(), menusIntent.getComponent().getClassName());
    }

    /**
     * Without a measure and layout pass the RecyclerView creates no view holders and
     * findViewHolderForAdapterPosition returns null; the 5000 px height leaves room for the rows
     * tapped below.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }

    private static String counter(ZMenuGallery gallery) {
        return ((TextView) gallery.findViewById(R.id.menu_image_no)).getText().toString();
    }

    @Test
    public void aTappedMenuPageOpensTheGalleryThereWithPrevNextAndCounter() {
        MenuSeeMoreActivity menus = Robolectric.buildActivity(MenuSeeMoreActivity.class, menusIntent).setup().get();
        RecyclerView list = (RecyclerView) menus.findViewById(R.id.menu_recyclerview);
        layout(list);
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent galleryIntent = shadowOf(menus).getNextStartedActivity();
        assertEquals(1, galleryIntent.getIntExtra("position", -1));
        ZMenuGallery gallery = Robolectric.buildActivity(ZMenuGallery.class, galleryIntent).setup().get();
        assertEquals("2 of 3", counter(gallery));
        // Titles follow page order: position 1 is Food and position 2 Drinks.
        assertEquals("Food", ((TextView) gallery.findViewById(R.id.menu_image_title)).getText().toString());

        gallery.findViewById(R.id.menu_image_next).performClick();
        // The page change settles asynchronously, so the counter is polled rather than read at
        // once.
        UserTestSupport.waitFor(() -> "3 of 3".equals(counter(gallery)));
        assertEquals("Drinks", ((TextView) gallery.findViewById(R.id.menu_image_title)).getText().toString());
        gallery.findViewById(R.id.menu_image_prev).performClick();
        // Two prev taps from page 3 reach page 1.
        gallery.findViewById(R.id.menu_image_prev).performClick();
        UserTestSupport.waitFor(() -> "1 of 3".equals(counter(gallery)));
    }

    @Test
    public void theMenuGridOpensTheGalleryAtTheTappedPage() {
        // Keeps the menu list intent's extras but retargets it to MenusActivity, so the grid is
        // built from the same menu data.
        Intent gridIntent = new Intent(menusIntent).setClass(RuntimeEnvironment.getApplication(), MenusActivity.class);
        MenusActivity menus = Robolectric.buildActivity(MenusActivity.class, gridIntent).setup().get();
        RecyclerView grid = (RecyclerView) menus.findViewById(R.id.menus_view);
        layout(grid);
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent galleryIntent = shadowOf(menus).getNextStartedActivity();
        assertEquals(2, galleryIntent.getIntExtra("position", -1));
        ZMenuGallery gallery = Robolectric.buildActivity(ZMenuGallery.class, galleryIntent).setup().get();
        // Position 2 opens the last page, "3 of 3".
        assertEquals("3 of 3", counter(gallery));
    }
}
