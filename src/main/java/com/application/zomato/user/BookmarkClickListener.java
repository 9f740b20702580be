/*
 * Opens the restaurant page for a tapped bookmark row and records the visit with the row's rank.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.application.zomato.restaurant.RestaurantPage;
import com.zomato.listeners.ClickListener;
import com.zomato.model2.Restaurant2;

class BookmarkClickListener implements ClickListener {
    final BookmarkAdapter adapter;
    final Restaurant2 item;
    final int position;

    BookmarkClickListener(BookmarkAdapter bookmarkAdapter, Restaurant2 restaurant2, int position) {
        super();
        adapter = bookmarkAdapter;
        item = restaurant2;
        this.position = position;
    }

    public void onClick(View view) {
        // Rows with an id of zero or less are ignored, matching the adapter, which draws such
        // entries as spinners.
        if (item.getId() > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("res_id", item.getId());
            Intent intent = new Intent(adapter.bookmarks.getApplicationContext(), RestaurantPage.class);
            // The restaurant id and the source tags travel inside a Bundle under the "Init" extra.
            intent.putExtra("Init", bundle);
            bundle.putString("trigger_identifier", "bookmark_page");
            bundle.putString("Source", "BookMarks");
            adapter.bookmarks.startActivity(intent);
            // The event value is the 1-based row position, e.g. the first row (position 0) sends
            // "1".
            adapter.bookmarks.trackEvent("visited_restaurant_page", "" + (position + 1));
        }
    }
}
