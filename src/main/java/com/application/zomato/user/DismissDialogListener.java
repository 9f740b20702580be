/*
 * Dismisses the edit-profile screen's result dialog when the attached view is tapped.
 */
package com.application.zomato.user;

import android.view.View;

class DismissDialogListener implements View.OnClickListener{

    final EditProfile profile;

    DismissDialogListener(EditProfile edit_profile){

        profile = edit_profile;
    }
    @Override
    public void onClick(View v) {
        profile.resultDialog.dismiss();
    }
}
