/*
 * Filters a category adapter's restaurant list by the typed text, then hands the matches back to
 * the adapter and refreshes the sticky-header expandable list. performFiltering runs on the
 * Filter's worker thread and works on a snapshot of adapter.objects, comparing lowercased names
 * against the lowercased query. publishResults runs on the UI thread, stores the returned list in
 * adapter.filtered and notifies the list's wrapper adapter. An empty query skips matching and
 * returns the adapter's full list.
 */
package com.library.zomato.ordering.order.home;

import android.widget.Filter;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.views.StickyHeaderWrapperExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class FilterResults extends Filter{

    final SearchRestaurants$RestaurantCategoryAdapter adapter;

    FilterResults(SearchRestaurants$RestaurantCategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        // Names are lowercased with the same default locale below, so every match is
        // case-insensitive.
        final String mNameOrCuisine = constraint.toString().toLowerCase(Locale.getDefault());
        Filter.FilterResults result = new Filter.FilterResults();

        if (mNameOrCuisine != null && mNameOrCuisine.toString().length() > 0) {

            List<Restaurant> filt = new ArrayList<>();
            List<Restaurant> filt_tmp = new ArrayList<>();
            List<Restaurant> searchedRestaurantSearch = new ArrayList<>();

            // The loops iterate this snapshot, so changes to adapter.objects during the loops do
            // not affect them.
            synchronized (this) {
                searchedRestaurantSearch.addAll(adapter.objects);
            }

            // A query with a space must be a prefix of the whole name, so "pizza h" matches "Pizza
            // Hut" but not "Hot Pizza House".
            if (mNameOrCuisine.toString().contains(" ")) {
                for (int i = 0, l = searchedRestaurantSearch.size(); i < l; i++) {
                    Restaurant m = searchedRestaurantSearch.get(i);
                    if (m.getName().toLowerCase(Locale.getDefault()).startsWith(mNameOrCuisine))
                        filt_tmp.add(m);
                }

            } else {
                // restaurants whose first word matches come first, in their original order
                int prefixMatchCount = 0;
                for (int i = 0, l = searchedRestaurantSearch.size(); i < l; i++) {
                    Restaurant m = searchedRestaurantSearch.get(i);
                    // A single-word query is tested against each space-separated word of the
                    // restaurant name.
                    String cuisines = m.getName();
                    String[] cuisinesArray = cuisines.split(" ");
                    // A name made only of spaces splits into an empty array and falls through to
                    // the whole-name prefix test in the else branch.
                    if (cuisinesArray != null && cuisinesArray.length > 0) {
                        boolean isFound = false;
                        for (int j = 0, len = cuisinesArray.length; j < len; j++) {
                            if (cuisinesArray[j].toLowerCase(Locale.getDefault()).startsWith(mNameOrCuisine)) {
                                isFound = true;
                                break;
                            }
                        }
                        if (isFound) {
                            // First-word matches are inserted at prefixMatchCount, ahead of other
                            // matches. Example with query "pi" and names "Pizza Hut", "Hot Pizza",
                            // "Pita Place" in that order: the result is Pizza Hut, Pita Place, Hot
                            // Pizza.
                            if(cuisinesArray[0].toLowerCase(Locale.getDefault()).startsWith(mNameOrCuisine))
                                filt_tmp.add(prefixMatchCount++, m);
                            else
                                filt_tmp.add(m);
                        }


                    } else if (cuisines.toLowerCase(Locale.getDefault()).startsWith(mNameOrCuisine))
                        filt_tmp.add(prefixMatchCount++, m);
                }
            }

            // Copies the ordered matches into the list that is published.
            for (int i = 0, l = filt_tmp.size(); i < l; i++) {
                Restaurant m = filt_tmp.get(i);
                filt.add(m);
            }

            result.values = filt;
            result.count = filt.size();
        } else {

            synchronized (this) {
                // Passes the adapter's own list, not a copy, so filtered ends up referring to the
                // same list as objects.
                result.values = adapter.objects;
                result.count = adapter.objects.size();
            }
        }
        return result;
    }

    @Override
    protected void publishResults(CharSequence constraints, Filter.FilterResults results) {
        try {
            // Any exception here, including a failed cast of results.values, is printed and logged
            // to Crashlytics instead of being thrown.
            adapter.filtered = (ArrayList<Restaurant>) results.values;

            // The list is refreshed whether the match count is zero or not.
            if (results.count > 0) {
                ((StickyHeaderWrapperExpandableListAdapter) adapter.searchRestaurants.mRestaurantList.getExpandableListAdapter()).notifyDataSetChanged();
            } else {
                ((StickyHeaderWrapperExpandableListAdapter) adapter.searchRestaurants.mRestaurantList.getExpandableListAdapter()).notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
