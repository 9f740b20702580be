/*
 * Fills a FilterFragment's filters panel with the establishment-type and cuisine options for its
 * restaurant's city. The background step builds a CuisineCache and fetches the city data, and
 * reports false only if that throws. On the main thread, each filter row is then hidden when its
 * option list is empty or null. Otherwise the row is shown and wired with a click listener and a
 * list adapter, plus the cuisine search box. The listeners created here keep this task to reach
 * the fragment.
 */
package com.application.zomato.searchLegacy;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.data.CuisineCache;
import com.application.zomato.data.EstablishmentType;

import java.util.ArrayList;

class FiltersLoadTask extends AsyncTask<Void, Void, Boolean> {
    final FilterFragment fragment;
    /**
     * Set in the background step and read on the main thread. It stays null if the constructor
     * throws.
     */
    CuisineCache dataLoader = null;

    FiltersLoadTask(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadData(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showFilters(result);
    }

    protected Boolean loadData(Void... params) {
        try {
            dataLoader = new CuisineCache();
            if (CuisineCache.fetchCityData(fragment.restaurantData.getCityId()) == 25100000) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    protected void showFilters(Boolean updated) {
        // Nothing changes when the fragment is detached, loading failed, or no cache was built;
        // every row keeps its current visibility.
        if (fragment.isAdded() && updated && dataLoader != null) {
            ArrayList<EstablishmentType> establishmentTypes = dataLoader.getEstablishmentTypes();
            if (establishmentTypes == null || establishmentTypes.isEmpty()) {
                if (fragment.filtersPage != null)
                    fragment.filtersPage.findViewById(R.id.establishment_filter_container).setVisibility(View.GONE);
            } else {
                if (fragment.filtersPage != null) {
                    fragment.filtersPage.findViewById(R.id.establishment_filter_container).setVisibility(View.VISIBLE);
                    fragment.filtersPage.findViewById(R.id.establishment_filter_container).setOnClickListener(new EstablishmentFilterClickListener(this));
                    // The list itself is found on establishmentPage, while its row sits on
                    // filtersPage.
                    ListView listView = (ListView) fragment.establishmentPage.findViewById(R.id.filter_establishment_list);
                    listView.setDivider(null);
                    // The adapter is stored on the fragment as filterHelper.
                    // EstablishmentFilterClickListener reads it from there to mark the chosen
                    // type.
                    fragment.filterHelper = new EstablishmentFilterAdapter(fragment, fragment.activity, R.layout.establishment_filter_snippet, establishmentTypes);
                    listView.setAdapter(fragment.filterHelper);
                }
            }

            // Cuisine names come from a static lookup by city id, not from dataLoader.
            ArrayList<String> cuisines = CuisineCache.getCuisineNames(fragment.restaurantData.getCityId());
            if (cuisines == null || cuisines.isEmpty()) {
                if (fragment.filtersPage != null)
                    fragment.filtersPage.findViewById(R.id.cuisines_filter_container).setVisibility(View.GONE);
            } else {
                if (fragment.filtersPage != null) {
                    fragment.filtersPage.findViewById(R.id.cuisines_filter_container).setVisibility(View.VISIBLE);
                    fragment.filtersPage.findViewById(R.id.cuisines_filter_container).setOnClickListener(new CuisineFilterClickListener(this));

                    // Kept on the fragment as cuisineAdapter, which CuisineFilterClickListener
                    // reloads before showing this page.
                    fragment.cuisineAdapter = new CuisineFilterAdapter(fragment, fragment.activity.getApplicationContext(), R.layout.cuisines_locality_list, cuisines, "cuisine");
                    fragment.cuisinesText.addTextChangedListener(new CuisineTextWatcher(this));

                    ListView listView = (ListView) fragment.cuisinePage.findViewById(R.id.cuisines_list);
                    listView.setDivider(null);
                    listView.setDividerHeight(0);
                    listView.setAdapter(fragment.cuisineAdapter);

                    // Once the list is bound, the progress view is hidden and the cuisine content
                    // and right header button are shown.
                    fragment.cuisinePage.findViewById(R.id.filters_cuisine_progress_container).setVisibility(View.GONE);
                    fragment.cuisinePage.findViewById(R.id.header_button_right).setVisibility(View.VISIBLE);
                    fragment.cuisinePage.findViewById(R.id.filters_cuisine_main).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
