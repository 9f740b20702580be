/*
 * Shows the owner's bottom sheet when the settings icon is tapped; the sheet's own listeners carry
 * out the chosen action.
 */
package com.application.zomato.collections.detail;

import android.view.View;

/**
 * The owner's settings icon: opens the sheet with edit, remove restaurants and delete.
 */
class OwnerActionListener implements View.OnClickListener {
    final CollectionDetailsActivity activity;

    OwnerActionListener(CollectionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showBottomSheet();
    }
}
