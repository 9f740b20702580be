/*
 * Closes the owner's sheet first, so the dialog does not open over it, and then hands off to
 * showDeleteDialog; nothing is deleted here.
 */
package com.application.zomato.collections.detail;

import android.view.View;

/**
 * Delete in the owner's sheet: closes the sheet and asks for confirmation.
 */
class BottomSheetDeleteListener implements View.OnClickListener {
    final CollectionDetailsActivity activity;

    BottomSheetDeleteListener(CollectionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.views.bottomSheet.dismissSheet();
        activity.showDeleteDialog();
    }
}
