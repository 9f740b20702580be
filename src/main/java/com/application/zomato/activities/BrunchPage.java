/*
 * Lists a restaurant's brunch offers. It reads a serialized RestaurantDetails from the intent and
 * closes at once without it; otherwise it adds one TextView per price detail to the items layout.
 */
package com.application.zomato.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.data.PriceDetail;
import com.application.zomato.data.RestaurantDetails;

/**
 * A restaurant's brunch: its title and each of its prices with what the price covers, for the
 * restaurant passed in the "restaurant" extra.
 */
public class BrunchPage extends ZBaseAppCompactActivity {

    RestaurantDetails restaurant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brunch_page);
        restaurant = (RestaurantDetails) getIntent().getSerializableExtra("restaurant");
        if (restaurant == null) {
            // Returning right after finish keeps the rest of onCreate from using a null
            // restaurant.
            finish();
            return;
        }
        setUpActionBarWithTitle(restaurant.getBrunchTitle());
        ((TextView) findViewById(R.id.brunch_page_title)).setText(restaurant.getBrunchTitle());

        LinearLayout items = (LinearLayout) findViewById(R.id.brunch_page_items);
        for (PriceDetail item : restaurant.getBrunchItems()) {
            // Null entries are skipped rather than shown as empty rows.
            if (item == null)
                continue;
            TextView row = new TextView(this);
            String price = String.valueOf(item.getPrice());
            if (item.isTaxesExtra())
                price = getResources().getString(R.string.brunch_price_plus_taxes, price);
            // Details follow after two spaces, as in "500  for two"; with no details the row shows
            // only the price.
            row.setText(item.getDetails() != null ? price + "  " + item.getDetails() : price);
            items.addView(row);
        }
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
