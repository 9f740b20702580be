/*
 * Filters the adapter's sourceList by restaurant name and hands the result to the adapter as its
 * restaurants list. Matching is a case-insensitive prefix test under the default locale: a query
 * containing a space must prefix the whole name, while a query without one may prefix any
 * space-separated word. Filter runs performFiltering on a worker thread and publishResults on the
 * UI thread.
 */
package com.application.zomato.activities;

import android.widget.Filter;

import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;
import java.util.Locale;

/**
 * What: Filter to handle the search by name
 */
class LocationSearchFilter extends Filter {
    final RestaurantListAdapter adapter;

    LocationSearchFilter(RestaurantListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        // From here on constraint holds a String, which is why the (String) casts below succeed.
        constraint = constraint == null ? null : constraint.toString().toLowerCase(Locale.getDefault());
        FilterResults results = new FilterResults();
        //if query is empty, show everything
        if (constraint != null && constraint.toString().length() > 0) {
            ArrayList<RestaurantDetails> combineList = new ArrayList<RestaurantDetails>();
            ArrayList<RestaurantDetails> filterList = new ArrayList<RestaurantDetails>();
            ArrayList<RestaurantDetails> sourceList = new ArrayList<RestaurantDetails>();
            // The loops below read this copy rather than the adapter's list.
            synchronized(this) {
                sourceList.addAll(adapter.sourceList);
            }
            //check if constraint contains space
            if (constraint.toString().contains(" ")) {
                final int count = sourceList.size();
                for (int i = 0; i < count; i++) {
                    final RestaurantDetails int_p = sourceList.get(i);
                    final String int_name = int_p.getName().toLowerCase(Locale.getDefault());
                    if (int_name.startsWith((String)constraint)) {
                        filterList.add(int_p);
                    }
                }
            }
            else {
                // idx marks the end of the first-word matches, which stay at the front in source
                // order; e.g. query "pi" over "Pizza Hut", "Hot Pizza", "Pie Co" gives Pizza Hut,
                // Pie Co, Hot Pizza.
                int idx = 0;
                final int count = sourceList.size();
                for (int i = 0; i < count; i++) {
                    RestaurantDetails int_p = sourceList.get(i);
                    String int_name = int_p.getName();
                    String [] terms = int_name.split(" ");
                    //check if any terms in name start with constraint
                    if (terms != null && terms.length > 0) {
                        for (int j = 0; j < terms.length; j++) {
                            if (terms[j].toLowerCase(Locale.getDefault()).startsWith((String) constraint)) {
                                if (j == 0) {
                                    filterList.add(idx, int_p);
                                    idx++;
                                } else {
                                    filterList.add(int_p);
                                }
                                // Stops at the first matching word, so each restaurant is added at
                                // most once.
                                break;
                            }
                        }
                    } else {
                        if (int_name.toLowerCase(Locale.getDefault()).startsWith((String)constraint)) {
                            filterList.add(idx, int_p);
                            idx++;
                        }
                    }

                }
            }
            combineList.addAll(filterList);
            results.count = combineList.size();
            results.values = combineList;
        } else {
            synchronized(this) {
                // An empty or null query publishes sourceList itself, not a copy.
                results.values = adapter.sourceList;
                results.count = adapter.sourceList.size();
            }

        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.restaurants = (ArrayList<RestaurantDetails>) results.values;
        // An empty result invalidates the data set instead of only signalling a change.
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

}
