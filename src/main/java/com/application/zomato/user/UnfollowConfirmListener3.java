/*
 * Applies an unfollow when its dialog button is pressed. It marks the fragment's user as not
 * followed, reports the change through UploadManager2, logs the confirm event, and then sets the
 * header's follow icon back to the follow glyph in grey.
 */
package com.application.zomato.user;

import android.content.DialogInterface;

import com.application.zomato.R;
import com.application.zomato.upload.UploadManager2;
import com.zomato.ui.android.IconFonts.IconFont;

class UnfollowConfirmListener3 implements DialogInterface.OnClickListener {

    final UserPageFragment fragment;

    UnfollowConfirmListener3(UserPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.user.setFollowStatus(false);
        // The second argument is 0 when getFollowedByBrowser() is true and 1 otherwise; it is read
        // after setFollowStatus(false), so it reflects whatever state that call left.
        UploadManager2.setUserFollow(fragment.user.getId(), fragment.user.getFollowedByBrowser() ? 0 : 1);
        fragment.trackEvent("unfollow_foodie_dialog_confirm", "", "");
        ((IconFont) fragment.headerView.findViewById(R.id.infoview_user_follow_or_edit_icon)).setText(fragment.activity.getString(R.string.iconfont_follow));
        ((IconFont) fragment.headerView.findViewById(R.id.infoview_user_follow_or_edit_icon)).setTextColor(fragment.getResources().getColor(R.color.color_text_grey));
    }
}
