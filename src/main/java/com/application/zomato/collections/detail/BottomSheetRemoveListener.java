/*
 * Starts the owner's restaurant-editing flow. After the sheet closes, the list, header, title and
 * action icons give way to the progress view, and manageRestaurants takes over.
 * MoreRestaurantsLoader.onLoadFailed shows exactly these views again if the fetch fails.
 */
package com.application.zomato.collections.detail;

import android.view.View;

/**
 * Add or remove restaurants in the owner's sheet: hides the list while the remaining restaurants
 * load, then opens the restaurant editor.
 */
class BottomSheetRemoveListener implements View.OnClickListener {
    final CollectionDetailsActivity activity;

    BottomSheetRemoveListener(CollectionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.views.bottomSheet.dismissSheet();
        if (activity.collection == null) {
            return;
        }
        activity.setIconsHidden(true);
        activity.views.recyclerView.setVisibility(View.GONE);
        activity.views.headerView.setVisibility(View.GONE);
        activity.views.titleView.setVisibility(View.GONE);
        activity.views.loadingView.setVisibility(View.VISIBLE);
        activity.manageRestaurants();
    }
}
