package com.application.zomato.user;

import android.view.View;

class SheetDismissClickListener implements View.OnClickListener {

    final UserPageFragment fragment;

    SheetDismissClickListener(UserPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // dismiss() removes the dialog for good, unlike SheetHideClickListener, which only hides
        // it.
        fragment.resultDialog.dismiss();
    }
}
