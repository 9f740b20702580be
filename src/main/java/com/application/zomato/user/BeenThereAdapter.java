/*
 * Feeds the visited-restaurants list of UserBeenThere from the list passed at construction. Each
 * row is one of two kinds. A valid item gets an inflated restaurant snippet with its rating and a
 * click listener. A null entry, or one whose id is not positive, gets a spinner row built in code.
 * The activity supplies the inflater, the application context and the screen width used for that
 * spinner row.
 */
package com.application.zomato.user;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.application.zomato.R;
import com.zomato.model2.Restaurant2;
import com.zomato.ui.android.CustomViews.ZRatingView;
import com.zomato.ui.android.Snippets.RestaurantSnippet;

import java.util.ArrayList;

public class BeenThereAdapter extends ArrayAdapter<Restaurant2> {

    ArrayList<Restaurant2> items;
    /**
     * Reassigned on every getView call, so it only ever refers to the row built most recently.
     */
    private RestaurantSnippet restaurantSnippet;
    final UserBeenThere there;

    public BeenThereAdapter(UserBeenThere been_there,Context context, int textViewResourceId, ArrayList<Restaurant2> objects) {
        super(context, textViewResourceId, objects);

        there = been_there;
        items = objects;
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public View getView(final int position, View v, ViewGroup parent) {


        View view;
        // A recycled view is reused only when it holds a snippet; spinner rows are plain
        // LinearLayouts without one, so recycling them forces a fresh inflate.
        if (v == null || v.findViewById(R.id.restaurant_snippet) == null) {
            view = there.inflater.inflate(R.layout.bookmark_snippet, parent, false);
        } else {
            view = v;
        }

        restaurantSnippet = (RestaurantSnippet) view.findViewById(R.id.restaurant_snippet);


        final Restaurant2 b;
        // A null or empty list yields a null item, which falls through to the spinner row.
        if (items != null && items.size() > 0) {
            b = items.get(position);
        } else {
            b = null;
        }
        if (b != null && b.getId() > 0) {
            view.findViewById(R.id.bt_restaurant_distance).setVisibility(View.GONE);

            restaurantSnippet.setRestaurantFromWishlistItem(b);
            ZRatingView rating = (ZRatingView) view.findViewById(R.id.restaurant_rating);
            rating.setVisibility(View.VISIBLE);
            rating.setRating(b.getAverageRating());
            rating.setBackgroundColor(b.getRatingColor());
            // The listener captures this row's position, which is later reported as a one-based
            // tap index.
            restaurantSnippet.setOnSnippetClickListener(new BeenThereItemClickListener(this, b, position));
        } else {
            // Placeholder row with a spinner while the next page loads
            LinearLayout l_Layout;
            l_Layout = new LinearLayout(there.getApplicationContext());
            l_Layout.setBackgroundResource(R.color.color_white);
            // Row height is a fifth of the screen width, so a 1080 px wide screen gives a 216 px
            // row.
            AbsListView.LayoutParams l_Param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, there.screenWidth / 5);
            l_Layout.setLayoutParams(l_Param);
            l_Layout.setGravity(Gravity.CENTER);
            ProgressBar l_Prog = new ProgressBar(there.getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);

            l_Layout.addView(l_Prog);

            LinearLayout.LayoutParams l_Param_cap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            l_Prog.setLayoutParams(l_Param_cap);
            view = l_Layout;
        }

        return view;
    }
}
