/*
 * Holds the row views that RestaurantListAdapter looks up and fills for each restaurant; its
 * package-private fields are set directly by the adapter.
 */
package com.application.zomato.bosch.list;

import android.widget.LinearLayout;

import com.zomato.ui.android.TextViews.ZTextView;

public class RestaurantViewHolder {

	ZTextView name;
	ZTextView address;
	ZTextView rating;
	ZTextView cost;
	
	ZTextView distance;
	ZTextView cuisines;
	
	LinearLayout distanceLayout;
	
}
