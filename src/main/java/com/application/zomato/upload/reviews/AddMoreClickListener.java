/*
 * Handles the add-more-photos tap by marking an add as pending on the activity, then running
 * addMore at once only when the storage permission check returns true.
 */
package com.application.zomato.upload.reviews;

import android.view.View;

import com.zomato.permissions.PermissionHelper;

class AddMoreClickListener implements View.OnClickListener {
    final ReviewRestaurant activity;

    AddMoreClickListener(ReviewRestaurant activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag stays true whenever the permission call returns false; it is cleared only after
        // addMore has run here.
        this.activity.pendingAddMore = true;
        if (PermissionHelper.requestStoragePermission(this.activity)) {
            this.activity.addMore(v);
            this.activity.pendingAddMore = false;
        }
    }
}
