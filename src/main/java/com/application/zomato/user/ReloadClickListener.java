/*
 * Click handler that only dismisses the edit-profile photo bottom sheet and starts no other
 * action.
 */
package com.application.zomato.user;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final EditProfilePhotoSheetRunnable owner;

    ReloadClickListener(EditProfilePhotoSheetRunnable owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.profile.bottomSheet.dismissSheet();
    }
}
