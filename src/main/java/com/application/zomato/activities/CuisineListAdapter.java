/*
 * Keeps allItems as the full list and filteredItems as the shown one. getCount, getItem and
 * getView read only filteredItems; CuisineNameFilter replaces it with the result of filter, which
 * walks allItems. Each row shows the name part of its item and carries a CuisineClickListener for
 * the whole item.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.application.zomato.R;

import java.util.ArrayList;

/**
 * The city's cuisines, each item "name:id:type" as the cuisine cache gives them. Typing filters the
 * list to names containing the text (accents and case ignored); a tap opens the search results for
 * that cuisine.
 */
class CuisineListAdapter extends ArrayAdapter<String> {

    final CuisineListActivity activity;
    final ArrayList<String> allItems;
    ArrayList<String> filteredItems;
    final String type;
    private Filter filter;

    CuisineListAdapter(CuisineListActivity activity, Context context, int resource, ArrayList<String> items, String type) {
        super(context, resource, items);
        this.activity = activity;
        this.allItems = items;
        // A separate copy, so replacing the shown list never touches allItems.
        this.filteredItems = new ArrayList<String>(items);
        this.type = type;
    }

    /** The name part of an item. */
    static String nameOf(String item) {
        // Returns the text before the first colon, so "Thai:25:cuisine" gives "Thai". An item with
        // no colon makes substring throw.
        return item.substring(0, item.indexOf(':'));
    }

    /** The id part of an item. */
    static String idOf(String item) {
        // Returns the text between the first and last colon, so "Thai:25:cuisine" gives "25". The
        // item needs at least two colons; with only one, the start passes the end and substring
        // throws.
        return item.substring(item.indexOf(':') + 1, item.lastIndexOf(':'));
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public String getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null)
            row = activity.inflater.inflate(R.layout.cuisines_locality_list, parent, false);
        final String item = filteredItems.get(position);
        TextView name = (TextView) row.findViewById(R.id.list_name);
        // The row takes the tap, not the name in it.
        name.setClickable(false);
        name.setFocusable(false);
        name.setText(nameOf(item));
        row.setOnClickListener(new CuisineClickListener(this, item));
        return row;
    }

    @Override
    public Filter getFilter() {
        // One filter is created lazily and then reused.
        if (filter == null)
            filter = new CuisineNameFilter(this);
        return filter;
    }

    /**
     * The items whose name contains the text, compared at the activity's collator strength.
     */
    ArrayList<String> filter(CharSequence text) {
        // A null or blank query matches every item and gives back the full list.
        String query = text == null ? "" : text.toString().trim();
        ArrayList<String> found = new ArrayList<String>();
        for (String item : allItems) {
            if (query.length() == 0 || containsIgnoringAccents(nameOf(item), query))
                found.add(item);
        }
        return found;
    }

    private boolean containsIgnoringAccents(String name, String query) {
        // Compares each query-length window of the name with the query through the collator. For
        // "Crêpes" and "crep" the windows are "Crêp", "rêpe" and "êpes", and the first matches
        // when the collator ignores accents and case.
        for (int start = 0; start + query.length() <= name.length(); start++) {
            if (activity.collator.compare(name.substring(start, start + query.length()), query) == 0)
                return true;
        }
        return false;
    }
}
