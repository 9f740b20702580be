/*
 * Filters the cuisine adapter's entries by the typed text and publishes the resulting list back as
 * the adapter's sortedItems. An entry's name is the part before its first colon. The entry matches
 * when the whole name, or any whitespace-separated word in it, begins with the query under a
 * case-insensitive locale collator. Matches keep their order from adapter.items. An empty or null
 * query publishes the full item list instead.
 */
package com.application.zomato.searchLegacy;

import android.widget.Filter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.StringTokenizer;

class ItemNameFilter extends Filter {
    final CuisineFilterAdapter adapter;

    ItemNameFilter(CuisineFilterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        // The prefix is lower-cased before matching; a null constraint stays null for the check
        // below.
        prefix = prefix == null ? null : prefix.toString().toLowerCase(Locale.getDefault());

        CharSequence searchQuery = prefix;
        FilterResults results = new FilterResults();

        Collator localeCollator = Collator.getInstance(Locale.getDefault());
        // Secondary strength treats case differences as equal while accents still count. For
        // example, "Cafe" matches "cafe" but not "café".
        localeCollator.setStrength(Collator.SECONDARY);
        localeCollator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);

        if (searchQuery != null && searchQuery.toString().length() > 0) {
            // Search
            ArrayList<String> prefixMatchList = new ArrayList<>();
            ArrayList<String> wordMatchList = new ArrayList<>();
            ArrayList<String> localItems = new ArrayList<>();

            synchronized (this) {
                // The loop works on a copy taken under the filter's own lock.
                localItems.addAll(adapter.items);
            }

            int count = localItems.size();
            for (int i = 0; i < count; i++) {
                String entry = localItems.get(i);
                String item = entry.substring(0, entry.indexOf(":"));
                boolean isNameMatch = false;
                // Comparing only the first query.length() characters turns the full-string compare
                // into a prefix test. For example, "Ch" against "ch" gives 0. Names shorter than
                // the query never match here.
                if (searchQuery.length() <= item.length()) {
                    int compareNameWithPrefix = localeCollator.compare(item.substring(0, searchQuery.length()), searchQuery);
                    if (compareNameWithPrefix == 0) {
                        isNameMatch = true;
                    }
                }

                if (isNameMatch) {
                    prefixMatchList.add(entry);
                } else {                                                    // also check next words for match
                    // Each word is tried the same way, so "ind" finds "North Indian". The break
                    // keeps an entry from being added twice.
                    StringTokenizer st = new StringTokenizer(item);
                    while (st.hasMoreTokens()) {
                        String word = st.nextToken();
                        if (searchQuery.length() <= word.length()) {
                            int compareWithPrefix = localeCollator.compare(word.substring(0, searchQuery.length()), searchQuery);
                            if (compareWithPrefix == 0) {
                                prefixMatchList.add(entry);
                                break;
                            }
                        }
                    }
                }
            }

            prefixMatchList.addAll(wordMatchList);
            results.count = prefixMatchList.size();
            adapter.moveSelectedToTop(prefixMatchList);
            results.values = prefixMatchList;
        } else {
            synchronized (this) {
                ArrayList<String> selectedItems = null;
                if (selectedItems != null) {
                    adapter.items.removeAll(selectedItems);
                    Collections.sort(selectedItems, adapter.panel.collator);
                    Collections.sort(adapter.items, adapter.panel.collator);
                    adapter.items.addAll(0, selectedItems);
                }
                // Here the adapter's own items list is published rather than a copy, and
                // moveSelectedToTop runs on that same list.
                results.values = adapter.items;
                adapter.moveSelectedToTop(adapter.items);
                results.count = adapter.items.size();
            }
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.sortedItems = (ArrayList<String>) results.values;
        // An empty result invalidates the adapter instead of only notifying a change.
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

}
