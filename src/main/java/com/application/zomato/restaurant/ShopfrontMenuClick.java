/*
 * Opens MenuSeeMoreActivity for one menu entry tapped in the page header. It puts the entry and
 * the restaurant in AppCache first, then logs a menu action and a tap with source header.
 */
package com.application.zomato.restaurant;

import android.content.Intent;
import android.view.View;

import com.application.zomato.app.AppCache;
import com.application.zomato.data.MenuClassified;

class ShopfrontMenuClick implements View.OnClickListener {
    final RestaurantPageFragment fragment;
    final MenuClassified item;

    ShopfrontMenuClick(final RestaurantPageFragment fragment, final MenuClassified item) {
        super();
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(fragment.activity, MenuSeeMoreActivity.class);
        intent.putExtra("source", "SOURCE_RESTAURANT_PAGE");
        intent.putExtra("trigger_identifier", "shopfront");
        // Both values go into AppCache ahead of the launch instead of being sent as intent extras.
        AppCache.setStoredSummary(item);
        AppCache.setStoredDetails(fragment.restaurant);
        // Launched from the activity, so request code 909 returns to the activity's result
        // handler.
        fragment.activity.startActivityForResult(intent, 909);
        fragment.trackMenuAction("photo_menu", -1);
        fragment.trackButtonTap("opened_menus_page", "header");

    }
}
