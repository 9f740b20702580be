/*
 * Checks the home tab of Home. homeTab finds the AdsHomeFragment among Home's fragments and waits
 * until the adapter's rows include the curated collections and token rows. position finds a row
 * type's index, row scrolls the RecyclerView to that index and returns its bound view, and texts
 * collects every TextView's text under a view. The tests read the rows filled from the server and
 * check the intent that a tapped banner or tile starts.
 */
package com.application.zomato.main.adshome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.DeepLinkRouter;
import com.application.zomato.main.Home;
import com.application.zomato.main.HomeTestSupport;
import com.application.zomato.main.home.adapter.AdsHomeAdapter;
import com.application.zomato.main.home.adapter.RowItem;
import com.application.zomato.restaurant.RestaurantPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab: its curated banners, the city's search categories and the sponsored places come
 * from the server, and a row opens what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsHomeTest {

    private static AdsHomeFragment homeTab(Home home) {
        // get() throws if Home holds no AdsHomeFragment.
        AdsHomeFragment ads = (AdsHomeFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AdsHomeFragment).findFirst().get();
        // Waiting for both row types means the rows the tests look up have arrived before any
        // lookup runs.
        HomeTestSupport.waitFor(() -> position(ads, AdsHomeAdapter.CELL_TYPE_CURATED_COLLECTIONS) >= 0
                && position(ads, AdsHomeAdapter.CELL_TYPE_TOKEN_ITEM) >= 0);
        return ads;
    }

    /**
     * Returns the index of the first row of the type, or -1 if there is none. Passing -1 to row
     * never finds a view holder, so waitFor fails after 30 s.
     */
    private static int position(AdsHomeFragment ads, int type) {
        ArrayList<RowItem> rows = ads.adapter.getRows();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).type == type)
                return i;
        }
        return -1;
    }

    /** Scrolls the home list to the row and returns its view as the list shows it. */
    private static View row(AdsHomeFragment ads, int type) {
        RecyclerView list = ads.views.adsRecyclerView;
        int position = position(ads, type);
        // A RecyclerView only binds rows it lays out, so scrolling first makes the view holder for
        // an off-screen row exist.
        list.scrollToPosition(position);
        HomeTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Walks the view tree depth-first in child order and collects each TextView's text; other leaf
     * views add nothing.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void curatedBannersCategoriesAndSponsoredPlacesComeFromTheServer() {
        Home home = HomeTestSupport.open(2);
        AdsHomeFragment ads = homeTab(home);
        RecyclerView curated = (RecyclerView) row(ads, AdsHomeAdapter.CELL_TYPE_CURATED_ITEM).findViewById(R.id.curated_recommendations_recyclerview);
        HomeTestSupport.waitFor(() -> curated.getAdapter() != null && curated.getChildCount() > 0);
        // The adapter holds two banners, counted from the adapter rather than from the views laid
        // out.
        assertEquals(2, curated.getAdapter().getItemCount());
        assertTrue(texts(curated.getChildAt(0)).contains("Little Cafe"));
        assertTrue(texts(row(ads, AdsHomeAdapter.CELL_TYPE_SEARCH_CATEGORY)).contains("Great coffee nearby"));
        assertTrue(texts(row(ads, AdsHomeAdapter.CELL_TYPE_CURATED_COLLECTIONS)).contains("Little Cafe"));
        assertTrue(texts(row(ads, AdsHomeAdapter.CELL_TYPE_TOKEN_ITEM)).size() > 0);
    }

    @Test
    public void aCuratedBannerOpensItsLink() {
        Home home = HomeTestSupport.open(2);
        AdsHomeFragment ads = homeTab(home);
        RecyclerView curated = (RecyclerView) row(ads, AdsHomeAdapter.CELL_TYPE_CURATED_ITEM).findViewById(R.id.curated_recommendations_recyclerview);
        HomeTestSupport.waitFor(() -> curated.getChildCount() > 0);
        curated.getChildAt(0).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(DeepLinkRouter.class.getName(), started.getComponent().getClassName());
        // The banner hands its link to DeepLinkRouter in the uri extra instead of opening the
        // restaurant itself.
        assertEquals("zomato://r/1001", started.getStringExtra("uri"));
    }

    @Test
    public void aSponsoredTileOpensItsRestaurant() {
        Home home = HomeTestSupport.open(2);
        AdsHomeFragment ads = homeTab(home);
        row(ads, AdsHomeAdapter.CELL_TYPE_CURATED_COLLECTIONS).findViewById(R.id.ad_tile_1).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(RestaurantPage.class.getName(), started.getComponent().getClassName());
        Bundle init = started.getBundleExtra("Init");
        // The tile passes the restaurant id inside the Init bundle and marks the visit as coming
        // from an ad.
        assertEquals(1001, init.getInt("res_id"));
        assertTrue(init.getBoolean("is_ad"));
    }
}
