/*
 * Opens the restaurant page for a tapped search result. The restaurant is read from the row view's
 * tag, not the adapter position, and rows without one are ignored. The started TestActivity gets
 * an "Init" bundle with source "Search Results" and res_id, plus the whole restaurant under
 * "REST".
 */
package com.application.zomato.bosch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.application.zomato.bosch.TestActivity;
import com.application.zomato.data.RestaurantDetails;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResultsFragment fragment;

    SearchItemClickListener(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
        RestaurantDetails rest = (RestaurantDetails) v.getTag();
        if (rest != null) {
            Bundle bundle = new Bundle();
            bundle.putString("Source", "Search Results");
            bundle.putInt("res_id", rest.getId());
            Intent intent = new Intent(this.fragment.getActivity().getApplicationContext(), TestActivity.class);
            intent.putExtra("Init", bundle);
            intent.putExtra("REST", rest);
            this.fragment.startActivity(intent);
        }
    }
}
