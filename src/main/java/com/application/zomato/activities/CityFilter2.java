/*
 * Narrows the adapter's city records to those whose city name or country name has a word starting
 * with the typed text, then hands the result back to that adapter. performFiltering runs on a copy
 * of adapter.cities and takes the city name from before the first "|" and the country from after
 * the "|city" marker. publishResults then replaces adapter.filteredCities with the result and
 * notifies the list. An empty query returns the adapter's full list object itself, not a copy.
 */
package com.application.zomato.activities;

import android.widget.Filter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

class CityFilter2 extends Filter {
    final CityListAdapter2 adapter;

    CityFilter2(CityListAdapter2 adapter) {
        this.adapter = adapter;
    }

    protected FilterResults performFiltering(CharSequence constraints) {
        // Query to filter on
        String query = constraints.toString().toLowerCase(Locale.getDefault()).trim();

        FilterResults results = new FilterResults();
        Collator comparator = Collator.getInstance(Locale.getDefault());
        // Primary strength ignores case and accents, so a query "sao" matches the token "São" once
        // the token is cut to the query's length.
        comparator.setStrength(Collator.PRIMARY);
        comparator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
        ArrayList<String> cityArray, filteredCities;

        if (query != null && query.toString().length() > 0) {
            cityArray = new ArrayList<String>();
            filteredCities = new ArrayList<String>();

            // Copy all items to the new array to prevent concurrent modification exceptions
            synchronized (this) {
                filteredCities.addAll(adapter.cities);
            }

            for (int i = 0, l = filteredCities.size(); i < l; ++i) {
                // Iterate over the array of cities
                // Add only those matching the criteria to the new array
                String pc = filteredCities.get(i);

                boolean matched = false; // city name match found (starting)
                // The city name is everything before the first "|"; a record without any "|"
                // throws here.
                String city = pc.substring(0, pc.indexOf("|"));

                // A name shorter than the query cannot hold a matching token, so the tokenizer is
                // skipped.
                if (city.length() >= query.length()) {
                    final StringTokenizer st = new StringTokenizer(city);

                    while (st.hasMoreTokens()) {
                        final String token = st.nextToken();
                        // Each whitespace-separated token is cut to the query's length and
                        // compared. For example, query "jo" against "San Jose" fails on "San" and
                        // matches "Jose".
                        if ((query.length() <= token.length()) &&
                                (comparator.compare(token.substring(0, query.length()), query) == 0)) {
                            matched = true;
                            cityArray.add(pc);
                            break;
                        }
                    }
                }

                // city name not found, start search for country name
                pc = (String) pc.subSequence(pc.indexOf("|city") + 5, pc.indexOf("|", (pc.indexOf("|city") + 1)));
                pc = pc.toLowerCase(Locale.getDefault()); // Lowercase the matching region
                // Checked only when the city name gave no match, so a record is added at most
                // once. On a match the full record is added, not this country substring.
                if (!matched && pc.length() >= query.length()) {
                    final StringTokenizer st = new StringTokenizer(pc);
                    while (st.hasMoreTokens()) {
                        final String token = st.nextToken();
                        if ((query.length() <= token.length()) &&
                                (comparator.compare(token.substring(0, query.length()), query) == 0)) {
                            matched = true;
                            cityArray.add(filteredCities.get(i));
                            break;
                        }
                    }
                }
            }

            // Set and return
            results.count = cityArray.size();
            results.values = cityArray;
        } else {
            // Return the actual city list if filter is empty
            synchronized (this) {
                results.count = adapter.cities.size();
                results.values = adapter.cities;
            }
        }
        return results;
    }

    protected void publishResults(CharSequence prefix, FilterResults results) {
        // Update the adapter's dataset
        adapter.filteredCities = (ArrayList<String>) results.values;
        // A zero count calls notifyDataSetInvalidated instead of notifyDataSetChanged.
        if (results.count > 0)
            adapter.notifyDataSetChanged();
        else
            adapter.notifyDataSetInvalidated();
    }
}
