/*
 * Opens the captured text as a URL through IntentLauncher with the fragment's activity, like
 * UserBioLinkClickListener; toString() passes only the characters, not the spans.
 */
package com.application.zomato.user;

import android.text.SpannableString;
import android.view.View;

import com.application.zomato.activities.IntentLauncher;

class UserNameLinkClickListener implements View.OnClickListener {

    final UserPageFragment fragment;
    final SpannableString text;

    UserNameLinkClickListener(UserPageFragment fragment, SpannableString text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        IntentLauncher.openUrl(text.toString(), fragment.activity);
    }
}
