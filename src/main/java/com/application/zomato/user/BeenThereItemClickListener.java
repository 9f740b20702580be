/*
 * Opens the restaurant page for a tapped visited-restaurant row and records the tap with its
 * one-based list position.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.application.zomato.restaurant.RestaurantPage;
import com.zomato.listeners.ClickListener;
import com.zomato.model2.Restaurant2;

class BeenThereItemClickListener implements ClickListener {


    final BeenThereAdapter adapter;
    final Restaurant2 item;
    final int position;

    BeenThereItemClickListener(BeenThereAdapter beenthere_adapter, Restaurant2 r, int pos) {

        adapter = beenthere_adapter;
        item = r;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        // Rows with a non-positive id are placeholders and do nothing when tapped.
        if (item.getId() > 0) {

            Bundle b = new Bundle();
            b.putInt("res_id", item.getId());
            Intent intent = new Intent(adapter.there.getApplicationContext(), RestaurantPage.class);
            intent.putExtra("Init", b);
            // Source and trigger_identifier go into the same Bundle object already passed as the
            // "Init" extra.
            b.putString("Source",  "BookMarks");

            b.putString("trigger_identifier", "been_there_page");
            adapter.there.startActivity(intent);
            // Position is zero-based, so the first row is tracked as "1".
            adapter.there.trackBeenThereTap("visited_restaurant_page", (position + 1) + "");
        }
    }

}
