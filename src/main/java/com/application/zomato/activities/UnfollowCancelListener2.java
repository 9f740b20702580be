/*
 * Negative button of the unfollow dialog: closes the dialog without changing the follow state and
 * records a cancel event through the page that owns the follow listener's adapter.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

class UnfollowCancelListener2 implements android.content.DialogInterface.OnClickListener
{
    final FollowClickListener followListener;

    UnfollowCancelListener2(FollowClickListener followClickListener)
    {
        followListener = followClickListener;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        followListener.adapter.page.trackEvent("unfollow_foodie_dialog_cancel", "", "");
    }
}
