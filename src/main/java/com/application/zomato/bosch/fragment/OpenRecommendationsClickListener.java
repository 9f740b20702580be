/*
 * Opens RecommendationsPage for a fixed subzone id, with the subzone experts type, when clicked.
 */
package com.application.zomato.bosch.fragment;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.RecommendationsPage;

class OpenRecommendationsClickListener implements View.OnClickListener {

	final SearchResultsFragment fragment;
	final int subzoneId;
	
	OpenRecommendationsClickListener(SearchResultsFragment sRF, int szId) {
		fragment = sRF;
		subzoneId = szId;
	}

	@Override
	public void onClick(View v) {
		// Clicks after the fragment is detached are ignored, since starting an activity from a
		// detached fragment throws IllegalStateException.
		if(fragment.isAdded()) {
			fragment.startActivity(new Intent(fragment.activity, RecommendationsPage.class).putExtra("subzoneId", subzoneId)
									   .putExtra("type", RecommendationsPage.subzoneExpertsType));
		}
	}

}
