/*
 * Shows the profile-photo action sheet on the EditProfile screen, first dismissing any sheet
 * already showing so only the new one is visible. Its delete, change and cancel buttons each get a
 * listener built with this runnable, through which they reach the profile.
 */
package com.application.zomato.user;

import android.view.LayoutInflater;
import android.view.View;

import com.application.zomato.R;

class EditProfilePhotoSheetRunnable implements Runnable {

    final EditProfile profile;

    EditProfilePhotoSheetRunnable(EditProfile profile) {
        this.profile = profile;
    }

    @Override
    public void run() {
        if (profile.bottomSheet.isSheetShowing())
            profile.bottomSheet.dismissSheet();

        profile.bottomSheet.setPeekOnDismiss(true);
        // attachToRoot is false, so the sheet only supplies layout params; the view is attached by
        // showWithSheetView instead.
        final View actionView = LayoutInflater.from(profile).inflate(R.layout.user_profile_bottom_sheet_layout, profile.bottomSheet, false);
        profile.bottomSheet.showWithSheetView(actionView);

        actionView.findViewById(R.id.bottom_delete_photo).setOnClickListener(new TabRefreshClickListener(this));
        actionView.findViewById(R.id.bottom_change_photo).setOnClickListener(new ActionClickListener(this));
        actionView.findViewById(R.id.bottom_cancel).setOnClickListener(new ReloadClickListener(this));
    }
}
