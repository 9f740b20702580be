/*
 * On click, opens the captured text as a URL through IntentLauncher with the fragment's activity;
 * toString() drops any spans, so only the characters form the URL.
 */
package com.application.zomato.user;

import android.text.SpannableString;
import android.view.View;

import com.application.zomato.activities.IntentLauncher;

class UserBioLinkClickListener implements View.OnClickListener {

    final UserPageFragment fragment;
    final SpannableString text;

    UserBioLinkClickListener(UserPageFragment fragment, SpannableString text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        IntentLauncher.openUrl(text.toString(), fragment.activity);
    }
}
