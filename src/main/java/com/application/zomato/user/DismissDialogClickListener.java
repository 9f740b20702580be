/*
 * Closes the edit-profile result dialog when the bound view is clicked; resultDialog must already
 * be set on the EditProfile instance, or the click throws.
 */
package com.application.zomato.user;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final EditProfile editProfile;

    DismissDialogClickListener(EditProfile editProfile) {
        this.editProfile = editProfile;
    }

    @Override
    public void onClick(View v) {
        this.editProfile.resultDialog.dismiss();
    }
}
