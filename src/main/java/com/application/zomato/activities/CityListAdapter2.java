/*
 * Shows city records as list rows, each with a city name and a country header that appears where
 * the country changes from the row above. The constructor sorts the shared list with
 * CityRecordComparator, keyed on the selected city's country. It then copies the list into
 * filteredCities and re-runs CityFilter2 with the search box text. getView and getCount read only
 * filteredCities, which the filter replaces. Row taps go to CityItemClickListener.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.CityRecordComparator;

import java.util.ArrayList;
import java.util.Collections;

class CityListAdapter2 extends ArrayAdapter<String> {
    Filter cityFilter;
    /**
     * The list passed to the constructor, which the ArrayAdapter superclass also holds, so sorting
     * it reorders both.
     */
    ArrayList<String> cities;
    /**
     * Rows actually displayed; starts as a shallow copy of cities and is replaced wholesale by
     * CityFilter2.publishResults.
     */
    ArrayList<String> filteredCities;
    final ChooseRestaurantForCheckin screen;

    public CityListAdapter2(ChooseRestaurantForCheckin screen, Context ctx, int texViewResId, ArrayList objects) {
        super(ctx, texViewResId, objects);
        this.screen = screen;
        this.cities = objects;
        sortCities();
    }

    public void sortCities() {
        int cid;
        // With no selected city, the comparator gets country id 0.
        if (screen.app.getCityById(screen.app.cityId) != null) {
            cid = screen.app.getCityById(screen.app.cityId).getCountryId();
        } else {
            cid = 0;
        }

        Collections.sort(cities, new CityRecordComparator(cid));
        filteredCities = (ArrayList) cities.clone(); // Make initial filtered list similar to actual data

        // Apply the current search text to the list
        EditText searchBox = (EditText) screen.findViewById(R.id.city_search_view);
        // Filtering is asynchronous, so the unfiltered clone shows until the filter publishes.
        if (searchBox != null) getFilter().filter(searchBox.getText());
    }

    public android.view.View getView(int pos, android.view.View existingView, android.view.ViewGroup parent) {
        // A recycled view is reused only if it has a city_name child, and then its root child is
        // returned; otherwise a new cities_list row is inflated.
        android.view.View getView = (existingView != null && existingView.findViewById(R.id.city_name) != null ?
                existingView.findViewById(R.id.root) :
                screen.inflater.inflate(R.layout.cities_list, parent, false)
        );

        ViewGroup.LayoutParams cityParams = getView.getLayoutParams();
        // Row height is three twentieths of the screen width; a width of 1080 gives 162.
        cityParams.height = screen.screenWidth * 3 / 20;

        TextView cityName = (TextView) getView.findViewById(R.id.city_name);
        TextView countryName = (TextView) getView.findViewById(R.id.countrylabel);

        // Guards against a position beyond a list shrunk by filtering; such a row is returned
        // unfilled.
        if (filteredCities.size() > pos) {
            // The country is the text after "|city" up to the next "|"; "...|cityIndia|..." yields
            // "India".
            CharSequence country = filteredCities.get(pos).subSequence(
                    (filteredCities.get(pos).indexOf("|city") + 5),
                    (filteredCities.get(pos).indexOf("|", filteredCities.get(pos).indexOf("|city") + 1))
            );

            // Check if current city is in same country as the preceding city in list
            CharSequence prevCountry;
            if (pos != 0) {
                prevCountry = filteredCities.get(pos-1).subSequence(
                        (filteredCities.get(pos-1).indexOf("|city") + 5),
                        (filteredCities.get(pos-1).indexOf("|", (filteredCities.get(pos-1).indexOf("|city") + 1)))
                );
            } else prevCountry = country;

            // The header shows on the first row and wherever the country differs from the row
            // above. In a list grouped by country, it therefore appears once per group.
            if (pos != 0 && prevCountry.equals(country)) {
                // Previous city and this city exist in same country. Keep country label hidden
                countryName.setVisibility(View.GONE);
            } else {
                countryName.setVisibility(View.VISIBLE);
                countryName.setText(country.toString().toUpperCase());
                ViewGroup.LayoutParams params = countryName.getLayoutParams();
                // With a width of 1080, the header is 67 tall after integer division, with side
                // padding of 54.
                params.height = screen.screenWidth / 16;
                countryName.setPadding((screen.screenWidth / 20), 0, (screen.screenWidth / 20), 0);
            }
            cityName.setText(filteredCities.get(pos).subSequence(0, filteredCities.get(pos).indexOf("|")));
            cityName.setPadding((screen.screenWidth / 20), 0, (screen.screenWidth / 20), 0);

            // Highlight the row if it belongs to the selected city's country
            if (screen.app.getCityById(screen.app.cityId) != null && screen.app.getCityById(screen.app.cityId).getCountryName().equals(country.toString())) {
                // Rows whose country text exactly equals the selected city's country name get the
                // light grey ripple.
                cityName.setBackgroundResource(R.drawable.feedback_ripple_light_grey);
            } else {
                cityName.setBackgroundResource(R.drawable.feedback_ripple);
            }

            // A new listener is made on every bind, so it carries the row's current position.
            cityName.setOnClickListener(new CityItemClickListener(this, pos));
        }

        return getView;
    }

    public int getCount() {
        // Returns 0 until filteredCities is set.
        return (filteredCities != null ? filteredCities.size() : 0);
    }

    public Filter getFilter() {
        // One filter is created lazily and reused.
        if (cityFilter == null) cityFilter = new CityFilter2(this);
        return cityFilter;
    }
}
