/*
 * Opens MenuSeeMoreActivity for one menu entry tapped in the page footer. It puts the entry and
 * the restaurant in AppCache first, then logs a menu action and a tap with source footer.
 */
package com.application.zomato.restaurant;

import android.content.Intent;
import android.view.View;

import com.application.zomato.app.AppCache;
import com.application.zomato.data.MenuClassified;

class FooterMenuClick implements View.OnClickListener {
    final RestaurantPageFragment fragment;
    final MenuClassified item;

    FooterMenuClick(final RestaurantPageFragment fragment, final MenuClassified item) {
        super();
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(fragment.activity, MenuSeeMoreActivity.class);
        intent.putExtra("trigger_identifier", "shopfront");
        intent.putExtra("source", "SOURCE_RESTAURANT_PAGE");
        // Both values go into AppCache before the activity starts instead of travelling as intent
        // extras.
        AppCache.setStoredSummary(item);
        AppCache.setStoredDetails(fragment.restaurant);
        // The activity starts this, not the fragment, so request code 909 comes back to the
        // activity's result handler.
        fragment.activity.startActivityForResult(intent, 909);
        fragment.trackMenuAction("photo_menu", -1);
        fragment.trackButtonTap("opened_menus_page", "footer");
    }
}
