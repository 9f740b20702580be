/*
 * Hides the fragment's resultDialog on click; hide() leaves it undismissed, so it can be shown
 * again.
 */
package com.application.zomato.user;

import android.view.View;

class SheetHideClickListener implements View.OnClickListener {

    final UserPageFragment fragment;

    SheetHideClickListener(UserPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.resultDialog.hide();
    }
}
