/*
 * Handles Cancel on the cookie dialog. Unchecking stagingToggle calls back into
 * CookieToggleListener with false, which hides cookieLayout, so staging ends up off before the
 * dialog closes and the keyboard is hidden.
 */
package com.application.zomato.app;

import android.content.DialogInterface;

import com.zomato.ui.android.EditTexts.EditTextStandard;

class CookieCancelListener implements DialogInterface.OnClickListener {
    final CookieToggleListener owner;
    final EditTextStandard editText;

    CookieCancelListener(CookieToggleListener owner, EditTextStandard editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.viewHolder.stagingToggle.setChecked(false);
        dialog.cancel();
        AppUtils.hideKeyboard(owner.fragment.getActivity(), editText);

    }
}
