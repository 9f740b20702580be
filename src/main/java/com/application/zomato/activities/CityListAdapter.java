/*
 * Backs the city picker on the review screen with entries holding a city name, id and country
 * separated by '|'. The full list is sorted with a comparator built from the current city id,
 * copied into filteredCities, and the text already in the search box is applied again through
 * CityFilter. Rows, count and taps all read filteredCities rather than cities. Each row shows the
 * city name, a country header only where the country differs from the row above, and passes taps
 * to CityClickListener with its position.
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

class CityListAdapter extends ArrayAdapter<String> {

    /**
     * reviewActivity supplies the current city, the inflater, the screen width used for sizing and
     * the search view.
     */
    final ChooseRestaurantForReview reviewActivity;
    Filter filter;
    /**
     * cities is the list handed to the superclass and is sorted in place; filteredCities is what
     * the rows show and CityFilter replaces it on each publish.
     */
    ArrayList<String> filteredCities, cities;


    @SuppressWarnings("unchecked")
    public CityListAdapter(ChooseRestaurantForReview act, Context ctx, int resource,
                           ArrayList list) {
        super(ctx, resource, list);
        this.reviewActivity = act;
        this.cities = list;
        refreshCities();
    }

    public void refreshCities() {

        int currentId = 0;
        if (reviewActivity.currentCity != null)
            currentId = reviewActivity.currentCity.getCityId();

        // Sorting comes before the copy so the shown list follows the comparator's order; headers
        // only group cities whose equal countries end up next to each other. currentId stays 0
        // when no city is selected.
        Collections.sort(cities, new CityRecordComparator(currentId));
        filteredCities = (ArrayList<String>) cities.clone();
        // Applying the search box's text again keeps a typed query in effect after the sort;
        // without a search view the unfiltered copy stays shown.
        refreshFilter(reviewActivity.findViewById(R.id.city_search_view));

    }

    void refreshFilter(View v) {
        if (v != null)
            getFilter().filter(((EditText) v).getText());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        // A recycled row is reused only if it holds a city name view, and its root view is looked
        // up inside it.
        if (convertView != null && convertView.findViewById(R.id.city_name) != null)
            view = convertView.findViewById(R.id.root);
        else
            view = reviewActivity.inflater.inflate(R.layout.cities_list, parent, false);

        TextView tv = (TextView) view.findViewById(R.id.city_name);
        TextView countryLabel = (TextView) view.findViewById(R.id.countrylabel);


        // A position past the end of filteredCities returns the row as inflated or recycled, with
        // nothing filled in.
        if (filteredCities.size() > position) {
            // Entries hold the city name before the first '|', its id after it and the country after "|city".
            CharSequence currentCountry = filteredCities.get(position).subSequence(filteredCities.get(position).indexOf("|city") + 5, filteredCities.get(position).indexOf("|", filteredCities.get(position).indexOf("|city") + 1));
            CharSequence previousCountry = (position==0?currentCountry:filteredCities.get(position - 1).subSequence(filteredCities.get(position - 1).indexOf("|city") + 5, filteredCities.get(position - 1).indexOf("|", filteredCities.get(position - 1).indexOf("|city") + 1)));

            // The header shows on row 0 and on each row whose country differs from the row above:
            // France, France, Spain shows headers on rows 0 and 2.
            if (position != 0 && previousCountry.equals(currentCountry)) {
                countryLabel.setVisibility(View.GONE);
            } else {
                countryLabel.setVisibility(View.VISIBLE);
                countryLabel.setText((currentCountry.toString()).toUpperCase());
                // Header height is a sixteenth of the screen width and its side padding a
                // twentieth, so 45 px and 36 px on a 720 px wide screen.
                countryLabel.getLayoutParams().height = reviewActivity.screenWidth / 16;
                countryLabel.setPadding(reviewActivity.screenWidth / 20, 0, reviewActivity.screenWidth / 20, 0);
            }
            tv.setText(filteredCities.get(position).subSequence(0, filteredCities.get(position).indexOf("|")));
            tv.setPadding(reviewActivity.screenWidth / 20, reviewActivity.screenWidth / 40, reviewActivity.screenWidth / 20, reviewActivity.screenWidth / 40);
            // Rows in the current city's country get the light grey ripple, found by exact string
            // comparison with getCountryName; other rows, and all rows when no city is selected,
            // get the plain ripple.
            if (reviewActivity.currentCity != null) {
                if (reviewActivity.currentCity.getCountryName().equals(currentCountry.toString())) {
                    tv.setBackgroundResource(R.drawable.feedback_ripple_light_grey);
                } else
                    tv.setBackgroundResource(R.drawable.feedback_ripple);
            } else {
                tv.setBackgroundResource(R.drawable.feedback_ripple);
            }

            tv.setOnClickListener(new CityClickListener(this,position));
        }

        return view;
    }

    @Override
    public int getCount() {
        // A null filteredCities is counted as an empty list.
        if (filteredCities != null)
            return filteredCities.size();
        return 0;
    }

    @Override
    public Filter getFilter() {
        // The filter is created once, so every later filter call goes through the same CityFilter.
        if (filter == null)
            filter = new CityFilter(this);
        return filter;
    }

}
