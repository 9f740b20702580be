/*
 * Bridges Android's Filter to CuisineListAdapter. performFiltering runs off the UI thread and
 * computes matches with adapter.filter. publishResults runs on the UI thread, swaps the matches in
 * as filteredItems and notifies the list.
 */
package com.application.zomato.activities;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Filters the cuisine list by the typed name.
 */
class CuisineNameFilter extends Filter {

    final CuisineListAdapter adapter;

    CuisineNameFilter(CuisineListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<String> found = adapter.filter(constraint);
        results.values = found;
        results.count = found.size();
        return results;
    }

    /**
     * The cast holds because performFiltering always stores an ArrayList<String>.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.filteredItems = (ArrayList<String>) results.values;
        adapter.notifyDataSetChanged();
    }
}
