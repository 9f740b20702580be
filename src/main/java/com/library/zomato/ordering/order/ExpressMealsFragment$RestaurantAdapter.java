/*
 * Adapts the list of ZMenuInfo entries into restaurant cards for the express meals list. getView
 * reuses or inflates one snippet per row and hands the filling to the fragment's
 * fillRestaurantInfo and displayMenuItems. It uses the fragment's stored inflater, so the
 * fragment's view must already exist. The constructor resets the fragment's mListIsRightShifted
 * flag, so icon alignment is worked out afresh for each new list.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.ZMenuInfo;

import java.util.ArrayList;

class ExpressMealsFragment$RestaurantAdapter extends ArrayAdapter<ZMenuInfo> { // This class is an ArrayAdapter
  private ArrayList<ZMenuInfo> items;
  int colorName, colorLocality;
  final ExpressMealsFragment fragment;

  public int getCount() {

    // A null or empty list reports zero rows.
    return (ExpressMealsFragment$RestaurantAdapter.this.items == null || ExpressMealsFragment$RestaurantAdapter.this.items.isEmpty()) ? 0 : ExpressMealsFragment$RestaurantAdapter.this.items
        .size();
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    ZMenuInfo item = ExpressMealsFragment$RestaurantAdapter.this.items.get(position);

    // A recycled view is reused only if it contains restaurant_details, which shows it came from
    // the express meal snippet layout. Any other view is replaced by a fresh inflation.
    if (v == null || v.findViewById(R.id.restaurant_details) == null) {
      v = ExpressMealsFragment$RestaurantAdapter.this.fragment.inflater
          .inflate(R.layout.ordering_express_meal_snippet, null);
    }

    // fill the restaurant data in respective fields
    ExpressMealsFragment$RestaurantAdapter.this.fragment.fillRestaurantInfo(v, item.getRestaurant());

    // fill the restaurant menu items in list
    ExpressMealsFragment$RestaurantAdapter.this.fragment.displayMenuItems(v, item);

    // The separator is hidden only on the last row. With three entries, that is position 2.
    if (position == ExpressMealsFragment$RestaurantAdapter.this.items.size() - 1) {

      v.findViewById(R.id.separator).setVisibility(View.GONE);
    }

    return v;
  }

  public ExpressMealsFragment$RestaurantAdapter(
      ExpressMealsFragment fragment,
      Context context,
      int textViewResourceId,
      ArrayList items) {

    super(context, textViewResourceId, items);
    this.fragment = fragment;
    ExpressMealsFragment$RestaurantAdapter.this.items = items;

    colorName = fragment.getResources().getColor(R.color.color_text_grey);
    colorLocality = fragment.getResources().getColor(R.color.color_text_grey);

    // A new adapter is built after each successful fetch, so this flag starts false for every
    // freshly shown list.
    fragment.mListIsRightShifted = false;
  }
}
