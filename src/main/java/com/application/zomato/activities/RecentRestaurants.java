/*
 * Lists the restaurants the user viewed most recently. The restaurants list is handed to
 * RecentRestaurantsAdapter, and RecentRestaurantsLoadTask is started to fill the screen. The
 * adapter gets this screen, so rows can call navigateToRestaurantPage and trackEvent. prefs,
 * inflater and screenWidth are set in onCreate for the package's other classes to use.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.restaurant.RestaurantPage;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.ArrayList;

/**
 * The restaurants the signed-in user viewed last (RecentRestaurantsLoadTask), each opening its
 * restaurant page and with a bookmark toggle.
 */
public class RecentRestaurants extends ZBaseAppCompactActivity {

    SharedPreferences prefs;
    LayoutInflater inflater;
    /**
     * The default display's width in pixels, read once in onCreate.
     */
    int screenWidth;
    /**
     * Handed as is to the adapter in onCreate, so the adapter and this screen hold the same list
     * object.
     */
    ArrayList<RestaurantDetails> restaurants = new ArrayList<RestaurantDetails>();
    RecentRestaurantsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_restaurants);
        prefs = AppPreferences.getPrefs();
        inflater = LayoutInflater.from(this);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        setUpActionBarWithTitle(getResources().getString(R.string.recently_viewed));

        adapter = new RecentRestaurantsAdapter(this, getApplicationContext(), R.layout.recently_viewed_restaurant_snippet, restaurants);
        ((ListView) findViewById(R.id.recent_list)).setAdapter(adapter);
        // Started after the adapter is attached, so loaded rows land in a list that is already
        // shown.
        new RecentRestaurantsLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Opens the restaurant; the position (zero-based) is tracked one-based.
     */
    final void navigateToRestaurantPage(int resId, int position) {
        Intent intent = new Intent(this, RestaurantPage.class);
        Bundle init = new Bundle();
        // "Source" and "trigger_identifier" tell the restaurant page where it was opened from.
        init.putString("Source", "Recently Viewed");
        init.putInt("res_id", resId);
        init.putString("trigger_identifier", "recently_viewed_page");
        intent.putExtra("Init", init);
        startActivity(intent);
        // A zero-based position is sent one-based: the first row, position 0, is tracked as "1".
        trackEvent("visited_restaurant_page", "" + (position + 1));
    }

    final void trackEvent(String action, String value) {
        // Every tap on this screen is sent with "recently_viewed_page" and "button_tap" fixed and
        // an empty fifth argument; only the action and the value change.
        JumboAnalytics.trackTap(this, action, "recently_viewed_page", value, "", "button_tap");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
