/*
 * On the dialog's button, sets the screen's snippet and the user model to the followed state, then
 * sends the change through UploadManager2.
 */
package com.application.zomato.upload;

import android.content.DialogInterface;

import com.zomato.model2.UserDetails;

class FollowDialogClickListener implements DialogInterface.OnClickListener {

    final CheckinDetails details;
    final UserDetails user;

    FollowDialogClickListener(CheckinDetails details, UserDetails user) {
        this.details = details;
        this.user = user;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        details.snippet.setFollowForUserSnippet(false);
        user.setFollowStatus(true);
        // Sends 0 when getFollowedByBrowser is true and 1 otherwise.
        UploadManager2.setUserFollow(user.getId(), user
                .getFollowedByBrowser() ? 0 : 1);
    }

}
