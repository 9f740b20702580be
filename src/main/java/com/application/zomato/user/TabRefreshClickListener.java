package com.application.zomato.user;

import android.view.View;

/**
 * Sheet option that removes the profile photo and then closes the sheet it was chosen from.
 */
class TabRefreshClickListener implements View.OnClickListener {
    final EditProfilePhotoSheetRunnable holder;

    TabRefreshClickListener(EditProfilePhotoSheetRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.profile.refresh();
        // Dismissed after refresh so the sheet is gone whatever the refresh starts.
        holder.profile.bottomSheet.dismissSheet();
    }
}
