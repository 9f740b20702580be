/*
 * Opens RecommendationsPage for the stored subzone id with the subzone-experts type.
 */
package com.application.zomato.searchLegacy;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.RecommendationsPage;

class RecommendationsClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;
    final int subzoneId;

    RecommendationsClickListener(final SearchResultsFragment fragment, final int subzoneId) {
        this.fragment = fragment;
        this.subzoneId = subzoneId;
    }

    @Override
    public void onClick(final View v) {
        // Skips the tap once the fragment is detached, since Fragment.startActivity throws when no
        // host activity is attached.
        if (this.fragment.isAdded()) {
            this.fragment.startActivity(new Intent(this.fragment.activity, RecommendationsPage.class).putExtra("subzoneId", this.subzoneId).putExtra("type", RecommendationsPage.subzoneExpertsType));
        }
    }
}
