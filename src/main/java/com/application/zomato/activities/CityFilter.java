/*
 * Narrows the adapter's city entries to those matching the text typed in the city search box.
 * performFiltering copies the adapter's full list and keeps an entry when any word of its city
 * name, or else of its country, starts with the query, using a collator that ignores case and
 * accents. publishResults then replaces the adapter's filtered list and tells the list view to
 * redraw or invalidate. An empty query returns the adapter's full list object itself rather than a
 * copy.
 */
package com.application.zomato.activities;

import android.widget.Filter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

class CityFilter extends Filter {

    final CityListAdapter adapter;

    CityFilter(CityListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        // The query is lowercased with the default locale and trimmed, so "  Par " is matched as
        // "par".
        CharSequence filterString = constraint.toString().toLowerCase(Locale.getDefault()).trim();
        FilterResults results = new FilterResults();

        final Collator collator = java.text.Collator
                .getInstance(java.util.Locale.getDefault());
        // Primary strength makes the comparison ignore case and accent differences, so a word
        // starting "Pâr" matches "par"; canonical decomposition lets composed and decomposed
        // accented characters compare equal.
        collator.setStrength(Collator.PRIMARY);
        collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);

        // an empty query shows the full city list
        if (filterString != null && filterString.toString().length() > 0) {

            final ArrayList<String> matches = new ArrayList<String>();
            final ArrayList<String> list = new ArrayList<String>();
            int newComparisonLength;

            // The entries are copied so the loop below reads a separate list while it runs on the
            // filter's worker thread.
            synchronized (this) {
                list.addAll(adapter.cities);
            }

            String tokenResult = null;
            for (int index = 0; index < list.size(); index++) {

                String result = list.get(index);
                // The city name is the part before the first '|'; it is split on whitespace and
                // each word is tested as a prefix.
                tokenResult = result.substring(0, result.indexOf("|"));

                boolean countryMatch = false;

                // A name shorter than the query cannot have a matching word, so it is skipped
                // without being tokenized.
                if (tokenResult.length() >= filterString.length()) {
                    StringTokenizer matchTokenizer = new StringTokenizer(tokenResult);
                    while (matchTokenizer.hasMoreTokens()) {
                        String currentToken = matchTokenizer.nextToken();

                        newComparisonLength = filterString.length();
                        // A word matches when its first query-length characters compare equal to
                        // the query: for "new", "New York" matches through "New" and "Newark"
                        // matches too, but "Anew" does not.
                        if ((newComparisonLength > currentToken.length())
                                || (collator.compare(currentToken.substring(0,
                                newComparisonLength), filterString) != 0)) {
                            // request not a match with current token, continue
                            // to next token
                            continue;
                        } else {
                            matches.add(result);
                            // Recording the name match keeps the country test below from adding
                            // the same entry a second time.
                            countryMatch = true;
                            break;
                        }
                    }

                }

                // The country is the text after "|city" up to the next '|', lowercased; for
                // "Paris|12|cityFrance|" it is "france", so typing "fra" keeps every city whose
                // country word starts with "fra".
                String country = ((String) result.subSequence(result.indexOf("|city") + 5, result.indexOf("|", result.indexOf("|city") + 1))).toLowerCase(Locale.getDefault());

                if(!countryMatch)
                {
                    if (country.length() >= filterString.length()) {
                        StringTokenizer matchTokenizer = new StringTokenizer(country);
                        while (matchTokenizer.hasMoreTokens()) {
                            String currentToken = matchTokenizer.nextToken();

                            newComparisonLength = filterString.length();
                            if ((newComparisonLength > currentToken.length())
                                    || (collator.compare(currentToken.substring(0,
                                    newComparisonLength), filterString) != 0)) {
                                // request not a match with current token, continue
                                // to next token
                                continue;
                            } else {
                                matches.add(result);
                                break;
                            }
                        }
                    }
                }
            }

            results.count = matches.size();
            results.values = matches;

        } else {
            // set original Detail list and size
            synchronized (this) {
                results.count = adapter.cities.size();
                // Here filteredCities ends up as the very same list object as cities, not a copy
                // of it.
                results.values = adapter.cities;
            }
        }

        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        adapter.filteredCities = (ArrayList<String>) results.values;
        // A non-empty result redraws the rows; an empty one marks the data invalid, so the list
        // shows no rows.
        if (results.count > 0)
            adapter.notifyDataSetChanged();
        else
            adapter.notifyDataSetInvalidated();
    }
}
