/*
 * Loads the current city's cuisines on a background thread and then fills the cuisine list screen
 * with them. The loader view is shown before the work starts. After loading, the names are read
 * back from the cache by city id and wrapped in a list adapter stored on the activity. A filter
 * watcher is then attached to the search field.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.CuisineCache;

import java.util.ArrayList;

class LoadCuisinesTask extends AsyncTask<Void, Void, Boolean> {
    final CuisineListActivity activity;
    CuisineCache cuisines = null;

    LoadCuisinesTask(CuisineListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.findViewById(R.id.cuisines_list_loader).setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            cuisines = new CuisineCache();
            // Any exception during the fetch is printed and yields false instead of propagating.
            cuisines.fetchCityData(((ZomatoApp) activity.getApplication()).cityId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showCuisines(result);
    }

    protected void showCuisines(Boolean result) {
        // Skips all UI work once the activity is destroyed; the loader is hidden only when at
        // least one name comes back.
        if ((!activity.destroyed) && (cuisines != null)) {
            ArrayList<String> names = CuisineCache.getCuisineNames(((ZomatoApp) activity.getApplication()).cityId);
            if ((names != null) && (names.size() > 0)) {
                activity.adapter = new CuisineListAdapter(activity, activity.getApplicationContext(), R.layout.cuisines_locality_list, names, "cuisine");
                ListView resList = (ListView) activity.findViewById(R.id.cuisines_list);
                resList.setDivider(null);
                resList.setAdapter(activity.adapter);
                activity.filterText.addTextChangedListener(new CuisineFilterWatcher(this));
                activity.findViewById(R.id.cuisines_list_loader).setVisibility(View.GONE);
            }
        }
    }
}
