/*
 * Filters the adapter's restaurants by name for the check-in search and ranks the matches.
 * performFiltering works on a copy of adapter.allRestaurants. A query containing a space keeps
 * only names beginning with the whole query. Otherwise it keeps names with any word beginning with
 * it, first-word matches ahead. publishResults installs the result as adapter.visibleRestaurants.
 * An empty query returns the full list object itself.
 */
package com.application.zomato.activities;

import android.widget.Filter;

import com.zomato.model.Restaurant2;

import java.util.ArrayList;
import java.util.Locale;

class RestaurantFilter extends Filter {
    final RestaurantListAdapter2 adapter;

    RestaurantFilter(RestaurantListAdapter2 adapter) {
        this.adapter = adapter;
    }

    protected FilterResults performFiltering(CharSequence charSequence) {
        // Lowercased with the default locale but not trimmed, so a trailing space sends the query
        // down the phrase branch.
        String filterSeq = charSequence.toString().toLowerCase(Locale.getDefault());
        FilterResults results = new FilterResults();

        int i = 0;
        if (filterSeq == null || filterSeq.toString().length() <= 0) {
            synchronized (this) {
                results.values = this.adapter.allRestaurants;
                results.count = this.adapter.allRestaurants.size();
            }
        } else {
            ArrayList<Restaurant2> startsWith = new ArrayList<Restaurant2>();
            ArrayList<Restaurant2> includeIn = new ArrayList<Restaurant2>();
            ArrayList<Restaurant2> temp = new ArrayList<Restaurant2>();
            synchronized (this) {
                temp.addAll(this.adapter.allRestaurants);
            }
            // A query with a space is matched only against the start of the whole name, in the
            // original order.
            if (filterSeq.toString().contains(" ")) {
                int count = temp.size();
                for (int j = 0; j < count; j++) {
                    Restaurant2 row = temp.get(j);
                    if (row.getName().toLowerCase(Locale.getDefault()).startsWith(filterSeq)) {
                        startsWith.add(row);
                    }
                }
            } else {
                // Index just past the last first-word match; such names are inserted here, so they
                // stay ahead of later-word matches and keep their relative order.
                int locationToInsert = 0;
                int size = temp.size();
                while (i < size) {
                    Restaurant2 row = temp.get(i);
                    String rName = row.getName();
                    String[] data = rName.split(" ");
                    // Covers names that split into no words, such as a name made only of spaces.
                    if (data == null || data.length <= 0) {
                        if (rName.toLowerCase(Locale.getDefault()).startsWith(filterSeq)) {
                            int locationToInsert2 = locationToInsert + 1;
                            startsWith.add(locationToInsert, row);
                            locationToInsert = locationToInsert2;
                        }
                    } else {
                        // Names whose first word matches go to the front, other word matches to the end
                        for (int j = 0; j < data.length; j++) {
                            // With query "pi" and names "Pizza Hut", "Hot Pi", "Pita": Pizza Hut
                            // goes to index 0, Hot Pi is appended, and Pita goes to index 1,
                            // giving Pizza Hut, Pita, Hot Pi.
                            if (data[j].toLowerCase(Locale.getDefault()).startsWith(filterSeq)) {
                                if (j == 0) {
                                    int locationToInsert3 = locationToInsert + 1;
                                    startsWith.add(locationToInsert, row);
                                    locationToInsert = locationToInsert3;
                                } else {
                                    startsWith.add(row);
                                }
                                // Only the first matching word counts, so each name is added once.
                                break;
                            }
                        }
                    }
                    i++;
                }
            }
            includeIn.addAll(startsWith);
            results.count = includeIn.size();
            results.values = includeIn;
        }
        return results;
    }

    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        this.adapter.visibleRestaurants = (ArrayList) filterResults.values;
        // A zero count invalidates the list view instead of just refreshing it.
        if (filterResults.count > 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetInvalidated();
        }
    }
}
