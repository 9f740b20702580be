/*
 * Filters the owning adapter's items against typed text. An empty query returns all items, with
 * the entries selected for the adapter's section type moved to the front and each group sorted by
 * the shared collator. A non-empty query keeps items whose name, or a word of it, starts with the
 * text. publishResults stores the list in filteredItems and notifies the adapter.
 */
package com.application.zomato.bosch.fragment;

import android.widget.Filter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.StringTokenizer;

//This filter class is used to filter out items from collection depending on query and the keyword
class NameFilter extends Filter {

    final CuisineLocalityAdapter owner;

    NameFilter(CuisineLocalityAdapter adapter) {
        super();
        owner = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence filter) {
        String strFilter = filter.toString().toLowerCase(Locale.getDefault());
        FilterResults results = new FilterResults();

        Collator instance = Collator.getInstance(Locale
                .getDefault());
        instance.setStrength(Collator.NO_DECOMPOSITION);
        instance.setDecomposition(Collator.CANONICAL_DECOMPOSITION);




        // An empty query shows the full list with current selections first.
        if (strFilter == null || strFilter.toString().length() <= 0) {
            synchronized (this) {

                ArrayList<String> startingWithList = null;

                if(owner.sectionType.equals("location")){
                    startingWithList = owner.owner.selectedLocalities;
                }

                else if(owner.sectionType.equals("cuisine")) {
                    startingWithList = owner.owner.selectedNames;
                }


                if(startingWithList != null) {
                    // Removing the selections, sorting, then inserting them at index 0 keeps each
                    // selected item once and reorders allItems and the selection list in place;
                    // e.g. items [b, a, c] with selection [c] become [c, a, b].
                    owner.allItems.removeAll(startingWithList);
                    Collections.sort(startingWithList,owner.owner.collator );
                    Collections.sort(owner.allItems,owner.owner.collator );
                    owner.allItems.addAll(0,startingWithList);

                }
                // The results hold a copy of allItems, so later reordering does not touch the shown list.
                results.values = new ArrayList<String>(owner.allItems);
                results.count = owner.allItems.size();
            }
            return results;
        }

        ArrayList<String> items = new ArrayList<String>();
        ArrayList<String> containsList = new ArrayList<String>();

        ArrayList<String> tempList = new ArrayList<String>();
        synchronized (this) {
            // Matching runs over a snapshot taken under the lock, not over allItems while another
            // pass of this filter reorders it.
            tempList.addAll(owner.allItems);
        }

        // Each item must contain ':'; indexOf returning -1 would make substring throw.
        for (String item : tempList) {

            // only the part before ":" is matched, the whole item is kept
            String name = item.substring(0,item.indexOf(":"));


            StringBuilder retVal = null;
            String fromString = name.toString();
            retVal = new StringBuilder(fromString);

            // A name shorter than the query is skipped entirely, since none of its words can be
            // longer.
            if(strFilter.length() > retVal.length())
                continue;
            String sub = retVal.substring(0,strFilter.length());
            if(instance.compare(sub, strFilter) == 0)
            {
                items.add(item);
                continue;
            }

            // Otherwise each whitespace-separated word is tested the same way, e.g. "south indian"
            // matches "ind" through its second word.
            StringTokenizer st = new StringTokenizer(retVal.toString( ));
            while (st.hasMoreTokens()) {

                sub = st.nextToken();
                if(strFilter.length() > sub.length())
                {
                    continue;
                }
                sub = sub.substring(0,strFilter.length());
                if(instance.compare(sub, strFilter) == 0)
                {
                    items.add(item);
                    break;
                }                            }
        }

        items.addAll(containsList);

        results.count = items.size();
        results.values = items;

        return results;
    }


    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {


        owner.filteredItems = (ArrayList<String>) results.values;
        // An empty result invalidates the adapter instead of only signalling a change.
        if (results.count > 0) {
            owner.notifyDataSetChanged();
        } else {
            owner.notifyDataSetInvalidated();
        }
    }
}
