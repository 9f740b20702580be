/*
 * Click handler that runs the profile's permission check and photo pick, and then closes the
 * bottom sheet it sits in.
 */
package com.application.zomato.user;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final EditProfilePhotoSheetRunnable owner;

    ActionClickListener(EditProfilePhotoSheetRunnable owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.profile.checkPermissionsAndPick();
        owner.profile.bottomSheet.dismissSheet();
    }
}
