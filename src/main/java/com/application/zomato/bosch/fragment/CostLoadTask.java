/*
 * Fetches the current city's data off the main thread and, when that succeeds, refreshes the
 * fragment's cost label and filter options. doInBackground hands off to saveCostData, which turns
 * any exception into false, and onPostExecute passes that result to applyCostLabel on the main
 * thread.
 */
package com.application.zomato.bosch.fragment;

import android.os.AsyncTask;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.CuisineCache;

//This AsyncTask class loads the city data and then refreshes the cost label and filters
class CostLoadTask extends AsyncTask<Void, Void, Boolean> {
	final SearchResultsFragment fragment;

	CostLoadTask(SearchResultsFragment fragment){
		this.fragment = fragment;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return saveCostData(params);
	}
	
	@Override
    protected void onPostExecute(Boolean costLoaded) {
        applyCostLabel(costLoaded);
    }

	//Fetches the data for the current city
	protected Boolean saveCostData(Void... arg0) {
		try {
			CuisineCache.fetchCityData(fragment.city.getCityId());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	protected void applyCostLabel(Boolean success) {
		// A detached fragment gets no view updates, even after a successful fetch.
		if(fragment.isAdded()){
			
			if(success){
				TextView costLabel = (TextView) fragment.filtersPage.findViewById(R.id.cost_label);
				costLabel.setText(fragment.activity.getResources().getString(R.string.cost_caps));
				CuisineCache.getCuisineNames(fragment.city.getCityId());

				fragment.refreshCostLabels();
				fragment.applyFilterOptions();
			}
		}
	}
}
