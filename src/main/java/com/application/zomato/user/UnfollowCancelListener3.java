/*
 * Closes the dialog it is attached to with cancel(), changes no follow state, and logs the
 * "unfollow_foodie_dialog_cancel" event.
 */
package com.application.zomato.user;

import android.content.DialogInterface;

class UnfollowCancelListener3 implements DialogInterface.OnClickListener {

    final UserPageFragment fragment;

    UnfollowCancelListener3(UserPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.trackEvent("unfollow_foodie_dialog_cancel", "", "");
    }
}
