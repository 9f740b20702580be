/*
 * Shows restaurants as check-in rows, each with a restaurant snippet and the distance from the
 * app's current location. The constructor keeps the given list as allRestaurants and a shallow
 * copy as visibleRestaurants. getView and getCount read only visibleRestaurants, which
 * RestaurantFilter replaces when the search text changes. A null entry, or one without a positive
 * id, is drawn as a loading row.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.model.Restaurant2;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.ArrayList;

class RestaurantListAdapter2 extends ArrayAdapter<Restaurant2> {
    /**
     * The unfiltered list, the same object the caller passed in, so the caller's later changes to
     * it reach the next filter pass.
     */
    ArrayList<Restaurant2> allRestaurants;
    int highlightColor;
    int normalColor;
    private Filter restaurantFilter;
    final ChooseRestaurantForCheckin screen;
    /**
     * Rows on display; a shallow clone, so filtering never reorders the caller's list.
     */
    public ArrayList<Restaurant2> visibleRestaurants;

    public RestaurantListAdapter2(ChooseRestaurantForCheckin chooseRestaurantForCheckin, Context context, int id, ArrayList<Restaurant2> list) {
        super(context, id, list);
        this.screen = chooseRestaurantForCheckin;
        this.allRestaurants = list;
        this.visibleRestaurants = (ArrayList) list.clone();
        // Distance text is drawn in this color, taken from ZTextView.blackColor.
        this.highlightColor = this.screen.getResources().getColor(ZTextView.blackColor);
        this.normalColor = this.screen.getResources().getColor(ZTextView.greyColor);
    }

    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused only if it has restaurant_name, and then its
        // choose_restaurant_list_parent child is returned; otherwise a new snippet row is
        // inflated.
        View getView = (view != null && view.findViewById(R.id.restaurant_name) != null ? view.findViewById(R.id.choose_restaurant_list_parent) : this.screen.inflater.inflate(R.layout.choose_restaurant_snippet, parent, false));

        Restaurant2 restaurant = this.visibleRestaurants.get(position);
        RestaurantSnippet restaurantSnippet = (RestaurantSnippet) getView.findViewById(R.id.left_container);
        // A placeholder entry shows only the progress bar; the snippet and right container are
        // hidden.
        if (restaurant == null || restaurant.getId() <= 0) {
            getView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
            restaurantSnippet.setVisibility(View.GONE);
            getView.findViewById(R.id.right_container).setVisibility(View.GONE);
        } else {
            TextView tvDistance = (TextView) getView.findViewById(R.id.restaurant_distance);
            getView.findViewById(R.id.restaurant_suggestion_reason).setVisibility(View.GONE);
            tvDistance.setVisibility(View.VISIBLE);
            restaurantSnippet.setRestaurant(restaurant);
            // The distance is hidden when either coordinate is exactly 0 or no selected city
            // exists, because formatting needs that city's isUseMiles flag.
            if (restaurant.getLatitude() == 0.0d || restaurant.getLongitude() == 0.0d || this.screen.app.getCityById(this.screen.app.cityId) == null) {
                tvDistance.setVisibility(View.GONE);
            } else {
                // The result of getDistance is multiplied by 1000 before formatDistance formats
                // it.
                tvDistance.setText(AppUtils.formatDistance((1000.0d * AppUtils.getDistance(this.screen.app.latitude, this.screen.app.longitude, restaurant.getLatitude(), restaurant.getLongitude())), this.screen.app.getCityById(this.screen.app.cityId).isUseMiles()));
            }
            tvDistance.setTextColor(this.highlightColor);
            // Each view hidden in the placeholder branch is shown again here, since a recycled row
            // may have been a placeholder.
            getView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            getView.findViewById(R.id.left_container).setVisibility(View.VISIBLE);
            getView.findViewById(R.id.right_container).setVisibility(View.VISIBLE);
        }
        return getView;
    }

    public int getCount() {
        // Counts only the filtered rows, not allRestaurants.
        return this.visibleRestaurants.size();
    }

    public Filter getFilter() {
        if (this.restaurantFilter == null) {
            this.restaurantFilter = new RestaurantFilter(this);
        }
        return this.restaurantFilter;
    }
}
